// Stand-in for the Baidu location SDK's LocationClient (a device positioning service that can't be had
// here): start() hands every registered listener one fix, posted on the main thread, at the position in
// the system property tzdp.location ("lat,lng"), by default a point in Taizhou (28.656, 121.421).
// stop() drops a fix not yet handed over.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String DEFAULT_LOCATION = "28.656,121.421";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

	/** The fixes need nothing from the context. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	/** The fixes are the same whatever the options are. */
	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * The SDK's start begins positioning that can keep reporting; this one posts one fix to the
	 * listeners already registered, and a malformed tzdp.location throws here.
	 */
	public void start() {
		String[] latLng = System.getProperty("tzdp.location", DEFAULT_LOCATION).split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(latLng[0].trim()),
				Double.parseDouble(latLng[1].trim()));
		final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>(mListeners);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners)
					listener.onReceiveLocation(location);
			}
		});
	}

	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
