/*
 * Lists stored timed-message records by send time and content, and deletes a record when its row
 * is tapped. mContext, inflater and contactInfoData are fields of the base class, assigned again
 * here after the super call.
 */
package com.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.v2.client.TimerMsm;
import com.v2.data.DBTimerMsm;
import com.alvazo.phone.win.R;

import java.util.List;

public class SelectContactListViewAdapter1 extends BaseAdapte {

	
	public SelectContactListViewAdapter1(Context context,
			List<TimerMsm> contactInfoData) {
		super(context, contactInfoData);
		mContext = context;
        inflater = LayoutInflater.from(context);
        this.contactInfoData = contactInfoData;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row is inflated on every call, and convertView is not reused.
		convertView = inflater.inflate(R.layout.common_1_constant_item, null);

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView number = (TextView) convertView.findViewById(R.id.number);
		ImageView seleIv = (ImageView) convertView
				.findViewById(R.id.select_tv);

		RelativeLayout per_re = (RelativeLayout) convertView.findViewById(R.id.per_re);
		
		final TimerMsm cb = contactInfoData.get(position);

		number.setVisibility(View.VISIBLE);
		name.setText("发送时间"+cb.getString("sendtime"));
		number.setText(cb.getString("content"));

		seleIv.setVisibility(View.GONE);

		// Tapping deletes the record with this row's "id" from "data1", reloads the full list from
		// the same source, redraws and shows a toast. position is the index captured when the row
		// was bound.
		per_re.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				DBTimerMsm.deletetimermsm("data1", contactInfoData.get(position).getString("id"), mContext);
				
				contactInfoData = DBTimerMsm.getdata_All("data1", mContext);

				notifyDataSetChanged();

				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();  

			}
		});

		return convertView;
	}

}
