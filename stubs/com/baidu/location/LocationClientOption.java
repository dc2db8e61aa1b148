// Stand-in for the Baidu location SDK's LocationClientOption: how the fixes are wanted (mode,
// coordinate type, with or without address). The stand-in client answers the same way whatever they are.
package com.baidu.location;

public class LocationClientOption {
	private LocationMode mLocationMode;
	private String mCoorType;
	private boolean mIsNeedAddress;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
		mLocationMode = mode;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}
}
