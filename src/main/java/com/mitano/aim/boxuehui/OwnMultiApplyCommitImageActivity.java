/*
 * Lets a subclass obtain a cropped square image. showSelectIcon offers the camera or the gallery,
 * the chosen picture goes to the system crop activity, and the crop result is saved as a PNG and
 * passed to imageToCommit. Three request codes chain these steps through onActivityResult.
 * cameraFile carries the photo's path from the dialog to the camera result.
 */
package com.mitano.aim.boxuehui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.dormerex.base.OwnMultiApplyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 可更换头像的activity：拍照或从相册选取图片，裁剪后交给imageToCommit提交
 */
public abstract class OwnMultiApplyCommitImageActivity extends OwnMultiApplyActivity {
	private static final int REQUEST_CAMERA = 0x31;
	private static final int REQUEST_GALLERY = 0x32;
	private static final int REQUEST_CROP = 0x33;
	/**
	 * Set only when the camera is chosen. Because of EXTRA_OUTPUT the camera writes the photo
	 * here, so the camera result is read from this file rather than from the returned intent.
	 */
	private File cameraFile;

	/** 弹出选择框：拍照、从相册选择、取消 */
	protected void showSelectIcon() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.aim_layout_selecticon);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed for every button; cancel does nothing else.
				dialog.dismiss();
				if (v.getId() == R.id.btn_photo_take) {
					cameraFile = new File(getExternalCacheDir(), "camera.jpg");
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (v.getId() == R.id.btn_photo_select) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, REQUEST_GALLERY);
				}
			}
		};
		dialog.findViewById(R.id.btn_photo_take).setOnClickListener(listener);
		dialog.findViewById(R.id.btn_photo_select).setOnClickListener(listener);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed step ends the chain with no callback.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			crop(Uri.fromFile(cameraFile));
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			crop(data.getData());
		} else if (requestCode == REQUEST_CROP && data != null) {
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap != null) {
				// Written to the app's internal cache under one fixed name, so each crop replaces
				// the previous file.
				File file = new File(getCacheDir(), "avatar.png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (IOException e) {
					e.printStackTrace();
					// If saving fails, imageToCommit is not called.
					return;
				}
				imageToCommit(bitmap, file);
			}
		}
	}

	/** 裁剪成正方形的头像，裁剪结果由"data"返回 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The 1:1 aspect and 200×200 output give a square 200px image, which return-data makes
		// come back as a Bitmap in the "data" extra.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/** 裁剪好的图片及其文件 */
	protected abstract void imageToCommit(Bitmap bitmap, File imageFile);
}
