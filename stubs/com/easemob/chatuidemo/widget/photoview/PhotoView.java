// Stand-in for the easemob demo's PhotoView (not served by a registry): an ImageView that zooms with a
// pinch or a double tap (1x <-> 2x, up to 4x) and pans while zoomed.
package com.easemob.chatuidemo.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private ScaleType fitType;
	private float scale = 1f;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return scale > 1f;
			}
		});
	}

	/** Zooms to the given scale (1 to 4) around a point; at 1 the image fits the view again. */
	private void zoomTo(float target, float x, float y) {
		target = Math.max(1f, Math.min(4f, target));
		if (scale == 1f) {
			fitType = getScaleType();
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		if (target == 1f) {
			setScaleType(fitType);
		} else {
			matrix.postScale(target / scale, target / scale, x, y);
			setImageMatrix(matrix);
		}
		scale = target;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
