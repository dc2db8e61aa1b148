/*
 * Each method opens the same private preferences file by name, and every setter writes with
 * commit, which blocks until the file is written. Getters fall back to defaults: the default
 * city's id and name, the density of the current display, "" for the liked ids, and true for the
 * warning switch.
 */
package cn.mivino.android.tzdp.sql;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mivino.android.tzdp.R;

/**
 * The app's settings, kept in one SharedPreferences file: the chosen city, the screen density
 * and width, the ids of liked articles, the warning switch and the last downloaded version.
 */
public class SettingHelper {
	private static final String PREFS_NAME = "tzdp_settings";

	private static final String KEY_CITY_ID = "city_id";
	private static final String KEY_CITY_NAME = "city_name";
	private static final String KEY_SCREEN_METRICS = "screen_metrics";
	private static final String KEY_SCREEN_WIDTH = "screen_width";
	private static final String KEY_ZAN_ID = "zan_id";
	private static final String KEY_WARNING = "warning";
	private static final String KEY_LAST_APP_VERSION = "last_app_version";

	/**
	 * The default city, 台州市 (its name is R.string.data_default_city_name).
	 */
	private static final String DEFAULT_CITY_ID = "331000";

	/**
	 * MODE_PRIVATE keeps the file readable by this app only.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getCityId(Context context) {
		return getPreferences(context).getString(KEY_CITY_ID, DEFAULT_CITY_ID);
	}

	public static String getCityName(Context context) {
		return getPreferences(context).getString(KEY_CITY_NAME,
				context.getResources().getString(R.string.data_default_city_name));
	}

	/**
	 * Makes the city the chosen one; id and name are stored together.
	 */
	public static void setCityName(String id, String name, Context context) {
		// A single editor writes the id and the name in one commit, so the two can't be stored
		// apart. Before the first call, both getters return the default city.
		getPreferences(context).edit()
				.putString(KEY_CITY_ID, id)
				.putString(KEY_CITY_NAME, name)
				.commit();
	}

	/**
	 * The screen density saved by MainActivity; before that, the density of this context's display.
	 */
	public static float getScreenMetrics(Context context) {
		// The fallback only applies until setScreenMetrics has stored a value.
		return getPreferences(context).getFloat(KEY_SCREEN_METRICS,
				context.getResources().getDisplayMetrics().density);
	}

	public static void setScreenMetrics(Context context, float density) {
		getPreferences(context).edit().putFloat(KEY_SCREEN_METRICS, density).commit();
	}

	public static void setScreenWidth(Context context, int width) {
		getPreferences(context).edit().putInt(KEY_SCREEN_WIDTH, width).commit();
	}

	/**
	 * The ids of the liked articles, each as "[id]", one after the other; "" when none.
	 */
	public static String getZanId(Context context) {
		return getPreferences(context).getString(KEY_ZAN_ID, "");
	}

	/**
	 * Appends zanId (given as "[id]") to the liked ids.
	 */
	public static void setZanId(String zanId, Context context) {
		// Example: from "", appending "[12]" gives "[12]", and then "[34]" gives "[12][34]". An id
		// appended twice appears twice.
		getPreferences(context).edit().putString(KEY_ZAN_ID, getZanId(context) + zanId).commit();
	}

	/**
	 * Whether warnings are to be announced; on unless turned off.
	 */
	public static boolean getWarning(Context context) {
		// Only a stored false turns the warnings off.
		return getPreferences(context).getBoolean(KEY_WARNING, true);
	}

	/**
	 * The version of the last update that was downloaded.
	 */
	public static void setLastAppVersion(Context context, String version) {
		getPreferences(context).edit().putString(KEY_LAST_APP_VERSION, version).commit();
	}

}
