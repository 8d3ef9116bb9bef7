/*
 * Holds one note entry (message, people, warning time and an id string) plus the inherited state,
 * and flattens it to and from a Parcel. All four strings start empty, so a default-built object
 * carries no null text until a setter or Parcel supplies one.
 */
package com.evlavan.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecNoteSubInfo extends BaseSecInfo {
	private String msg = "";
	private String people = "";
	private String warnTime = "";
	private String idnote = "";

	public SecNoteSubInfo() {
	}

	/**
	 * Sets the inherited state field directly, alongside the note's own strings.
	 */
	public SecNoteSubInfo(String msg, String people, String warnTime,
			int state, String idnote) {
		super();
		this.msg = msg;
		this.people = people;
		this.warnTime = warnTime;
		this.state = state;
		this.idnote = idnote;
	}

	public String getidnote() {
		return this.idnote;
	}

	public void setidnote(String id) {
		this.idnote = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getWarnTime() {
		return warnTime;
	}

	public void setWarnTime(String warnTime) {
		this.warnTime = warnTime;
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	/**
	 * Writes only this class's values, with no superclass call: msg, people, warnTime, state,
	 * idnote. The int sits between the strings, so the Parcel constructor must read in exactly
	 * this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msg);
		dest.writeString(people);
		dest.writeString(warnTime);
		dest.writeInt(state);
		dest.writeString(idnote);
	}

	public static final Parcelable.Creator<SecNoteSubInfo> CREATOR = new Parcelable.Creator<SecNoteSubInfo>() {

		@Override
		public SecNoteSubInfo[] newArray(int size) {
			return new SecNoteSubInfo[size];
		}

		@Override
		public SecNoteSubInfo createFromParcel(Parcel source) {
			return new SecNoteSubInfo(source);
		}
	};

	/**
	 * Mirrors writeToParcel's order; moving any read shifts every later value onto the wrong
	 * field.
	 */
	public SecNoteSubInfo(Parcel source) {
		msg = source.readString();
		people = source.readString();
		warnTime = source.readString();
		state = source.readInt();
		idnote = source.readString();
	}

}
