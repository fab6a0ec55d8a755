// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): the markers, centre and zoom
// level of a MapView.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final MapView view;
	private LatLng center;
	private float zoom = 12;
	OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	public void addOverlay(OverlayOptions options) {
		// Non-marker overlays throw ClassCastException; nothing is returned, unlike the SDK's
		// Overlay.
		markers.add((MarkerOptions) options);
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null)
			center = update.target;
		if (update.zoom > 0)
			zoom = update.zoom;
		view.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public LatLng getCenter() {
		return center;
	}

	public float getZoom() {
		return zoom;
	}
}
