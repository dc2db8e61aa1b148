// Stand-in for the Baidu map SDK's Marker: a marker on the map, made from MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng mPosition;
	private final String mTitle;

	Marker(LatLng position, String title) {
		mPosition = position;
		mTitle = title;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	/** Null when the options gave no title. */
	public String getTitle() {
		return mTitle;
	}
}
