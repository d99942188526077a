// Stand-in for the Baidu map SDK (a map renderer): makes a BitmapDescriptor of a view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		return view == null ? null : new BitmapDescriptor(view);
	}
}
