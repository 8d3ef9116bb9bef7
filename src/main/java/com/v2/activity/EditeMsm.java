/*
 * Edits a saved SMS send task and saves it again, to be sent now, once at a chosen time, or
 * repeatedly by solar or lunar date. Intent extras fill the recipient selection, which is static
 * state shared with SmsSendFragment and MyContactActivity. The editor shows the text with an
 * optional "@联系人称呼，" prefix and a signature suffix, both coloured sky_blue and kept in place by
 * the TextWatcher and the click handler. Send buttons strip those parts into inputString, look for
 * entries of Config.wordlist, then post to mhandler, which checks peak counts from gettopvaule and
 * opens a warning dialog or a date picker, or saves. Saving deletes the old task row by idString,
 * inserts a new DuanXinFaSongRenWu, clears the shared selection and finishes with result extra
 * "back" set to "1".
 */
package com.v2.activity;

import activity.SMSLibraryActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Task;

import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v2.client.TimerMsm;
import com.v2.common.DoDateTime;
import com.v2.data.DBTimerMsm;
import com.v2.fragment.SmsSendFragment;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.RiZhiZhaiYao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;
import com.v28.sms.XuanZeGongLiRiQi;
import com.v28.sms.XuanZeNongLiRiQi;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.Date_Time;
import tools.SolarLunarChange;

/**
 * Expects the extras clientid, name, num, sign, content, nick and id. It returns "back" as "0"
 * when left without saving and "1" after a save.
 */
public class EditeMsm extends FragmentActivity implements View.OnClickListener {

	private  Button sendmsmnow; 
	private  Button id_edit_back_btn;
	private  Button mAddContactButton;
	private  Button mTimingButton;
	private  EditText mSmsContentEditText;
	private  RelativeLayout id_edit_title;
	
	private  RelativeLayout mSignatureLayoutBtn;
	private  RelativeLayout sel_msmnick;
	private  TextView mSeleContactTv; 
	private  TextView mSeleCountTextView;
	private  TextView mSignNameTextView;
	private TextView msmtextview,msmcollect;
	private TextView toptext;
	private  TextView frequent;
	private TextView msmnick;
	private boolean is_nick = false;
	private   boolean is_fre = false;
	private  Button sendmsmnow_gong_li;
	private  Button id_nong_li_timing_btn;
	
	private  LinearLayout mSeleLayout; // 点击显示的联系人信息
	/**
	 * Current signature. It is shown at the end of the editor text and also stored on its own in
	 * the task. An empty value means no signature.
	 */
	private  String signString = "";
	/**
	 * name, num and client_2 are parallel comma-joined lists, so the i-th entry of each belongs to
	 * the same contact. selpeople rebuilds all three from SmsSendFragment.mList.
	 */
	private  String name = "";
	private  String num = "";
	private  String client_2="";
	private  String content = "";
	private String savetime = "" ;
	/**
	 * Id of the task being edited. It is parsed with Integer.parseInt, so it must be numeric, and
	 * the row with this id is deleted before the replacement is inserted.
	 */
	private String idString = "" ;
	private  DuanXinFaSongRenWuDao reWuDao;
	private  RiZhiZhaiYaoDao riZhiBiaoDao;
	private  String dataTimeString = "" ; // 选择的日期和时间的 字符串  格式 yyyy-MM-dd HH:mm
	private  boolean sele_fes = false ; // 选择的是否 是节日
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	PendingIntent sentPI;
	String dataString  = "";
	String datasendString = "";
	/**
	 * Hourly and daily peak limits, held as strings and parsed in gettopvaule. getSpSettings fills
	 * them, with "75" and "375" when nothing is stored.
	 */
	private  String toponehour = "";
	private  String toponeday = "";
	/**
	 * Send mode chosen by the last button: 0 for a single timed send, 3 for repeats by solar date,
	 * 4 for repeats by lunar date. saveTiming and mhandler case 4 read this field later, after the
	 * date picker returns.
	 */
	private   int index = 0;
	/**
	 * One hour in milliseconds (3,600,000). Together with ONEHOUR1 it bounds the window, before
	 * and after the send time, in which scheduled messages count toward the hourly peak.
	 */
	private   long ONEHOUR = 60*60*1000;
	private  long ONEHOUR1 = -60*60*1000; // 小时值
	private   int onehouevaule = 0;
	private   int onedayvaule = 0; // 一天值
	/**
	 * true for the immediate-send button and false for every timed or recurring button. After the
	 * warning dialog it decides between sendservice and timeMsm.
	 */
	private   boolean is_nowsend = true; // 是否 是 现在发送
	/**
	 * Set by getcheckWord when the text contains a listed word. It stays set until a mhandler case
	 * that checks it resets it.
	 */
	boolean ownword = false;
	/**
	 * From the "send_switch" preference, default true. When false, peak limits are not checked.
	 */
	private  boolean checkMax = true;
	private String inputString = "" ;
	/**
	 * Set by gettopvaule to say whether the returned remainder is the hourly one (true) or the
	 * daily one (false). The warning text reads it to pick the hour or day label.
	 */
	private boolean ishour = true;
	/**
	 * Re-entry guard for the TextWatcher. onTextChanged flips it and only does work when it
	 * becomes true. Setting it to true before a programmatic setText makes the watcher skip that
	 * change.
	 */
	private boolean result = false;
	private String fesname ="" ;
	private String pageName = "EditeMsm";
	private  ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private  ShiJianCaiJiDao dao = null;
	private  String xunHuanRiLiXingZhi = "按公历循环"; // 按公历循环 ,按农历循环
	private  String xunHuanZhouQi="每年"; //每月 ,每周每年 , 每天
	private  String xunHuanZhouJi=""; //周一,周二 .......周日
	/**
	 * Preferences file "isguide". It holds the peak limits and "send_switch", and this class
	 * writes "is_nick" and "sign_string" to it.
	 */
	private SharedPreferences issendsetSharedPreferences;
	private SharedPreferences.Editor issendsetEditor;
	/**
	 * Contact ids that were selected when the contact picker was last opened. setSelectName lists
	 * these first.
	 */
	private List<String> selectList ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_sms_send);
		
		selectList = new ArrayList<String>();
		dao = new ShiJianCaiJiDao(getApplication());
		riZhiBiaoDao = new RiZhiZhaiYaoDao(getApplication());
		reWuDao = new DuanXinFaSongRenWuDao(getApplication());
		 
		eventRecord.setPageName(pageName);
		// getdata must run before initParam, because initParam writes content into the editor and
		// the delayed step in initParam reads the SmsSendFragment.mList that getdata fills.
		getdata();
		initParam();
		initClick();
		
	}
	
	private void getdata(){
		Intent intent = getIntent();
		client_2 = intent.getStringExtra("clientid");
		name = intent.getStringExtra("name");
		num = intent.getStringExtra("num");
		signString = intent.getStringExtra("sign");
		content = intent.getStringExtra("content");
		// Any value other than "0" turns the nickname prefix on.
		if(intent.getStringExtra("nick").equals("0")){
			is_nick = false;
		}else{
			is_nick = true;
		}
		savetime = intent.getStringExtra("savetime");
		idString = intent.getStringExtra("id");
		// The three extras are split in parallel. The loop runs over nums, so clientid needs at
		// least as many comma-separated entries as num.
		String[] names = name.split(",");
		String[] nums = num.split(",");
		String[] clients = client_2.split(",");
		// The static selection shared with other screens is emptied first, so only this task's
		// recipients remain.
		SmsSendFragment.mList.clear();
		if(MyContactActivity.map.size()>0){
			MyContactActivity.map.clear();
		}
		for(int i = 0;i<nums.length;i++){
			ContactListViewEntity contactListViewEntity = new ContactListViewEntity();
			contactListViewEntity.setContactId(clients[i]);
			contactListViewEntity.setNumber(nums[i]);
			// If name has fewer entries than num, the lookup throws and the number is used as the
			// display name instead.
			try{
				contactListViewEntity.setName(names[i]);
			}catch(Exception e){
				contactListViewEntity.setName(nums[i]);
			}
			// map is keyed by contact id, so a repeated id keeps only its last entry in map, while
			// mList keeps every entry.
			MyContactActivity.map.put(clients[i], contactListViewEntity);
			SmsSendFragment.mList.add(contactListViewEntity);
		}
	}
	
	private  void initParam() {
		mSeleLayout = (LinearLayout) findViewById(R.id.id_sele_contact_layout);
		mAddContactButton = (Button) findViewById(R.id.id_add_contact_btn);
		sendmsmnow = (Button) findViewById(R.id.sendmsmnow);
		
		id_edit_back_btn = (Button) findViewById(R.id.id_edit_back_btn);
		mSmsContentEditText = (EditText) findViewById(R.id.id_sms_content_et);
		// The watcher is attached before the content is set, so the setText below already updates
		// the character and part count.
		mSmsContentEditText.addTextChangedListener(mMsmEditWatcher);
		
		mSignatureLayoutBtn = (RelativeLayout) findViewById(R.id.id_signature_layout_btn);
		sel_msmnick = (RelativeLayout)findViewById(R.id.sel_msmnick);
		id_edit_title = (RelativeLayout)findViewById(R.id.id_edit_title);
		id_edit_title.setVisibility(View.VISIBLE);
		mSignNameTextView = (TextView) findViewById(R.id.id_sign_name_tv);
		msmtextview = (TextView) findViewById(R.id.msmtextview);
		sendmsmnow_gong_li = (Button) findViewById(R.id.sendmsmnow_gong_li);
		id_nong_li_timing_btn = (Button) findViewById(R.id.id_nong_li_timing_btn);
		
		frequent = (TextView)findViewById(R.id.frequent);
		msmnick = (TextView)findViewById(R.id.msmnick);
		msmcollect = (TextView)findViewById(R.id.msmcollect);
		toptext = (TextView)findViewById(R.id.toptext);
		mTimingButton = (Button) findViewById(R.id.id_timing_btn);
		mSeleContactTv = (TextView) findViewById(R.id.id_sele_contact_tv);

		mSeleCountTextView = (TextView) findViewById(R.id.id_sele_count_tv);
		
		issendsetSharedPreferences = getSharedPreferences("isguide", MODE_PRIVATE);
		issendsetEditor = issendsetSharedPreferences.edit();
		
		mSmsContentEditText.setText(content);
		mSmsContentEditText.setSelection(content.length());
		mSeleCountTextView = (TextView) findViewById(R.id.id_sele_count_tv);
		
		// Runs 300 ms later. selpeople rebuilds the joined lists and labels, getSpSettings loads
		// the limits, and checkNickSign adds any missing prefix or signature to the text.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				selpeople();
				getSpSettings();
				checkNickSign();
			}
		}, 300);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Handles only the first ACTION_DOWN of the back key; repeats and the key-up go to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			this.clearncontent();
			// The back key does the same as the back button: it clears the shared selection and
			// returns "back" = "0".
			EditeMsm.this.setResult(RESULT_OK, new Intent().putExtra("back", "0"));
			finish();
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private  void initClick() {
		mAddContactButton.setOnClickListener(this);
		mSignatureLayoutBtn.setOnClickListener(this);
		sel_msmnick.setOnClickListener(this);
		sendmsmnow.setOnClickListener(this);
		
		mTimingButton.setOnClickListener(this);
		msmcollect.setOnClickListener(this);
		toptext.setOnClickListener(this);
		mSmsContentEditText.setOnClickListener(this);
		mSeleLayout.setOnClickListener(this);

		id_edit_back_btn.setOnClickListener(this);
		id_nong_li_timing_btn.setOnClickListener(this);
		sendmsmnow_gong_li.setOnClickListener(this);
		
	}
	/**
	 * Reads the peak limits and the switch from preferences. An empty stored limit falls back to
	 * the default; any other value must parse as an int later in gettopvaule.
	 */
	private void getSpSettings() {
		toponehour = issendsetSharedPreferences.getString("onehour", "");
		toponeday = issendsetSharedPreferences.getString("oneday", "");
		checkMax = issendsetSharedPreferences.getBoolean("send_switch", true);
																					
		if (toponehour.equals("")) {
			toponehour = "75";
		}
		if (toponeday.equals("")) {
			toponeday = "375";
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.id_edit_back_btn:
			this.clearncontent();
			EditeMsm.this.setResult(RESULT_OK, new Intent().putExtra("back", "0"));
	    	finish();
			break;
		case R.id.toptext:
			Intent sendSettings = new Intent(this, SendSettingsActivity.class);
			sendSettings.putExtra("max_settings", true);
			startActivityForResult(sendSettings, 3);
			break;
		case R.id.id_sele_contact_layout:
		case R.id.id_add_contact_btn:

			// Adds the ids of the current recipients to selectList before the picker opens,
			// skipping ids already there, so setSelectName can list these contacts first after the
			// picker returns.
			if(SmsSendFragment.mList.size()>0){
	    		for(ContactListViewEntity c : SmsSendFragment.mList){
	    			if (!selectList.contains(String.valueOf(c.getContactId()))) {
						selectList.add(String.valueOf(c.getContactId()));
					}
	    		}
	    	}
			Intent addContact = new Intent(this, MyContactActivity.class);
			startActivityForResult(addContact, 0);
			break;
			
		case R.id.id_sms_content_et: {
			// Keeps the caret out of the coloured parts. For example, with the prefix (7 chars),
			// body "hello" and signature "-Tom", the text is 16 chars long: a tap at 3 moves the
			// caret to 7, and a tap at 14 moves it to 12, the start of the signature.
			int index = mSmsContentEditText.getSelectionEnd();
			if (mSignNameTextView.getText().toString().equals("不使用签名")) {

				if (msmnick.getText().toString().equals("不添加")) {
					if (index > mSmsContentEditText.getText().toString()
							.length()) { 
						this.mSmsContentEditText.setSelection(mSmsContentEditText.getText()
								.toString().length());
					} else {
						this.mSmsContentEditText.setSelection(index);
					}
				} else {
					// "@联系人称呼，" is 7 characters, so 7 is the first position after the prefix.
					if (index < "@联系人称呼，".length()) {
						this.mSmsContentEditText.setSelection("@联系人称呼，".length());
					} else {
						this.mSmsContentEditText.setSelection(index);
					}
				}
			} else {

				if(msmnick.getText().toString().equals("不添加")){
					// Without the prefix, only the upper bound applies: text length minus
					// signature length, which is where the signature starts.
					if (index > mSmsContentEditText.getText()
							.toString().length()
							- mSignNameTextView.getText().toString().length()) {

						this.mSmsContentEditText.setSelection(mSmsContentEditText.getText()
								.toString().length()
								- mSignNameTextView.getText().toString().length());
					} else {
						this.mSmsContentEditText.setSelection(index);
					}
				}else{
					if (index < "@联系人称呼，".length()) {
						this.mSmsContentEditText.setSelection("@联系人称呼，".length());
					} else {
						if (index > mSmsContentEditText.getText()
								.toString().length()
								- mSignNameTextView.getText().toString().length()) {

							this.mSmsContentEditText.setSelection(mSmsContentEditText.getText()
									.toString().length()
									- mSignNameTextView.getText().toString().length());
						} else {
							this.mSmsContentEditText.setSelection(index);
						}
				  }
				}
			}
			break;
		}
			
		case R.id.msmcollect:
			
			System.out.println("is_check__:"+is_nick+"---"+signString);
			// Opens the SMS library. The chosen text comes back as request 5, where checkNickSign
			// adds back the prefix and the signature.
			Intent intent = new Intent(this,SMSLibraryActivity.class);
			intent.putExtra("open_app", "smsBao");
			startActivityForResult(intent, 5);
			break;
			case R.id.sel_msmnick:
				mSmsContentEditText.setFocusable(true);
				mSmsContentEditText.setFocusableInTouchMode(true);
				mSmsContentEditText.requestFocus();
				SpannableStringBuilder stype;
				// Removes the first prefix and every occurrence of the signature, leaving only the
				// body before the text is rebuilt. With an empty signString the replace leaves the
				// text unchanged.
				inputString = "";
				inputString = this.mSmsContentEditText.getText()
						.toString();
				if(inputString.contains("@联系人称呼，")){
					inputString  = 	inputString.replaceFirst("@联系人称呼，", "");
				}
				if(inputString.contains(signString)){
					inputString  = 	inputString.replace(signString, "");
				}

				// Each tap turns the prefix on or off; the label text "已添加" / "不添加" is what the
				// TextWatcher and the caret logic read later.
				is_nick = !is_nick;
				
				if (is_nick) {
					msmnick.setText("已添加");
					String allString = "@联系人称呼，"+ inputString;
					if (! signString.equals("")) {
						
						allString = allString + signString;

						stype = new SpannableStringBuilder(
								allString);
						// Span ranges worked out: with body "hi" and signature "-S", the text is
						// "@联系人称呼，hi-S". The prefix span covers 0..7 and the signature span covers
						// 9..11, so the body stays uncoloured.
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 
								("@联系人称呼，"+inputString ).length(),("@联系人称呼，" + inputString + signString ).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						
					}else{
						stype = new SpannableStringBuilder(
								allString);
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					mSmsContentEditText.setText(stype);
					mSmsContentEditText.setSelection("@联系人称呼，".length());
				} else {
					msmnick.setText("不添加");
					String allString = "";
					
					if (! signString.equals("")) {
						
						allString = inputString + signString;

						stype = new SpannableStringBuilder(
								allString);
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), inputString.length(), (inputString + signString ).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mSmsContentEditText.setText(stype);
						
					}else{
						allString = inputString;
						mSmsContentEditText.setText(allString);
					}
					
				}
				// Warns about recipients without a nickname, then saves the new state under
				// "is_nick".
				this.noticnick();
				issendsetEditor.putBoolean("is_nick", is_nick);
				issendsetEditor.commit();
				
				break;
		case R.id.id_signature_layout_btn:
			// Opens the signature chooser. The result comes back as request 1 in onActivityResult.
			Intent dialogAct = new Intent(EditeMsm.this, CommonDialogActivity.class);
			dialogAct.putExtra("type", "select_sign");
			dialogAct.putExtra("title", "选择签名");
			dialogAct.putExtra("content", "");
			dialogAct.putExtra("et_content", "");
			dialogAct.putExtra("show_bottom_layout", true);
			startActivityForResult(dialogAct, 1);
			break;

		case R.id.sendmsmnow:
			// dataTimeString is cleared because an immediate send has no chosen time, and
			// gettopvaule then uses the current time.
			is_nowsend = true;
			dataTimeString = "";
			inputString = "";
			inputString = this.mSmsContentEditText.getText()
					.toString();
			if (inputString.contains("@联系人称呼，")) {
				inputString = inputString.replaceFirst("@联系人称呼，", "");
			}
			if(inputString.contains(signString)){
				inputString  = 	inputString.replace(signString, "");
			}
			// Empty-body check comes first, then recipient check; text made only of prefix and
			// signature counts as empty.
			if (inputString.equals("")) {
					Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			} else if (SmsSendFragment.mList.size() == 0 || client_2.equals("")) {
						Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
			} else {
						this.getcheckWord(0);
			}
			break;
		case R.id.id_frequency_switch_layout: // 需要频率
			
			eventRecord.setEventName("click frequency switch");
			dao.insert(eventRecord);
			if (is_fre) {
				is_fre = false;
				frequent.setBackgroundResource(R.drawable.chx_off);
			} else {
				is_fre = true;
				frequent.setBackgroundResource(R.drawable.chx_on);
			}
			break;

		case R.id.id_timing_btn:// 定时发送
			// One-off timed send uses index 0.
			index = 0;
			this.checkWork(index);
			break;
		case R.id.sendmsmnow_gong_li:// 定公历时间发送
			// Recurring send by solar date. saveTiming treats any index other than 0 as recurring.
			index = 3;
			eventRecord.setEventName("按公历多次发送按钮");
			dao.insert(eventRecord);
			this.checkWork(index);
			break;

		case R.id.id_nong_li_timing_btn:// 定农历时间发送
			eventRecord.setEventName("按农历多次发送按钮");
			dao.insert(eventRecord);
			// Recurring send by lunar date. mhandler case 4 opens XuanZeNongLiRiQi because index
			// is not 3.
			index = 4;
			this.checkWork(index);
			break;
		}

	}

	/**
	 * Watches the editor so the prefix stays at the front and the signature at the end. Text typed
	 * inside either part is moved into the body, and deleting inside either part removes that
	 * part. beforeTextChanged records the old text and length for onTextChanged to compare.
	 */
	private    TextWatcher mMsmEditWatcher = new TextWatcher() {
		private long contentnum = 0;
		private String con = "";
		private String beforeContent = "";
		private int startLength = 0;
		private int endLength = 0;

		@Override
		public void afterTextChanged(Editable s) {
			contentnum = getInputCount();
			if (contentnum == 0L) {
				// Parts shown as 0 for empty text, else 1 + count / 70: 69 characters give 1, 140
				// give 3.
				msmtextview.setText(contentnum + "字" + "/" + (0L + contentnum / 70L) + "条");
			} else {
				msmtextview.setText(contentnum + "字" + "/" + (1L+contentnum / 70L) + "条");
			}
			// Resets the guard after each change, so the next user edit starts again from false.
			result = false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			startLength = mSmsContentEditText.getText().toString().length();
			beforeContent = mSmsContentEditText.getText().toString();

		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			endLength = mSmsContentEditText.getText().toString()
					.length();
			int num = mSmsContentEditText.getSelectionStart();
			con = mSmsContentEditText.getText().toString();
			// A setText below re-enters this method; there the flip makes result false, so the
			// nested change is not processed again.
			result = !result;
			if (result) {
				if(msmnick.getText().toString().equals("已添加")){
					// The caret is inside or just after the prefix. The block below runs unless
					// the text grew and the first 7 characters are still the whole prefix.
					if (num <= "@联系人称呼，".length()) {
						// 内容变长且称呼前缀完整时不做处理
						if (startLength >= endLength || !new String(mSmsContentEditText
								.getText().toString().toCharArray(), 0, 7).equals("@联系人称呼，")) {
						// No signature: only the prefix needs to be rebuilt.
						if (mSignNameTextView.getText().toString()
								.equals("不使用签名")) {
							if (startLength < endLength) {
								// The inserted text m is the delta characters ending at the caret.
								// For example, if "x" was typed at position 3 inside the prefix,
								// the caret is 4 and m is "x". The result is the prefix, then "x",
								// then the old body from beforeContent starting at 7, with the
								// caret after "x".
								String m = new String(mSmsContentEditText
										.getText().toString().toCharArray(),
										num - Math.abs(endLength - startLength),
										Math.abs(endLength - startLength));
								String now = "@联系人称呼，"
										+ m
										+ new String(
												beforeContent.toCharArray(),
												7,
												(beforeContent.length() - 7));
								
								SpannableStringBuilder stype = new SpannableStringBuilder(
										now);
								stype.setSpan(new ForegroundColorSpan(EditeMsm.this.getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								mSmsContentEditText.setText(stype);
								mSmsContentEditText.setSelection("@联系人称呼，".length() + m.length());
								
							} else if (num < "@联系人称呼，".length()) {
								if(!con.equals("")){
									try {
										msmnick.setText("不添加");
										// A deletion inside the prefix leaves 6 of its 7
										// characters at the front, so cutting the first 6 keeps
										// just the body, and the prefix is marked as not added.
										String all = new String(con.toCharArray(), 6, (con.length() - 6));
										mSmsContentEditText.setText(all);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							if (startLength < endLength) {
								String m = new String(mSmsContentEditText
										.getText().toString().toCharArray(),
										num - Math.abs(endLength - startLength),
										endLength - startLength);
								String now = "@联系人称呼，"
										+ m
										+ new String(
												beforeContent.toCharArray(),
												7,
												(beforeContent.length() - 7));
								SpannableStringBuilder stype = new SpannableStringBuilder(
										now);
								stype.setSpan(new ForegroundColorSpan(EditeMsm.this.getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

								// With a signature present, its span is put back over the last
								// characters, taking the shown signature length as the span's
								// length.
								stype.setSpan(new ForegroundColorSpan(EditeMsm.this.getResources().getColor(R.color.sky_blue)), (now.length() - (mSignNameTextView.getText().toString().length() )), now.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								mSmsContentEditText.setText(stype);
								mSmsContentEditText.setSelection("@联系人称呼，".length() + m.length());
								
							}else if (num < "@联系人称呼，".length()) {
	                            if(!con.equals(""))
                            	{ 
	                                try {
										msmnick.setText("不添加");
										// Same 6-character cut as above. The signature stays at
										// the end and is coloured again.
										String all = new String(con.toCharArray(), 6,  (con.length() - 6));
	                                    SpannableStringBuilder stype = new SpannableStringBuilder(
											all);
	                                    stype.setSpan(new ForegroundColorSpan
					                    		(EditeMsm.this.getResources().getColor(R.color.sky_blue)), (all.length()-(mSignNameTextView.getText().toString().length() )), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                                    mSmsContentEditText.setText(stype);
									} catch (Exception e) {
										e.printStackTrace();
									}
                           	  }
                             }
						}
						}

					} else {
						// The caret is past the prefix; only a signature needs protecting here.
						if (!mSignNameTextView.getText().toString()
								.equals("不使用签名")) {
							if (num > mSmsContentEditText.getText().toString()
									.length()
									- mSignNameTextView.getText().toString()
											.length()) {
								
								// Caret is inside the signature, which starts at text length minus
								// signature length.
								disSignString(startLength, endLength, num,
										beforeContent, con);
								
							} else if (startLength < endLength) {
								// Text grew in the body. The inserted text is placed at its
								// position in beforeContent, keeping the prefix and the
								// signature. The caret is left after the inserted text.
								String str = new String(mSmsContentEditText
										.getText().toString().toCharArray(),
										num - Math.abs(startLength - endLength),
										Math.abs(startLength - endLength));
								String aststring = new String(
										beforeContent.toCharArray(), 7, beforeContent.length() - 7);
								
								if(mSignNameTextView.getText().toString().equals("不使用签名")){
									aststring = "@联系人称呼，" + aststring + str;
									SpannableStringBuilder stype = new SpannableStringBuilder(
											aststring);
									stype.setSpan(new ForegroundColorSpan(EditeMsm.this.getResources().getColor(R.color.sky_blue)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									mSmsContentEditText.setText(stype);
									mSmsContentEditText.setSelection(aststring.length());
								}else{
									// at is where the insertion started. For example, before
									// "@联系人称呼，ab-S" with "x" typed after "a", num is 9 and at is
									// 8, giving "@联系人称呼，axb-S" with fresh spans so the new char is
									// uncoloured.
									int at = num - Math.abs(startLength - endLength);
									aststring = new String(beforeContent.toCharArray(), 0, at)
											+ str
											+ new String(beforeContent.toCharArray(), at, beforeContent.length() - at);
									
									SpannableStringBuilder stype = new SpannableStringBuilder(
											aststring);
									stype.setSpan(new ForegroundColorSpan(EditeMsm.this.getResources().getColor(R.color.sky_blue)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									
									stype.setSpan(new ForegroundColorSpan(EditeMsm.this.getResources().getColor(R.color.sky_blue)), (aststring.length() - (mSignNameTextView.getText().toString().length() )), aststring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									mSmsContentEditText.setText(stype);
									mSmsContentEditText.setSelection(num);
								}
							}

						}

					}
				}else{
					// Without the prefix, only edits inside the signature are handled.
					if (!mSignNameTextView.getText().toString()
							.equals("不使用签名")) {
						if (num > mSmsContentEditText.getText().toString()
								.length()
								- mSignNameTextView.getText().toString()
										.length()) {
							disSignString(startLength, endLength, num,
									beforeContent, con);
						}
					}
				}

			}
		}
	};

	

	/**
	 * 已选联系人中有未设置称呼的，弹出提示
	 */
	private void noticnick(){
		// Counts recipients that have a nickname record, by asking DB_Constant.getAlldata4nick for
		// each contact id with "3". Only runs while the prefix is on and there are recipients.
		int nick = 0;
		if(is_nick){
			if(SmsSendFragment.mList.size()>0){
				for(int i = 0;i<SmsSendFragment.mList.size();i++){
					String id = String.valueOf(SmsSendFragment.mList.get(i).getContactId());
							List<Linkman> linkman = DB_Constant.getInstance(this)
								.getAlldata4nick(id, "3");
							if(linkman.size()>0){
								nick  += 1;
							}
				}
				// When some recipients lack a nickname, a dialog shows how many. Its confirm
				// button opens CallSet and its other button only closes the dialog.
				if(nick<SmsSendFragment.mList.size()){
					View view =  LayoutInflater.from(this).inflate(R.layout.important_notice_layout, null);
						((LinearLayout)view.findViewById(R.id.confirm_del)).setVisibility(View.VISIBLE);
						((TextView)view.findViewById(R.id.title_text)).setText("温馨提示");
						TextView contact = ((TextView)view.findViewById(R.id.contact_text));
						contact.setText("已选择联系人中，有"+(SmsSendFragment.mList.size()-nick)+"人未设置称呼，未设置称呼的，发出的短信默认不添加称呼");
						final Button ok = (Button)view.findViewById(R.id.confirm_btn);
					    final Button del = (Button)view.findViewById(R.id.cancel_btn);
					    final Dialog ad = new Dialog(this,R.style.add_dialog);
					    ad.setContentView(view);
					    ad.show();
					    ok.setText("去完善称呼设置");
					    ok.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
					    ok.setTextColor(getResources().getColor(R.color.gray));
					    del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
					    del.setTextColor(getResources().getColor(R.color.gray));
					    del.setText("好的");
						ok.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								ad.dismiss();
								Intent intent = new Intent(EditeMsm.this,
										CallSet.class);
								startActivity(intent);
							}
						});
						del.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ad.dismiss();
							}
						});
				}
			}
		}
	}
	/**
	 * Makes the editor text match is_nick and signString. Each part is added only where it is
	 * missing, and the signature label is updated. A signature of only spaces counts as none.
	 */
	public void checkNickSign() {
		// 可用称呼
		mSmsContentEditText.setFocusable(true);
		mSmsContentEditText.setFocusableInTouchMode(true);
		mSmsContentEditText.requestFocus();
		SpannableStringBuilder stype;
		String contact =  mSmsContentEditText
				.getText().toString();
		if (is_nick && !signString.replace(" ", "").equals("")) {
			msmnick.setText("已添加");
			mSignNameTextView.setText(signString);
			// If either part is missing, both are removed and the text is rebuilt as prefix, body
			// and signature, with the caret placed just before the signature.
			if (!contact.contains("@联系人称呼，")||!contact.contains(signString)) {
				if (contact.contains("@联系人称呼，")) {
					contact = contact.replaceFirst("@联系人称呼，", "");
				}
				if (contact.contains(signString)) {
					contact = contact.replace(signString, "");
				}
				
				stype = new SpannableStringBuilder(
						"@联系人称呼，" + contact  + signString);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，" + contact  ).length(), ("@联系人称呼，" + contact  + signString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				mSmsContentEditText.setText(stype);
				mSmsContentEditText.setSelection(("@联系人称呼，" + contact ).length());
			}
			
		} else if (is_nick && signString.replace(" ", "").equals("")) {
			msmnick.setText("已添加");
			mSignNameTextView.setText("不使用签名");
			if (!contact.contains("@联系人称呼，")) {
				stype = new SpannableStringBuilder(
						"@联系人称呼，" + contact );
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				mSmsContentEditText.setText(stype);
				mSmsContentEditText.setSelection(("@联系人称呼，" + contact ).length());
			}
		} else if (!is_nick && !signString.replace(" ", "").equals("")) {
			mSignNameTextView.setText(signString);
			
			if (!contact.contains(signString)) {
				stype = new SpannableStringBuilder(contact  + signString);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), contact.length(), (contact   + signString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				mSmsContentEditText.setText(stype);
			}
		} else {
			mSignNameTextView.setText("不使用签名");
			
		}
	}

	/**
	 * Timed and recurring counterpart of the immediate-send click. It marks the send as not
	 * immediate and runs the same content and recipient checks before getcheckWord.
	 */
	private void checkWork(int index) {
		is_nowsend = false;
		inputString = "" ;
		inputString = this.mSmsContentEditText.getText()
				.toString();
		if (inputString.contains("@联系人称呼，")) {
			inputString = inputString.replaceFirst("@联系人称呼，", "");
		}
		if(inputString.contains(signString)){
			inputString  = 	inputString.replace(signString, "");
		}
		if (inputString.equals("")) {
				Toast.makeText(getApplication(), "请输入内容", Toast.LENGTH_SHORT).show();
		} else if (SmsSendFragment.mList.size() == 0
					|| client_2.equals("")) {
						Toast.makeText(getApplication(), "请选择联系人", Toast.LENGTH_SHORT).show();
		} else {
			this.getcheckWord(index);
		}
	}

	/**
	 * Immediate save: deletes the edited task, inserts a new one dated now and finishes.
	 */
	public void sendservice() {
		RiZhiZhaiYao riZhiZhaiYao3 = new RiZhiZhaiYao("","短信发送任务表", "", "短信立即发送创建开始",false,Config.YEWURIZHI);
		
			reWuDao.genJuZiDuanIDShanChu(Integer.parseInt(idString));
			riZhiBiaoDao.insert(riZhiZhaiYao3);
		
		// The stored content starts with the prefix only when it is on. The signature is passed in
		// its own argument, not inside the content.
		String nick = "";
		if(is_nick){
			nick = "@联系人称呼，";
		}
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The "yyyy-MM-dd HH:mm:ss" string is split on its space into the date and time arguments.
		String chaRuShiJian = sDateFormat.format(new java.util.Date());
		System.out.println("client="+client_2+"num="+num+"结束..........");
		DuanXinFaSongRenWu duanXinFaSongRenWu01 = new DuanXinFaSongRenWu("手机发送", "手机", 
				"立即发送", "", "短信立即发送", client_2, num, nick+inputString, chaRuShiJian.split(" ")[0], 
				chaRuShiJian.split(" ")[1], false, "", "", "", "", "", "", "", "", false, 
				"", chaRuShiJian.split(" ")[0], false, signString,"1","");
		reWuDao.chaRuShuJu(duanXinFaSongRenWu01);
		
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
    	this.clearncontent();
		EditeMsm.this.setResult(RESULT_OK, new Intent().putExtra("back", "1"));
        finish();
	}

	/**
	 * Sets ownword at the first listed word found in the full editor text, prefix and signature
	 * included, then posts the message for the mode. Modes 3 and 4 both go to case 4, and other
	 * modes go to case 1 or 2 depending on is_nowsend.
	 */
	private  void getcheckWord(int index) {
		try {
			for (int i = 0; i < Config.wordlist.size(); i++) {
				if (this.mSmsContentEditText.getText()
						.toString().contains(Config.wordlist.get(i).getnum3())) {
					ownword = true;
				}
				if (ownword) {
					break;
				}
			}

			switch (index) {
			case 3:
				mhandler.sendEmptyMessage(4);
				break;
			case 4:
				mhandler.sendEmptyMessage(4);
				break;
			default:
				if (!is_nowsend) {
					mhandler.sendEmptyMessage(2);
				} else {
					mhandler.sendEmptyMessage(1);
				}
				break;
			}
		} catch (Exception e) {

		}
	}

	

	/**
	 * Runs the checks after getcheckWord. Case 1 is an immediate send, case 2 a single timed send,
	 * case 3 refreshes the signature label and case 4 a recurring send. A listed word or a
	 * negative peak remainder (when checkMax is on) opens the warning dialog instead of going on.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (ownword) {
					ownword = false;
					// gettopvaule is called again to build the message. The second call recomputes
					// the same remainder and sets ishour, which the label uses.
					if (gettopvaule("") < 0 && checkMax) {
						warnDialog(
								"①发现敏感关键词，请修改",
								"②已超“" + (ishour?"小时":"每天") + "发送峰值”"+(-gettopvaule(""))+"条，请修改时间或减少联系人");
					} else {
						
						warnDialog("①发现敏感关键词，请修改", "");
					}
				} else {

					if (gettopvaule("") < 0 && checkMax) {

						warnDialog(
								"①已超“" + (ishour?"小时":"每天") + "发送峰值”"+(-gettopvaule(""))+"条，请修改时间或减少联系人",
								"");
					} else {
						sendservice();
					}

				}
				break;
			case 2:
				if (ownword) {
					ownword = false;
					if (gettopvaule("") < 0 && checkMax) {
						warnDialog(
								"①发现敏感关键词，请修改",
								"②已超“" + (ishour?"小时":"每天") + "发送峰值”"+(-gettopvaule(""))+"条，请修改时间或减少联系人");
					} else {
						warnDialog("①发现敏感关键词，请修改", "");
					}
				} else {
					
					// Opens the date and time picker starting at today's date. The choice comes
					// back as request 2.
					Intent intent = new Intent(getApplication(), SelectDateActivity.class);
					intent.putExtra("data", Task.getTodayDate().substring(0, 10));
					startActivityForResult(intent, 2);
				}
				break;
			case 3:
				// A signature made only of spaces shows the no-signature label.
				if (signString.replace(" ", "").equals("") || signString.replace(" ", "").equals(null)) {
					
					mSignNameTextView.setText("不使用签名");
					
				} else {

					mSignNameTextView.setText(signString);
					
				}
				break;
			case 4: // 多次发送的设置时间
				if (ownword) {
					ownword = false;
					if (gettopvaule("") < 0 && checkMax) {
						warnDialog(
								"①发现敏感关键词，请修改",
								"②已超“" + (ishour?"小时":"每天") + "发送峰值”"+(-gettopvaule(""))+"条，请修改时间或减少联系人");
					} else {
						warnDialog("①发现敏感关键词，请修改", "");
					}
				} else {
					// index, the field set by the button, picks the solar or lunar date picker.
					// Both return as request 2.
					if(index==3){
						Intent intent = new Intent(getApplication(), XuanZeGongLiRiQi.class);
						intent.putExtra("data", Task.getTodayDate().substring(0, 10));
						startActivityForResult(intent, 2);
					}else{
						Intent intent = new Intent(getApplication(), XuanZeNongLiRiQi.class);
						intent.putExtra("data", Task.getTodayDate().substring(0, 10));
						startActivityForResult(intent, 2);
					}
					
				}
				break;
			}
		}
	};
	
	/**
	 * Passes one or two lines to the dialog through the static CommonDialogActivity.listData,
	 * which is emptied first; empty strings are left out. The choice returns as request 4.
	 */
	private void warnDialog(String str1,String str2){
		CommonDialogActivity.listData.clear();
		if(!str1.equals("")){
			CommonDialogActivity.listData.add(str1);
		}
		if(!str2.equals("")){
			CommonDialogActivity.listData.add(str2);
		}
		Intent dialogAct = new Intent(EditeMsm.this, CommonDialogActivity.class);
		dialogAct.putExtra("type", "send_warn");
		dialogAct.putExtra("title", "安全提醒");
		dialogAct.putExtra("content", "");
		dialogAct.putExtra("et_content", "");
		dialogAct.putExtra("show_bottom_layout", true);
		startActivityForResult(dialogAct, 4);
		
	}
	
	/**
	 * Resets the selection state shared with MyContactActivity and SmsSendFragment so the next
	 * screen starts empty. It runs before every finish in this class.
	 */
	private void clearncontent(){
		if (MyContactActivity.sendList.size() > 0) {
			MyContactActivity.sendList.clear();
		}
		for(GroupListEntity entity:MyContactActivity.group){
			entity.setHasSelect(false);
		}
		MyContactActivity.map.clear();
		SmsSendFragment.mList.clear();
	}
	/**
	 * Returns how many more messages may be sent around nowtimeString, or now when it is empty. A
	 * negative value is the number over the limit. Counts start with the current recipients and
	 * add recipients of scheduled messages on the same day and within one hour either side.
	 */
	private int gettopvaule(String nowtimeString) {
			onehouevaule = 0;
			onedayvaule = 0;
			if (nowtimeString.equals("")) {
				Date dat = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				nowtimeString = dateFormat11.format(dat);
			}
			// Recipients are counted from num; a comma-free string counts as one.
			String[] nums = num.split(",");
			onehouevaule += nums.length;
			onedayvaule += nums.length;
			// Only rows of type "5", or of type "6" whose sendtime is 16 characters long
			// ("yyyy-MM-dd HH:mm"), are counted.
			List<TimerMsm> mdataList = DBTimerMsm.getdata_All("data1", this);
			Task.sortlist(mdataList);
			long onehour = 0;
			System.out.println("nowtimeString___:" + nowtimeString + "--"+ mdataList.size());
			for (int i = 0; i < mdataList.size(); i++) {
				if (mdataList.get(i).getString("type").equals("5") || (mdataList
						.get(i).getString("type").equals("6") && mdataList
						.get(i).getString("sendtime").length() == 16)) {
					onehour = Date_Time.getTime(nowtimeString, mdataList.get(i)
							.getString("sendtime"));
					System.out.println("onehour___:" + onehour+ "---"+mdataList.get(i).getString("sendtime"));
					// Same calendar date, compared by the first 10 characters. A comma-separated
					// name adds one per entry.
					if (nowtimeString.substring(0, 10).equals(
							mdataList.get(i).getString("sendtime")
									.substring(0, 10))) {
						if (mdataList.get(i).getString("name").contains(",")) {
							String[] nameStr = mdataList.get(i).getString("name").split(",");
							onedayvaule += nameStr.length;
						} else {
							onedayvaule += 1;
						}
					}
					// Date_Time.getTime's result is compared against ±ONEHOUR; rows inside that
					// window add to the hourly tally.
					if (onehour <= ONEHOUR && onehour >= ONEHOUR1) {
						if (mdataList.get(i).getString("name").contains(",")) {
							String[] nameStr = mdataList.get(i).getString("name")
									.split(",");
							onehouevaule += nameStr.length;
						} else {
							onehouevaule += 1;
						}
					}

				}
			}
			// Worked example with limits 75/375. Ten recipients now plus 70 scheduled that hour
			// and 300 that day give an hour tally of 80 and a day tally of 310. The day limit is
			// not reached, so the method returns 75 - 80 = -5 with ishour true. With a day tally
			// of 400 and an hour tally of 20 it returns -25, because -25 is below 55, and sets
			// ishour false.
			if(Integer.valueOf(toponeday).intValue()>onedayvaule){
				ishour = true;
				return (Integer.valueOf(toponehour).intValue() - onehouevaule);
			}else{
				if((Integer.valueOf(toponeday).intValue()-onedayvaule)<(Integer.valueOf(toponehour).intValue() - onehouevaule)){
					ishour = false;
					return (Integer.valueOf(toponeday).intValue() - onedayvaule);
				}else{
					ishour = true;
					return (Integer.valueOf(toponehour).intValue() - onehouevaule);
				}
			}
	}
	
	/**
	 * Character count used for the counter; it delegates to Task.calculateLength on the full
	 * editor text.
	 */
	private long getInputCount() {
		return Task.calculateLength(this.mSmsContentEditText.getText().toString());
	}

	/**
	 * Rebuilds the three comma lists from mList in list order, keeping them aligned by index, then
	 * updates the recipient labels.
	 */
	private void selpeople() {
		name = "";
		num = "";
		client_2="";
		for (int i = 0; i < SmsSendFragment.mList.size(); i++) {
			String key0 = String.valueOf(SmsSendFragment.mList.get(i)
					.getContactId());
			String key1 = SmsSendFragment.mList.get(i).getNumber();
			String key2 = SmsSendFragment.mList.get(i).getName();
			if(client_2.equals("")){
				client_2 = key0;
			}else{
				client_2 =  client_2+","+key0;
			}
			if(name.equals("")){
				name =  key2;
			}else{
				name = name + "," + key2;
			}
			if(num.equals("")){
				num =  key1;
			}else{
				num = num + "," + key1;
			}
		}
		// The count label reads "等N人" next to up to three names. With no recipients, the hint is
		// shown and toptext is hidden.
		if (SmsSendFragment.mList.size() > 0) {
			mSeleCountTextView.setText("等" + SmsSendFragment.mList.size() +"人");
			mSeleCountTextView.setVisibility(View.VISIBLE);
			setSelectName();
		} else {
			mSeleCountTextView.setVisibility(View.GONE);
			mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
			mSeleContactTv.setText("选择联系人");
			
			toptext.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Builds the short recipient label from at most three names, each cut to 7 characters plus
	 * "..." (for example "ABCDEFGHIJ" becomes "ABCDEFG..."). Ids from selectList come first,
	 * skipping names already shown. Other recipients then fill the remaining places. Ends by
	 * running noticnick.
	 */
	public void setSelectName(){
		String seleName = "";
		int count = 0;
		
		// The first pass walks selectList in order and matches ids against mList. The map skips a
		// second contact with a name already shown.
		if(selectList.size()>0){
			Map map = new HashMap<String, String>();
			for(String s:selectList){
				for(ContactListViewEntity c :SmsSendFragment.mList){
					if(String.valueOf(c.getContactId()).equals(s)){
						if(!map.containsKey(c.getName())){
							map.put(c.getName(), "");
							count ++;
							String name="";
							if(c.getName().length()>7){
								name = c.getName().substring(0, 7)+"...";
							}else{
								name = c.getName();
							}
							if(seleName.equals("")){
								seleName = name;
							}else{
								seleName = seleName + "," +name;
							}
						}else{
							continue;
						}
						
					}
					if(count==3){
						break;
					}
				}
				if(count==3){
					break ;
				}
			}
			// When all recipients or three names are already listed, no filling is needed.
			if (count == SmsSendFragment.mList.size() || count == 3) {

			} else {
				// Fills up to three with recipients whose ids are not in selectList; this pass
				// does not check for repeated names.
				for (ContactListViewEntity cc : SmsSendFragment.mList) {
					if (count != 3) {
						if (!selectList.contains(String.valueOf(cc.getContactId()))) {
							count ++;
							String name="";
							if(cc.getName().length()>7){
								name = cc.getName().substring(0, 7)+"...";
							}else{
								name = cc.getName();
							}
							if(seleName.equals("")){
								seleName = name;
							}else{
								seleName = seleName + "," +name;
							}
						} else {
							continue;
						}
					}else{
						break;
					}
				}
			}
			
		}else{
			Map map = new HashMap<String, String>();
			for(int i =0;i<SmsSendFragment.mList.size();i++){
				try {
					// The check runs before the increment, so this branch lists at most three
					// names.
					if(count<3){
						if(!map.containsKey(SmsSendFragment.mList.get(i).getName())){
							map.put(SmsSendFragment.mList.get(i).getName(), "");
							count ++;
							String name="";
							if(SmsSendFragment.mList.get(i).getName().length()>7){
								name = SmsSendFragment.mList.get(i).getName().substring(0, 7)+"...";
							}else{
								name = SmsSendFragment.mList.get(i).getName();
							}
							if(seleName.equals("")){
								seleName = name;
							}else{
								seleName = seleName + "," +name;
							}
		                }
					}else{
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
		this.noticnick();
		mSeleContactTv.setTextColor(getResources().getColor(R.color.dark));
		mSeleContactTv.setText(seleName);
		
	}

	/**
	 * Handles results by request code: 0 contacts, 1 signature, 2 chosen date and time, 4 warning
	 * dialog, 5 SMS library.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				selpeople();
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				// Spaces are removed from the new signature. oldSign is read from the label, so
				// the no-signature label counts as empty.
				signString = data.getExtras().getString("select").replace(" ", "");
				String oldSign = mSignNameTextView.getText().toString().equals("不使用签名") ? "" : mSignNameTextView.getText().toString();
				// Set before setText so the TextWatcher skips this change, then cleared after the
				// edit.
				result = true;
				SpannableStringBuilder stype;
				String theString = "";
				if(signString.equals("")){
					if(!oldSign.equals("")){
						// The old signature is cut from the end only while the text still ends
						// with it, before the new signature is appended.
						String cur = mSmsContentEditText.getText().toString();
						// Removing the signature: when the prefix is on, it is coloured again over
						// 0..7, and the caret goes to the end.
						theString = cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur;
						mSignNameTextView.setText("不使用签名");
						if(msmnick.getText().equals("已添加")){
							stype = new SpannableStringBuilder(
									theString + signString);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSmsContentEditText.setText(stype);
						}else{
							mSmsContentEditText.setText(theString);
						}
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
					}
				}else{
					if(!oldSign.equals(signString)){
						String cur = mSmsContentEditText.getText().toString();
						// Swapping signatures. For example, for "hi-A" with the new signature
						// "-B", the text becomes "hi-B" and the caret goes to 2, before the
						// signature.
						theString = (cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur) + signString;
						mSignNameTextView.setText(signString);
						if(msmnick.getText().equals("已添加")){
							 stype = new SpannableStringBuilder(
									 theString);
							 stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							 stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), (theString.length() - (signString.length() )), theString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							 mSmsContentEditText.setText(stype);
						}else{
							stype = new SpannableStringBuilder(
									theString);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), (theString.length() - (signString.length() )), theString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSmsContentEditText.setText(stype);
						}
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - signString.length());
					}else{
						// Same signature chosen again: the text is not changed, only the caret
						// moves to just before the signature.
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length() - signString.length());
					}
				}
				result = false;
				// Stores the signature with spaces removed under "sign_string".
				issendsetEditor.putString("sign_string",signString.replace(" ", ""));
				issendsetEditor.commit();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				dataTimeString = data.getExtras().getString("data_time"); // 获取选择的日期和时间
				sele_fes = data.getExtras().getBoolean("sele_fes"); // 选择的是不是 节日
				// 如果是节日 获取节日名称
				if (sele_fes) {
					fesname = data.getExtras().getString("fesname");
				}

				// The repeat settings are replaced only when the picker sends "xuanHuanLeiXing".
				// Otherwise the previous or default values are kept.
				if (data.getExtras().getString("xuanHuanLeiXing") != null) {
					xunHuanRiLiXingZhi = data.getExtras().getString(
							"xuanHuanLeiXing");
					xunHuanZhouQi = data.getExtras().getString("xunHuanZhouQi");
					xunHuanZhouJi = data.getExtras().getString("xunHuanZhouJi");
				}
				System.out.println("dataTimeString="+dataTimeString+"结束....");
				Log.i("选择的日期和时间", "选择的日期和时间 = " + dataTimeString+"---"+sele_fes+"---"+fesname);
				// The peak check here uses the chosen time, not the current time.
				if (gettopvaule(dataTimeString) < 0 && checkMax) {
					warnDialog("","①已超“" + (ishour?"小时":"每天") + "发送峰值”"+(-gettopvaule(dataTimeString))+"条，请修改时间或减少联系人");
				} else {
					this.timeMsm();
				}
			}
			break;
		case 4:// 继续发送
			if (resultCode == RESULT_OK) {
				// Only "continue_send" proceeds. Any other answer leaves the screen open for
				// changes.
				if (data.getExtras().getString("send_warn").equals("continue_send")) {
					if (!is_nowsend) {
						this.timeMsm();
					} else {
						sendservice();
					}
				}
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				String seleSms = data.getExtras().getString("sele_sms");
				// Suppresses the watcher for the library text. checkNickSign then adds the prefix
				// and signature back.
				result = true;
				mSmsContentEditText.setText(seleSms);
				checkNickSign();
			}
			
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves when the chosen time is later than now. Past festival dates are still saved; other
	 * past dates only show a toast.
	 */
	private void timeMsm() {

		long l = DoDateTime.getTime("0", dataTimeString);
		// A result of 10086 sends the user back to the date picker; other results are read by
		// sign.
		if (l != 10086) {
			if (l > 0) {
				// 当前日期时间之后 直接保存定时发送的数据
				this.saveTiming(index);
			} else {
				// Festival dates are saved even when the chosen date has passed.
				if (sele_fes) { // 选择的过期的日期是 节日
					int year = Integer.valueOf(dataTimeString.substring(0, 4));
					dataTimeString = year
							+ dataTimeString.substring(4, 16);
					System.out.println("dataTimeString="+dataTimeString+"结束");
					this.saveTiming(index);

				} else {
					Toast.makeText(getApplication(), "时间已过期", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// 重新选择日期和时间
			Intent intent = new Intent(getApplication(), SelectDateActivity.class);
			intent.putExtra("data", Task.getTodayDate().substring(0, 10));
			startActivityForResult(intent, 2);
		}
	}
	

    /**
     * Deletes the edited task and inserts a single timed task (index 0) or a recurring one (any
     * other index). It writes start and finish log rows and returns "back" = "1". dataTimeString
     * must be "yyyy-MM-dd HH:mm", since it is split on the space and the date on "-".
     */
    private void saveTiming(int index){
    	String nick = "";
		if(is_nick){
			nick = "@联系人称呼，";
		}
		// The old task is removed before any insert, so the edit replaces the row instead of
		// adding one beside it.
		reWuDao.genJuZiDuanIDShanChu(Integer.parseInt(idString));
        switch (index) {
		case 0://定时发送
			RiZhiZhaiYao riZhiZhaiYao =  new RiZhiZhaiYao("", "短信发送任务表", "", "短信定时发送创建开始",false,Config.YEWURIZHI);
			riZhiBiaoDao.insert(riZhiZhaiYao);
			System.out.println("定时任务生成...............");
			DuanXinFaSongRenWu duanXinFaSongRenWu01 = new DuanXinFaSongRenWu("手机发送", "手机", 
					"定时发送", "", "短信定时发送", client_2, num, nick+inputString, dataTimeString.split(" ")[0], 
					dataTimeString.split(" ")[1], false, "", "", "", "", "", "", "", "", false, 
					"", dataTimeString.split(" ")[0], false, signString,"1","");
			reWuDao.chaRuShuJu(duanXinFaSongRenWu01);
			
			// The same log object is reused with new content for the finish row.
			riZhiZhaiYao.setRiZhiNeiRong("短信定时发送创建完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
			break;

		default:
			RiZhiZhaiYao riZhiZhaiYao2 =  new RiZhiZhaiYao("", "短信发送任务表", "", "短信循环发送创建开始",false,Config.YEWURIZHI);
			riZhiBiaoDao.insert(riZhiZhaiYao2);
			System.out.println("循环任务生成.............");
			System.out.println("xunHuanZhouJi="+xunHuanZhouJi+"结束.........");
			String GongLiRiQi;
			// A lunar repeat also stores the date converted to solar through SolarLunarChange. A
			// solar repeat stores the chosen date unchanged.
			if (xunHuanRiLiXingZhi.equals("按农历循环")) {
				GongLiRiQi = SolarLunarChange.lunarTosolar(dataTimeString.split(" ")[0]);
			} else {
				GongLiRiQi = dataTimeString.split(" ")[0];
			}
			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu(
					"手机发送", "手机", "短信发送", "", "短信多次发送", client_2, num, nick+inputString, 
					dataTimeString.split(" ")[0], dataTimeString.split(" ")[1], true,
					xunHuanRiLiXingZhi, xunHuanZhouQi,
					dataTimeString.split(" ")[0].split("-")[1],
					dataTimeString.split(" ")[0].split("-")[2], xunHuanZhouJi,
					"", "", "", false, "", GongLiRiQi, false, signString,"1","");
			reWuDao.chaRuShuJu(duanXinFaSongRenWu);
			riZhiZhaiYao2.setRiZhiNeiRong("短信循环发送创建完成");
			riZhiBiaoDao.insert(riZhiZhaiYao2);
			break;
		}
		// Same exit as sendservice: clear the shared selection and report "back" = "1".
		Toast.makeText(getApplication(), "修改成功", Toast.LENGTH_SHORT).show();
    	this.clearncontent();
		EditeMsm.this.setResult(RESULT_OK, new Intent().putExtra("back", "1"));
       finish();

	}
    /**
     * Handles edits inside the signature. Typing there moves the new text in front of the
     * signature, and deleting there removes the whole signature.
     */
    public void disSignString(int startLength,int endLength,int num,String beforeContent,String con){
    	String now = "";
    	if ((startLength < endLength)) {
    		// Example: before "hi-S" (signature "-S"), "x" typed inside the signature is rebuilt
    		// as "hi" + "x" + "-S", with the caret at 3, just before the signature.
    		String m = new String(mSmsContentEditText
    				.getText().toString().toCharArray(),
    				num - Math.abs(endLength - startLength),
    				Math.abs(endLength - startLength));

    		now = new String(
    				beforeContent
    				.toCharArray(),
    				0,
    				(beforeContent.length() - mSignNameTextView
    						.getText().toString().length()))
    						+ m
    						+ mSignNameTextView.getText()
    						.toString();
    		  
    		SpannableStringBuilder stype = new SpannableStringBuilder(
    				now);
    		if(msmnick.getText().toString().equals("已添加")){
    			stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    			stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), (now.length() - (mSignNameTextView.getText().toString().length() )), now.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        		
    		}else{
    			stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), (now.length() - (mSignNameTextView.getText().toString().length() )), now.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}
    		mSmsContentEditText.setText(stype);
    		mSmsContentEditText.setSelection((now.length() - mSignNameTextView
							.getText().toString().length()));
        } else if (num > (now.length() - mSignNameTextView
                .getText().toString().length())) {
            // now is still empty in this branch, so the test is against minus the signature
            // length, which any caret at 0 or more passes.
            if(!con.equals(""))
        	{ 
                try {
                	// Keeps con's length minus the signature length plus one characters. After one
                	// character of "-S" is deleted from "hi-S", con is "hi-" (3), and 3 - 2 + 1 =
                	// 2 keeps "hi".
                	String all = new String(con.toCharArray(), 0,
                            (con.length() - mSignNameTextView
                                    .getText().toString()
                                    .length()+1));

                    // Touching the signature removes it completely. The stored "sign_string" is
                    // cleared and is_nick follows the nickname label.
                    mSignNameTextView.setText("不使用签名");
                    signString = "";
                    issendsetEditor.putString("sign_string",signString.replace(" ", ""));
    				issendsetEditor.commit();
    				is_nick = msmnick.getText().toString().equals("已添加");
                    SpannableStringBuilder stype = new SpannableStringBuilder(
								all);
                    if(msmnick.getText().toString().equals("已添加")){
                    	stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mSmsContentEditText.setText(stype);
					}else{
						mSmsContentEditText.setText(all);
					}
                    mSmsContentEditText
                            .setSelection(all.length());
				} catch (Exception e) {
					e.printStackTrace();
				}
           	  }
	}
    }
}
