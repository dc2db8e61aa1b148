// Stand-in for the Baidu map SDK's BaiduMap (a renderer that can't be had here): it keeps the overlays
// added to it, the marker-click listener and the info window shown. Nothing is drawn, so camera moves
// are not kept.
// Test hooks: getOverlays(), getShownInfoWindow(), performMarkerClick(Marker).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	private static final float MAX_ZOOM_LEVEL = 21f;

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private OnMarkerClickListener mMarkerClickListener;
	private InfoWindow mInfoWindow;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		mOverlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		mOverlays.clear();
		mInfoWindow = null;
	}

	/**
	 * Fixed at 21 in this stub; the SDK's map reports its own current limit.
	 */
	public float getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Nothing is drawn, so there is no camera to move.
	}

	public void setMapStatus(MapStatusUpdate update) {
		// Nothing is drawn, so there is no camera to move.
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
	}

	/** Test hook: the overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(mOverlays));
	}

	/** Test hook: the info window last shown, or null when none is shown. */
	public InfoWindow getShownInfoWindow() {
		return mInfoWindow;
	}

	/**
	 * Test hook: a tap on a marker of this map. Returns what the marker-click listener returns, or
	 * false when there is no listener or the marker is not on the map.
	 */
	public boolean performMarkerClick(Marker marker) {
		if (mMarkerClickListener == null || !mOverlays.contains(marker))
			return false;
		return mMarkerClickListener.onMarkerClick(marker);
	}
}
