/*
 * Stand-in for com.baidu.mapapi.MKWalkingRouteResult of the Baidu map SDK (legacy 1.x API), whose jar can't be had
 * here. Only a parameter type of an MKSearchListener callback; the stand-in never searches routes,
 * buses, POIs or suggestions, so it is never made.
 */
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
