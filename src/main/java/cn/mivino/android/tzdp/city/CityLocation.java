/*
 * Holds a latitude and longitude pair as public fields, both starting at 0.0.
 */
package cn.mivino.android.tzdp.city;

public class CityLocation {
	public double mLat = 0.0;
	public double mLng = 0.0;

}
