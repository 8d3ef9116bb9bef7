/*
 * Shows the results of a contact check that ContactDoctorActivity stored in its static lists. The
 * duplicate count is the sum of the name-duplicate and number-duplicate lists, while the error
 * count and the error list come from errorContactData. ListViewAdapter reads that static list
 * directly on every call, so the screen stays in step with the data only because each removal is
 * followed by notifyDataSetChanged. Tapping any row toggles an edit mode that reveals a per-row
 * control, and tapping that control deletes the phone number from the contacts store and drops the
 * entry from the list.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.Constact;

import com.alvazo.phone.win.R;

public class ContactDoctorProblemListActivity extends Activity
		implements
			View.OnClickListener {
	private Button mBackButton;//通讯录医生返回按钮
	private TextView mCheckResultTextView;//检查结果标题
	private RelativeLayout mRepetContactLayout;//重复通讯录布局
	private RelativeLayout mErrorInfoLayout;//错误信息布局
	private RelativeLayout mIncompleteContactLayout;//不完整通讯录布局
	private Button mRepetButton;//重复通讯录按钮
	private Button mErrorInfoButton;//错误信息按钮
	private ListView find_list;
	private TextView repeat_num;
	private TextView error_num;
	private Button mIncompleteButton;//不完整通讯录按钮
	private ListViewAdapter mListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_contact_doctor_problem_list);
		// initParam must run before setClick, because setClick attaches listeners to buttons that
		// initParam looks up; in the other order those fields would still be null.
		initParam();
		setClick();
	}

	private void initParam() {
		repeat_num = (TextView) findViewById(R.id.repeat_num);
		error_num = (TextView) findViewById(R.id.error_num);
		find_list = (ListView) findViewById(R.id.find_list);
		mListViewAdapter = new ListViewAdapter(this);
		find_list.setAdapter(mListViewAdapter);
		// A tap on any row flips edit mode for the whole list, not just the tapped row, and the
		// adapter redraws every row so all delete controls show or hide together.
		find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListViewAdapter.isEdit) {
					mListViewAdapter.setEditStatus(false);
				} else {
					mListViewAdapter.setEditStatus(true);
				}

			}

		});
		mBackButton = (Button) findViewById(R.id.contact_doctor_problem_list_back_btn);
		mCheckResultTextView = (TextView) findViewById(R.id.check_result_text);
		mRepetContactLayout = (RelativeLayout) findViewById(R.id.repet_contact_layout);
		mErrorInfoLayout = (RelativeLayout) findViewById(R.id.error_info_layout);
		mIncompleteContactLayout = (RelativeLayout) findViewById(R.id.incomplete_contact_layout);
		mRepetButton = (Button) findViewById(R.id.repet_contact_btn);
		mErrorInfoButton = (Button) findViewById(R.id.error_info_btn);
		mIncompleteButton = (Button) findViewById(R.id.incomplete_contact_btn);
		// Counts are written only when non-zero, so an empty result keeps whatever text the layout
		// provides; for example, 2 name duplicates and 3 number duplicates show "5个".
		if (ContactDoctorActivity.reNameContactData.size() > 0 || ContactDoctorActivity.reNumContactData.size() > 0) {
			repeat_num.setText(ContactDoctorActivity.reNameContactData.size()
					+ ContactDoctorActivity.reNumContactData.size() + "个");
		}
		if (ContactDoctorActivity.errorContactData.size() > 0) {
			error_num.setText(ContactDoctorActivity.errorContactData.size() + "个");
		}
	}

	private void setClick() {
		mBackButton.setOnClickListener(this);
		mRepetButton.setOnClickListener(this);
		mErrorInfoButton.setOnClickListener(this);
		mIncompleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contact_doctor_problem_list_back_btn :
				finish();
				break;
			// Tapping the error-info button makes the error list visible.
			case R.id.error_info_btn :
				find_list.setVisibility(View.VISIBLE);
				break;
		}
	}

	private class ListViewAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Shared by every row: getView reads it to show or hide the delete control, and the
		 * activity's item listener toggles it through setEditStatus.
		 */
		private boolean isEdit = false;

		public ListViewAdapter(Context context) {
			mContext = context;
		}

		public void setEditStatus(boolean isEdit) {
			this.isEdit = isEdit;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The size is read live from the shared static list, so after a removal the next
			// notifyDataSetChanged shrinks the list.
			return ContactDoctorActivity.errorContactData.size();
		}

		@Override
		public Object getItem(int position) {
			return ContactDoctorActivity.errorContactData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			// The row background depends on position. With 3 entries, position 0 is top, 1 is mid
			// and 2 is bottom. With 2 entries there is only top and bottom, and a single entry
			// uses the single layout.
			if (ContactDoctorActivity.errorContactData.size() > 1) {
				if (position == 0) {
					view = View.inflate(mContext,
							R.layout.common_1_more_list_item_top, null);
				} else if (position == ContactDoctorActivity.errorContactData.size() - 1) {
					view = View.inflate(mContext,
							R.layout.common_1_more_list_item_bottom, null);
				} else {
					view = View.inflate(mContext,
							R.layout.common_1_more_list_item_mid, null);
				}
			} else {
				view = View.inflate(mContext,
						R.layout.common_1_more_list_item_single, null);
			}
			// Each row reads as the display name followed by the phone number in parentheses.
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText(ContactDoctorActivity.errorContactData.get(position).getDisplayName() + "("
					+ ContactDoctorActivity.errorContactData.get(position).getPhoneNum() + ")");

			TextView issel = (TextView) view.findViewById(R.id.issel);
			if (isEdit == true) {
				issel.setVisibility(View.VISIBLE);
			} else {
				issel.setVisibility(View.GONE);
			}

			// position is captured when the row is bound, and every removal is followed by a
			// redraw that rebinds rows, so a tap always indexes the entry currently shown.
			issel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 删除数据库联系人
					System.out.println("phone_____:"
							+ ContactDoctorActivity.errorContactData.get(position).getContactId()
							+ "_____"
							+ ContactDoctorActivity.errorContactData.get(position).getPhoneNum());
					// The contacts store is updated before the in-memory entry is removed, while
					// position still points at the same entry; the contact id is passed as a
					// string together with the phone number.
					Constact.deleteOnephone(ContactDoctorProblemListActivity.this,
							ContactDoctorActivity.errorContactData.get(position).getContactId()
									+ "",
							ContactDoctorActivity.errorContactData.get(position).getPhoneNum());
					// Removal shifts later entries down by one, and the redraw recomputes the
					// count and the top, mid and bottom layouts.
					ContactDoctorActivity.errorContactData.remove(position);
					mListViewAdapter.notifyDataSetChanged();

				}
			});
			return view;
		}

	}

}
