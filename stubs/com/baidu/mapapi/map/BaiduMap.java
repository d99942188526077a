// Stand-in for the Baidu map SDK (a map renderer): the map of a MapView, with its status, markers and
// pop-up. Every change of status (set, animated at once, or dragged) is reported to the status listener
// as start, change, finish. It starts centred on 0,0 at zoom level 12.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	MapStatus status = new MapStatus(new LatLng(0, 0), 12, 0);
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		moveTo(update.applyTo(status));
	}

	public void animateMapStatus(MapStatusUpdate update) {
		moveTo(update.applyTo(status));
	}

	void startMove() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
		}
	}

	void move(MapStatus to) {
		status = to;
		view.requestLayout();
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
		}
	}

	void finishMove() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	private void moveTo(MapStatus to) {
		startMove();
		move(to);
		finishMove();
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	/** This map draws no location dot. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public Marker addOverlay(OverlayOptions options) {
		// Only MarkerOptions are taken here; any other OverlayOptions throws ClassCastException,
		// where Baidu's map also draws other overlay kinds.
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		view.showOverlays();
		return marker;
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
		view.showOverlays();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.showOverlays();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.showOverlays();
	}
}
