// Stand-in for the Baidu map SDK's BitmapDescriptor (an image the renderer draws; no renderer here):
// it keeps what the image was made from, a drawable resource id or a View.
// Test hook: getView().
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private int mResourceId;
	private View mView;

	BitmapDescriptor(int resourceId, View view) {
		mResourceId = resourceId;
		mView = view;
	}

	/** Lets go of the image. */
	public void recycle() {
		mResourceId = 0;
		mView = null;
	}

	/** Test hook: the View the image was made from; null for a resource image or once recycled. */
	public View getView() {
		return mView;
	}
}
