/*
 * Photo helpers: start the camera with a target Uri, resolve a gallery content Uri to a file path
 * through MediaStore, and decode a file into a fixed-size thumbnail.
 */
package com.mitano.aim.boxuehui.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

public class UtilAlbum {

	/** 打开相机拍照，照片存到 output */
	public static void openCamera(Activity activity, int requestCode, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 图库返回的 content uri 对应的文件路径 */
	public static String getAlbumImagePath(Context context, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Returns the DATA column of the first row, or null when the query finds no row; the
			// finally block closes the cursor on both paths.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** 缩放到 width x height 的缩略图，读不出时为 null */
	public static Bitmap getImageThumbnail(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Takes the smaller of the two ratios so the decoded image stays at least width x height;
		// for example, 600x400 to 150x150 gives min(4, 2) = 2.
		int sample = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Center-crops to exactly width x height and, through OPTIONS_RECYCLE_INPUT, recycles the
		// intermediate bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
