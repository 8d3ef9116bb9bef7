package com.v28.sms.adapter;

import android.content.Context;

import com.v2.activity.h.MyThreadInter;

import java.util.List;

/**
 * 已选收信人网格，与 ContactsGridViewAdapter 相同。
 */
public class ContactsGridViewAdapter2 extends ContactsGridViewAdapter {

	public ContactsGridViewAdapter2(Context context, List<String> names, boolean isEdit,
			MyThreadInter inter, boolean isHide) {
		super(context, names, isEdit, inter, isHide);
	}
}
