/*
 * Stand-in for com.baidu.mapapi.MKPoiInfo of the Baidu map SDK (legacy 1.x API), whose jar can't
 * be had here: a place near a reverse-geocoded point (element of MKAddrInfo.poiList).
 */
package com.baidu.mapapi;

public class MKPoiInfo {

	public String address;
}
