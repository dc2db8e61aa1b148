// Stand-in for the Baidu map SDK's MapView (a renderer that can't be had here): a plain View that
// can sit in a layout and holds the BaiduMap the screens draw their overlays on. Nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void onResume() {
		// Nothing is rendered, so there is no drawing to resume.
	}

	public void onPause() {
		// Nothing is rendered, so there is no drawing to pause.
	}

	/** The map is gone with the screen: its overlays and info window go with it. */
	public void onDestroy() {
		mMap.clear();
	}
}
