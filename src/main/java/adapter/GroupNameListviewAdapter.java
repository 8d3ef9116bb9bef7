/*
 * Shows the phone's contact groups as a list in which each row can be selected, for one of three
 * screens chosen by tag. The rows live in the static listData, which every instance shares. It
 * holds the caller's list when that list has entries, and otherwise a fresh read of the contacts
 * provider's Groups table. Selection flags stay in a static boolean array owned by the screen the
 * tag names. The constructor resizes that array to the row count, keeps the old flags, and points
 * isSel1 at it. getView colours rows from isSel1, and a row click flips the flag in the owning
 * screen's array and redraws.
 */
package adapter;

import activity.Contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v28.present.PresentReadContactSelectActivity;
import com.alvazo.phone.win.R;

import common.GroupManagerLvEntity;

import java.util.ArrayList;
import java.util.List;

import shareactivity.SelectContactActivity;

public class GroupNameListviewAdapter extends BaseAdapter {

	/**
	 * Static fields, so any view stored here is shared by every instance.
	 */
	public static LinearLayout mGroupSendManagerLayout;
	public static LinearLayout mEditLayout;

	private boolean[] isSelect;
	/**
	 * Points at the owning screen's selection array after construction. It stays null when the tag
	 * matches none of the three screens, and then every row draws unselected.
	 */
	public static boolean[] isSel1;

	public static List<GroupManagerLvEntity> listData = new ArrayList<GroupManagerLvEntity>();
	List<GroupManagerLvEntity> mData = new ArrayList<GroupManagerLvEntity>();

	private LayoutInflater linearlayout;

	private Context mContext;

	private boolean isContact;
	private boolean isSele;
	private boolean isPre;
	private String tag = "";

	public GroupNameListviewAdapter(Context con, List<GroupManagerLvEntity> listpeople, boolean is_contact,
			boolean is_sele, boolean is_pre, String tag) {

		this.mContext = con;
		this.isContact = is_contact;
		this.isSele = is_sele;
		this.isPre = is_pre;
		this.tag = tag;
		this.linearlayout = LayoutInflater.from(mContext);

		// listData is static, so with a non-empty caller list every instance now uses the caller's
		// list object rather than a copy.
		if ((listpeople == null) || (listData == null) || (listpeople.size() == 0)) {
			read_group();
		} else {
			listData = listpeople;
		}

		/**
		 * 通讯录列表程序的标记
		 * */
		if (tag.equals("contact")) {
			if (Contact.isSel == null) {
				isSelect = new boolean[listData.size()];
			} else {
				isSelect = Contact.isSel;
			}

			// Replaces the array with one sized to the current row count. The loop below copies
			// flags up to the shorter length: an old array of 5 and 3 rows copies 3 flags, and an
			// old array of 2 and 4 rows copies 2 and leaves the last 2 false.
			Contact.isSel = new boolean[listData.size()];

			if (isSelect != null) {
				int i = 0;
				while ((i < isSelect.length) && (i != Contact.isSel.length)) {
					Contact.isSel[i] = isSelect[i];
					i++;
				}
			}

			// Shares the same array reference, so a click that writes Contact.isSel is seen here
			// on the next redraw.
			isSel1 = Contact.isSel;

		}

		/**
		 * 短信选择收件人程序的标记
		 * */
		if (tag.equals("select")) {
			if (SelectContactActivity.isSel == null) {
				isSelect = new boolean[listData.size()];
			} else {
				isSelect = SelectContactActivity.isSel;
			}

			SelectContactActivity.isSel = new boolean[listData.size()];

			if (isSelect != null) {
				int i = 0;
				while ((i < isSelect.length) && (i != SelectContactActivity.isSel.length)) {
					SelectContactActivity.isSel[i] = isSelect[i];
					i++;
				}
			}

			isSel1 = SelectContactActivity.isSel;
		}

		/**
		 * 短信选择收件人程序的标记
		 * */
		if (tag.equals("PresentReadContactSelectActivity")) {
			if (PresentReadContactSelectActivity.isSel == null) {
				isSelect = new boolean[listData.size()];
			} else {
				isSelect = PresentReadContactSelectActivity.isSel;
			}

			PresentReadContactSelectActivity.isSel = new boolean[listData.size()];

			if (isSelect != null) {
				int i = 0;
				while ((i < isSelect.length) && (i != PresentReadContactSelectActivity.isSel.length)) {
					PresentReadContactSelectActivity.isSel[i] = isSelect[i];
					i++;
				}
			}

			isSel1 = PresentReadContactSelectActivity.isSel;
		}

		// Checked in this order, so if several flags are true the contact screen's groupData wins.
		if (isContact) {
			mData = Contact.groupData;
		} else if (isSele) {
			mData = SelectContactActivity.groupData;
		} else if (isPre) {
			mData = PresentReadContactSelectActivity.groupData;
		}
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ListItems listitems;

		if (convertView == null) {
			listitems = new ListItems();
			convertView = linearlayout.inflate(R.layout.listitem_group_name, null);

			listitems.mGroupNameLayout = (RelativeLayout) convertView.findViewById(R.id.id_group_name_layout);
			listitems.name = (TextView) convertView.findViewById(R.id.group_name);
			listitems.numTextView = (TextView) convertView.findViewById(R.id.num_tv);
			listitems.seleTextView = (TextView) convertView.findViewById(R.id.sele_tv);

			convertView.setTag(listitems);

		} else {
			listitems = (ListItems) convertView.getTag();
		}

		// Written again on each bind because recycled rows carry an old position. The click
		// listener reads the row index from this tag.
		listitems.mGroupNameLayout.setTag(position);

		final GroupManagerLvEntity item = listData.get(position);
		listitems.name.setText(item.getGroupName());
		listitems.numTextView.setVisibility(View.GONE);

		// The position must be inside isSel1, which the constructor sized to listData.size().
		if ((isSel1 != null) && (isSel1[position])) {
			listitems.name.setTextColor(mContext.getResources().getColor(R.color.faint_blue));
			listitems.numTextView.setTextColor(mContext.getResources().getColor(R.color.faint_blue));
			listitems.seleTextView.setBackgroundResource(R.drawable.common_1_cb_act);
		} else {
			listitems.name.setTextColor(mContext.getResources().getColor(R.color.black));
			listitems.numTextView.setTextColor(mContext.getResources().getColor(R.color.black));
			listitems.seleTextView.setBackgroundResource(R.drawable.common_1_cb);
		}

		listitems.mGroupNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tag.equals("contact")) {
					if (Contact.isSel[(Integer) v.getTag()] == true) {
						Contact.isSel[(Integer) v.getTag()] = false;
					} else {
						Contact.isSel[(Integer) v.getTag()] = true;
					}
				}

				// Only this branch rebuilds a missing array, sizing it to the current row count
				// before indexing.
				if (tag.equals("select")) {
					if (SelectContactActivity.isSel == null) {
						SelectContactActivity.isSel = new boolean[listData.size()];
					}
					if (SelectContactActivity.isSel[(Integer) v.getTag()] == true) {
						SelectContactActivity.isSel[(Integer) v.getTag()] = false;

					} else {
						SelectContactActivity.isSel[(Integer) v.getTag()] = true;
					}
				}

				if (tag.equals("PresentReadContactSelectActivity")) {
					if (PresentReadContactSelectActivity.isSel[(Integer) v.getTag()] == true) {
						PresentReadContactSelectActivity.isSel[(Integer) v.getTag()] = false;
					} else {
						PresentReadContactSelectActivity.isSel[(Integer) v.getTag()] = true;
					}
				}

				// Rebinds the visible rows so the checkbox image and text colour show the new
				// flag.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * 读取联系人微群信息
	 */
	private void read_group() {
		// Clears the static list shared by all instances before reloading it from the provider.
		listData.clear();

		String gid = null;
		String title;
		ContentResolver resolver = mContext.getContentResolver();

		// A null projection returns every column. Title and _ID are then looked up by name, and
		// each row becomes an entity holding the id as a string.
		Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, null, null, null, null);

		while (cursor.moveToNext()) {
			title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
			long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
			gid = String.valueOf(id);
			GroupManagerLvEntity item = new GroupManagerLvEntity();
			item.setId1(gid);
			item.setGroupName(title);
			listData.add(item);
		}
		cursor.close();

		// Gives the select screen an all-false array sized to the groups just read, but only when
		// it has none yet.
		if (SelectContactActivity.isSel == null) {
			SelectContactActivity.isSel = new boolean[listData.size()];
		}

	}

	/**
	 * View holder stored in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class ListItems {
		private TextView name;
		private TextView numTextView;
		private TextView seleTextView;
		private RelativeLayout mGroupNameLayout;
	}

}
