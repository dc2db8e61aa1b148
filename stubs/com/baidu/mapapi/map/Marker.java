// Stand-in for the Baidu map SDK's Marker: a marker on the map, made from MarkerOptions.
// Test hook: getIcon().
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng mPosition;
	private final String mTitle;
	private final BitmapDescriptor mIcon;

	Marker(LatLng position, String title, BitmapDescriptor icon) {
		mPosition = position;
		mTitle = title;
		mIcon = icon;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	/** Null when the options gave no title. */
	public String getTitle() {
		return mTitle;
	}

	/** Test hook: the icon the marker was given. */
	public BitmapDescriptor getIcon() {
		return mIcon;
	}
}
