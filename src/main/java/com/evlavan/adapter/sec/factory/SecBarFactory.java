/*
 * Maps a bar type number to its view holder and tags the holder with that number.
 */
package com.evlavan.adapter.sec.factory;

import android.content.Context;

public class SecBarFactory {
	public static BaseViewHolder createSecBar(Context con, int type,
			BaseViewHolder.OnChangedDisplayView event) {
		BaseViewHolder view = null;
		// 0 is birthday, 1 note, 2 business, 3 holiday, 4 guide. Any other value leaves view null,
		// so the viewType assignment throws NullPointerException.
		switch (type) {
		case 0:
			view = new BirthdayViewHolder(con,event);
			break;
		case 1:
			view = new NoteViewHolder(con,event);
			break;
		case 2:
			view = new BusinessViewHolder(con,event);
			break;
		case 3:
			view = new HolidayViewHolder(con,event);
			break;
		case 4:
			view = new GuideViewHolder(con,event);
			break;
		}
		view.viewType = type;
		return view;
	}
}
