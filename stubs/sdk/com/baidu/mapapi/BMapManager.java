/*
 * Stand-in for com.baidu.mapapi.BMapManager of the Baidu map SDK (legacy 1.x API), whose jar can't
 * be had here: the engine that must be started before its location service and MKSearch answer.
 * The API key is not checked: there is no Baidu server to check it against.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	private final MKLocationManager locationManager;
	private boolean started;

	public BMapManager(Application application) {
		this.locationManager = new MKLocationManager(this);
	}

	/** listener: the SDK's MKGeneralListener for key and network errors; none are raised here. */
	public void init(String strKey, Object listener) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void destroy() {
		started = false;
		locationManager.removeAll();
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	boolean isStarted() {
		return started;
	}
}
