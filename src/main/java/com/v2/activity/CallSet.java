/*
 * Lists the contacts from DuanXinFaSongActivity.mList that had no stored type "3" record, and lets
 * the user set a form of address for each. initClick filters the contacts into mList and builds
 * the display rows in mData. Tapping a row stores its contact id and number in clientid and
 * numberString and opens CommonDialogActivity with request code 0. When the dialog returns OK,
 * upnick replaces the stored record for that contact and rebuilds every row from mList with its
 * current nickname.
 */
package com.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import client.Linkman;

import com.v2.client.CallSettingsListViewEntity;
import com.v2.client.ContactListViewEntity;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.sms.DuanXinFaSongActivity;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

public class CallSet extends Activity implements OnClickListener {
	private Button id_setnick_back;
	private ListView id_nonick_lv;
	private CallSettingsListViewAdapter mAdapter = null;
	/**
	 * The item click listener sets these and upnick reads them once the dialog returns; they
	 * identify which contact the returned text belongs to.
	 */
	private String clientid = "";
	private String numberString = "";
	/**
	 * Display rows; the adapter holds this same list object, so a clicked row's position indexes
	 * it directly.
	 */
	private List<CallSettingsListViewEntity> mData = new ArrayList<CallSettingsListViewEntity>();
	/**
	 * Contacts that had no type "3" record when the screen opened; upnick rebuilds the rows from
	 * this list, so a contact keeps its row after it gets a nickname.
	 */
	private List<ContactListViewEntity> mList = new ArrayList<ContactListViewEntity>();
	private List<ContactListViewEntity> pList = new ArrayList<ContactListViewEntity>();

	private String pageName = "CallSet";
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_call_set);
		dao = new ShiJianCaiJiDao(getApplication());
		event.setPageName(pageName);
		initParam();
		initClick();
	}

	private void initParam() {
		id_setnick_back = (Button) findViewById(R.id.id_setnick_back);
		id_nonick_lv = (ListView) findViewById(R.id.id_nonick_lv);
	}

	private void initClick() {
		id_setnick_back.setOnClickListener(this);
		id_nonick_lv.setOnItemClickListener(new CallListViewItemClickListener());

		mList.clear();
		// pList starts empty for each activity instance, so it receives one copy of the shared
		// static list.
		pList.addAll(DuanXinFaSongActivity.mList);
		for (int i = 0; i < pList.size(); i++) {
			ContactListViewEntity contactListViewEntity = pList.get(i);
			String name = contactListViewEntity.getName();
			String number = contactListViewEntity.getNumber();
			String contactId = contactListViewEntity.getContactId();
			// An empty result for this contact's type "3" records means no nickname is saved yet.
			@SuppressWarnings("static-access")
			List<Linkman> linkman = DB_Constant.getInstance(this).getAlldata4nick(contactId + "",
					"3");
			if (linkman.size() == 0) {
				mList.add(contactListViewEntity);
				CallSettingsListViewEntity cb = new CallSettingsListViewEntity();
				cb.setName(name);
				// Short label: if the name's byte count in the default charset equals its length,
				// the last two characters are used, otherwise only the last one. Example: "Anna
				// Li" gives "Li", while "张伟" is 6 bytes for 2 characters in UTF-8 and gives "伟". A
				// name shorter than two characters is used whole.
				if (name.length() >= 2) {
					if (name.getBytes().length == name.length()) {
						cb.setFirstName(name.substring(name.length() - 2, name.length()));
					} else {
						cb.setFirstName(name.substring(name.length() - 1, name.length()));
					}
				} else {
					cb.setFirstName(name);
				}
				cb.setNumber(number);
				cb.setContactId(contactId + "");
				cb.setnickmsm("");

				mData.add(cb);
			}
		}
		set_Adapter(mData);
	}

	private void set_Adapter(List<CallSettingsListViewEntity> data) {
		// A new adapter is built on every call and wraps the passed list itself.
		mAdapter = new CallSettingsListViewAdapter(this, data);
		id_nonick_lv.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_setnick_back:
			// 返回
			event.setEventName("click back");
			dao.insert(event);
			finish();
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 0 matches the one the item click listener passes to startActivityForResult.
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				String callString = data.getExtras().getString("call");
				upnick(callString);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void upnick(String callString) {
		try {
			// The old record is deleted first, so a save replaces it instead of adding to it. If
			// the text is empty or only spaces, e.g. "  ", nothing is saved and the nickname is
			// cleared.
			DB_Constant.getInstance(this).deleteOnedata4(clientid, "3");
			if (!callString.replace(" ", "").equals("")) {
				Linkman nick = new Linkman(clientid, callString, numberString, "", "3",

						"", "", "", "", "", "", "", "", "", "", "");
				nick.setnum16(clientid);
				DB_Constant.getInstance(this).savedata4(nick);
			}

			mData.clear();
			for (int i = 0; i < mList.size(); i++) {
				ContactListViewEntity contactListViewEntity = mList.get(i);
				String name = contactListViewEntity.getName();
				String number = contactListViewEntity.getNumber();
				String contactId = contactListViewEntity.getContactId();
				@SuppressWarnings("static-access")
				List<Linkman> linkman = DB_Constant.getInstance(this).getAlldata4nick(contactId + "",
						"3");

				CallSettingsListViewEntity cb = new CallSettingsListViewEntity();
				cb.setName(name);
				if (name.length() >= 2) {
					if (name.getBytes().length == name.length()) {
						cb.setFirstName(name.substring(name.length() - 2, name.length()));
					} else {
						cb.setFirstName(name.substring(name.length() - 1, name.length()));
					}
				} else {
					cb.setFirstName(name);
				}
				cb.setNumber(number);
				cb.setContactId(contactId + "");
				// num2 of the first matching record holds the nickname; with no record the field
				// stays empty.
				if (linkman.size() > 0) {
					cb.setnickmsm(linkman.get(0).getnum2());
				} else {
					cb.setnickmsm("");
				}

				mData.add(cb);
			}
			set_Adapter(mData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class CallSettingsListViewAdapter extends BaseAdapter {
		private List<CallSettingsListViewEntity> mData = null;
		private Context mContext;
		private LayoutInflater mInflater;

		public CallSettingsListViewAdapter(Context context, List<CallSettingsListViewEntity> data) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if (view == null) {
				view = mInflater.inflate(R.layout.v2_listitem_call_settings, null);
				viewHolder = new ViewHolder();
				viewHolder.id_alpha_tv = (TextView) view.findViewById(R.id.id_alpha_tv);
				viewHolder.mNameTv = (TextView) view.findViewById(R.id.id_name_tv);
				viewHolder.mFirstNameTv = (TextView) view.findViewById(R.id.id_first_name_tv);
				viewHolder.mCallTv = (TextView) view.findViewById(R.id.id_call_tv);
				viewHolder.mPhoneNumberTv = (TextView) view.findViewById(R.id.id_phone_number_tv);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// The alphabet header in the row layout stays hidden on this screen.
			viewHolder.id_alpha_tv.setVisibility(View.GONE);
			CallSettingsListViewEntity item = mData.get(position);

			String nameStr = item.getName();
			// A name over seven characters is cut; e.g. a ten-character name shows its first seven
			// plus "...".
			if (nameStr.length() > 7) {
				nameStr = nameStr.substring(0, 7) + "...";
			}
			viewHolder.mNameTv.setText(nameStr);
			viewHolder.mFirstNameTv.setText(item.getFirstName());
			// An empty nickname sets empty text, so a recycled row shows no stale value. A
			// nickname over five characters is cut to five plus "..." and wrapped in 【】.
			if (item.getnickmsm().equals("")) {
				viewHolder.mCallTv.setText("");
			} else {

				String callString = item.getnickmsm();
				if (item.getnickmsm().length() > 5) {
					callString = callString.substring(0, 5) + "...";
				}
				viewHolder.mCallTv.setText("【" + callString + "】");
			}
			viewHolder.mPhoneNumberTv.setText(item.getNumber());

			return view;
		}

		class ViewHolder {
			private TextView id_alpha_tv;
			private TextView mNameTv;
			private TextView mFirstNameTv;
			private TextView mCallTv;
			private TextView mPhoneNumberTv;
		}

	}

	class CallListViewItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> paremtn, View view, int position, long id) {
			CallSettingsListViewEntity mContactListViewEntity = mData.get(position);
			clientid = mContactListViewEntity.getContactId() + "";
			String name = mContactListViewEntity.getName();
			numberString = mContactListViewEntity.getNumber();

			List<Linkman> linkman = DB_Constant.getInstance(CallSet.this).getAlldata4nick(clientid + "",
					"3");
			String call = "";
			// A saved nickname fills the dialog's edit field; otherwise the contact name does.
			if (linkman.size() > 0) {
				call = linkman.get(0).getnum2();// 设置的昵称
			} else {
				call = mContactListViewEntity.getName();
			}

			// CommonDialogActivity reads these static fields, so they are set, and its list
			// cleared, before it starts.
			CommonDialogActivity.usrName = name;
			CommonDialogActivity.listData.clear();
			Intent dialogAct = new Intent(CallSet.this, CommonDialogActivity.class);
			dialogAct.putExtra("type", "add_call");
			dialogAct.putExtra("title", "设置称呼");
			dialogAct.putExtra("content", "");
			// An empty value falls back to the contact name.
			dialogAct.putExtra("et_content", call.equals("") ? name : call);
			dialogAct.putExtra("show_bottom_layout", true);
			dialogAct.putExtra("contactId", clientid + "");
			startActivityForResult(dialogAct, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the false call in onPause under the same page name.
		Func.countByChannel(this, "CallSet", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "CallSet", false, 0);
	}
}
