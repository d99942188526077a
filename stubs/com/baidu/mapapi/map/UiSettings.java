// Stand-in for the Baidu map SDK (a map renderer): the map's controls (this map draws none).
package com.baidu.mapapi.map;

public class UiSettings {

	public void setCompassEnabled(boolean enabled) {
	}
}
