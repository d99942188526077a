// Stand-in for the Baidu map SDK (a map renderer): a marker's or pop-up's look; here the view itself,
// which MapView shows.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

	final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}
}
