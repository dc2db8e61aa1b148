// Stand-in for the Baidu map SDK's InfoWindow: a popup image at a point, shifted yOffset pixels, with
// the listener told of a tap on it.
// Test hooks: getBitmapDescriptor(), performClick().
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final BitmapDescriptor mBitmapDescriptor;
	private final LatLng mPosition;
	private final int mYOffset;
	private final OnInfoWindowClickListener mListener;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		mBitmapDescriptor = bitmapDescriptor;
		mPosition = position;
		mYOffset = yOffset;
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
