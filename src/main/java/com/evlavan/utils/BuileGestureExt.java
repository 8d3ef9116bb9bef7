package com.evlavan.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 生成识别滑动方向的手势检测器: 上滑 0, 下滑 1, 左滑 2, 右滑 3
 */
public class BuileGestureExt {

	private static final int GESTURE_UP = 0;
	private static final int GESTURE_DOWN = 1;
	private static final int GESTURE_LEFT = 2;
	private static final int GESTURE_RIGHT = 3;

	/** 至少滑动这么多像素才算 */
	private static final int MIN_DISTANCE = 50;

	public interface OnGestureResult {
		public void onGestureResult(int direction);
	}

	private Context mContext;
	private OnGestureResult onGestureResult;

	public BuileGestureExt(Context c, OnGestureResult onGestureResult) {
		this.mContext = c;
		this.onGestureResult = onGestureResult;
	}

	public GestureDetector Buile() {
		return new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// 以移动较多的方向为准
				if (Math.abs(dy) >= Math.abs(dx)) {
					if (dy <= -MIN_DISTANCE) {
						onGestureResult.onGestureResult(GESTURE_UP);
					} else if (dy >= MIN_DISTANCE) {
						onGestureResult.onGestureResult(GESTURE_DOWN);
					}
				} else {
					if (dx <= -MIN_DISTANCE) {
						onGestureResult.onGestureResult(GESTURE_LEFT);
					} else if (dx >= MIN_DISTANCE) {
						onGestureResult.onGestureResult(GESTURE_RIGHT);
					}
				}
				return false;
			}
		});
	}
}
