/*
 * Plain holder for one forecast day: date, npheno, dpheno, nforce and dforce as text, plus Maxtemp
 * and Mintemp as ints, with getters and setters and no checks.
 */
package cn.mivino.android.tzdp.entity;

public class Forecastlist {

	private String date;
	/**
	 * Unlike the text fields, the two temperatures default to 0 rather than null when never set.
	 */
	private int Maxtemp;
	private int Mintemp;
	private String npheno;
	private String dpheno;
	private String nforce;
	private String dforce;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMaxtemp() {
		return Maxtemp;
	}

	public void setMaxtemp(int maxtemp) {
		Maxtemp = maxtemp;
	}

	public int getMintemp() {
		return Mintemp;
	}

	public void setMintemp(int mintemp) {
		Mintemp = mintemp;
	}

	public String getNpheno() {
		return npheno;
	}

	public void setNpheno(String npheno) {
		this.npheno = npheno;
	}

	public String getDpheno() {
		return dpheno;
	}

	public void setDpheno(String dpheno) {
		this.dpheno = dpheno;
	}

	public String getNforce() {
		return nforce;
	}

	public void setNforce(String nforce) {
		this.nforce = nforce;
	}

	public String getDforce() {
		return dforce;
	}

	public void setDforce(String dforce) {
		this.dforce = dforce;
	}

}
