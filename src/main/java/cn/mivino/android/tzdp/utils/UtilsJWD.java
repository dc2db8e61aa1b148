/*
 * Converts degrees to radians and applies the haversine formula on a sphere of EARTH_RADIUS. Note
 * that longitude comes before latitude in the arguments.
 */
package cn.mivino.android.tzdp.utils;

/**
 * Distances between two points given in degrees (jing du, wei du).
 */
public class UtilsJWD {

	/** Mean earth radius in metres. */
	private static final double EARTH_RADIUS = 6371008.8;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Great-circle distance in metres (haversine) between (lng1, lat1) and (lng2, lat2).
	 */
	public static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// Example: (0, 0) and (0, 1) give a = 0.0174533 rad and b = 0. So s = 0.0174533, and the
		// distance is about 111195 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
