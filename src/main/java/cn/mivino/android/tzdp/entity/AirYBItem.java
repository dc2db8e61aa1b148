/*
 * Holds one forecast row as four strings, foredate, Aqi, air_desc and main_pol, each null until
 * set, with plain getters and setters.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 空气预报实体类
 */
public class AirYBItem {
	
	private String foredate;
	private String Aqi;
	private String air_desc;
	private String main_pol;
	
	public String getForedate() {
		return foredate;
	}
	public void setForedate(String foredate) {
		this.foredate = foredate;
	}
	public String getAqi() {
		return Aqi;
	}
	public void setAqi(String aqi) {
		// Field Aqi and parameter aqi differ in case, so no this. is needed.
		Aqi = aqi;
	}
	public String getAir_desc() {
		return air_desc;
	}
	public void setAir_desc(String air_desc) {
		this.air_desc = air_desc;
	}
	public String getMain_pol() {
		return main_pol;
	}
	public void setMain_pol(String main_pol) {
		this.main_pol = main_pol;
	}
}
