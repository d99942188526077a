// Stand-in for the Baidu map SDK (a map renderer): how the device's place is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		COMPASS
	}
}
