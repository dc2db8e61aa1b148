// Stand-in for the Baidu map SDK's GeoCodeOption: the address to look up and the city it lies in.
// The stand-in GeoCoder's table names whole places, so only the address is kept.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String mAddress;

	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		mAddress = address;
		return this;
	}
}
