/*
 * Stand-in for com.baidu.mapapi.GeoPoint of the Baidu map SDK (legacy 1.x API), whose jar can't be
 * had here: a point in integer microdegrees (latitude 39.915 is 39915000).
 */
package com.baidu.mapapi;

public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
