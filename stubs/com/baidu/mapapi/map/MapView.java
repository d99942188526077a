// Stand-in for the Baidu map SDK (a map renderer): a view that draws no map, only its markers' views and
// the pop-up's view, each placed at its point (its bottom centre on the point). A tap on a marker's view
// goes to the marker click listener, a tap on the pop-up to its listener; dragging moves the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	/** Where each shown view stands: its point, and how far below it (negative: above). */
	private final Map<View, Place> places = new HashMap<View, Place>();
	private float lastX;
	private float lastY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing here; the Baidu MapView shows or hides its zoom buttons with this.
	 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty here, like onResume; the Baidu MapView pauses and resumes its map rendering with
	 * these.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	/** Shows the markers' views (by zIndex) and then the pop-up's view. */
	void showOverlays() {
		removeAllViews();
		places.clear();
		List<Marker> markers = new ArrayList<Marker>(map.markers);
		Collections.sort(markers, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return a.options.zIndex - b.options.zIndex;
			}
		});
		for (final Marker marker : markers) {
			View v = show(marker.options.icon.view);
			places.put(v, new Place(marker.getPosition(), 0));
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (map.markerClickListener != null) {
						map.markerClickListener.onMarkerClick(marker);
					}
				}
			});
		}
		final InfoWindow window = map.infoWindow;
		if (window != null) {
			View v = show(window.descriptor.view);
			places.put(v, new Place(window.position, window.yOffset));
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (window.listener != null) {
						window.listener.onInfoWindowClick();
					}
				}
			});
		}
	}

	private View show(View v) {
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		addView(v, lp != null ? new LayoutParams(lp.width, lp.height) : new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		return v;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Projection projection = new Projection(map.status, right - left, bottom - top);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			Place place = places.get(v);
			Point p = projection.toScreenLocation(place.point);
			int x = p.x - v.getMeasuredWidth() / 2;
			int y = p.y + place.yOffset - v.getMeasuredHeight();
			v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
		}
	}

	private static class Place {
		final LatLng point;
		final int yOffset;

		Place(LatLng point, int yOffset) {
			this.point = point;
			this.yOffset = yOffset;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			map.startMove();
			return true;
		case MotionEvent.ACTION_MOVE:
			Projection projection = map.getProjection();
			LatLng centre = projection.fromScreenLocation(getWidth() / 2f - (event.getX() - lastX),
					getHeight() / 2f - (event.getY() - lastY));
			lastX = event.getX();
			lastY = event.getY();
			map.move(new MapStatus(centre, map.status.zoom, map.status.rotate));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			map.finishMove();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
