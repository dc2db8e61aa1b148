// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found at a point. The app only
// handles it in its listener; nothing here asks for reverse geocoding, so the stand-in never makes one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The SDK's reverse geocoding result also gives address details, the business circle and nearby
 * POIs; only the location and the address are kept here.
 */
public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng mLocation;
	private final String mAddress;

	ReverseGeoCodeResult(LatLng location, String address) {
		mLocation = location;
		mAddress = address;
	}

	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}
}
