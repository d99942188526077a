// Stand-in for the Baidu map SDK (a map renderer): a change of the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}

	MapStatus applyTo(MapStatus current) {
		LatLng target = status.target != null ? status.target : current.target;
		float zoom = Float.isNaN(status.zoom) ? current.zoom : status.zoom;
		float rotate = Float.isNaN(status.rotate) ? current.rotate : status.rotate;
		return new MapStatus(target, zoom, rotate);
	}
}
