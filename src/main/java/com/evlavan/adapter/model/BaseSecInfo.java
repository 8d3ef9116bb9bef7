package com.evlavan.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable base of the reminder-tab models: holds the state shared by all of them. The
 * subclasses parcel state themselves; this class writes nothing.
 */
public class BaseSecInfo implements Parcelable {

	/** 状态 */
	protected int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
