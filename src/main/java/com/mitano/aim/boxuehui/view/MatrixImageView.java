/*
 * Zooms the image with two fingers: a scale gesture detector gets every touch, and each scale step
 * multiplies a kept matrix that is applied as the image matrix.
 */
package com.mitano.aim.boxuehui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片（通过矩阵缩放）
 */
public class MatrixImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector detector;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// On the first scale, the matrix the current scale type produced is copied before
				// switching to MATRIX, so zooming starts from what is on screen rather than from
				// the identity.
				if (getScaleType() != ScaleType.MATRIX) {
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				// Scaling is cumulative about the fingers' focus point: two steps of 1.1 give
				// 1.21.
				matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning true keeps the move events of a gesture coming to the detector.
		return true;
	}
}
