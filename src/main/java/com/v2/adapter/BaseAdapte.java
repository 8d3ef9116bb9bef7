/*
 * A ListView adapter over a list of TimerMsm that the caller supplies and that is held directly,
 * not copied. The row count and items come from that list. getView inflates R.layout.test_mes only
 * when there is no recycled view, and it never binds any item data to the row.
 */
package com.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.v2.client.TimerMsm;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapte extends BaseAdapter{
	protected Context mContext;
	protected List<TimerMsm> contactInfoData = new ArrayList<TimerMsm>();
	protected LayoutInflater inflater;

	public BaseAdapte(Context context, List<TimerMsm> contactInfoData) {
		mContext = context;
		this.contactInfoData = contactInfoData;
		inflater = LayoutInflater.from(mContext);
	}
	
	  @Override
	    public int getCount() {
	        return contactInfoData.size();
	    }

	@Override
	public Object getItem(int position) {
		return contactInfoData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.test_mes, null);
		} else {
			view = convertView;
		}
		return view;
	}
	
}
