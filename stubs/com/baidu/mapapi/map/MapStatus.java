// Stand-in for the Baidu map SDK (a map renderer): where the map looks (centre, zoom level, rotation).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	public final float zoom;
	public final float rotate;

	MapStatus(LatLng target, float zoom, float rotate) {
		this.target = target;
		this.zoom = zoom;
		this.rotate = rotate;
	}

	/** Builds a status; what is not set stays as the map has it. */
	public static class Builder {
		private LatLng target;
		private float zoom = Float.NaN;
		private float rotate = Float.NaN;

		public Builder() {
		}

		public Builder(MapStatus status) {
			target = status.target;
			zoom = status.zoom;
			rotate = status.rotate;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, rotate);
		}
	}
}
