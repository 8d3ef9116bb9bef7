/*
 * Stand-in for com.baidu.mapapi.MKSearchListener of the Baidu map SDK (legacy 1.x API), whose jar
 * can't be had here: the callbacks of MKSearch. The stand-in only reverse-geocodes, so only
 * onGetAddrResult is ever called.
 */
package com.baidu.mapapi;

public interface MKSearchListener {

	/** result is null when the search failed; iError is then not 0. */
	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetRGCShareUrlResult(String url, int iError);

	void onGetSuggestionResult(MKSuggestionResult result, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);
}
