package com.example.jamesuiforcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.evlavan.activity.Sec_Note_Sub_ListView;
import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import shareactivity.SelectContactActivity;

/**
 * 新建、修改、删除一条记事（data1 表，类型 "3"）。
 * Cal_Activity 传 "isNew" 和当天的 "date"（yyyy-MM-dd）；Sec_Note_Sub_ListView 和 Cal_Listview
 * 传记事的 "id"（num16）、"people"、"msg" 和 "date"（yyyy-MM-dd HH:mm）。日期就是这一天，
 * 时间用 TimeSelectorDialog 选，参与人员用 SelectContactActivity 选。
 * 一行记事：num1 联系人编号（","分隔），num2 "3"，num3 内容，num4 "yyyy-MM-dd HH:mm"，num7、num8 姓名，
 * num10 "0" 未发送，num11 "0" 公历，num13 建立时间，num14 号码（","分隔），num16 编号。
 */
public class EditNote_Activity extends Activity implements View.OnClickListener {
	private Button mBackButton;
	private Button mSaveButton;
	private Button mDeleteButton;
	private TextView mTitleTextView;
	private TextView mPeopleTextView;
	private TextView mTimeTextView;
	private EditText mContentEditText;

	/** 记事编号（num16），新建时为空 */
	private String id = "";
	/** 记事所在的那一天 yyyy-MM-dd */
	private String currDate = "";
	private String ids = "";
	private String names = "";
	private String nums = "";
	/** 从 Sec_Note_Sub_ListView 进入时不刷新日历下的列表 */
	private boolean fromSecNote = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_activity_edit_note);
		fromSecNote = Sec_Note_Sub_ListView.is_SecNote;
		Sec_Note_Sub_ListView.is_SecNote = false;

		mBackButton = (Button) findViewById(R.id.id_edit_note_back_btn);
		mSaveButton = (Button) findViewById(R.id.id_edit_note_save_btn);
		mDeleteButton = (Button) findViewById(R.id.id_edit_note_delete_btn);
		mTitleTextView = (TextView) findViewById(R.id.id_edit_note_title_tv);
		mPeopleTextView = (TextView) findViewById(R.id.id_edit_note_people_tv);
		mTimeTextView = (TextView) findViewById(R.id.id_edit_note_time_tv);
		mContentEditText = (EditText) findViewById(R.id.id_edit_note_content_et);
		mBackButton.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
		mPeopleTextView.setOnClickListener(this);
		mTimeTextView.setOnClickListener(this);

		Intent intent = getIntent();
		String date = intent.getStringExtra("date");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		if (date == null || date.length() < 10) {
			date = now;
		}
		currDate = date.substring(0, 10);
		// 只有日期时用现在的时间
		mTimeTextView.setText(date.length() >= 16 ? date.substring(0, 16) : currDate + now.substring(10));

		if (intent.getStringExtra("id") != null && !intent.getStringExtra("id").equals("")) {
			id = intent.getStringExtra("id");
			mTitleTextView.setText("修改记事");
			mContentEditText.setText(intent.getStringExtra("msg"));
			names = intent.getStringExtra("people") == null ? "" : intent.getStringExtra("people");
			// 联系人编号和号码只在表里
			for (Linkman l : DB_Constant.getInstance(this).getdata1schedule(currDate, "3")) {
				if (id.equals(l.getnum16())) {
					ids = l.getnum1() == null ? "" : l.getnum1();
					nums = l.getnum14() == null ? "" : l.getnum14();
					if (l.getnum8() != null && !l.getnum8().equals("")) {
						names = l.getnum8();
					}
				}
			}
			mPeopleTextView.setText(names);
		} else {
			mTitleTextView.setText("新建记事");
			mDeleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_edit_note_back_btn:
			finish();
			break;
		case R.id.id_edit_note_people_tv:
			Intent select = new Intent(this, SelectContactActivity.class);
			select.putExtra("operateType", "common");
			select.putExtra("operateText", "8");
			startActivityForResult(select, 2);
			break;
		case R.id.id_edit_note_time_tv:
			Intent time = new Intent(this, TimeSelectorDialog.class);
			time.putExtra("time", mTimeTextView.getText().toString().substring(11, 16) + ":00");
			startActivityForResult(time, 0);
			break;
		case R.id.id_edit_note_delete_btn:
			// MyMessageBox_Activity 确认后删掉这条记事并返回 RESULT_OK
			startActivityForResult(new Intent(this, MyMessageBox_Activity.class).putExtra("id", id), 1);
			break;
		case R.id.id_edit_note_save_btn:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		String content = mContentEditText.getText().toString().trim();
		if (content.equals("")) {
			Toast.makeText(this, "请输入记事内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (ids.equals("")) {
			Toast.makeText(this, "请选择联系人!", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isNew = id.equals("");
		if (isNew) {
			id = String.valueOf(System.currentTimeMillis());
		} else {
			DB_Constant.getInstance(this).deleteOnedata1(id);
		}
		String created = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		Linkman note = new Linkman(ids, "3", content, mTimeTextView.getText().toString(), "0", "",
				names, names, "", "0", "0", "", created, nums, "", id, "");
		DB_Constant.getInstance(this).savedata1(note);
		Toast.makeText(this, isNew ? "保存成功" : "编辑成功", Toast.LENGTH_SHORT).show();
		refreshCalendar();
		finish();
	}

	/** 日历页开着时，重排这一天的记事 */
	private void refreshCalendar() {
		if (!fromSecNote && Cal_Activity.infoListviewContainer != null) {
			Cal_Activity.infoListviewContainer.removeAllViews();
			Cal_Listview listview = new Cal_Listview(this, Cal_Activity.getRemindList(this, currDate));
			Cal_Activity.infoListviewContainer.addView(listview.getView());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				int h = data.getExtras().getInt("H");
				int m = data.getExtras().getInt("M");
				mTimeTextView.setText(currDate + " " + (h < 10 ? "0" + h : String.valueOf(h)) + ":"
						+ (m < 10 ? "0" + m : String.valueOf(m)));
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				refreshCalendar();
				finish();
			}
			break;
		case 2:
			// 返回键也是 RESULT_OK，但带 "back" 为 "0"；确定时不带数据
			if (resultCode == RESULT_OK && (data == null || !"0".equals(data.getStringExtra("back")))) {
				List<Linkman> sel = SelectContactActivity.isSelData;
				if (sel.size() > 0) {
					ids = "";
					names = "";
					nums = "";
					for (Linkman l : sel) {
						ids = ids.equals("") ? l.getContactId() + "" : ids + "," + l.getContactId();
						names = names.equals("") ? l.getDisplayName() : names + "," + l.getDisplayName();
						nums = nums.equals("") ? l.getPhoneNum() : nums + "," + l.getPhoneNum();
					}
					mPeopleTextView.setText(names);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// 选择是静态共享的，离开时清掉，下次打开不带上这次的人
		SelectContactActivity.isSelData.clear();
		SelectContactActivity.oldList.clear();
		super.onDestroy();
	}
}
