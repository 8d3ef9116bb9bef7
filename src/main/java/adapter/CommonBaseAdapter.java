/*
 * Abstract base for list adapters that adds two contact helpers: starting a call or an SMS for a
 * contact, and listing the raw contact ids in a group. smsCall reads the contact's rows through
 * Constact and keeps the selectable numbers. With at most one number it acts directly; otherwise
 * it opens a number-picker dialog backed by PhoneNumberMultiAdapter. In SMS mode the dialog's
 * confirm button reads the static selNumberData list, which every instance of every subclass
 * shares, and each path that sends or cancels clears it. getContactsByGroupId is a separate
 * content-resolver query and shares no state with smsCall.
 */
package adapter;

import activity.KeepSendSmsActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import client.Constact;
import client.Linkman;
import client.PhoneVector;

import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CommonBaseAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;

	// 所选中联系人列表
	public static List<String> selNumberData = new ArrayList<String>();
	// 选中联系人信息
	private List<Linkman> contactInfoData = new ArrayList<Linkman>();
	// 所选中联系人对应的所有号码
	private List<Map<String, String>> numberData = new ArrayList<Map<String, String>>();

	// 号码
	private PhoneNumberMultiAdapter phoneNumberMultiAdapter = null;

	public CommonBaseAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 打电话或者发短信
	 *
	 * @param id
	 * @param isSms
	 * @param number
	 * @param name
	 */
	public void smsCall(String id, final boolean isSms, final String number,
			final String name) {
		// The lists and the shared selection are emptied first so one contact's numbers never
		// carry over into the next contact's dialog, however the last dialog was closed.
		contactInfoData.clear();
		numberData.clear();
		selNumberData.clear();

		contactInfoData = Constact.testReadOne(id, mContext);
		for (int i = 0; i < contactInfoData.size(); i++) {
			// Only rows whose getnum1 is "0" become choices. If a contact's rows have num1 values
			// "0", "1" and "0", numberData gets two maps and the dialog path is taken.
			if (contactInfoData.get(i).getnum1().equals("0")) {// 获取通讯录里选中的号码
				Map<String, String> map = new HashMap<String, String>();
				map.put(contactInfoData.get(i).getnum3(), contactInfoData.get(i)
						.getnum2());
				numberData.add(map);
			}
		}
		// With zero or one matching row the else branch runs and uses the number argument, not
		// numberData, so the caller's number is what gets dialled or messaged.
		if (numberData.size() > 1) {
			final View view = inflater.inflate(
					R.layout.common_1_phone_number_multi_layout, null);
			final Dialog dialog = new Dialog(mContext,
					R.style.phone_number_dialog);
			dialog.setContentView(view);
			dialog.show();

			((TextView) view.findViewById(R.id.title)).setText("号码选择");

			ListView lv = (ListView) view.findViewById(R.id.id_phone_number_lv);

			Button confirmButton = (Button) view
					.findViewById(R.id.id_confirm_btn);
			Button cancelButton = (Button) view.findViewById(R.id.id_cancel_btn);

			phoneNumberMultiAdapter = new PhoneNumberMultiAdapter(mContext,
					numberData, isSms);
			lv.setAdapter(phoneNumberMultiAdapter);

			// In call mode a single tap dials and closes the dialog, so the confirm and cancel
			// buttons are hidden; their listeners below are still attached.
			if (!isSms) {
				confirmButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Map<String, String> mapData = numberData.get(position);
						Iterator<String> iterator = mapData.keySet().iterator();

						while (iterator.hasNext()) {
							String number = iterator.next();

							PhoneVector.phone(mContext, number);
						}
						dialog.dismiss();
					}
				});
			}

			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Joins the selection with commas, so ["111","222"] becomes "111,222". The
					// first number is taken alone, so no leading comma appears.
					String num = "";
					if (selNumberData.size() > 0) {
						for (int i = 0; i < selNumberData.size(); i++) {
							if (!num.equals("")) {
								num += "," + selNumberData.get(i);
							} else {
								num = selNumberData.get(i);
							}
						}

						Intent toSmsIntent = new Intent(mContext, KeepSendSmsActivity.class);
						toSmsIntent.putExtra("content", "");// 短信内容
						toSmsIntent.putExtra("name", name);// 名称
						toSmsIntent.putExtra("num", num);// 号码
						toSmsIntent.putExtra("is_timer_mes", "0");// 是否是定时短信（0：不是，1：是）
						mContext.startActivity(toSmsIntent);

						// Cleared after sending so the next dialog starts with no numbers
						// selected.
						selNumberData.clear();
						dialog.dismiss();
					} else {
						// An empty selection only shows a toast and leaves the dialog open.
						Toast.makeText(mContext, "请选择联系人", Toast.LENGTH_SHORT).show();
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selNumberData.clear();
					dialog.dismiss();
				}
			});
		} else {
			if (isSms) {
				Intent toSmsIntent = new Intent(mContext, KeepSendSmsActivity.class);
				toSmsIntent.putExtra("content", "");// 短信内容
				toSmsIntent.putExtra("name", name);// 名称
				toSmsIntent.putExtra("num", number);// 号码
				toSmsIntent.putExtra("is_timer_mes", "0");// 是否是定时短信（0：不是，1：是）
				mContext.startActivity(toSmsIntent);

				selNumberData.clear();
			} else {
				PhoneVector.phone(mContext, number);
			}
		}
	}

	/**
	 * 通过组ID查询所在 的联系人id
	 * 
	 * @param groupId
	 */
	public List<String> getContactsByGroupId(int groupId) {
		// Returns the RAW_CONTACT_ID of each group-membership Data row whose data1 equals groupId,
		// as strings. For example, groupId 5 with member rows 12 and 30 gives ["12","30"].
		List<String> ingroup_consid = new ArrayList<String>();
		final String[] RAW_PROJECTION = new String[] { ContactsContract.Data.RAW_CONTACT_ID };
		final String RAW_CONTACTS_WHERE = "data1=? and mimetype='vnd.android.cursor.item/group_membership'";
		Cursor cursor = mContext
				.getContentResolver()
				.query(ContactsContract.Data.CONTENT_URI,
						RAW_PROJECTION,
						RAW_CONTACTS_WHERE,
						new String[] { groupId + "" }, "data1 asc");
		while (cursor.moveToNext()) {
			int contactId = cursor.getInt(cursor
					.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
			// Ids of zero or below are dropped.
			if (contactId > 0) {
				ingroup_consid.add(contactId + "");
			}
		}
		cursor.close();
		return ingroup_consid;
	}
}
