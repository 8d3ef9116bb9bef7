package com.v2.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件，与 WheelView 相同，监听器用 OnWheelV2ChangedListener。
 */
public class V2WheelView extends WheelView {

	private List<OnWheelV2ChangedListener> changingListeners = new LinkedList<OnWheelV2ChangedListener>();

	public V2WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public V2WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public V2WheelView(Context context) {
		super(context);
	}

	public void addChangingListener(OnWheelV2ChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		super.notifyChangingListeners(oldValue, newValue);
		for (OnWheelV2ChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
