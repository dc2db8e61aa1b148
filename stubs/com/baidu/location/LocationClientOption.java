// Stand-in for the Baidu location SDK's LocationClientOption: how the fixes are wanted (mode,
// coordinate type, with or without address). The stand-in client answers the same way whatever they are,
// so they are not kept.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
