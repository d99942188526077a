/*
 * Decodes an image file at reduced size for upload, opening it twice: first for its dimensions
 * only, then for the pixels.
 */
package com.mitano.aim.boxuehui.friends;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapCache {

	/**
	 * 把图片缩小到边长不超过 1000 像素后读出，用于上传
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new FileInputStream(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		// Doubles the sample until both sides fit within 1000 px; for example, 3000x2000 needs 4,
		// giving 750x500.
		int sample = 1;
		while ((options.outWidth / sample) > 1000 || (options.outHeight / sample) > 1000) {
			sample <<= 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = new FileInputStream(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		// decodeStream gives null for data it cannot read, and that is turned into an IOException
		// here.
		if (bitmap == null) {
			throw new IOException("not an image: " + path);
		}
		return bitmap;
	}
}
