/*
 * Holds one guide entry (a title, a message, an on/off int and a viscosity level) on top of the
 * BaseSecInfo data. It moves that entry across Android Parcels: writeToParcel flattens it, and
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.evlavan.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecGuideSubInfo extends BaseSecInfo {
	private String title = "";
	private String msg = "";
	private int guide_on = 0;
	private int viscosity = 0;
	public SecGuideSubInfo() {
		super();
	}

	public SecGuideSubInfo(String title, String msg, int guide_on, int viscosity) {
		super();
		this.title = title;
		this.msg = msg;
		this.guide_on = guide_on;
		this.viscosity = viscosity;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getGuide_on() {
		return guide_on;
	}

	public void setGuide_on(int guide_on) {
		this.guide_on = guide_on;
	}

	public int getViscosity() {
		return viscosity;
	}

	/**
	 * Only this setter bounds viscosity. Values outside 0 to 9 become 0, so 12 or -1 stores 0
	 * while 5 stores 5; both constructors assign the value unchecked.
	 */
	public void setViscosity(int viscosity) {
		if (viscosity > 9 || viscosity < 0) {
			this.viscosity = 0;
		} else {
			this.viscosity = viscosity;
		}
	}

	@Override
	public String toString() {
		return "SecGuideSubInfo [title=" + title + ", msg=" + msg
				+ ", guide_on=" + guide_on + ", viscosity=" + viscosity + "]";
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	/**
	 * Superclass data is written first, then title, msg, guide_on, viscosity and the inherited
	 * state. The Parcel constructor reads those five values back in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(msg);
		dest.writeInt(guide_on);
		dest.writeInt(viscosity);
		dest.writeInt(state);
	}

	public static final Parcelable.Creator<SecGuideSubInfo> CREATOR = new Parcelable.Creator<SecGuideSubInfo>() {

		@Override
		public SecGuideSubInfo[] newArray(int size) {
			return new SecGuideSubInfo[size];
		}

		@Override
		public SecGuideSubInfo createFromParcel(Parcel source) {
			return new SecGuideSubInfo(source);
		}
	};

	/**
	 * Assigns each field straight from the Parcel, so a viscosity read here keeps its value
	 * without the 0 to 9 bound; readString gives null wherever null was written.
	 */
	public SecGuideSubInfo(Parcel source) {
		title = source.readString();
		msg = source.readString();
		guide_on = source.readInt();
		viscosity = source.readInt();
		state = source.readInt();
	}
}
