// Stand-in for Umeng analytics' MobclickAgent (an analytics service that can't be had here): the screens
// report when they are shown and left; nothing is counted or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
