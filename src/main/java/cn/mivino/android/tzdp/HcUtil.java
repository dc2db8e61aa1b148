/*
 * Static helpers shared by the pages. An AQI value maps to a band 0..5 through getDegree, and
 * every AQI text (level word, grade, tip) indexes a resource array with that band. Those arrays
 * therefore need six entries in band order. A weather text maps to a drawable through an exact
 * table, then the first part of a compound, then keywords. The festival and date helpers format
 * the clock with fixed patterns.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shared rules of the pages: the AQI bands with their level words and tips, the water quality
 * classes, the festival of the day, date texts, the weather icon of a weather text, the toast.
 */
public class HcUtil {
	/**
	 * Each helper makes its own SimpleDateFormat per call, so no formatter is shared between
	 * threads.
	 */
	private static final String FORMAT_DATE = "yyyy-MM-dd";
	private static final String FORMAT_TIME = "HH:mm";

	/**
	 * Upper AQI bound of each band but the last (HJ 633-2012): 0-50, 51-100, 101-150, 151-200,
	 * 201-300, above 300.
	 */
	private static final int[] AQI_BOUNDS = { 50, 100, 150, 200, 300 };

	/**
	 * The day of a festival as R.array.festival_days gives it: "10-01".
	 */
	private static final String FORMAT_FESTIVAL = "MM-dd";

	/**
	 * WeatherView's weather texts and their daytime icons.
	 */
	private static final Map<String, Integer> WEATHER_ICONS = new HashMap<String, Integer>();
	static {
		// Keys match only the whole text after trimming; several texts share one drawable, e.g.
		// all three 多云 forms use duoyun_bai.
		WEATHER_ICONS.put("暴雪", R.drawable.baoxue);
		WEATHER_ICONS.put("暴雨", R.drawable.baoyu);
		WEATHER_ICONS.put("大暴雨", R.drawable.dabaoyu);
		WEATHER_ICONS.put("大雪", R.drawable.daxue);
		WEATHER_ICONS.put("大雨", R.drawable.dayu);
		WEATHER_ICONS.put("冻雨", R.drawable.dongyu);
		WEATHER_ICONS.put("雷阵雨转冰雹", R.drawable.leizhengyubanbingbao);
		WEATHER_ICONS.put("雷阵雨", R.drawable.leizhenyu);
		WEATHER_ICONS.put("雷阵雨转多云", R.drawable.leizhenyu);
		WEATHER_ICONS.put("特大暴雨", R.drawable.tedabaoyu);
		WEATHER_ICONS.put("雾", R.drawable.wu);
		WEATHER_ICONS.put("小雨", R.drawable.xiaoyu);
		WEATHER_ICONS.put("雪", R.drawable.xue);
		WEATHER_ICONS.put("扬尘", R.drawable.yangchen);
		WEATHER_ICONS.put("扬沙", R.drawable.yangsha);
		WEATHER_ICONS.put("阴天", R.drawable.yintian);
		WEATHER_ICONS.put("雨夹雪", R.drawable.yujiaxue);
		WEATHER_ICONS.put("中雪", R.drawable.zhongxue);
		WEATHER_ICONS.put("中雨", R.drawable.zhongyu);
		WEATHER_ICONS.put("中雨转阵雨", R.drawable.zhongyu);
		WEATHER_ICONS.put("多云", R.drawable.duoyun_bai);
		WEATHER_ICONS.put("多云转晴", R.drawable.duoyun_bai);
		WEATHER_ICONS.put("晴转多云", R.drawable.duoyun_bai);
		WEATHER_ICONS.put("晴", R.drawable.qing_bai);
		WEATHER_ICONS.put("阵雪", R.drawable.zhenxuebai);
		WEATHER_ICONS.put("阵雨", R.drawable.zhenyu_bai);
	}

	/**
	 * WeatherView's keywords for a text it has no icon for, in its order: a later keyword found
	 * in the text wins.
	 */
	private static final String[] WEATHER_KEYWORDS = { "雨", "雪", "晴", "阴", "云" };
	/**
	 * Parallel to WEATHER_KEYWORDS: entry i is the icon for keyword i, so both arrays must keep
	 * the same length and order.
	 */
	private static final int[] WEATHER_KEYWORD_ICONS = { R.drawable.zhenyu, R.drawable.xue, R.drawable.qing_bai,
			R.drawable.yintian, R.drawable.duoyun_bai };

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The hour of the day now, 0..23.
	 */
	public static int getHour() {
		// Read in the device's default time zone.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * The index into HcApplication.mFestival (R.array.festival) of today's festival, or -1.
	 */
	public static int getFestival() {
		// Today in the default zone; the index means something only while festival_days and
		// R.array.festival keep the same order.
		return getFestival(Calendar.getInstance(),
				HcApplication.getContext().getResources().getStringArray(R.array.festival_days));
	}

	/**
	 * The index of the day's "MM-dd" among the festival days (R.array.festival_days, in the order
	 * of R.array.festival), or -1.
	 */
	static int getFestival(Calendar day, String[] festivals) {
		SimpleDateFormat format = new SimpleDateFormat(FORMAT_FESTIVAL, Locale.CHINA);
		// The formatter takes the calendar's own zone, so the day compared is the calendar's day,
		// not the device's.
		format.setTimeZone(day.getTimeZone());
		String date = format.format(day.getTime());
		for (int i = 0; i < festivals.length; i++) {
			// The first equal entry wins, so a day listed twice always yields the lower index.
			// Entries must be zero-padded like the pattern, e.g. "10-01", to match.
			if (festivals[i].equals(date)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The day of the time (epoch ms), "yyyy-MM-dd".
	 */
	public static String getDate(long time) {
		return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(new Date(time));
	}

	/**
	 * The hour and minute of the time (epoch ms), "HH:mm".
	 */
	public static String getUpdateTime(long time) {
		return new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).format(new Date(time));
	}

	/**
	 * The icon of a weather text, after WeatherView: a text of its table gets its icon; a compound
	 * "A转B" otherwise takes the icon of A; a text still without one is read for WeatherView's
	 * keywords (雨 雪 晴 阴 云, the later found wins); anything else, null included, shows 多云.
	 * The app has one icon of each weather for every size.
	 */
	public static int getIconResource(Context context, String weather, int size) {
		if (weather == null) {
			return R.drawable.duoyun_bai;
		}
		String text = weather.trim();
		Integer icon = WEATHER_ICONS.get(text);
		// Splitting runs only after the whole text misses, e.g. "小雨转中雨" is not a key, so it
		// becomes "小雨" and gets xiaoyu. A text that begins with 转 leaves an empty first part,
		// which nothing matches, so it ends as 多云.
		if (icon == null && text.indexOf("转") != -1) {
			text = text.split("转")[0].trim();
			icon = WEATHER_ICONS.get(text);
		}
		if (icon == null) {
			// Every keyword is tried, and a later hit overwrites an earlier one: "晴间多云" holds both
			// 晴 and 云, and 云 comes later, so it gets duoyun_bai. After a split, only the first
			// part is searched.
			for (int i = 0; i < WEATHER_KEYWORDS.length; i++) {
				if (text.indexOf(WEATHER_KEYWORDS[i]) != -1) {
					icon = WEATHER_KEYWORD_ICONS[i];
				}
			}
		}
		return icon != null ? icon : R.drawable.duoyun_bai;
	}

	/**
	 * The AQI band, 0..5: 0-50, 51-100, 101-150, 151-200, 201-300, above 300. A value below 0
	 * (no reading) counts as the first band.
	 */
	public static int getDegree(int aqi) {
		int degree = 0;
		// Counts the bounds the value exceeds, with inclusive bounds: 50 is band 0, 51 is band 1,
		// and 301 passes all five and is band 5. A negative value exceeds none.
		while (degree < AQI_BOUNDS.length && aqi > AQI_BOUNDS[degree]) {
			degree++;
		}
		return degree;
	}

	/**
	 * The level word of the AQI: 优, 良, 轻度污染, 中度污染, 重度污染, 严重污染.
	 */
	public static CharSequence getAqiLevel(Context context, int aqi) {
		// Indexed by band, so R.array.data_aqi_level must hold six entries.
		return context.getResources().getTextArray(R.array.data_aqi_level)[getDegree(aqi)];
	}

	/**
	 * The grade and level word of the AQI, e.g. "二级（良）".
	 */
	public static String getAqiInfo(Context context, int aqi) {
		int degree = getDegree(aqi);
		// R.string.data_aqi_info takes the grade first and the level word second as its format
		// arguments.
		return context.getResources().getString(R.string.data_aqi_info,
				context.getResources().getStringArray(R.array.data_aqi_grade)[degree],
				context.getResources().getStringArray(R.array.data_aqi_level)[degree]);
	}

	/**
	 * What people should do at this AQI.
	 */
	public static String getTips(Context context, int aqi) {
		return context.getResources().getStringArray(R.array.data_aqi_tips)[getDegree(aqi)];
	}

	/**
	 * The water quality class of a level 1..6 (Ⅰ类 … Ⅴ类, 劣Ⅴ类); any other level has none.
	 */
	public static String getWaterDegree(Context context, int level) {
		String[] degrees = context.getResources().getStringArray(R.array.data_water_degree);
		// Levels outside 1..length get the no-class text instead of an index error; the upper
		// bound follows the array, so with six entries level 6 is the last class.
		if (level < 1 || level > degrees.length) {
			return context.getResources().getString(R.string.data_water_degree_none);
		}
		return degrees[level - 1];
	}

}
