/*
 * Stand-in for com.baidu.mapapi.MapView of the Baidu map SDK (legacy 1.x API), whose jar can't be
 * had here. There are no map tiles here: the view draws nothing and only keeps its overlays.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private final List<Object> overlays = new ArrayList<Object>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public List<Object> getOverlays() {
		return overlays;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
