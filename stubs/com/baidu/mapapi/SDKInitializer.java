// Stand-in for the Baidu map SDK's SDKInitializer (the SDK's native renderer can't be had here):
// the map screens call initialize before inflating a MapView; the stand-in map needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
		// Nothing to load: the stand-in MapView and BaiduMap are plain Java objects.
	}
}
