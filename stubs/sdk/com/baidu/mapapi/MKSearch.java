/*
 * Stand-in for com.baidu.mapapi.MKSearch of the Baidu map SDK (legacy 1.x API), whose jar can't be
 * had here: reverse geocoding only. The geocoder knows one place, the one set for the phone's
 * position (see MKLocationManager): a point within PLACE_RADIUS metres of it gets that place's
 * address and city, any other point is not found. The answer comes through
 * MKSearchListener.onGetAddrResult on the main thread, as from the SDK.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	/** Error codes of the SDK's MKEvent. */
	private static final int ERROR_NETWORK_CONNECT = 2;
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	/** How far from the set position a point still lies in the same place. */
	private static final float PLACE_RADIUS = 20000f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	public void reverseGeocode(final GeoPoint point) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (manager == null || !manager.isStarted()) {
					listener.onGetAddrResult(null, ERROR_NETWORK_CONNECT);
					return;
				}
				Location place = MKLocationManager.currentFix();
				float[] distance = new float[1];
				Location.distanceBetween(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6,
						place.getLatitude(), place.getLongitude(), distance);
				if (distance[0] > PLACE_RADIUS) {
					listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				info.strAddr = MKLocationManager.currentAddress();
				info.addressComponents = new MKGeocoderAddressComponent();
				info.addressComponents.city = MKLocationManager.currentCity();
				listener.onGetAddrResult(info, 0);
			}
		});
	}
}
