/*
 * Holds one city offered by the picker: the id and name are text and the type is an int of flags,
 * each set and read back unchanged.
 */
package cn.mivino.android.tzdp.city;

/**
 * A city of the picker: id, name and type. Bit 0x01 of the type marks a city the user added.
 */
public class CityInfo {
	private String mId;
	private String mName;
	private int mType;

	public void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

}
