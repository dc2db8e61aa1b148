/*
 * Maps AQI values and water readings to map marker drawable resource ids.
 */
package cn.mivino.android.tzdp.utils;

import cn.mivino.android.tzdp.R;

public class UtilsMapIcon {

	// 地测点AQI标点图片
	public static int MapIcon(int api) {
		// Bands: 1–50, 51–100, 101–150, 151–200, 201–300, and above 300. Zero or negative values
		// fall through to mapiconwsj.
		if (api > 0 && api <= 50) {
			return R.drawable.mapicon1;
		} else if (api >= 51 && api <= 100) {
			return R.drawable.mapicon2h;
		} else if (api >= 101 && api <= 150) {
			return R.drawable.mapicon3;
		} else if (api >= 151 && api <= 200) {
			return R.drawable.mapicon4;
		} else if (api >= 201 && api <= 300) {
			return R.drawable.mapicon5;
		} else if (api > 300) {
			return R.drawable.mapicon6;
		} else {
			return R.drawable.mapiconwsj;
		}
	}

	public static int MapSZIcon(String api) {
		// An empty string or "--" selects mapicon_szwsj; any other string, even a non-numeric one,
		// gets mapicon_sz.
		if ("".equals(api) || "--".equals(api)) {
			return R.drawable.mapicon_szwsj;
		} else {
			return R.drawable.mapicon_sz;
		}
	}

}
