/*
 * Stand-in for com.baidu.mapapi.MKLocationManager of the Baidu map SDK (legacy 1.x API), whose jar
 * can't be had here: the location service of a BMapManager.
 *
 * The phone's position comes from a setting, the system properties
 *   baidu.location.latitude, baidu.location.longitude  degrees (default 39.915, 116.404)
 * and MKSearch.reverseGeocode names that place after
 *   baidu.location.city     (default 北京市)
 *   baidu.location.address  (default 北京市东城区)
 * They are read each time a fix is given or a point is looked up.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

	static final String LATITUDE = "baidu.location.latitude";
	static final String LONGITUDE = "baidu.location.longitude";
	static final String CITY = "baidu.location.city";
	static final String ADDRESS = "baidu.location.address";

	private final BMapManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private int notifyInterval;
	private int notifyDistance;

	MKLocationManager(BMapManager manager) {
		this.manager = manager;
	}

	/**
	 * Seconds between fixes and metres of movement worth a notice. The set position does not
	 * move, so after the fix given on request there is nothing more to tell.
	 */
	public void setNotifyInternal(int interval, int distance) {
		notifyInterval = interval;
		notifyDistance = distance;
	}

	/**
	 * Registers the listener; it is told the position on the main thread, once the manager is
	 * started.
	 */
	public void requestLocationUpdates(final LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener) && manager.isStarted()) {
					listener.onLocationChanged(currentFix());
				}
			}
		});
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void removeAll() {
		listeners.clear();
	}

	/** The set position, as a fix of the Baidu location service. */
	static Location currentFix() {
		Location location = new Location("baidu");
		location.setLatitude(Double.parseDouble(System.getProperty(LATITUDE, "39.915")));
		location.setLongitude(Double.parseDouble(System.getProperty(LONGITUDE, "116.404")));
		location.setTime(System.currentTimeMillis());
		return location;
	}

	static String currentCity() {
		return System.getProperty(CITY, "北京市");
	}

	static String currentAddress() {
		return System.getProperty(ADDRESS, "北京市东城区");
	}
}
