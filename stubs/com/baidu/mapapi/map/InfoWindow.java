// Stand-in for the Baidu map SDK (a map renderer): a pop-up over a point, yOffset pixels below it
// (negative: above); a tap on it calls its listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor descriptor;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.descriptor = descriptor;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}
}
