package com.evlavan.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 节日提醒的一项。
 */
public class SecHolidaySubInfo extends BaseSecInfo {

	/** 节日名称 */
	private String holidayName = "";
	/** 节日日期 */
	private String holidayDate = "";
	/** 剩余天数 */
	private String remainingTime = "";

	public SecHolidaySubInfo() {
	}

	public String getHolidayName() {
		return holidayName;
	}

	public void setHolidayName(String holidayName) {
		this.holidayName = holidayName;
	}

	public String getHolidayDate() {
		return holidayDate;
	}

	public void setHolidayDate(String holidayDate) {
		this.holidayDate = holidayDate;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	/**
	 * Writes the fields in declaration order and then state; the parcel constructor reads them
	 * back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(holidayName);
		dest.writeString(holidayDate);
		dest.writeString(remainingTime);
		dest.writeInt(state);
	}

	public static final Parcelable.Creator<SecHolidaySubInfo> CREATOR = new Parcelable.Creator<SecHolidaySubInfo>() {

		@Override
		public SecHolidaySubInfo[] newArray(int size) {
			return new SecHolidaySubInfo[size];
		}

		@Override
		public SecHolidaySubInfo createFromParcel(Parcel source) {
			return new SecHolidaySubInfo(source);
		}
	};

	public SecHolidaySubInfo(Parcel source) {
		holidayName = source.readString();
		holidayDate = source.readString();
		remainingTime = source.readString();
		state = source.readInt();
	}
}
