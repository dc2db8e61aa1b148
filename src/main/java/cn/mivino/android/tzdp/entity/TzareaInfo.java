/*
 * Holds four text readings, an aqi, an airdesc, a pm25 value and its pm25unit, for each of three
 * prefixes jj, hy and lq. That makes twelve fields in all, each with a getter and setter and no
 * validation or conversion.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 空气质量实体类
 */
public class TzareaInfo {
	
	private String jj_aqi;
	private String jj_airdesc;
	private String jj_pm25;
	/**
	 * The one field starting with a capital, though its accessors still read getJj_pm25unit and
	 * setJj_pm25unit.
	 */
	private String Jj_pm25unit;
	private String hy_aqi;
	private String hy_airdesc;
	private String hy_pm25;
	private String hy_pm25unit;
	private String lq_aqi;
	private String lq_airdesc;
	private String lq_pm25;
	private String lq_pm25unit;
	
	public String getJj_aqi() {
		return jj_aqi;
	}
	public void setJj_aqi(String jj_aqi) {
		this.jj_aqi = jj_aqi;
	}
	public String getJj_airdesc() {
		return jj_airdesc;
	}
	public void setJj_airdesc(String jj_airdesc) {
		this.jj_airdesc = jj_airdesc;
	}
	public String getJj_pm25() {
		return jj_pm25;
	}
	public void setJj_pm25(String jj_pm25) {
		this.jj_pm25 = jj_pm25;
	}
	public String getJj_pm25unit() {
		return Jj_pm25unit;
	}
	public void setJj_pm25unit(String jj_pm25unit) {
		// Works without this. only because the field's capital J differs from the parameter name.
		// Lowercasing the field alone would make this line assign the parameter to itself.
		Jj_pm25unit = jj_pm25unit;
	}
	public String getHy_aqi() {
		return hy_aqi;
	}
	public void setHy_aqi(String hy_aqi) {
		this.hy_aqi = hy_aqi;
	}
	public String getHy_airdesc() {
		return hy_airdesc;
	}
	public void setHy_airdesc(String hy_airdesc) {
		this.hy_airdesc = hy_airdesc;
	}
	public String getHy_pm25() {
		return hy_pm25;
	}
	public void setHy_pm25(String hy_pm25) {
		this.hy_pm25 = hy_pm25;
	}
	public String getHy_pm25unit() {
		return hy_pm25unit;
	}
	public void setHy_pm25unit(String hy_pm25unit) {
		this.hy_pm25unit = hy_pm25unit;
	}
	public String getLq_aqi() {
		return lq_aqi;
	}
	public void setLq_aqi(String lq_aqi) {
		this.lq_aqi = lq_aqi;
	}
	public String getLq_airdesc() {
		return lq_airdesc;
	}
	public void setLq_airdesc(String lq_airdesc) {
		this.lq_airdesc = lq_airdesc;
	}
	public String getLq_pm25() {
		return lq_pm25;
	}
	public void setLq_pm25(String lq_pm25) {
		this.lq_pm25 = lq_pm25;
	}
	public String getLq_pm25unit() {
		return lq_pm25unit;
	}
	public void setLq_pm25unit(String lq_pm25unit) {
		this.lq_pm25unit = lq_pm25unit;
	}
}
