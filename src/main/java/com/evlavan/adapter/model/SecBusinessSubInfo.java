package com.evlavan.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 业务提醒的一项。
 */
public class SecBusinessSubInfo extends BaseSecInfo {

	/** 编号 */
	private String id = "";
	/** 提醒内容 */
	private String name = "";
	/** 单号 */
	private String billNo = "";
	/** 日期 */
	private String date = "";
	/** 电话 */
	private String tel = "";
	/** 提示 */
	private String tip = "";
	/** 类型 */
	private String type = "";

	public SecBusinessSubInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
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
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(billNo);
		dest.writeString(date);
		dest.writeString(tel);
		dest.writeString(tip);
		dest.writeString(type);
		dest.writeInt(state);
	}

	public static final Parcelable.Creator<SecBusinessSubInfo> CREATOR = new Parcelable.Creator<SecBusinessSubInfo>() {

		@Override
		public SecBusinessSubInfo[] newArray(int size) {
			return new SecBusinessSubInfo[size];
		}

		@Override
		public SecBusinessSubInfo createFromParcel(Parcel source) {
			return new SecBusinessSubInfo(source);
		}
	};

	public SecBusinessSubInfo(Parcel source) {
		id = source.readString();
		name = source.readString();
		billNo = source.readString();
		date = source.readString();
		tel = source.readString();
		tip = source.readString();
		type = source.readString();
		state = source.readInt();
	}
}
