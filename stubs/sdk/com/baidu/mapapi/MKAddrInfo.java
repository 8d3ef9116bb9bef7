/*
 * Stand-in for com.baidu.mapapi.MKAddrInfo of the Baidu map SDK (legacy 1.x API), whose jar can't
 * be had here: the answer of MKSearch.reverseGeocode, handed to MKSearchListener.onGetAddrResult.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKAddrInfo {

	/** The point that was looked up. */
	public GeoPoint geoPt;
	/** The full address of the point. */
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
	/** Places near the point; null when the geocoder knows none. */
	public ArrayList<MKPoiInfo> poiList;
}
