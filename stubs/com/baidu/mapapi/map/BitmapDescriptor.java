// Stand-in for the Baidu map SDK's BitmapDescriptor (an image the renderer draws; no renderer here):
// it keeps the View it was made from; an image of a drawable resource keeps nothing.
// Test hook: getView().
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private View mView;

	BitmapDescriptor(View view) {
		mView = view;
	}

	/** Lets go of the image. */
	public void recycle() {
		mView = null;
	}

	/** Test hook: the View the image was made from; null for a resource image or once recycled. */
	public View getView() {
		return mView;
	}
}
