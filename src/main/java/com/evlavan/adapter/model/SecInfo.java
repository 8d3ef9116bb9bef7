package com.evlavan.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提醒页主列表的一项。
 */
public class SecInfo extends BaseSecInfo {

	/** 标题 */
	private String title = "";
	/** 副标题 */
	private String subTitle = "";
	/** 类型（Sec_Tab_Activity.ISecViewType） */
	private int type;
	/** 条数 */
	private int number;

	public SecInfo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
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
		dest.writeString(title);
		dest.writeString(subTitle);
		dest.writeInt(type);
		dest.writeInt(number);
		dest.writeInt(state);
	}

	public static final Parcelable.Creator<SecInfo> CREATOR = new Parcelable.Creator<SecInfo>() {

		@Override
		public SecInfo[] newArray(int size) {
			return new SecInfo[size];
		}

		@Override
		public SecInfo createFromParcel(Parcel source) {
			return new SecInfo(source);
		}
	};

	public SecInfo(Parcel source) {
		title = source.readString();
		subTitle = source.readString();
		type = source.readInt();
		number = source.readInt();
		state = source.readInt();
	}
}
