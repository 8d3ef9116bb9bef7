/*
 * List adapter for a contact's phone numbers; each row shows the number type and the number with
 * spaces removed, plus message and call actions. Every tap is logged by setting a name on the
 * single shared ShiJianCaiJi, whose page name is fixed in the constructor, and passing it to
 * dao.insert. The message action opens SmsSendHome and leaves the chosen contact as the only entry
 * in the static SmsSendFragment.mList. The call action goes through callPhone, which asks for
 * confirmation in a dialog before handing the number to PhoneVector.phone. Rows are recycled
 * through a ViewHolder tag.
 */
package com.v28.activity.fragment.customer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.PhoneVector;

import com.v2.client.ContactListViewEntity;
import com.v2.fragment.SmsSendFragment;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.sms.SmsSendHome;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class BaseDataPhoneAdapter extends BaseAdapter {
	private List<ContactListViewEntity> linkman = new ArrayList<ContactListViewEntity>();
	private LayoutInflater inflater;
	private Context context;
	private String pageName = "BaseDataFragment";
	/**
	 * One event object is reused for every log entry, so each insert carries whatever event name
	 * was set just before it.
	 */
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	public BaseDataPhoneAdapter(List<ContactListViewEntity> linkman, Context context) {
		this.linkman = linkman;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		dao = new ShiJianCaiJiDao(context);
		event.setPageName(pageName);
	}

	public void setList(List<ContactListViewEntity> linkman) {
		this.linkman = linkman;
	}

	@Override
	public int getCount() {
		return linkman.size();
	}

	@Override
	public Object getItem(int pos) {
		return linkman.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_phone_item, null);
			viewHolder.tv_phone_nane = (TextView) convertView.findViewById(R.id.tv_phone_nane);
			viewHolder.tv_costomer_phone = (TextView) convertView.findViewById(R.id.tv_costomer_phone);
			viewHolder.tv_costomer_msg = (TextView) convertView.findViewById(R.id.tv_costomer_msg);
			viewHolder.tv_costomer_tel = (TextView) convertView.findViewById(R.id.tv_costomer_tel);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_phone_nane.setText(linkman.get(index).getNumberType());
		// Spaces are stripped for display and again for the call tag, so "138 0000 1111" is both
		// shown and passed on as "13800001111".
		viewHolder.tv_costomer_phone.setText(linkman.get(index).getNumber().replace(" ", ""));
		// The tags carry per-bind data into the listeners below: the message view holds the row
		// index, and the call view holds the cleaned number.
		viewHolder.tv_costomer_msg.setTag(index);
		viewHolder.tv_costomer_tel.setTag(linkman.get(index).getNumber().replace(" ", ""));

		viewHolder.tv_costomer_msg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				event.setEventName("list item click listener");
				dao.insert(event);
				Intent intent = new Intent(context, SmsSendHome.class);
				context.startActivity(intent);
				// Reads the index from the tag rather than a captured variable, so a recycled row
				// uses the index of its latest bind; this local shadows the getView parameter.
				int index = (Integer) arg0.getTag();
				// The static list is cleared first so it ends with one entry: a fresh copy holding
				// only the id, the name and the raw number, spaces kept.
				SmsSendFragment.mList.clear();
				ContactListViewEntity contactListViewEntity = new ContactListViewEntity();
				contactListViewEntity.setContactId(linkman.get(index).getContactId());
				contactListViewEntity.setName(linkman.get(index).getName());
				contactListViewEntity.setNumber(linkman.get(index).getNumber());
				SmsSendFragment.mList.add(contactListViewEntity);
			}
		});

		viewHolder.tv_costomer_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				event.setEventName("click phone");
				dao.insert(event);
				callPhone(String.valueOf(arg0.getTag()));
			}
		});

		return convertView;
	}

	/**
	 * Builds the confirmation dialog from important_notice_layout with the confirm row made
	 * visible. Both buttons log their own event name and dismiss the dialog, and only the confirm
	 * button passes number on to PhoneVector.phone.
	 */
	private void callPhone(final String number) {
		View view = inflater.inflate(R.layout.important_notice_layout, null);
		((LinearLayout) view.findViewById(R.id.confirm_del)).setVisibility(LinearLayout.VISIBLE);
		((TextView) view.findViewById(R.id.title_text)).setText("拨打电话");
		((TextView) view.findViewById(R.id.contact_text)).setText("                    是否拨打电话？                    ");
		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);
		final Dialog ad = new Dialog(context, R.style.add_dialog);
		ad.setContentView(view);
		ad.show();
		
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				event.setEventName("click phone ok");
				dao.insert(event);
				PhoneVector.phone(context, number);
				ad.dismiss();
			}
		});

		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				event.setEventName("click phone cancel");
				dao.insert(event);
				ad.dismiss();
			}
		});
	}

	class ViewHolder {
		private TextView tv_phone_nane;
		private TextView tv_costomer_phone;
		private TextView tv_costomer_msg;
		private TextView tv_costomer_tel;
	}
}
