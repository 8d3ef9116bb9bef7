/*
 * Edits one festival greeting plan and saves it as a scheduled SMS task. onCreate picks one of two
 * paths. A non-empty "edit" extra sends it to update(), which fills the form from intent extras
 * only. Otherwise initData() reads extras, may load a stored plan by "id", and prefills the text
 * from the local SMS library through initSMS, getData and getGroupData. Recipients, send time,
 * signature and library text come back from child activities in onActivityResult, and the confirm
 * click writes one DuanXinFaSongRenWu through DuanXinFaSongRenWuDao. Recipient state lives in
 * static fields, and every click and dialog choice is logged as an event through ShiJianCaiJiDao.
 */
package activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.FavoritesEntity;
import client.Linkman;
import client.SmsLibraryExplvEntity;

import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.v2.activity.CommonDialogActivity;
import com.v2.common.ContactDao;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import shareactivity.SelectContactActivity;

import tools.Cal_LunarCalendar;
import tools.Date_Time;

/**
 * The activity is its own click listener, and onClick dispatches on the view id.
 */
public class KeepFestivalPlanSettingsActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mSettingsTitleLayoutBtn; // 设置标题层
	private RelativeLayout mAutographTypeSettings;
	private RelativeLayout mSendFestivalLayout; // 发送的祝福
	private RelativeLayout mSendTimeLayoutBtn; // 定时发送
	private CheckBox mAddTitleSwitchCheckBox; // 是否展示@联系人称呼，
	private TextView mAutographTypeTextView; // 签名显示
	/**
	 * Holds the send time as "HH:mm". It is static, so onDestroy clears it only when it still
	 * belongs to this instance.
	 */
	public static TextView mNowTimeShowTv; // 当前详细时间。

	private TextView mFestivalNameTextView; // 节日名称
	private TextView id_send_festival_tv;
	private TextView id_plan_title_tv;
	private TextView present_who_tv;
	private TextView msmcollect;
	private TextView msmtextview;
	private Button id_set_back_btn;

	/**
	 * Recipients chosen for the plan. It is cleared and rebuilt in initData and update, and read
	 * in onActivityResult to build name, num and conId.
	 */
	public static List<Linkman> list = new ArrayList<Linkman>();
	/**
	 * name, num and conId are comma-joined strings that run in parallel by index, one entry per
	 * recipient.
	 */
	public static String name = ""; // 联系人昵称
	public static String conId = "";// 联系人id
	public static String num = ""; // 联系人手机号

	private TextView tv_select;
	private TextView tv_c_count;
	/**
	 * Request codes: SP (0) is the time picker, SIGN (1) the signature dialog, AL (2) the contact
	 * picker and SS (5) the SMS library. onActivityResult matches AL through the literal 2.
	 */
	private static final int SS = 5;
	private static final int AL = 2; // 联系人处理回调

	private List<Linkman> signLinkmans = new ArrayList<Linkman>();
	private String signnameString; // 签名
	private static final int SP = 0;
	private static final int SIGN = 1;
	private EditText content_ed; // 祝福内容
	private TextView days;
	private TextView datas;
	private Button confirm_btn;
	private Button delete_plan;
	private String[] signname;
	private String data_2 = "";
	private String dataname = "";
	/**
	 * "1" shows the @-contact prefix and "0" hides it. AddTitleSwitchCbListener keeps it in step
	 * with the checkbox.
	 */
	private String isaddname = "1";

	/**
	 * plannum is a zero-based plan index that must parse as an int, since the title shows it plus
	 * one.
	 */
	private String plannum = "", time = "", id = "";
	private boolean is_add = false;
	private String contactNum = "";
	private String contactName = "";
	private String content = "";
	private String pageName = "KeepFestivalPlanSettingsActivity";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	/**
	 * Set in initParam from the "data" extra. A negative value switches the send date to next year
	 * when the plan is confirmed.
	 */
	private long remainDays = 0;

	/**
	 * onCreate treats only a non-empty value as an edit, but onClick tests only for null, so an
	 * empty "edit" extra counts as an edit there.
	 */
	private String isEdit = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.festival_blessing_detail_plan_settings_layout);
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(getApplication());
		// initParam must run before initClick, update and initData, because all three use the
		// views it looks up.
		initParam();
		initClick();
		isEdit = getIntent().getStringExtra("edit");
		if (isEdit != null && !"".equals(isEdit)) {
			update();
		} else {
			initData();
		}
	}

	/**
	 * Loads the signature names, reads the plan from extras, and then takes one of two branches.
	 * With an "id" it reloads the stored record; without one it opens the contact picker at once.
	 * initSMS runs last in either case.
	 */
	public void initData() {
		signLinkmans = DB_Constant.getInstance(KeepFestivalPlanSettingsActivity.this).getAlldata4(
				"1");
		signname = new String[signLinkmans.size()];
		for (int i = 0; i < signLinkmans.size(); i++) {
			signname[i] = signLinkmans.get(i).getnum2();
		}
		signnameString = "";
		// The current time is the default send time until a stored record overwrites it.
		mNowTimeShowTv.setText(getCurrentTime());
		Intent intent = getIntent();
		signnameString = intent.getStringExtra("sign");
		// Only the text "true", in any letter case, gives "1". A null or any other value gives
		// "0".
		isaddname = Boolean.parseBoolean(intent.getStringExtra("nick")) ? "1"
				: "0";
		data_2 = intent.getStringExtra("data");
		dataname = intent.getStringExtra("dataname");
		conId = intent.getStringExtra("contactId");
		contactNum = intent.getStringExtra("contactNum");
		content = intent.getStringExtra("content");
		mFestivalNameTextView.setText(dataname);
		plannum = intent.getStringExtra("datanum");
		id = intent.getStringExtra("id");
		mAddContactLayoutBtn.setOnClickListener(this);
		// dataname must be non-null here, because replace would throw on null.
		id_send_festival_tv.setText(dataname.replace("祝福", ""));
		id_plan_title_tv.setText("计划" + (Integer.valueOf(plannum) + 1));
		// With an "id", a matching stored record restores the whole plan. If there is none, the id
		// is treated as a contact key.
		if (id != null && !id.equals("")) {
			delete_plan.setVisibility(View.VISIBLE);
			System.out.println("id____:" + id);
			List<Linkman> linmans = new ArrayList<Linkman>();
			linmans = DB_Constant.getInstance(KeepFestivalPlanSettingsActivity.this)
					.getAlldata3byid(id);
			name = "";
			num = "";
			conId = "";
			if (linmans.size() > 0) {
				name = linmans.get(0).getnum2() == null ? "" : linmans.get(0)
						.getnum2();
				num = linmans.get(0).getnum3() == null ? "" : linmans.get(0)
						.getnum3();
				conId = linmans.get(0).getnum1();
				content_ed.setText(linmans.get(0).getnum10());
				content_ed.setSelection(linmans.get(0).getnum10().length());
				isaddname = linmans.get(0).getnum14();
				signnameString = linmans.get(0).getnum15();
				mAutographTypeTextView
						.setText(signnameString.equals("") ? "不使用签名"
								: signnameString);
				String[] numString = name.split(",");
				// The count is the number of comma-separated names. An empty name still splits
				// into one element, so it shows 1.
				present_who_tv.setText(numString.length + "");
				try {
					// Characters 11 to 15 of a "date time" value give "HH:mm". A shorter value
					// throws, the exception is caught, and the current time is kept.
					mNowTimeShowTv.setText(linmans.get(0).getnum4()
							.substring(11, 16));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (isaddname.equals("0")) {
					mAddTitleSwitchCheckBox.setChecked(false);
				}
				mAddContactLayoutBtn.setClickable(true);
				tv_select.setVisibility(View.VISIBLE);
				tv_c_count.setVisibility(View.VISIBLE);

				String[] ns = num.split(",");
				String[] ids = conId.split(",");
				// Taking the smaller length keeps index h in bounds for both arrays. For example,
				// 3 numbers and 2 ids give 2 rounds.
				int sl = ns.length > ids.length ? ids.length : ns.length;
				if (list != null && list.size() > 0) {
					list.clear();
				}
				for (int h = 0; h < sl; h++) {
					for (Linkman l : allContactData) {
						try {

							// A contact matches only if both its id and its phone number match,
							// with spaces removed. A non-numeric id throws, and the exception is
							// caught for that contact alone.
							if (l.getContactId() == Integer.parseInt(ids[h])
									&& l.getPhoneNum()
											.replace(" ", "")
											.equals(ns[h].replace(" ", ""))) {
								list.add(l);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// With no stored record, the plan targets the single contact from the extras. Its
				// name comes from ContactDao.nameMap, and the picker is disabled.
				contactNum = getIntent().getStringExtra("contactNum");
				contactName = ContactDao.nameMap.get(id);
				tv_select.setVisibility(View.GONE);
				tv_c_count.setVisibility(View.GONE);
				present_who_tv.setText(contactName + " " + contactNum);
				mAddContactLayoutBtn.setClickable(false);
			}

		} else {

			// A new plan starts with an empty selection. If the picker returns without "back" =
			// "1" while is_add is false, onActivityResult closes this activity.
			list.clear();
			name = "";
			Intent intent1 = new Intent(KeepFestivalPlanSettingsActivity.this,
					SelectContactActivity.class);
			intent1.putExtra("operateType", "common");
			intent1.putExtra("operateText", "5");
			intent1.putExtra("dataname", dataname);
			startActivityForResult(intent1, AL);
		}
		initSMS();

	}

	/**
	 * Fills content_ed with a random message from the first category matching the festival name.
	 * An empty category triggers getData, and no category at all triggers getGroupData, but only
	 * while the network is available. Both fetches call initSMS again on the UI thread, so the
	 * next pass reads what was just saved.
	 */
	public void initSMS() {
		// The short name is used for the lookup; onClick maps it back before saving.
		if (dataname.equals("七夕情人节")) {
			dataname = "七夕节";
		}
		// The library's categories are the bare festival names; the legacy list adds 祝福.
		List<SmsLibraryExplvEntity> smss = DB_VictorDatabase.getInstance(getApplication())
				.getSmsLibraryData1(dataname.replace("祝福", ""));
		FavoritesEntity item = new FavoritesEntity();
		if (smss.size() > 0) {
			// 只取第一个分类
			Iterator<SmsLibraryExplvEntity> iterator = smss.iterator();
			if (iterator.hasNext()) {
				SmsLibraryExplvEntity s = iterator.next();
				List<Linkman> sl = new ArrayList<Linkman>();
				sl = DB_Constant.getInstance(getApplication()).getdatas5(s.getId());
				if (sl.size() > 0) {

					// Math.random() is below 1, so the index falls in 0 to size-1. For example,
					// size 4 and 0.99 give 3.96, which truncates to 3.
					int i = (int) (Math.random() * sl.size());
					item.setId(sl.get(i).getnum1());
					item.setCat1_id(sl.get(i).getnum2());
					item.setCat2_id(sl.get(i).getnum3());
					item.setCat1(sl.get(i).getnum4());
					item.setCat2(sl.get(i).getnum5());
					item.setMsg(sl.get(i).getnum7());
					item.setChar_len(sl.get(i).getnum8());
					item.setCreated(sl.get(i).getnum9());
					content_ed.setText(item.getMsg());
					content_ed.setSelection(item.getMsg().length());
				} else if (Func
						.isNetworkAvailable(KeepFestivalPlanSettingsActivity.this)) {
					getData(s.getId());
				}
			}
		} else if (Func
				.isNetworkAvailable(KeepFestivalPlanSettingsActivity.this)) {
			getGroupData();
		}
	}

	/**
	 * Posts "show=all" to smsCatAll?, strips newlines and spaces, and saves each category from the
	 * JSON array. The work runs on a new thread because it does network and database I/O.
	 */
	public void getGroupData() {
		new Thread() {
			@Override
			public void run() {
				try {
					String groupString = Func.setPost("smsCatAll?",
							"show=all");
					if ((groupString != null)) {
						try {
							groupString = groupString.replace("\n", "");
							groupString = groupString.replace(" ", "");
							groupString = groupString.replace("  ", "").trim();
							JSONArray ja = new JSONArray(groupString);
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								SmsLibraryExplvEntity item = new SmsLibraryExplvEntity(
										jo.getString("id"), jo.getString("pid"),
										jo.getString("name"), jo.getString("sort"),
										jo.getString("created"), "4");
								DB_VictorDatabase.getInstance(
										KeepFestivalPlanSettingsActivity.this)
										.saveSmsLibrary(item);
							}
							// 界面更新须在主线程执行
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initSMS();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Written by the worker thread in getData and read only there.
	 */
	private String listData = null;

	/**
	 * Fetches page 1, up to 20 messages, of category newPage on a worker thread and saves each one
	 * through savedata5. A UI-thread initSMS is posted after each saved row, so the text can be
	 * re-picked several times as rows arrive.
	 */
	private void getData(final String newPage) {
		new Thread() {
			@Override
			public void run() {
				try {
					listData = Func
							.setPost(
									"smsStore?","id="
											+ newPage + "&page=1&num=20");
					System.out.println("id____" + listData);
					if (listData != null) {
						JSONArray ja = new JSONArray(listData.replace("\n", "")
								.replace(" ", "").trim());
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							FavoritesEntity item = new FavoritesEntity();
							item.setId(jo.getString("id"));
							item.setCat1_id(jo.getString("cat1_id"));
							item.setCat2_id(jo.getString("cat2_id"));
							item.setCat1(jo.getString("cat1"));
							item.setCat2(jo.getString("cat2"));
							item.setMsg(jo.getString("msg"));
							item.setChar_len(jo.getString("char_len"));
							item.setCreated(jo.getString("created"));
							System.out.println("id1____" + jo.getString("id")
									+ "---" + jo.getString("cat1_id") + "---"
									+ jo.getString("cat2_id") + "---"
									+ jo.getString("cat1"));

							Linkman linkman = new Linkman(jo.getString("id"),
									jo.getString("cat1_id"),
									jo.getString("cat2_id"),
									jo.getString("cat1"), jo.getString("cat2"),
									"6", jo.getString("msg"),
									jo.getString("char_len"),
									jo.getString("created"), "", "", "", "",
									"", "", "");
							DB_Constant.getInstance(
									KeepFestivalPlanSettingsActivity.this.getApplication())
									.savedata5(linkman);
							// 界面更新须在主线程执行
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initSMS();
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	private LinearLayout mAddContactLayoutBtn;

	/**
	 * 初始化界面成员控件
	 */
	private void initParam() {
		mSettingsTitleLayoutBtn = (RelativeLayout) findViewById(R.id.id_settings_title_layout_btn);
		mAutographTypeSettings = (RelativeLayout) findViewById(R.id.id_autograph_type_layout_btn);
		mSendFestivalLayout = (RelativeLayout) findViewById(R.id.id_send_festival_layout);
		mSendTimeLayoutBtn = (RelativeLayout) findViewById(R.id.id_send_time_layout_btn);
		mAddTitleSwitchCheckBox = (CheckBox) findViewById(R.id.id_add_title_switch_cb);
		mAutographTypeTextView = (TextView) findViewById(R.id.id_autograph_type_tv);
		id_send_festival_tv = (TextView) findViewById(R.id.id_send_festival_tv);
		id_plan_title_tv = (TextView) findViewById(R.id.id_plan_title_tv);
		present_who_tv = (TextView) findViewById(R.id.present_who_tv);
		mAddContactLayoutBtn = (LinearLayout) findViewById(R.id.id_add_content_layout_btn);
		tv_c_count = (TextView) findViewById(R.id.tv_c_count);
		// 当前详细时间
		mNowTimeShowTv = (TextView) findViewById(R.id.id_show_time_tv);
		// 节日名称
		mFestivalNameTextView = (TextView) findViewById(R.id.id_festival_name_tv);
		tv_select = (TextView) findViewById(R.id.tv_select);
		msmtextview = (TextView) findViewById(R.id.msmtextview);
		msmcollect = (TextView) findViewById(R.id.msmcollect);
		content_ed = (EditText) findViewById(R.id.content_ed);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		id_set_back_btn = (Button) findViewById(R.id.id_set_back_btn);
		delete_plan = (Button) findViewById(R.id.delete_plan);
		days = (TextView) findViewById(R.id.days);
		datas = (TextView) findViewById(R.id.datas);
		// The counter shows the length and length/70+1 messages. For example, 69 characters give 1
		// message and 70 give 2.
		if (content_ed.getText().toString().length() == 0) {
			msmtextview.setText("0字/0条");
		} else {
			msmtextview.setText(content_ed.getText().toString().length() + "字("
					+ (content_ed.getText().toString().length() / 70
							+ 1) + "条)");
		}
		content_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (content_ed.getText().toString().length() == 0) {
					msmtextview.setText("0字/0条");
				} else {
					msmtextview
							.setText(content_ed.getText().toString().length()
									+ "字("
									+ (content_ed.getText().toString().length() / 70
											+ 1) + "条)");
				}

			}
		});

		// The "data" extra must be non-null, or the replace and parse calls that follow will
		// throw.
		data_2 = getIntent().getStringExtra("data");
		Date rightNow = new Date(System.currentTimeMillis());
		SimpleDateFormat matter1 = new SimpleDateFormat("MM-dd");
		SimpleDateFormat s1 = new SimpleDateFormat("yyyy");
		String tiString = matter1.format(rightNow).replace("-", "");
		// Both branches below set the same text: remainDays plus 365 when negative, otherwise
		// remainDays. For example, a between() result of 40 gives -10, shown as 355.
		remainDays = 30 - Date_Time.between(data_2);

		if (Integer.valueOf(data_2.replace("-", "")) >= Integer
				.valueOf(tiString)) {
			if (remainDays < 0) {
				days.setText((remainDays + 365) + "");
			} else {

				days.setText(remainDays + "");
			}
		} else {

			if (remainDays < 0) {
				days.setText((remainDays + 365) + "");
			} else {

				days.setText(remainDays + "");
			}
		}

		datas.setText(data_2);
	}

	/**
	 * Edit path. It fills every field from extras, so "sign", "contactNum", "content", "time",
	 * "datanum" and "dataname" must all be present.
	 */
	public void update() {
		Intent intent = getIntent();
		signnameString = intent.getStringExtra("sign");
		isaddname = Boolean.parseBoolean(intent.getStringExtra("nick")) ? "1"
				: "0";
		dataname = intent.getStringExtra("dataname");
		conId = intent.getStringExtra("contactId");
		contactNum = intent.getStringExtra("contactNum");
		num = contactNum;
		delete_plan.setVisibility(View.VISIBLE);
		content = intent.getStringExtra("content");
		time = intent.getStringExtra("time");
		plannum = intent.getStringExtra("datanum");
		id_plan_title_tv.setText("计划" + (Integer.valueOf(plannum) + 1));

		if (list != null && list.size() > 0) {
			list.clear();
		}
		Map<String, String> mp = new HashMap<String, String>();
		String[] phoneNums = contactNum.split(",");
		for (String phoneNum : phoneNums) {
			// Keys are stored with spaces removed, so entries that differ only in spaces collapse
			// into one. For example, "12 3,123" gives one key and a count of 1.
			if (!mp.containsKey(phoneNum)) {
				mp.put(phoneNum.replace(" ", ""), phoneNum.replace(" ", ""));
			}
		}
		for (Linkman l : allContactData) {
			try {
				// Rebuilds list from allContactData by phone number, spaces removed. A contact
				// with a null number throws, the exception is caught, and the contact is skipped.
				if (mp.containsKey(l.getPhoneNum().replace(" ", ""))) {
					list.add(l);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		present_who_tv.setText(mp.size() + "");
		mAutographTypeTextView.setText(signnameString.equals("") ? "不使用签名"
				: signnameString);
		if (isaddname.equals("0")) {
			mAddTitleSwitchCheckBox.setChecked(false);
		} else {
			mAddTitleSwitchCheckBox.setChecked(true);
		}
		mNowTimeShowTv.setText(time);
		id_send_festival_tv.setText(dataname);
		content_ed.setText(content);
		content_ed.setSelection(content.length());
	}

	/**
	 * 设置控件相应的点击事件
	 */
	private void initClick() {
		// The checkbox gets its own listener, so isaddname also changes when onClick toggles the
		// box.
		mSettingsTitleLayoutBtn.setOnClickListener(this);
		mAutographTypeSettings.setOnClickListener(this);
		mSendTimeLayoutBtn.setOnClickListener(this);
		id_set_back_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		msmcollect.setOnClickListener(this);
		delete_plan.setOnClickListener(this);
		mAddContactLayoutBtn.setOnClickListener(this);
		mAddTitleSwitchCheckBox
				.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msmcollect:
			eventRecord.setEventName("to msmcollect");
			dao.insert(eventRecord);
			Intent intent1 = new Intent(getApplication(),
					SMSLibraryActivity.class);
			intent1.putExtra("open_app", "smsBao");
			startActivityForResult(intent1, SS);
			break;
		// 设置标题群，是否选择显示@联系人称呼
		case R.id.id_settings_title_layout_btn:
			eventRecord.setEventName("to settings title");
			dao.insert(eventRecord);
			// setChecked fires AddTitleSwitchCbListener, which updates isaddname.
			if (mAddTitleSwitchCheckBox.isChecked()) {
				mAddTitleSwitchCheckBox.setChecked(false);
			} else {
				mAddTitleSwitchCheckBox.setChecked(true);
			}
			break;

		// 定时发送
		case R.id.id_send_time_layout_btn:
			eventRecord.setEventName("to send time");
			dao.insert(eventRecord);
			// Appends ":00" so TimeSelectorDialog receives HH:mm:ss.
			String tiString = mNowTimeShowTv.getText().toString() + ":00";
			Intent intent = new Intent(this, TimeSelectorDialog.class);
			intent.putExtra("time", tiString);
			startActivityForResult(intent, SP);
			break;

		// 设置签名
		case R.id.id_autograph_type_layout_btn:
			eventRecord.setEventName("to select sign");
			dao.insert(eventRecord);
			Intent it = new Intent(this, CommonDialogActivity.class);
			it.putExtra("type", "select_sign");
			it.putExtra("title", "选择签名");
			it.putExtra("content", "");
			it.putExtra("et_content", "");
			it.putExtra("show_bottom_layout", true);
			startActivityForResult(it, SIGN);
			break;

		// 确定
		case R.id.confirm_btn:
			eventRecord.setEventName("confirm button");
			dao.insert(eventRecord);
			// Saving needs recipients either in list or from a single contactNum.
			if ((null != list && list.size() != 0)
					|| (contactNum != null && !contactNum.equals(""))) {

				if (content_ed.getText().toString().equals("")) {
					Toast.makeText(this, "请输入祝福内容", Toast.LENGTH_SHORT).show();
					break;
				} else {

					String nextTimeString = "";

					if (remainDays < 0) {
						String[] s = datas.getText().toString().split("-");
						nextTimeString = String.valueOf((Integer
								.parseInt(s[0]) + 1))
								+ "-" + s[1] + "-" + s[2];
					} else {

						nextTimeString = datas.getText().toString();
					}
					// The prefix is prepended to the message body, not stored separately.
					String nick = mAddTitleSwitchCheckBox.isChecked() ? "@联系人称呼，"
							: "";
					// 数据入库 发送任务
					if (signnameString == null) {
						signnameString = "";
					}
					// The lunar-calendar map is keyed by bare names and "七夕情人节", so the legacy
					// 祝福 is dropped and the short name set in initSMS is mapped back here. The
					// value d must exist and have at least three dash-separated parts, because
					// parts [1] and [2] are passed below.
					String festival = dataname.replace("祝福", "");
					String d = Cal_LunarCalendar.map.get(festival
							.equals("七夕节") ? "七夕情人节" : festival);
					// In single-contact mode (not an edit), the recipient number comes from
					// contactNum and the id from the "id" extra.
					if (contactNum != null && !contactNum.equals("")
							&& isEdit == null) {
						num = "";
						conId = "";
						num = contactNum;
						conId = getIntent().getStringExtra("id");
					}
					// Restores the name that initSMS shortened, so the saved task uses the long
					// form.
					dataname = dataname.equals("七夕节") ? "七夕情人节" : dataname;
					DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu(
							"手机发送", "手机", "节日", "", dataname, conId, num, nick
									+ content_ed.getText().toString(), d,
							mNowTimeShowTv.getText().toString(), true, "按公历循环",
							"每年", d.split("-")[1], d.split("-")[2], "", "", "",
							"", false, "", d, false, signnameString, "1", "");
					// When an edit was opened with an "id", genJuZiDuanIDShanChu is called with
					// it before chaRuShuJu inserts the new task. "id" must parse as an int.
					if (isEdit != null && getIntent().getStringExtra("id") != null
							&& !getIntent().getStringExtra("id").equals("")) {
						duanXinFaSongRenWuDao
								.genJuZiDuanIDShanChu(Integer
										.parseInt(getIntent().getStringExtra(
												"id")));
					}
					duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
					// In single-contact mode, the result also returns the conId and contactNum
					// that were saved.
					if (contactNum != null && !contactNum.equals("")) {
						setResult(RESULT_OK,
								new Intent().putExtra("back", "1")
										.putExtra("id", conId)
										.putExtra("contactNum", contactNum));
					} else {

						setResult(RESULT_OK,
								new Intent().putExtra("back", "1"));
					}
					finish();
				}
			} else {
				Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
			}
			break;

		// 关闭
		case R.id.id_set_back_btn:
			eventRecord.setEventName("KeepFestivalPlanSettingsActivity finish");
			dao.insert(eventRecord);
			// "back" = "0" marks a close without saving, the same value dispatchKeyEvent sets for
			// the back key.
			setResult(RESULT_OK, new Intent().putExtra("back", "0"));
			finish();
			break;

		case R.id.delete_plan:
			eventRecord.setEventName("delete plan");
			dao.insert(eventRecord);
			id = getIntent().getStringExtra("id");
			// Only an edit's "id" is a task id (a new plan's is the contact's). An edit must carry
			// one, or equals throws.
			if (isEdit != null && !id.equals("")) {
				// A non-empty id makes the dialog delete the stored task. An empty id only exits
				// with "back" = "0".
				delCare(id, "8", "删除" + dataname + "祝福", "删除后将不会自动发送祝福给您的客户，是否删除？");
			} else {
				delCare("", "8", "友情提示", "是否退出" + dataname + "祝福的编辑？");
			}
			break;
		case R.id.id_add_content_layout_btn:
			eventRecord.setEventName("to SelectContactActivity");
			dao.insert(eventRecord);

			System.out.println("name1_____:" + name);
			// is_add stops a cancelled re-selection from closing the activity in onActivityResult.
			is_add = true;
			Intent intent2 = new Intent(this, SelectContactActivity.class);
			intent2.putExtra("operateType", "common");
			String contactId = getIntent().getStringExtra("contactId");
			if (contactId != null && !contactId.equals("")) {
				contactNum = getIntent().getStringExtra("contactNum");
				intent2.putExtra("contactId", contactId);
				intent2.putExtra("contactNum", contactNum);
			}
			intent2.putExtra("edit", isEdit);
			intent2.putExtra("dataname", dataname);
			intent2.putExtra("operateText", "5");
			startActivityForResult(intent2, AL);
			break;
		default:
			break;
		}
	}

	private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = null;

	/**
	 * 是否添加@联系人称呼
	 */
	class AddTitleSwitchCbListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				isaddname = "1";
			} else {
				isaddname = "0";
			}
		}
	}

	/**
	 * Shows a confirm dialog built from important_notice_layout. OK deletes the task when id is
	 * non-empty, then sets "back" to "1", or to "0" for an empty id, and finishes. Cancel only
	 * dismisses. id must parse as an int when non-empty.
	 */
	private void delCare(final String id, final String type, String s1,
			String s2) {
		final View view = LayoutInflater.from(getApplication()).inflate(
				R.layout.important_notice_layout, null);
		LinearLayout confirm_del = (LinearLayout) view
				.findViewById(R.id.confirm_del);
		confirm_del.setVisibility(View.VISIBLE);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText(s1);
		TextView contact = (TextView) view.findViewById(R.id.contact_text);
		contact.setText(s2);

		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);

		final Dialog ad = new Dialog(this, R.style.add_dialog);
		ad.setContentView(view);
		ad.show();

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventRecord.setEventName("click ok");
				dao.insert(eventRecord);
				if (!id.equals("")) {
					DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(
							getApplication());
					duanXinFaSongRenWuDao.genJuZiDuanIDShanChu(Integer
							.parseInt(id));
					setResult(RESULT_OK, new Intent().putExtra("back", "1"));
				} else {
					setResult(RESULT_OK, new Intent().putExtra("back", "0"));
				}
				ad.dismiss();
				finish();
			}
		});

		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventRecord.setEventName("click cancel");
				dao.insert(eventRecord);
				ad.dismiss();
			}
		});

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			setResult(RESULT_OK, new Intent().putExtra("back", "0"));
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SP:
			// A null result or missing extras leaves the shown time unchanged. Missing keys read
			// as 0 through getInt.
			String selectedTime = "00:00";
			try {
				if (data != null && data.getExtras() != null) {
					String hoursString = "00";
					String minuteString = "00";
					String secondString = "00";

					int hours = data.getExtras().getInt("H");
					int minute = data.getExtras().getInt("M");
					int second = data.getExtras().getInt("S");
					if (hours < 10) {
						hoursString = "0" + hours;
					} else {
						hoursString = hours + "";
					}

					if (minute < 10) {
						minuteString = "0" + minute;
					} else {
						minuteString = minute + "";
					}

					if (second < 10) {
						secondString = "0" + second;
					} else {
						secondString = second + "";
					}

					// Seconds are padded but dropped, and only HH:mm is shown. For example, H=9
					// and M=5 give "09:05".
					selectedTime = hoursString + ":" + minuteString;
					mNowTimeShowTv.setText(selectedTime);
				}
			} catch (Exception e) {
			}
			break;
		case SS:
			if (resultCode == RESULT_OK) {
				// With RESULT_OK, data must carry the "sele_sms" extra.
				String content = data.getExtras().getString("sele_sms");
				content_ed.setText(content);

			}
			break;

		case 2:
			// data and its "back" extra must be present, or this line throws.
			if (data.getExtras().getString("back").equals("1")) {
				name = "";
				num = "";
				conId = "";
				Map<String, Linkman> idMap = new HashMap<String, Linkman>();
				// Builds name, num and conId from list, deduplicating by phone number. The same
				// phone under a different contact is still appended, but idMap counts it once. For
				// example, A(1,"111"), B(2,"111"), A(1,"111") add A and B and show 1.
				for (int i = 0; i < list.size(); i++) {
					if (idMap.containsKey(list.get(i).getPhoneNum())) {
						Linkman l = idMap.get(list.get(i).getPhoneNum());
						if (l.getContactId() != list.get(i).getContactId()) {
							idMap.put(l.getPhoneNum(), l);
							name = name.equals("") ? list.get(i)
									.getDisplayName() : name + ","
									+ list.get(i).getDisplayName();
							num = num.equals("") ? list.get(i).getPhoneNum()
									: num + "," + list.get(i).getPhoneNum();
							conId = conId.equals("") ? list.get(i)
									.getContactId() + "" : conId
									+ ","
									+ list.get(i).getContactId();
						}
					} else {
						idMap.put(list.get(i).getPhoneNum(), list.get(i));
						name = name.equals("") ? list.get(i).getDisplayName()
								: name + "," + list.get(i).getDisplayName();
						num = num.equals("") ? list.get(i).getPhoneNum() : num
								+ "," + list.get(i).getPhoneNum();
						conId = conId.equals("") ? list.get(i).getContactId()
								+ "" : conId + ","
								+ list.get(i).getContactId();
					}
				}

				tv_select.setVisibility(View.VISIBLE);
				tv_c_count.setVisibility(View.VISIBLE);
				present_who_tv.setText(idMap.size() + "");
			} else {
				// This only closes the screen for the automatic first picker; a user-started pick
				// sets is_add.
				if (!is_add) {
					setResult(RESULT_OK, new Intent().putExtra("back", "0"));
					finish();
				}
			}
			break;
		// 对选择签名的返回处理
		case SIGN:
			if (resultCode == RESULT_OK) {
				// Spaces are removed first, so an all-space choice counts as no signature.
				String signString = data.getExtras().getString("select").replace(" ", "");
				if (signString.equals("")) {
					mAutographTypeTextView.setText("不使用签名");
					signnameString = "";
				} else {
					signnameString = signString;
					mAutographTypeTextView.setText(signString);
				}
			}
			break;
		}
		// The superclass sees the result only after the cases above have handled it.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears SelectContactActivity's static selections so the next pick starts empty.
		if (SelectContactActivity.isSelData != null) {
			SelectContactActivity.isSelData.clear();
			SelectContactActivity.oldList.clear();
		}
		// Another instance may already have replaced the static view, so it is nulled only if it
		// still belongs to this one.
		if (mNowTimeShowTv != null && mNowTimeShowTv.getContext() == this) {
			mNowTimeShowTv = null;
		}
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause: true on resume and false on pause, under the same key.
		Func.countByChannel(this, "KeepFestivalPlanSet", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "KeepFestivalPlanSet", false, 0);
	}

}
