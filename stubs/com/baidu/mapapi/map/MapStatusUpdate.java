// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera move to a point, with or without a
// new zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;
	final boolean hasZoom;
	final float zoom;

	MapStatusUpdate(LatLng target, boolean hasZoom, float zoom) {
		this.target = target;
		this.hasZoom = hasZoom;
		this.zoom = zoom;
	}
}
