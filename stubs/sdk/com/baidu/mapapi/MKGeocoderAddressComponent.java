/*
 * Stand-in for com.baidu.mapapi.MKGeocoderAddressComponent of the Baidu map SDK (legacy 1.x API),
 * whose jar can't be had here: the parts of a reverse-geocoded address the callers read.
 */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {

	/** City name as the geocoder writes it, e.g. "北京市". */
	public String city;
}
