/*
 * Stores every IEnvPoint value in a field and returns it unchanged. The class is abstract, so only
 * its subclasses are created.
 */
package cn.mivino.android.tzdp.env;

/**
 * A monitoring point: holds every IEnvPoint value as it is set. The update time is the text of
 * epoch milliseconds, as AqiSitePage reads it back with Long.valueOf.
 */
public abstract class AbstractEnvPoint implements IEnvPoint {
	private String mPointId;
	/**
	 * Coordinates are ints here, unlike the string or double coordinates of the entity classes.
	 */
	private int mLongitude;
	private int mLatitude;
	private String mAddress;
	/**
	 * The time is kept as text. A reader that expects epoch ms must parse it and cope with text
	 * that does not parse, as SiteDetailActivity.showSite does.
	 */
	private String mUpdateTime;
	private int mType;

	@Override
	public String getPointId() {
		return mPointId;
	}

	@Override
	public void setPointId(String pointId) {
		mPointId = pointId;
	}

	@Override
	public int getLongitude() {
		return mLongitude;
	}

	@Override
	public void setLongitude(int lng) {
		mLongitude = lng;
	}

	@Override
	public int getLatitude() {
		return mLatitude;
	}

	@Override
	public void setLatitude(int lat) {
		mLatitude = lat;
	}

	@Override
	public String getAddress() {
		return mAddress;
	}

	@Override
	public void setAddress(String address) {
		mAddress = address;
	}

	@Override
	public String getUpdateTime() {
		return mUpdateTime;
	}

	@Override
	public void setUpdateTime(String updateTime) {
		mUpdateTime = updateTime;
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public void setType(int type) {
		mType = type;
	}
}
