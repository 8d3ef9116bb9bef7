/*
 * Stand-in for com.baidu.mapapi.LocationListener of the Baidu map SDK (legacy 1.x API), whose jar
 * can't be had here: told the phone's position by MKLocationManager.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
