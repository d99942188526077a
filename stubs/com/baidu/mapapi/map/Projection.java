// Stand-in for the Baidu map SDK (a map renderer): turns points into the map view's pixels and back
// (Web Mercator, 256 pixels for the world at zoom level 0, turned by the map's rotation).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = 256 * Math.pow(2, status.zoom);
		double dx = (x(point.longitude) - x(status.target.longitude)) * scale;
		double dy = (y(point.latitude) - y(status.target.latitude)) * scale;
		double a = Math.toRadians(status.rotate);
		return new Point((int) Math.round(width / 2.0 + dx * Math.cos(a) - dy * Math.sin(a)),
				(int) Math.round(height / 2.0 + dx * Math.sin(a) + dy * Math.cos(a)));
	}

	LatLng fromScreenLocation(float sx, float sy) {
		double scale = 256 * Math.pow(2, status.zoom);
		double a = Math.toRadians(status.rotate);
		double px = sx - width / 2.0;
		double py = sy - height / 2.0;
		double dx = (px * Math.cos(a) + py * Math.sin(a)) / scale;
		double dy = (-px * Math.sin(a) + py * Math.cos(a)) / scale;
		double lon = (x(status.target.longitude) + dx) * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y(status.target.latitude) + dy)))));
		return new LatLng(lat, lon);
	}

	private static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double y(double latitude) {
		double r = Math.toRadians(latitude);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}
}
