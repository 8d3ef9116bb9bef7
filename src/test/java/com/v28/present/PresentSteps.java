package com.v28.present;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import client.Linkman;

import com.alvazo.phone.win.R;

import common.Config;

import host.Start;


import org.robolectric.RuntimeEnvironment;

/** Steps the gift tests share: customers, an account, the way from HomePage to one category. */
public class PresentSteps {

	/** A later start: the gift guides were seen, nobody is logged in. */
	public static void seenGuides() {
		RuntimeEnvironment.getApplication().getSharedPreferences("isguide", Context.MODE_PRIVATE).edit()
				.putString("PresentHomeFunctionGuide", "0").putString("PresentShowGuide", "0").commit();
		Config.userId = "";
		Config.CityName = "广州";
	}

	/** HomePage, the 赠阅 tile, then the category with this id (1 天气预报 .. 4 广东违章提醒). */
	public static Activity category(String id) {
		Start.home().findViewById(R.id.homepresent).performClick();
		Activity home = Start.settle();
		ListView list = (ListView) home.findViewById(R.id.pre_home_lv);
		int at = Integer.parseInt(id) - 1;
		list.performItemClick(null, at, at);
		return Start.settle();
	}

	/** A row of the list as the adapter draws it now, with its listeners. */
	public static View row(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/** The position of the customer with this name in a list of contacts. */
	public static int position(Activity a, int listId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Linkman) list.getAdapter().getItem(i)).getDisplayName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}
}
