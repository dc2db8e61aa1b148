// Stand-in for the Baidu map SDK's GeoCoder (a cloud service that can't be had here): looks the
// address up in a small table of the places the app names, the cities of Zhejiang that
// SearchCityActivity offers and the province itself, and answers the listener on the main thread.
// Any other address is answered with error RESULT_NOT_FOUND. destroy() drops the listener and an
// answer not yet handed over.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {
	private static final Map<String, LatLng> PLACES = new HashMap<String, LatLng>();

	static {
		PLACES.put("杭州市", new LatLng(30.274, 120.155));
		PLACES.put("宁波市", new LatLng(29.868, 121.544));
		PLACES.put("温州市", new LatLng(27.994, 120.699));
		PLACES.put("嘉兴市", new LatLng(30.746, 120.755));
		PLACES.put("湖州市", new LatLng(30.894, 120.088));
		PLACES.put("绍兴市", new LatLng(29.998, 120.582));
		PLACES.put("金华市", new LatLng(29.079, 119.647));
		PLACES.put("衢州市", new LatLng(28.936, 118.859));
		PLACES.put("舟山市", new LatLng(29.985, 122.207));
		PLACES.put("台州市", new LatLng(28.656, 121.421));
		PLACES.put("丽水市", new LatLng(28.467, 119.923));
		// The province answers with its capital, Hangzhou.
		PLACES.put("浙江省", new LatLng(30.267, 120.153));
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** The answer goes to the listener set at the time of the call, posted to the main thread. */
	public void geocode(GeoCodeOption option) {
		// The SDK's geocode returns a boolean telling whether the request was sent; this one
		// returns nothing.
		final OnGetGeoCoderResultListener listener = mListener;
		final GeoCodeResult result = new GeoCodeResult(PLACES.get(option.mAddress));
		if (listener == null)
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void destroy() {
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}
}
