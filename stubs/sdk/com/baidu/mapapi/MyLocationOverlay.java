/*
 * Stand-in for com.baidu.mapapi.MyLocationOverlay of the Baidu map SDK (legacy 1.x API), whose jar
 * can't be had here: the "you are here" mark and compass of a MapView. MapView draws nothing, so
 * the overlay only keeps whether each is on.
 */
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay {

	private boolean myLocationEnabled;
	private boolean compassEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		return true;
	}

	public void disableMyLocation() {
		myLocationEnabled = false;
	}

	public boolean enableCompass() {
		compassEnabled = true;
		return true;
	}

	public void disableCompass() {
		compassEnabled = false;
	}
}
