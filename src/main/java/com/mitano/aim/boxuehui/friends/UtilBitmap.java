/*
 * Bitmap helpers: a power-of-two decode sample size from a side limit and a pixel limit, and
 * rotation into a new bitmap.
 */
package com.mitano.aim.boxuehui.friends;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class UtilBitmap {

	/**
	 * 按最短边和最多像素数算出的采样率（2 的幂）
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lower is the ratio that keeps w*h within maxNumOfPixels, and upper is the ratio that
		// keeps both sides at least minSideLength. The larger of the two is rounded up to a power
		// of two; for example, 4000x3000 with 1000 and 1000000 gives lower 4, upper 3 and sample
		// 4.
		int lower = maxNumOfPixels <= 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength <= 0 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int size = Math.max(1, upper < lower ? lower : upper);
		int sample = 1;
		while (sample < size) {
			sample <<= 1;
		}
		return sample;
	}

	/** 顺时针旋转 degree 度 */
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
