/*
 * Declares the accessors a monitoring point exposes: id, integer longitude and latitude, address,
 * update time and type.
 */
package cn.mivino.android.tzdp.env;

public interface IEnvPoint {
	public String getPointId();
	public void setPointId(String pointId);
	
	public int getLongitude();
	public void setLongitude(int lng);
	public int getLatitude();
	public void setLatitude(int lat);
	public String getAddress();
	public void setAddress(String address);
	public String getUpdateTime();
	public void setUpdateTime(String updateTime);
	public int getType();
	public void setType(int type);
}
