// Stand-in for the Baidu map SDK's GeoCodeResult: the point an address was found at.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final LatLng mLocation;

	/** A found address; a null location means nothing was found. */
	GeoCodeResult(LatLng location) {
		mLocation = location;
		if (location == null)
			error = ERRORNO.RESULT_NOT_FOUND;
	}

	public LatLng getLocation() {
		return mLocation;
	}
}
