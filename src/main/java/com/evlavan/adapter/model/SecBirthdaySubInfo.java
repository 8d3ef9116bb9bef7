package com.evlavan.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 纪念日提醒的一项（生日、纪念日等）。
 */
public class SecBirthdaySubInfo extends BaseSecInfo {

	/** 编号 */
	private String id = "";
	/** 提醒内容 */
	private String name = "";
	/** 联系人姓名 */
	private String displayName = "";
	/** 日期 */
	private String birthday = "";
	/** 电话 */
	private String tel = "";
	/** 剩余天数 */
	private String tip = "";
	/** 类型 */
	private String type = "";

	public SecBirthdaySubInfo() {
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

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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
		dest.writeString(displayName);
		dest.writeString(birthday);
		dest.writeString(tel);
		dest.writeString(tip);
		dest.writeString(type);
		dest.writeInt(state);
	}

	public static final Parcelable.Creator<SecBirthdaySubInfo> CREATOR = new Parcelable.Creator<SecBirthdaySubInfo>() {

		@Override
		public SecBirthdaySubInfo[] newArray(int size) {
			return new SecBirthdaySubInfo[size];
		}

		@Override
		public SecBirthdaySubInfo createFromParcel(Parcel source) {
			return new SecBirthdaySubInfo(source);
		}
	};

	public SecBirthdaySubInfo(Parcel source) {
		id = source.readString();
		name = source.readString();
		displayName = source.readString();
		birthday = source.readString();
		tel = source.readString();
		tip = source.readString();
		type = source.readString();
		state = source.readInt();
	}
}
