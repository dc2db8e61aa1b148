// Stand-in for the Baidu map SDK's InfoWindow: a popup image at a point, shifted yOffset pixels, with
// the listener told of a tap on it. Nothing is drawn, so it keeps only the image and the listener.
// Test hooks: getBitmapDescriptor(), performClick().
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final BitmapDescriptor mBitmapDescriptor;
	private final OnInfoWindowClickListener mListener;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		mBitmapDescriptor = bitmapDescriptor;
		mListener = listener;
	}

	/** Test hook: the popup's image (its getView() is the popup View). */
	public BitmapDescriptor getBitmapDescriptor() {
		return mBitmapDescriptor;
	}

	/** Test hook: a tap on the popup. */
	public void performClick() {
		if (mListener != null)
			mListener.onInfoWindowClick();
	}
}
