package com.example.jamesuiforcalendar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jamesuiforcalendar.model.Remind;
import com.alvazo.phone.win.R;

import java.util.List;

/**
 * 日历下方某一天的记事列表。每条记事一行（内容、时间、参与人员），点一行进入 EditNote_Activity
 * 修改这条记事。行数很少，所以直接排在一个竖直的 LinearLayout 里，调用者把 getView() 加进
 * Cal_Activity.infoListviewContainer。
 */
public class Cal_Listview {
	private View view;

	public Cal_Listview(final Context context, List<Remind> reminds) {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.cal_listview, null);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.cal_listview_ll);
		for (final Remind remind : reminds) {
			View item = inflater.inflate(R.layout.cal_listview_item, null);
			((TextView) item.findViewById(R.id.cal_item_content_tv)).setText(remind.getContent());
			((TextView) item.findViewById(R.id.cal_item_time_tv)).setText(remind.getDate());
			((TextView) item.findViewById(R.id.cal_item_people_tv)).setText(remind.getPeople());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 与 Sec_Note_Sub_ListView 相同的 extras
					Intent intent = new Intent(context, EditNote_Activity.class);
					intent.putExtra("id", remind.getId());
					intent.putExtra("people", remind.getPeople());
					intent.putExtra("msg", remind.getContent());
					intent.putExtra("date", remind.getDate());
					context.startActivity(intent);
				}
			});
			list.addView(item);
		}
	}

	public View getView() {
		return view;
	}
}
