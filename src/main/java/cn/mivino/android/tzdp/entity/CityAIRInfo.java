/*
 * Holds one air-quality snapshot: an int status, publishtime, Aqi, pm25value, pm25unit, warm_tip
 * and air_desc as text, and a nested TzareaInfo, with plain getters and setters.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 空气质量实体类
 */
public class CityAIRInfo {
	
	private int    	status;
	private String 	publishtime;
	private String 	Aqi;
	private String 	pm25value;
	private String 	pm25unit;
	private String 	warm_tip;
	private String 	air_desc;
	/**
	 * Null until setTzareaInfo is called; the getter returns the same object, so changes made
	 * through it are shared.
	 */
	private TzareaInfo tzareaInfo;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	public String getAqi() {
		return Aqi;
	}
	public void setAqi(String aqi) {
		// No this. is needed because the field Aqi and the parameter aqi differ in case.
		Aqi = aqi;
	}
	public String getPm25value() {
		return pm25value;
	}
	public void setPm25value(String pm25value) {
		this.pm25value = pm25value;
	}
	public String getPm25unit() {
		return pm25unit;
	}
	public void setPm25unit(String pm25unit) {
		this.pm25unit = pm25unit;
	}
	public String getWarm_tip() {
		return warm_tip;
	}
	public void setWarm_tip(String warm_tip) {
		this.warm_tip = warm_tip;
	}
	public String getAir_desc() {
		return air_desc;
	}
	public void setAir_desc(String air_desc) {
		this.air_desc = air_desc;
	}
	public TzareaInfo getTzareaInfo() {
		return tzareaInfo;
	}
	public void setTzareaInfo(TzareaInfo tzareaInfo) {
		this.tzareaInfo = tzareaInfo;
	}
	
	
}
