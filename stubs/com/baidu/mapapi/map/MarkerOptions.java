// Stand-in for the Baidu map SDK's MarkerOptions: position, icon and title of a marker to be added.
// Nothing is drawn, so the icon is not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng mPosition;
	private String mTitle;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Marker(mPosition, mTitle);
	}
}
