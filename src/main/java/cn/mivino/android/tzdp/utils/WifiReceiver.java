/*
 * Keeps a handler set through setHandler and turns two Wi-Fi broadcasts into messages for it. Each
 * message is handled on that handler's thread. Broadcasts arriving before setHandler are dropped.
 * Any intermediate Wi-Fi state and any network state other than connected sends nothing.
 */
package cn.mivino.android.tzdp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

/**
 * Tells the handler when Wi-Fi is switched on or off and when a Wi-Fi network gets connected.
 * Signal-strength broadcasts are ignored. The message's what is the broadcast's kind
 * (WIFI_STATE or NETWORK_CONNECTED), arg1 the new Wi-Fi state for WIFI_STATE.
 */
public class WifiReceiver extends BroadcastReceiver {

	/**
	 * These are the message what values that the receiving handler switches on.
	 */
	private static final int WIFI_STATE = 1;
	private static final int NETWORK_CONNECTED = 2;

	private Handler mHandler;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mHandler == null) {
			return;
		}
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			// ENABLING, DISABLING and UNKNOWN are passed over, so the handler only sees the
			// finished on and off states.
			if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED) {
				mHandler.obtainMessage(WIFI_STATE, state, 0).sendToTarget();
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A missing or not-yet-connected NetworkInfo sends nothing.
			if (info != null && info.isConnected()) {
				mHandler.obtainMessage(NETWORK_CONNECTED).sendToTarget();
			}
		}
	}
}
