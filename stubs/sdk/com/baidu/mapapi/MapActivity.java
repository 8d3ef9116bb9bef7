/*
 * Stand-in for com.baidu.mapapi.MapActivity of the Baidu map SDK (legacy 1.x API), whose jar can't
 * be had here: an Activity that hosts a MapView and is bound to a started BMapManager.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Binds the activity's maps to the manager; false when the manager is missing. */
	public boolean initMapActivity(BMapManager manager) {
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
