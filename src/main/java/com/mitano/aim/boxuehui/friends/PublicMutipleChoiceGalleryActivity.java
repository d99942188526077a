/*
 * Lets the user pick images from the device media store, grouped into folders. onCreate checks
 * external storage, reads the max count and takes the folder list from the shared container. A
 * background thread then queries the media store, groups jpg, jpeg, png and bmp files by bucket,
 * sorts the folders, and on the UI thread shows them and removes the progress bar. Tapping a
 * folder opens the folder screen for that index. Its result either ends this screen with the
 * selected paths or leaves it open to refresh that folder's badge. Closing always clears the
 * shared container.
 */
package com.mitano.aim.boxuehui.friends;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dormerex.base.BaseActivity;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PublicMutipleChoiceGalleryActivity extends BaseActivity implements AimActionBar.OnActionBarClickListerner, AdapterView.OnItemClickListener
{
	/**
	 * Result bundle key for the ArrayList of selected absolute paths.
	 */
	public static final String EXTRA_KEY_PATH_LIST = "EXTRA_KEY_PATH_LIST";
	/**
	 * Intent key for the max selection count, which is passed on to the folder screen; 0 means no
	 * limit.
	 */
	public static final String EXTRA_KEY_MAX_COUNT = "EXTRA_KEY_MAX_COUNT";
	
	public static final int MAX_SELECTION_COUNT_UNLIMITED = 0;
	private AimActionBar mEcBar;
	private ListView mListView;
	private List<ImageFolder> mFolders;
	private MultipleChoiceGalleryAdapter mAdapter;
	
	
	/**
	 * Index of the folder opened last; onResume refreshes only that folder's badge.
	 */
	private int mCurrent;
	private int mMaxSelectionCount;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aim_activity_mutiple_choice_gallery);
		initView();
		dealNoSdcard();
		initData();
		seachMediaFile();
	}
	
	private void initView()
	{
		mEcBar = (AimActionBar) findViewById(R.id.ab_camera);
		mEcBar.setOnActionBarClickListerner(this);
		
		mListView = (ListView) findViewById(R.id.lv_multiple_gallery_container);
		// 设置点击listview中的Item发生的事情
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// On return from a folder, only the folder last opened has its badge count recomputed from
		// its files; with no folders there is none to recompute.
		if (mAdapter != null && !mFolders.isEmpty())
		{
		    updateSelectionCount(mCurrent);
		    mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Counts the folder's selected files. For example, three selected out of ten sets the badge to
	 * 3.
	 */
	private void updateSelectionCount(int position)
    {
        ImageFolder folder = mFolders.get(position);
        List<ImageFile> files = folder.getItems();
        int selectedCount = 0;
        for (ImageFile file : files)
        {
            if (file.isSelected())
                ++selectedCount;
        }
        folder.setSelectionCount(selectedCount);
    }

	// 检查应用的SDCARD访问权限
	private void dealNoSdcard()
	{
		if (!UtilStorage.checkSdcard())
		{
			Toast.makeText(this, "\u7035\u901b\u7b09\u74a7?,\u7487\u950b\u5f43\u934f\ue659D\u9357?", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	private void initData()
	{
		// A missing extra defaults to 0, which the folder screen treats as unlimited.
		mMaxSelectionCount = getIntent().getIntExtra(EXTRA_KEY_MAX_COUNT, 0);
		// This is the container's own list, so the folders the search adds here are what the
		// folder screen reaches through getFolder.
		mFolders = MutipleChoiceGalleryContainer.getInstance().getFolders();
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent i = new Intent(this,PublicMutipleChoiceGalleryFolderActivity.class);
        i.putExtra(PublicMutipleChoiceGalleryFolderActivity.IMAGE_FOLDER_INDEX, position);
        i.putExtra(EXTRA_KEY_MAX_COUNT, mMaxSelectionCount);
        mCurrent = position;
        startActivityForResult(i, PublicMutipleChoiceGalleryFolderActivity.REQUEST_CODE);
    }
	
	
	private void seachMediaFile()
	{
	      new Thread(new Runnable() {
	            public void run()
	            {
	                searchImages();	                
	                // Sorted by ImageFolder's natural ordering before the adapter exists, so the
	                // clicked position matches the container index the folder screen reads.
	                Collections.sort(mFolders);
	                
	                runOnUiThread(new Runnable() 
	                {
	                    @Override
	                    public void run()
	                    {
	                        // The adapter is created only here, so onResume does nothing until the
	                        // search has finished.
	                        mAdapter = new MultipleChoiceGalleryAdapter(PublicMutipleChoiceGalleryActivity.this,mFolders);
	                        mListView.setAdapter(mAdapter);
	                        
	                        View progressView = PublicMutipleChoiceGalleryActivity.this.findViewById(R.id.multiple_gallery_progress_bar);
	                        ViewGroup parent = (ViewGroup) progressView.getParent();
	                        parent.removeView(progressView);
	                    }
	        	       });
	            }
	        }).start();
	}
	
	private void searchImages()
	{
        String[] projection = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID, 
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, 
            MediaStore.Images.Media.DISPLAY_NAME, 
            MediaStore.Images.Media.DATA, 
            };

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            
            Cursor cursor = getContentResolver().query(uri, projection, "", null, "");
            
            // A null cursor leaves the list empty, but sorting and the UI update still run,
            // showing no rows.
            if (cursor == null) 
            {
                return;
            }
            try
            {
                if (cursor.moveToFirst())
                {
                    int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int imagePathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int imageNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    
                    do
                    {
                        String bucketId = cursor.getString(bucketIdIndex);
                        String bucketName = cursor.getString(bucketNameIndex);
                        String id = cursor.getString(idIndex);
                        String imageName = cursor.getString(imageNameIndex); 
                        String path = cursor.getString(imagePathIndex);
                        
                        // Skips media store rows with no path or whose file no longer exists on disk.
                        File file = path == null ? null : new File(path);
                        if (file != null && file.exists())
                            addImage(bucketId,bucketName, id, imageName, path);
                        
                        
                     }while (cursor.moveToNext());
                }
                
            } catch (Throwable e)
            {
                e.printStackTrace();
            }finally
            {
                if (cursor != null)
                    cursor.close();
            }
	}
	
	private void addImage(String folderId,String folderName, String id, String fileName, String absolutePath) 
	{
        // Only files whose extension from getExtension is jpg, jpeg, png or bmp are kept. A folder
        // is created only for such a file, so every folder holds at least one image.
        String ext = UtilStorage.getExtension(fileName);
        if ("jpg".equals(ext) || "jpeg".equals(ext)|| "png".equals(ext)|| "bmp".equals(ext))
        {
            ImageFolder f = getImageFolder(folderId,folderName);
            
            f.add(new ImageFile(id,fileName,absolutePath));
        }
    }
	
	/**
	 * Linear search by bucket id. The first image of a new bucket creates the folder, stores its
	 * upper-cased name as pinyin and appends it; for example, two images in bucket A give one
	 * folder with two files.
	 */
	private ImageFolder getImageFolder(String id, String name)
    {
		for (ImageFolder f : mFolders)
		{
			if (f.getId().equals(id)) {
				return f;
			}
		}
    	
		ImageFolder f = new ImageFolder(id,name);
		f.setPinyin(f.getName().toUpperCase(Locale.getDefault()));
		mFolders.add(f);
    	return  mFolders.get(mFolders.size() -1);
    }
	
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
    	case KeyEvent.KEYCODE_BACK:
    		finish();
    		break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only a result from the folder screen is handled. RESULT_IS_COMPLETED true means the user
		// confirmed there, so this screen returns the selection as well; false keeps this screen
		// open.
		if (resultCode == RESULT_OK && requestCode == PublicMutipleChoiceGalleryFolderActivity.REQUEST_CODE)
		{
			if (data == null)
				return ;
			boolean isCompleted = data.getExtras().getBoolean(PublicMutipleChoiceGalleryFolderActivity.RESULT_IS_COMPLETED);
			if (isCompleted)
			{
				complete();
				finish();
			}
		}
	}
	
	private void complete()
	{
	    // Collects paths from the shared selection in the order they were selected. This must run
	    // before finish, which clears the container.
	    ArrayList<String> files = new ArrayList<String>();
	    for (ImageFile file: MutipleChoiceGalleryContainer.getInstance().getSelectedImages())
	    {
	        files.add(file.getPath());
	    }
	    Bundle b = new Bundle();
	    b.putStringArrayList(EXTRA_KEY_PATH_LIST, files);
	    
	    Intent i = new Intent();
	    i.putExtras(b);
	    setResult(RESULT_OK, i);
	}
	
	@Override
	public void finish() 
	{
	    // Every way of closing this screen goes through here, so the next gallery starts with no
	    // folders and no selection.
	    clear();
		super.finish();
	}
	
	private void clear()
	{
	    MutipleChoiceGalleryContainer.getInstance().clear();
	}

	@Override
	public boolean onActionBarClickListener(int function) 
	{
		// The right text returns the selection; any other action closes without setting a result.
		if (function == AimActionBar.FUNCTION_TEXT_RIGHT)
		    complete();
		finish();
		return false;
	}

	
}
