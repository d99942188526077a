/*
 * Composes a new post made of a description and up to nine pictures taken with the camera or
 * picked from a multi-select gallery, and submits it. measurePicViews works out how many square
 * thumbnails fit in a row and the gap between them. createPicViews then builds one row, or a
 * vertical parent that can take a second row, with an add tile at the end.
 * addPicture/onPicViewAdded and removedPicView/onPicViewRemoved keep mImgPaths, mIcPicCount, the
 * add tile's position and the row views in step, and removed views go to a stack for reuse.
 * Thumbnails are decoded off the UI thread, and onParams turns the text and each picture into
 * request fields.
 */
package com.mitano.aim.boxuehui.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.util.UtilToast;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.view.ContainsEmojiEditText;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 *
 * 描述(Describe)：发帖界面
 */

@ContentView(R.layout.activity_issue_topic)
public class IssueTopicActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner,
        View.OnClickListener {

    /**
     * Compared with the scheme of a single gallery result; a file Uri gives its path directly,
     * while other schemes go through UtilAlbum.
     */
    private static final String FILE_SCHEME = "file";
    /**
     * Extension for camera output files and for the re-saved upload files built in onParams.
     */
    public static final String TYPE_IMAGE = ".jpg";
    /**
     * Both case forms are listed because endsWith is case-sensitive.
     */
    private static final String TYPE_IMAGE_GIF1 = ".gif";
    private static final String TYPE_IMAGE_GIF2 = ".GIF";
    /**
     * Appended to the SD card directory, or used alone when UtilStorage reports none.
     */
    public static final String POST_PICTURES_TEMP_DIR = "/post_pics";
    /**
     * Counted in String.length units of the description.
     */
    private static final int MAX_DESCRIPTION_LENGHT = 140;
    /**
     * Given to the add tile so that onClick can tell it from picture views, which fall to the
     * default branch.
     */
    private static final int PICTURE_ID_ADD = 2031616;
    /**
     * 最大图片数
     */
    private static final int MAX_PICTURE_COUNT = 9;
    /**
     * Request code for the multi-choice gallery, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_MUTIPLE = 100;

    /**
     * Passed with the post request; onSuccess receives a callback flag but does not branch on it.
     */
    private static final int FLAG_ISSUE_TOPIC = 1;

    /**
     * Pictures per row, from 0 when not even one fits up to MAX_PICTURE_COUNT; set by
     * measurePicViews before any view is built.
     */
    private int mMaxPicCount;

    @ViewInject(R.id.ab_issue_topic_title)
    private AimActionBar mEiBar;
    @ViewInject(R.id.et_post_picturs_description)
    private ContainsEmojiEditText mEtDesc;

    /**
     * Both dialogs are built on first use and reused afterwards.
     */
    private Dialog mDeletePictureDialog;
    private Dialog mSelectPictureDialog;

    /**
     * Absolute path of the file the camera writes to; set just before launching the camera, then
     * consumed and cleared in onActivityResult.
     */
    private String mStrTempImgPath;

    /**
     * Pixel sizes filled in by measurePicViews and used for every thumbnail and gap.
     */
    private int mPicViewSize;
    private int mPicIntervalSize;
    private int mPicContainerPadding;
    private int mPicContainerRTLMargin;
    private int mMinInterval;
    private int mMaxInterval;

    /**
     * Holds the only row when nine pictures fit in one, or otherwise a vertical parent holding
     * mLlPicGroup1 and, once needed, mLlPicGroup2.
     */
    private LinearLayout mLlPicContainer;
    private LinearLayout mLlPicGroup1;
    private LinearLayout mLlPicGroup2;
    /**
     * Trailing add tile; it is detached when the ninth picture is added.
     */
    private ImageView mIvAdd;
    /**
     * Number of picture views shown; addPicture and removedPicView change it together with
     * mImgPaths.
     */
    private int mIcPicCount;
    /**
     * The delete item whose tag names the picture view the delete dialog acts on.
     */
    private DialogItem mDeletePictureItem;
    /**
     * 已移除、可复用的图片View
     */
    private Stack<View> mViewRecycleStack = new Stack<View>();
    /**
     * 要上传的图片路径
     */
    private LinkedList<String> mImgPaths = new LinkedList<String>();
    private File mPicsDir;
    /**
     * Forum id from the launching intent, -1 when absent; sent unchanged.
     */
    private int fid;

    private SharedPreferencesUtil spUtil;

    /**
     * Both "message" and "title" carry the description text. Each selected path is passed to
     * BitmapCache.revitionImageSize, and the returned bitmap is saved by UtilStorage under the
     * path's hashCode string plus .jpg. That same string is the body field name. A path whose
     * processing throws IOException is skipped, and the request still carries the others.
     */
    @Override
    public RequestParams onParams(int paramFlag) {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("uid", spUtil.getUid());
        mapParams.put("fid", fid);
        mapParams.put("message", getViewValue(mEtDesc));
        mapParams.put("title", getViewValue(mEtDesc));

        RequestParams requestParams = UtilJson2RequestParams.getRequestParams(mapParams);
        if (mImgPaths != null && mImgPaths.size() > 0) {
            for (int i = 0; i < mImgPaths.size(); i++) {
                Bitmap bimap;
                try {
                    bimap = BitmapCache.revitionImageSize(mImgPaths.get(i));
                    String picParams = String.valueOf(mImgPaths.get(i).hashCode());
                    File newFile = UtilStorage.saveBitmap(picParams, bimap, TYPE_IMAGE);
                    requestParams.addBodyParameter(picParams, newFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return requestParams;
        }

        return requestParams;
    }

    /**
     * The server message is toasted whatever the state; only state 1 returns RESULT_OK and closes,
     * so on any other state the form stays open with its text and pictures.
     */
    @Override
    public void onSuccess(String result, int callbackflag) {
        Temp temp = new Gson().fromJson(result, Temp.class);
        UtilToast.makeText(this, temp.getErrormess());
        if (1 == temp.getState()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The right text item submits and the left button cancels with RESULT_CANCELED; the method
     * returns false in every case.
     */
    @Override
    public boolean onActionBarClickListener(int function) {
        switch (function) {
        case AimActionBar.FUNCTION_TEXT_RIGHT:
            postThemeAndPictures();
            break;

        case AimActionBar.FUNCTION_BUTTON_LEFT:
            setResult(RESULT_CANCELED);
            finish();
            break;

        default:
            break;
        }
        return false;
    }

    /**
     * 验证表单数据并向服务器发送发帖消息
     */

    private void postThemeAndPictures() {

        // Empty text is checked before the length limit, so only a description of 1 to 140
        // characters gets sent.
        String description = mEtDesc.getText().toString();
        if (TextUtils.isEmpty(description)) {
            UtilToast.makeText(this, R.string.issue_topic_alert_not_empty_content);
        } else if (description.length() > MAX_DESCRIPTION_LENGHT) {
            UtilToast.makeText(this, R.string.issue_topic_alert_text_len_tanto);
        } else {
            // This activity is passed with the request and provides onParams and onSuccess for it.
            UtilHttp.sendPost("https://app.example/app/addpost", FLAG_ISSUE_TOPIC, this);
        }
    }

    /**
     * initData comes first so fid and spUtil exist. measurePicViews must run before
     * createPicViews, because the tile size and the choice between one and two rows use its
     * results.
     */
    @Override
    public void init() {
        initData();
        initSdTemp();
        measurePicViews();
        createPicViews();
        initListener();
    }

    private void initData() {
        fid = getIntent().getIntExtra("fid", -1);
        spUtil = new SharedPreferencesUtil(getApplicationContext());
    }

    private void initSdTemp() {
        // With no SD card path the directory becomes "/post_pics" at the file system root.
        String path = UtilStorage.getSdCardDir();
        if (path == null) {
            mPicsDir = new File(POST_PICTURES_TEMP_DIR);
        } else {
            mPicsDir = new File(path + POST_PICTURES_TEMP_DIR);
        }
    }

    private void initListener() {
        mEiBar.setOnActionBarClickListerner(this);
    }

    /**
     * Capacity is the screen width minus padding and margin on both sides (a shift left by 1
     * doubles). For example, a width of 1080 with padding 20 and margin 15 gives 1080 - 40 - 30 =
     * 1010. With 100 px pictures that fits 10, capped to 9, and the gap is (1010 - 900) / 8 = 13.
     */
    private void measurePicViews() {
        Resources res = getResources();
        int displayWidth = res.getDisplayMetrics().widthPixels;

        mPicViewSize = res.getDimensionPixelSize(R.dimen.issue_topic_pic_size);
        mPicContainerPadding = res.getDimensionPixelSize(R.dimen.issue_topic_container_padding);
        mPicContainerRTLMargin = res.getDimensionPixelSize(R.dimen.issue_topic_lr_margin);
        mMinInterval = res.getDimensionPixelSize(R.dimen.issue_topic_pic_min_interval);
        mMaxInterval = res.getDimensionPixelSize(R.dimen.issue_topic_pic_max_interval);

        int picCapacitySize = displayWidth - (mPicContainerPadding << 1) - (mPicContainerRTLMargin << 1);
        int maxPicCount = picCapacitySize / mPicViewSize;
        // Returning here leaves mPicIntervalSize at 0; createPicViews then takes the two-level
        // layout because 0 is not MAX_PICTURE_COUNT.
        if (maxPicCount == 0) {
            mMaxPicCount = 0;
            return;
        }

        if (maxPicCount > MAX_PICTURE_COUNT) {
            maxPicCount = MAX_PICTURE_COUNT;
        }

        mMaxPicCount = maxPicCount;
        int rightPicIntervalSize;

        // 减少每行图片数，直到图片间隔不小于最小间隔
        while (true) {
            // Spreads the leftover width over the gaps between pictures. For example, a capacity
            // of 670 px with 100 px pictures fits 6, leaving 70 px over 5 gaps, so 14 px each; if
            // that is below the minimum, one picture per row is dropped and the gap is recomputed.
            // A row of one picture has no gap to spread over and takes the maximum interval.
            rightPicIntervalSize = mMaxPicCount == 1 ? mMaxInterval
                    : (picCapacitySize - mPicViewSize * mMaxPicCount) / (mMaxPicCount - 1);
            // Stopping at one picture ends the loop even when no count meets the minimum gap.
            if (rightPicIntervalSize >= mMinInterval || mMaxPicCount == 1) {
                break;
            }
            --mMaxPicCount;
        }

        // Capping the gap leaves any extra width at the end of the row instead of widening every
        // gap.
        if (rightPicIntervalSize > mMaxInterval)
            rightPicIntervalSize = mMaxInterval;
        mPicIntervalSize = rightPicIntervalSize;
    }

    /**
     * Horizontal, full width and wrap height; used for both rows.
     */
    private final LinearLayout createPicContainer() {
        LinearLayout picContainer = new LinearLayout(this);
        picContainer.setOrientation(LinearLayout.HORIZONTAL);
        picContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return picContainer;
    }

    private void setPicParentParams(LinearLayout parent) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins come from the measured margin; the top margin is a fixed 10 px.
        layoutParams.setMargins(mPicContainerRTLMargin, 10, mPicContainerRTLMargin, 0);
        parent.setLayoutParams(layoutParams);
        int padding = mPicContainerPadding;
        parent.setPadding(padding, padding, padding, padding);
    }

    /**
     * Square mPicViewSize tile with a centred plus icon; its clicks go to onClick through
     * PICTURE_ID_ADD.
     */
    private final ImageView createAdditiveView() {
        ImageView additiveView = new ImageView(this);
        additiveView.setScaleType(ImageView.ScaleType.CENTER);
        additiveView.setLayoutParams(new LinearLayout.LayoutParams(mPicViewSize, mPicViewSize));
        additiveView.setImageResource(R.drawable.img_ex_issue_plus);
        additiveView.setId(PICTURE_ID_ADD);
        additiveView.setOnClickListener(this);
        return additiveView;
    }

    /**
     * Returns the result of hideSoftInputFromWindow, or false when no view has focus.
     */
    public static final boolean hideSoftPad(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            return ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    private void createPicViews() {
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_ex_pictures);
        mLlPicGroup1 = createPicContainer();

        // When nine fit in a row, mLlPicGroup1 is itself the container. Otherwise a vertical
        // parent wraps it so that a second row can be appended later.
        if (mMaxPicCount == MAX_PICTURE_COUNT) {
            mLlPicContainer = mLlPicGroup1;
            setPicParentParams(mLlPicContainer);
            content.addView(mLlPicContainer);
        } else {
            LinearLayout parent = new LinearLayout(this);
            parent.setOrientation(LinearLayout.VERTICAL);
            setPicParentParams(parent);
            mLlPicContainer = parent;
            content.addView(parent);
            parent.addView(mLlPicGroup1);
        }
        mIvAdd = createAdditiveView();
        // The add tile starts as the only child of row 1, with no left margin.
        mLlPicGroup1.addView(mIvAdd);

        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftPad(IssueTopicActivity.this);
                // Returning false leaves the touch unconsumed, so it is still handled normally
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * 调用系统摄像机拍照
     */
    private void gotoCamera() {
        // The camera needs the SD card, and the target file is created first. If it cannot be
        // created, the method returns without a message and without opening the camera.
        if (!UtilStorage.checkSdcard()) {
            UtilToast.makeText(this, R.string.aim_insert_sdcard);
            return;
        }
        File picsDir = mPicsDir;
        if (!picsDir.exists() || !picsDir.isDirectory()) {
            picsDir.mkdirs();
        }
        // The file name is the current time in milliseconds plus .jpg.
        File picFile = new File(picsDir, String.valueOf(System.currentTimeMillis()) + TYPE_IMAGE);
        if (!picFile.exists() || picFile.isDirectory()) {
            boolean created = false;
            try {
                created = picFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!created) {
                return;
            }
        }
        // Stored before launching so that case 1 in onActivityResult knows which file to add.
        mStrTempImgPath = picFile.getAbsolutePath();
        // Request code 1 is handled as the camera result in onActivityResult.
        UtilAlbum.openCamera(this, 1, Uri.fromFile(picFile));
    }

    /**
     * 打开相册多选图片
     */
    private void gotoAlbum() {
        Intent intent = new Intent(this, PublicMutipleChoiceGalleryActivity.class);
        // Only the remaining slots are offered; with 4 pictures shown the gallery may return up to
        // 5.
        intent.putExtra(PublicMutipleChoiceGalleryActivity.EXTRA_KEY_MAX_COUNT, MAX_PICTURE_COUNT - mIcPicCount);
        startActivityForResult(intent, REQUEST_CODE_MUTIPLE);
    }

    /**
     * 选择照片对话框
     */
    private void showSelectPictureDialog() {
        // Built once with camera, album and cancel items, all in the same blue; a touch outside
        // dismisses it.
        Dialog selectPictureDialog = mSelectPictureDialog;
        if (selectPictureDialog == null) {
            final List<DialogItem> alDialogItems = new ArrayList<DialogItem>(3);
            alDialogItems.add(new DialogItem(R.string.issue_topic_camera, R.layout.custom_dialog_normal) {
                @Override
                public void onClick(Dialog dialog, View item) {
                    gotoCamera();
                }
            });
            alDialogItems.add(new DialogItem(R.string.issue_topic_album, R.layout.custom_dialog_normal) {
                @Override
                public void onClick(Dialog dialog, View item) {
                    gotoAlbum();
                }
            });
            // The cancel item overrides no onClick.
            alDialogItems.add(new DialogItem(R.string.global_btn_cancel, R.layout.custom_dialog_cancel));
            List<Integer> fontColors = new ArrayList<Integer>();
            for (int i = 0; i < alDialogItems.size(); i++) {
                fontColors.add(R.color.issue_talk_custorm_dialog_font_color_blue);
            }
            selectPictureDialog = DialogFactory.createCustomDialog(this, alDialogItems, fontColors);
            selectPictureDialog.setCanceledOnTouchOutside(true);
            mSelectPictureDialog = selectPictureDialog;
        }
        if (!selectPictureDialog.isShowing()) {
            selectPictureDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case PICTURE_ID_ADD:
            showSelectPictureDialog();
            break;

        // The add tile and the picture views created in onCreatePicView register this listener, so
        // any other id is taken as a picture to delete.
        default:// 删除图片的处理
            showDeletePictureDialog(view);
            break;
        }
    }

    /**
     * Called when the count drops from nine to eight, to put the add tile back. It goes into row 1
     * when that is the only row, otherwise into row 2, with a gap unless it becomes the first
     * child.
     */
    private void resetAdditiveView() {
        ViewGroup container;
        if (mMaxPicCount == MAX_PICTURE_COUNT || mLlPicContainer.getChildCount() <= 1) {
            container = mLlPicGroup1;
        } else {
            container = mLlPicGroup2;
        }
        ((LinearLayout.LayoutParams) mIvAdd.getLayoutParams()).leftMargin = container.getChildCount() == 0 ? 0
                : mPicIntervalSize;
        container.addView(mIvAdd);
    }

    /**
     * Clears the left margin of a row's first view, and calls setLayoutParams only when the margin
     * was not already zero.
     */
    private void resetFirstPicView(View firstPicView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstPicView.getLayoutParams();
        if (layoutParams.leftMargin > 0) {
            layoutParams.leftMargin = 0;
            firstPicView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 图片移除后的处理
     */
    private void onPicViewRemoved(ViewGroup picViewGroup, View picView) {
        // The removed view is already detached and mIcPicCount already decremented when this runs.
        ViewGroup picGroup2 = mLlPicGroup2;
        // 第一行移除图片后，把第二行的第一个View移到第一行末尾
        if (picViewGroup == mLlPicGroup1 && picViewGroup != mLlPicContainer && mLlPicContainer.getChildCount() > 1) {
            // Row 1 lost a picture, so row 2's first picture moves to the end of row 1 with a gap.
            View pic = picGroup2.getChildAt(0);
            picGroup2.removeViewAt(0);
            ((LinearLayout.LayoutParams) pic.getLayoutParams()).leftMargin = mPicIntervalSize;
            picViewGroup.addView(pic);
        }
        // A count of eight now means nine were shown and the add tile had been removed. It is
        // restored before the empty-row check, so a row 2 that the move just emptied gets the tile
        // and stays attached.
        if (mIcPicCount == MAX_PICTURE_COUNT - 1) {
            resetAdditiveView();
        }
        // 移除空的ViewGroup
        if (picGroup2 != null && picGroup2.getChildCount() == 0) {
            // Only detaches the empty row; mLlPicGroup2 is kept and reused by onPicViewAdded.
            mLlPicContainer.removeView(picGroup2);
        }
        // 每行第一个View的LeftMargin归零
        ViewGroup picContainer = mLlPicContainer;
        // Removing from row 2 or from a single row changes only that row's head. A removal from
        // row 1 of a two-row layout also gives row 2 a new head, so every row is reset.
        if (picViewGroup == picGroup2 || picViewGroup == picContainer) {
            resetFirstPicView(picViewGroup.getChildAt(0));
        } else {
            int count = picContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                resetFirstPicView(((ViewGroup) picContainer.getChildAt(i)).getChildAt(0));
            }
        }
    }

    /**
     * 移除选择的图片
     *
     * @param view
     */
    private void removedPicView(ImageView view) {
        // After detaching, the view's margin and bitmap are cleared and it is pushed for reuse.
        // Its path is removed from mImgPaths by its tag, and clearing the tag makes any pending
        // PictrueLoadTask for it skip setting its bitmap.
        if (mIcPicCount > 0) {
            synchronized (view) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
                --mIcPicCount;
                onPicViewRemoved(parent, view);
                ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = 0;
                view.setImageBitmap(null);
                mViewRecycleStack.add(view);
                String imgPath = (String) view.getTag();
                mImgPaths.remove(imgPath);
                view.setTag(null);
            }
        }
    }

    /**
     * 删除照片对话框
     */
    private void showDeletePictureDialog(View view) {
        // Built once; the delete item's tag carries the target view, set on each show and cleared
        // on dismiss. Its onClick checks instanceof, so a null tag does nothing.
        Dialog deletePictureDialog = mDeletePictureDialog;
        if (deletePictureDialog == null) {
            final DialogItem deletePictureItem = new DialogItem(R.string.issue_topic_remove_pictrue,
                    R.layout.custom_dialog_alert) {
                @Override
                public void onClick(Dialog dialog, View item) {
                    Object tag = getTag();
                    if (tag instanceof ImageView) {
                        removedPicView((ImageView) tag);
                    }
                }
            };
            deletePictureItem.setTag(view);
            ArrayList<DialogItem> alDialogItems = new ArrayList<DialogItem>(2);
            alDialogItems.add(deletePictureItem);
            alDialogItems.add(new DialogItem(R.string.global_btn_cancel, R.layout.custom_dialog_cancel));
            List<Integer> fontColors = new ArrayList<Integer>();
            for (int i = 0; i < alDialogItems.size(); i++) {
                fontColors.add(R.color.issue_talk_custorm_dialog_font_color_blue);
            }
            deletePictureDialog = DialogFactory.createCustomDialog(this, alDialogItems, fontColors);
            deletePictureDialog.setCanceledOnTouchOutside(true);
            mDeletePictureDialog = deletePictureDialog;
            deletePictureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    deletePictureItem.setTag(null);
                }
            });

            mDeletePictureItem = deletePictureItem;
        }
        if (!deletePictureDialog.isShowing()) {
            mDeletePictureItem.setTag(view);
            deletePictureDialog.show();
        }
    }

    /**
     * 创建或复用一个图片ImageView
     *
     * @param picViewGroup
     * @return
     */
    private ImageView onCreatePicView(ViewGroup picViewGroup) {
        // A popped view keeps the size, scale type, listener and background it was created with.
        // Only its left margin is set here: zero when the add tile is the row's first child,
        // because the new picture will head the row, else the gap.
        ImageView pic;
        if (!mViewRecycleStack.isEmpty()) {
            pic = (ImageView) mViewRecycleStack.pop();
        } else {
            pic = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mPicViewSize, mPicViewSize);
            pic.setLayoutParams(layoutParams);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pic.setOnClickListener(this);
            pic.setBackgroundResource(R.drawable.aim_default_pic_with_blank);
        }

        ((LinearLayout.LayoutParams) pic.getLayoutParams()).leftMargin = picViewGroup.getChildAt(0) != mIvAdd
                ? mPicIntervalSize : 0;

        return pic;
    }

    /**
     * 解码图片的缩略图
     *
     * @param aPath
     * @return
     */
    private Bitmap decodePictrueThumbFromPath(String aPath) {
        // A missing path or an OutOfMemoryError gives null, and the view then just shows its
        // background.
        Bitmap lBitmap = null;
        File lBitmapFile = new File(aPath);
        if (lBitmapFile.exists() && lBitmapFile.isFile()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // The first pass reads only the bounds. scale is long side over short side: a
            // 4000x3000 image gives 1.333, so with a 200 px tile maxHeight is 266, and
            // computeSampleSize gets 200 and 200 * 266.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(aPath, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            int maxHeight;
            float scale = (float) width / (float) height;
            if (scale < 1.0f)
                scale = 1.0f / scale;
            maxHeight = (int) (mPicViewSize * scale);
            opts.inSampleSize = UtilBitmap.computeSampleSize(opts, mPicViewSize, mPicViewSize * maxHeight);

            opts.inJustDecodeBounds = false;
            try {
                lBitmap = BitmapFactory.decodeFile(aPath, opts);
            } catch (OutOfMemoryError e) {
                // 内存不足时不显示缩略图
            }
        }
        return lBitmap;
    }

    /**
     * 添加选择图片到展示列表
     *
     * @param imgPath
     */
    private void addPicture(String imgPath) {
        // An empty path, a full set of nine or a duplicate path is ignored without a message; a
        // gif gets a toast instead.
        if (TextUtils.isEmpty(imgPath) || mIcPicCount >= MAX_PICTURE_COUNT || mImgPaths.contains(imgPath)) {
            return;
        }
        if (imgPath.endsWith(TYPE_IMAGE_GIF1) || imgPath.endsWith(TYPE_IMAGE_GIF2)) {
            UtilToast.makeText(this, R.string.issue_topic_dot_selete_flash_or_video_file);
            return;
        }
        ViewGroup picViewGroup = (ViewGroup) mIvAdd.getParent();
        ImageView picView = onCreatePicView(picViewGroup);
        picView.setTag(imgPath);
        // The load starts before the view is attached; its result is applied only if the view's
        // tag still equals this path.
        new PictrueLoadTask(picView, imgPath).execute();
        // The add tile is always the last child of the row it is in, so the new picture goes just
        // before it.
        int index = picViewGroup.getChildCount() - 1;
        picViewGroup.addView(picView, index);
        mImgPaths.add(imgPath);
        mIcPicCount++;
        onPicViewAdded(picViewGroup, picView);
    }

    /**
     * The child count includes the add tile. With mMaxPicCount 4, row 1 holding three pictures
     * plus the tile has 4 children, so the tile stays. A fourth picture makes 5, and the tile
     * moves to row 2 with no margin. When the ninth picture is added, the tile is removed and not
     * re-added.
     */
    private void onPicViewAdded(ViewGroup picViewGroup, View picView) {
        boolean needMorelayout;
        ImageView additive = mIvAdd;
        if (picViewGroup.getChildCount() <= mMaxPicCount && mIcPicCount != MAX_PICTURE_COUNT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) additive.getLayoutParams();
            if (layoutParams.leftMargin == 0) {
                layoutParams.leftMargin = mPicIntervalSize;
                additive.setLayoutParams(layoutParams);
            }
            needMorelayout = false;
        } else {
            needMorelayout = mMaxPicCount < MAX_PICTURE_COUNT && picViewGroup == mLlPicGroup1;
            picViewGroup.removeView(additive);
        }
        if (needMorelayout) {
            LinearLayout picGroup2 = mLlPicGroup2;
            // Row 2 is created once with a top margin and reused after onPicViewRemoved detaches
            // it.
            if (picGroup2 == null) {
                picGroup2 = createPicContainer();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picGroup2.getLayoutParams();
                layoutParams.topMargin = mPicContainerRTLMargin;
                picGroup2.setLayoutParams(layoutParams);
                mLlPicGroup2 = picGroup2;
            }
            ((LinearLayout.LayoutParams) additive.getLayoutParams()).leftMargin = 0;
            picGroup2.addView(additive);
            // Attaches row 2, holding only the add tile, under row 1.
            mLlPicContainer.addView(picGroup2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result drops a pending camera path.
        if (resultCode != RESULT_OK) {
            mStrTempImgPath = null;
        } else {
            switch (requestCode) {
            case 1:// 选择Camera返回
                addPicture(mStrTempImgPath);
                mStrTempImgPath = null;
                break;
            case 2:// 选择图库返回
                if (data != null) {
                    Uri uri = data.getData();
                    // A file Uri gives its path directly; any other scheme is resolved through
                    // UtilAlbum.
                    if (uri.getScheme().equals(FILE_SCHEME)) {
                        addPicture(uri.getPath());
                    } else {
                        addPicture(UtilAlbum.getAlbumImagePath(this, data.getData()));
                    }
                }
                break;
            case REQUEST_CODE_MUTIPLE:// 选择多图库返回
                if (data != null) {
                    ArrayList<String> paths = data.getExtras().getStringArrayList(PublicMutipleChoiceGalleryActivity.EXTRA_KEY_PATH_LIST);
                    // The list is cut to the free slots: with 7 shown and 5 chosen, the first 2
                    // are passed. addPicture may still skip duplicates or gifs.
                    int maxCount = MAX_PICTURE_COUNT - mIcPicCount;
                    int count = paths.size() >= maxCount ? maxCount : paths.size();
                    for (int i = 0; i < count; i++) {
                        addPicture(paths.get(i));
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 图片异步加载线程
     */
    private class PictrueLoadTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Target view and source path; onPostExecute compares that path with the view's tag.
         */
        private ImageView mPicView;
        private String mPicPath;

        public PictrueLoadTask(ImageView picView, String picPath) {
            super();
            mPicView = picView;
            mPicPath = picPath;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The EXIF rotation is read from the file and applied to the decoded thumbnail when it
            // is nonzero.
            int rotateDegree = UtilPhotoCollect.getPictureExifDegree(mPicPath);
            Bitmap thumb = decodePictrueThumbFromPath(mPicPath);
            if (rotateDegree != 0) {
                thumb = UtilBitmap.rotate(thumb, rotateDegree);
            }
            return thumb;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            if (mPicPath.equals(mPicView.getTag())) {
                mPicView.setImageBitmap(result);
            }
        }
    }


    /**
     * Starts the screen for a result: RESULT_OK after a post with state 1, RESULT_CANCELED from
     * the action bar's left button.
     */
    public static void actionStart(Activity activity, int fid, int requestCode) {
        Intent intent = new Intent(activity, IssueTopicActivity.class);
        intent.putExtra("fid", fid);
        activity.startActivityForResult(intent, requestCode);
    }
}
