/*
 * Grid screen for one folder's images, opened with a folder index and the max selection count. It
 * reads that folder and the shared selected list from the container. The adapter's checkbox
 * callback toggles each file's selected flag and adds the file to, or removes it from, the shared
 * list. Every exit sets RESULT_OK with a flag that tells the gallery screen whether the user
 * confirmed.
 */
package com.mitano.aim.boxuehui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.dormerex.base.BaseActivity;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.R;

import java.util.List;

public class PublicMutipleChoiceGalleryFolderActivity extends BaseActivity implements AimActionBar.OnActionBarClickListerner
{   
    public static final String IMAGE_FOLDER_INDEX = "ImageFolderIndex";
    public static final String RESULT = "MultipleGalleryFolderActivity_Result_Continue";
    /**
     * Request code the gallery screen uses to start this screen and to recognize its result.
     */
    public static final int REQUEST_CODE = 16;
    
    /**
     * Boolean result extra, true only when the right action-bar text closed the screen.
     */
    public static final String RESULT_IS_COMPLETED = "MultipleGalleryFolderActivity_Result_Type";
    
    private AimActionBar mAbBar;
    private GridView mGridView;
    
    private int mFolderIndex;
    
    private List<ImageFile> mSelectedFiles;
    private List<ImageFile> mFiles;
    
    private MultipleChoiceGalleryFolderAdapter mFolderAdapter;
    private int mMaxSelectionCount;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aim_activity_mutiple_choice_gallery_folder);
        initView();
        initData();
        initListener();
        initAdapter();
    }
    
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Rebinding refreshes each checkbox from its file's selected flag.
    	if (mFolderAdapter != null)
    	    mFolderAdapter.notifyDataSetChanged();
    }
    
    private void initView()
    {
        mAbBar = (AimActionBar) findViewById(R.id.ab_camera);
        mGridView = (GridView) findViewById(R.id.multiple_gallery_folder_container);
    }
    
    private void initData()
    {
        // A missing index, or one with no matching folder, closes the screen.
        mFolderIndex = getIntent().getIntExtra(IMAGE_FOLDER_INDEX,-1);
        if (mFolderIndex == -1)
        {
            finish();
            return ;
        }
        
        mMaxSelectionCount = getIntent().getIntExtra(PublicMutipleChoiceGalleryActivity.EXTRA_KEY_MAX_COUNT, 0);
        // The container's own list, so what is added here is exactly what the gallery screen
        // returns.
        mSelectedFiles  = MutipleChoiceGalleryContainer.getInstance().getSelectedImages();
        ImageFolder folder = MutipleChoiceGalleryContainer.getInstance().getFolder(mFolderIndex);
        if (folder == null)
        {
            finish();
            return;
        }
        mFiles = folder.getItems();
    }
    
    private void initListener()
    {
        mAbBar.setOnActionBarClickListerner(this);
    }
    
    private void initAdapter()
    {
        mFolderAdapter = new MultipleChoiceGalleryFolderAdapter(this,mFiles,R.layout.aim_item_mutiple_gallery_folder);
        mFolderAdapter.setOnCheckBoxClickedListner(new MultipleChoiceGalleryFolderAdapter.OnCheckBoxClickedListener()
        {
            @Override
            public void onClicked(CheckBox checkbox, ImageFile file) 
            {
                // An unselected file is selected only when the limit is 0 or not yet reached. For
                // example, with a limit of 9 and 9 already selected, the tip is shown and the box,
                // which the click had already checked, is unchecked again.
                if (!file.isSelected())
                {
                    if (mMaxSelectionCount == PublicMutipleChoiceGalleryActivity.MAX_SELECTION_COUNT_UNLIMITED
                            || mSelectedFiles.size() < mMaxSelectionCount)
                    {
                        file.setSelected(true);
                        mSelectedFiles.add(file);
                    }
                    else
                    {
                        String msg = PublicMutipleChoiceGalleryFolderActivity.this.getString(R.string.aim_multiple_choice_gallery_tips,mMaxSelectionCount);
                        Toast.makeText(getBaseContext(), msg  , Toast.LENGTH_LONG).show();
                        checkbox.setChecked(false);
                    }
                }
                else
                {
                    // Deselecting clears the flag and removes the file from the shared list.
                    file.setSelected(false);
                    mSelectedFiles.remove(file);
                }
            }
        });
        mGridView.setAdapter(mFolderAdapter);
    }
    
    private void complete(boolean isCompleted)
    {
        setResult(RESULT_OK, new Intent().putExtra(RESULT_IS_COMPLETED, isCompleted));
    }
    
    @Override
    public void onBackPressed() 
    {
        // Reports not completed before the default back handling finishes this screen, so the
        // gallery screen stays open.
        complete(false);
        super.onBackPressed();
    }

    @Override
    public boolean onActionBarClickListener(int function) 
    {
        // Both branches close the screen; only the right text reports completed.
        if (function == AimActionBar.FUNCTION_TEXT_RIGHT)
        {
            complete(true);
            finish();
        }
        else
        {
            complete(false);
            finish();
        }
        return false;
    }
}
