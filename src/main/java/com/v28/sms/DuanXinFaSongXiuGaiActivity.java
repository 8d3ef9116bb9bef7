/*
 * Edits a stored SMS send task and saves it again as an immediate, timed or recurring task.
 * getdata loads the task's recipients, body, signature and greeting flag from the launching intent
 * into the shared static mList and MyContactActivity.map, and initParam and checkNickSign rebuild
 * the editor text as an optional "@联系人称呼，" prefix, the body, and an optional signature suffix. The
 * text watcher, the click handlers and onActivityResult keep that three-part layout intact while
 * the user edits. The send and timing buttons pass through checkWork or getcheckWord, which scan
 * the text against Config.wordlist and post a message to mhandler. mhandler then either raises a
 * warning, saves at once through sendservice, or opens a date picker whose result reaches timeMsm
 * and saveTiming. Both save paths delete the old task by idString, insert a new DuanXinFaSongRenWu
 * and end in clearncontent, which resets the shared static state and finishes the activity.
 */
package com.v28.sms;

import activity.MyFavoritesActivity;
import activity.SMSLibraryActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Task;

import com.v2.activity.CallSet;
import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v2.activity.SelectDateActivity;
import com.v2.activity.SendSettingsActivity;
import com.v2.activity.h.MyThreadInter;
import com.v2.client.Constact;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v2.client.TimerMsm;
import com.v2.common.DoDateTime;
import com.v2.common.PinyinComparator;
import com.v2.data.DBTimerMsm;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.sms.adapter.ContactsGridViewAdapter;
import com.v28.sms.adapter.ContactsGridViewAdapter2;
import com.v28.sms.adapter.SMSSearchAdapter;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tools.Date_Time;
import tools.SolarLunarChange;

/**
 * Acts as its own click listener, dispatching on view id in onClick, and as the MyThreadInter
 * callback target that the contact grid adapters are given as a constructor argument.
 */
public class DuanXinFaSongXiuGaiActivity extends Activity implements MyThreadInter,View.OnClickListener {
	private Button sendmsmnow;
	/**
	 * Static and public, so other classes can reach the editor, but it is reassigned each time
	 * initParam runs for a new instance.
	 */
	public static EditText mSmsContentEditText;
	private Button mTimingButton; // 定时
	private LinearLayout ll_geren_library,ll_sms_library;//个人库,短信库
	private Button mAddContactButton; // 添加联系人
	private RelativeLayout mSignatureLayoutBtn; // 签名设置
	private TextView mSeleContactTv; // 显示已选联系人
	private Button id_nong_li_timing_btn; // 农历
	private Button sendmsmnow_gong_li; // 公历
	private RelativeLayout sel_msmnick;
	private RelativeLayout id_card_layout_btn;
	private LinearLayout mSeleLayout;
	private RelativeLayout mFrequencySwitchLayout;

	private TextView id_call_prompt_tv;
	private TextView id_signature_prompt_tv,msmcollect,msmnick,msmtextview,frequent;//频次标签
	private TextView mSignNameTextView; // 签名信息
	
	private ImageView iv_sms_list;//历史库
	private RelativeLayout rl_hide;
	private ImageView iv_hide;//隐藏
	private EditText et_search;
	private TextView id_no_search_data_tv;
	private LinearLayout ll_buttom;
	private ListView lv_search_list;
	private RelativeLayout rl_edit_gridview;
	private GridView gv_contacts1;
	private GridView gv_contacts;
	private Button sms_back;
	private SMSSearchAdapter searchAdapter;//搜索列表适配
	private List<ContactListViewEntity> mSearchData=null;//搜索结果
	private ContactsGridViewAdapter gridViewAdapter,gridViewAdapter1;
	private ContactsGridViewAdapter2 gridViewAdapter2;
	private ScrollView sv_layout;
	/**
	 * Task passed in the "object" extra; handler case 2 reads its cycle settings to prefill the
	 * time picker, and null is tolerated there.
	 */
	private DuanXinFaSongRenWu renWu;
	PendingIntent sentPI;
	
	/**
	 * True when the greeting placeholder is prefixed to the body; toggled by the sel_msmnick click
	 * and by deleting into the prefix, and persisted under "is_nick".
	 */
	private boolean is_nick = false;
	/**
	 * Flipped on every onTextChanged call, and the watcher only does work when the flip leaves it
	 * true, so a setText issued from inside the watcher lands on the false half and is skipped.
	 * Code that calls setText itself sets this to true first, so the nested call flips it to false
	 * and the watcher leaves that text alone.
	 */
	public static boolean result = false;
	private static SharedPreferences.Editor issendsetEditor;
	private static SharedPreferences issendsetSharedPreferences;

	/**
	 * Blocks a second signature dialog from opening until the request code 1 result clears it.
	 */
	private boolean hasClick = false;
	private String signString = ""; // 短信签名
	/**
	 * name, num and client_2 are comma-joined lists rebuilt by selpeople in the same order as
	 * mList, so element i of each one belongs to the same recipient.
	 */
	private String name = "";
	private String num = "";
	private String client_2 = "";
//	已选联系人
	public static List<ContactListViewEntity> mList = new ArrayList<ContactListViewEntity>();
	public static Map<String, String> groupMap = new HashMap<String, String>();
	public static Map<String, String> grouphistoryMap = new HashMap<String, String>();
	public static String time_sel = "'";
	private String dataTimeString = "";
	private boolean sele_fes = false;
	
	private boolean isFirst=false;
	/**
	 * Set from the "isCycle" extra of the picker result; saveTiming uses it to choose between a
	 * recurring task and a one-off timed task.
	 */
	private boolean isCycle=false;
	
	/**
	 * Maps phone number to contact id; selpeople rebuilds it to drop duplicate numbers, and the
	 * search list reads it to refuse a number that is already selected.
	 */
	private Map<String, String> numberMap = new HashMap<String, String>();
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	String dataString = "";
	String datasendString = "";
	/**
	 * One hour in milliseconds; gettopvaule counts a stored message as within the hour when the
	 * time difference lies between ONEHOUR1 and ONEHOUR.
	 */
	private long ONEHOUR = 3600000;// 一小时
	private long ONEHOUR1 = -3600000;// 一小时

	/**
	 * Per-hour and per-day send limits read from preferences, kept as strings and parsed with
	 * Integer.valueOf; they default to "75" and "375".
	 */
	public static String toponehour = "";
	private static String toponeday = "";
	private int onehouevaule = 0;// 一小内的发送条数
	private int onedayvaule = 0;// 一天内的发送总条数
	/**
	 * Which button started the flow: 0 for immediate or timed sending, 3 for the Gregorian
	 * multi-send and 4 for the lunar multi-send. Handler case 4 and the request code 4 result both
	 * read it.
	 */
	private int index = 0;
	boolean ownword = false;
	/**
	 * Busy gate: the send and timing buttons show a "please wait" toast while it is false, and
	 * each handler branch that acts on a check result sets it back to true.
	 */
	private boolean isExec = true;
	public static String frequency = "";
	/**
	 * Static body text without prefix or signature; onPause and onDestroy store it here and
	 * initParam puts it back into the editor.
	 */
	public static String content = ""; // 发送内容
	/**
	 * True for the immediate-send button and false for timed paths; getcheckWord and the warning
	 * result use it to choose handler message 1 or 2.
	 */
	public static boolean is_nowsend = true;
	private String inputString = "";
	private boolean ishour = true;
	public static boolean checkMax = true;
	public static String tagContent = "";
	private String fesname = "";
	/**
	 * Saved send time from the intent; when present, the time picker opens with its date instead
	 * of today.
	 */
	private String savetime = "";
	/**
	 * Id of the task being edited; every save path deletes this row before inserting the rebuilt
	 * task.
	 */
	private String idString="";
	private boolean is_fre =false;
	private String pageName= "CustomCareActivity";
	/**
	 * One reusable event record: each click sets its event name and then inserts it through dao.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = null;
	/**
	 * Cycle defaults used for a new task; a picker result that carries "xuanHuanLeiXing"
	 * overwrites all three.
	 */
	private String xunHuanRiLiXingZhi="按公历循环";
	private String xunHuanZhouQi="每年";
	private String xunHuanZhouJi="";
	/**
	 * True while the full editable contact grid (rl_edit_gridview) is shown in place of the
	 * compact name grid.
	 */
	private boolean isEditList = false;//标记九宫格状态
	/**
	 * Runs the step after the keyword scan in getcheckWord or the warning dialog: 1 sends now, 2
	 * opens the time picker, 4 opens the Gregorian or lunar date picker and 3 refreshes the
	 * signature label. Cases 1, 2 and 4 first reset isExec and stop with a warning if ownword was
	 * set.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isExec = true;
				// ownword is cleared before the warning so that choosing "continue" in the dialog,
				// which re-posts this same message, reaches the send branch.
				if (ownword) {
					ownword = false;
					warnDialog("①发现敏感关键词，请修改", "");
					return;
				} else {
					sendservice();
				}
				break;
			case 2:
				isExec = true;
				if (ownword) {
					ownword = false;
					warnDialog("①发现敏感关键词，请修改", "");
					return;
				} else {
					Intent timing = new Intent(
							DuanXinFaSongXiuGaiActivity.this,
							TimeSelectorActivity.class);
					// When editing a task that already has a time, the picker gets the old date
					// and time and, if renWu is present, its cycle calendar, period and weekday.
					if (savetime!=null&&!savetime.equals("")) {
						if (renWu!=null) {
							timing.putExtra("xunHuanRiLiXingZhi", renWu.getXunHuanRiLiXingZhi());
							timing.putExtra("xunHuanZhouQi", renWu.getXunHuanZhouQi());
							timing.putExtra("xunHuanZhiDingZhouJi", renWu.getXunHuanZhiDingZhouJi());
						}
						System.out.println("时间savetime:"+savetime+" sendtime="+getIntent().getStringExtra("sendtime")+" xunHuanRiLiXingZhi="+(renWu!=null?renWu.getXunHuanRiLiXingZhi():null)+"结束.............");
						// The first 10 characters of savetime are its yyyy-MM-dd part.
						timing.putExtra("data", savetime.substring(0,10));
						String tm=getIntent().getStringExtra("sendtime");
						// A "yyyy-MM-dd HH:mm" value is 16 characters long, so ":00" is added to
						// make 19 and let substring(11, 19) return HH:mm:ss.
						if (tm.length()<19) {
							tm=tm+":00";
						}
						timing.putExtra("time", tm
								.substring(11, 19));
					}else {
						timing.putExtra("data", Task.getTodayDate().substring(
								0, 10));
					}
					startActivityForResult(timing, 2);
				}
				break;
			case 3:
				// 刷新签名显示
				if (signString.replace(" ", "").equals("")||signString.replace(" ", "").equals(null)) {
					mSignNameTextView.setText("添加签名");
					mSignNameTextView.setTextColor(getResources().getColor(R.color.default_text));
					id_signature_prompt_tv.setBackgroundResource(R.drawable.unselectch);
				}else {
					mSignNameTextView.setText(signString);
					mSignNameTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
					id_signature_prompt_tv.setBackgroundResource(R.drawable.selectedch);
				}
				break;
			case 4:
				isExec = true;
				if (ownword) {
					ownword = false;
					warnDialog("①发现敏感关键词，请修改", "");
					return;
				} else {
					// Both pickers start at today and report back under request code 2, the same
					// path as the plain time picker.
					if (index==3) {
						Intent timing = new Intent(
								DuanXinFaSongXiuGaiActivity.this,
								XuanZeGongLiRiQi.class);
						timing.putExtra("data", Task.getTodayDate().substring(
								0, 10));
						startActivityForResult(timing, 2);
					}else {
						Intent timing = new Intent(
								DuanXinFaSongXiuGaiActivity.this,
								XuanZeNongLiRiQi.class);
						timing.putExtra("data", Task.getTodayDate().substring(
								0, 10));
						startActivityForResult(timing, 2);
					}
					
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The order of steps matters: selectList and the DAOs must exist before getdata fills mList,
	 * and mList must be filled before initParam calls selpeople to build the recipient strings and
	 * grids.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_sms_send);
		selectList=new ArrayList<String>();
		dao=new ShiJianCaiJiDao(this);
		duanXinFaSongRenWuDao=new DuanXinFaSongRenWuDao(this);
		eventRecord.setPageName(pageName);
		getdata();
		initParam();
		initClick();
	}
	
	/**
	 * Works only when a "clientid" extra is present. It splits the comma lists for name, number
	 * and client id in parallel, filling mList and MyContactActivity.map, both cleared first. A
	 * missing or empty name falls back to the number.
	 */
	private void getdata() {
		Intent intent = getIntent();
		
		if (intent.getStringExtra("clientid")!=null) {
			renWu= (DuanXinFaSongRenWu) intent.getSerializableExtra("object");
			client_2=intent.getStringExtra("clientid");
			name=intent.getStringExtra("name");
			num=intent.getStringExtra("num");
			if (name==null||name.equals("")) {
				name=num;
			}
			if (num!=null) {
				signString=intent.getStringExtra("sign");
				content=intent.getStringExtra("content");
				// A "nick" extra of "0" turns the greeting off; any other value turns it on.
				if (intent.getStringExtra("nick").equals("0")) {
					is_nick=false;
				}else {
					is_nick=true;
				}
				savetime=intent.getStringExtra("savetime");
				idString=intent.getStringExtra("id");
				String[] names = name.split(",");
				String[] nums = num.split(",");
				String[] clients = client_2.split(",");
				mList.clear();
				if (MyContactActivity.map.size()>0) {
					MyContactActivity.map.clear();
				} 
				for (int i = 0; i < nums.length; i++) {
					ContactListViewEntity contactListViewEntity=new ContactListViewEntity();
					contactListViewEntity.setContactId(clients[i]);
					contactListViewEntity.setNumber(nums[i]);
					// names can hold fewer entries than nums, for example when trailing names were
					// empty before the split; the index error is caught and the number is used as
					// the name.
					try {
						if (names[i]!=null&&!names[i].equals("")) {
							contactListViewEntity.setName(names[i]);
						}else {
							contactListViewEntity.setName(nums[i]);
						}
					} catch (Exception e) {
						contactListViewEntity.setName(nums[i]);
					}
					MyContactActivity.map.put(clients[i], contactListViewEntity);
					mList.add(contactListViewEntity);
				}
			}
		}
	}
	

	
	/**
	 * Stores only the body in content, with the first greeting placeholder and every copy of the
	 * signature removed, so a later initParam can put them back around it without doubling them.
	 */
	@Override
	public void onPause() {
		inputString = mSmsContentEditText.getText()
				.toString();
		if (inputString
				.contains("@联系人称呼，")) {
			inputString = inputString
					.replaceFirst(
							"@联系人称呼，",
							"");
		}
		if (inputString
				.contains(signString)) {
			inputString = inputString
					.replace(
							signString,
							"");
		}
		content=inputString;
		super.onPause();
	}
	
	/**
	 * Saves the body the same way as onPause; clearncontent then resets the shared recipient state
	 * and calls finish.
	 */
	@Override
	public void onDestroy() {
		if (getIntent().getStringExtra("clientid")!=null) {
			iv_sms_list.setVisibility(View.GONE);
		}
		inputString = mSmsContentEditText.getText()
				.toString();
		if (inputString
				.contains("@联系人称呼，")) {
			inputString = inputString
					.replaceFirst(
							"@联系人称呼，",
							"");
		}
		if (inputString
				.contains(signString)) {
			inputString = inputString
					.replace(
							signString,
							"");
		}
		content=inputString;
		clearncontent();
		super.onDestroy();
	}
	
	/**
	 * Binds the views, reads limits and the saved signature from the "isguide" preferences,
	 * rebuilds the recipient strings with selpeople and restores the editor text.
	 */
	private void initParam() {
		mFrequencySwitchLayout = (RelativeLayout) findViewById(R.id.id_frequency_switch_layout); // 频次标签整体布局;
		mSeleLayout = (LinearLayout) findViewById(R.id.id_sele_contact_layout);
		mAddContactButton = (Button) findViewById(R.id.id_add_contact_btn);
		sendmsmnow = (Button) findViewById(R.id.sendmsmnow);
		mSmsContentEditText = (EditText) findViewById(R.id.id_sms_content_et);
		mSmsContentEditText.addTextChangedListener(mMsmEditWatcher);
		mSignatureLayoutBtn = (RelativeLayout) findViewById(R.id.id_signature_layout_btn);
		id_nong_li_timing_btn = (Button) findViewById(R.id.id_nong_li_timing_btn);
		sendmsmnow_gong_li = (Button) findViewById(R.id.sendmsmnow_gong_li);
		sel_msmnick = (RelativeLayout) findViewById(R.id.sel_msmnick);
		id_card_layout_btn = (RelativeLayout) findViewById(R.id.id_card_layout_btn);
		id_call_prompt_tv=(TextView) findViewById(R.id.id_call_prompt_tv);
		id_call_prompt_tv.setBackgroundResource(R.drawable.unselectcall);
		id_signature_prompt_tv=(TextView) findViewById(R.id.id_signature_prompt_tv);
		id_no_search_data_tv = (TextView) findViewById(R.id.id_no_search_data_tv);
		ll_geren_library=(LinearLayout) findViewById(R.id.ll_geren_library);
		rl_edit_gridview = (RelativeLayout) findViewById(R.id.rl_edit_gridview);
		ll_sms_library=(LinearLayout) findViewById(R.id.ll_sms_library);
		mSignNameTextView = (TextView) findViewById(R.id.id_sign_name_tv);
		gv_contacts1 = (GridView) findViewById(R.id.gv_contacts1);
		gv_contacts = (GridView) findViewById(R.id.gv_contacts);
		msmtextview=(TextView) findViewById(R.id.msmtextview);
		ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
		iv_sms_list=(ImageView) findViewById(R.id.iv_sms_list);//历史库
		if (getIntent().getStringExtra("clientid")!=null) {
			iv_sms_list.setVisibility(View.GONE);
		}
		et_search = (EditText) findViewById(R.id.et_search);
		lv_search_list = (ListView) findViewById(R.id.lv_search_list);
		msmnick=(TextView) findViewById(R.id.msmnick);
		sms_back = (Button) findViewById(R.id.sms_back);
		iv_hide = (ImageView) findViewById(R.id.iv_hide);
		rl_hide = (RelativeLayout) findViewById(R.id.rl_hide);
		sv_layout = (ScrollView) findViewById(R.id.sv_layout);
		frequent=(TextView) findViewById(R.id.frequent);
		msmcollect=(TextView) findViewById(R.id.msmcollect);
		toptext=(TextView) findViewById(R.id.toptext);
		mTimingButton=(Button) findViewById(R.id.id_timing_btn);
		mSeleContactTv=(TextView) findViewById(R.id.id_sele_contact_tv);

		mSeleCountTextView=(TextView) findViewById(R.id.id_sele_count_tv);

		mFrequencySwitchLayout.setOnClickListener(this);
		
		// These static preference fields must be set here before checkContact or any preference
		// write can run.
		issendsetSharedPreferences = getSharedPreferences("isguide", MODE_PRIVATE);
		issendsetEditor = issendsetSharedPreferences.edit();

		selpeople();
		getSpSettings();
		time_sel = issendsetSharedPreferences.getString("time_sel", "");
		// The saved signature and greeting flag are used only when the intent supplied no
		// signature, so an edited task keeps its own settings.
		if (signString==null||signString.equals("")) {
			signString = issendsetSharedPreferences.getString("sign_string", "");
			is_nick=issendsetSharedPreferences.getBoolean("is_nick", false);
		}
		// The editor text is set synchronously a few lines below, so the delayed checkNickSign
		// runs 300 ms later on the restored text and wraps it with the prefix and signature.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkNickSign();
			}
		}, 300);
		mSeleCountTextView = (TextView) findViewById(R.id.id_sele_count_tv);
		mSmsContentEditText.setText(content);
		// A non-empty static tagContent replaces the restored body.
		if (!tagContent.equals("")) {
			mSmsContentEditText.setText(tagContent);
		}
	}

	private void initClick() {
		iv_sms_list.setOnClickListener(this);
		sms_back.setOnClickListener(this);
		rl_hide.setOnClickListener(this);
		ll_sms_library.setOnClickListener(this);
		ll_geren_library.setOnClickListener(this);
		mAddContactButton.setOnClickListener(this);
		mSignatureLayoutBtn.setOnClickListener(this);
		sel_msmnick.setOnClickListener(this);
		id_card_layout_btn.setOnClickListener(this);
		sendmsmnow.setOnClickListener(this);
		mTimingButton.setOnClickListener(this);	
		msmcollect.setOnClickListener(this);
		toptext.setOnClickListener(this);
		mSeleLayout.setOnClickListener(this);
		mSmsContentEditText.setOnClickListener(this);

		id_nong_li_timing_btn.setOnClickListener(this);
		sendmsmnow_gong_li.setOnClickListener(this);
		
		// Any touch on the compact grid switches to the full editable grid; returning false still
		// lets the grid handle the touch itself.
		gv_contacts.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isEditList=true;
				displayName(true);
				return false;
			}
		});
		
		gv_contacts1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				hideDelete();
			}
		});
		
		rl_edit_gridview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDelete();
			}
		});
		
		// An empty query restores whichever layout matches isEditList; a non-empty query hides
		// that layout and shows the search results from showList.
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if ( TextUtils.isEmpty(et_search.getText())) {
					lv_search_list.setVisibility(View.GONE);						
					if (isEditList) {
						ll_buttom.setVisibility(View.GONE);
						sv_layout.setVisibility(View.GONE);
						rl_edit_gridview.setVisibility(View.VISIBLE);
					}else {
						ll_buttom.setVisibility(View.VISIBLE);
						sv_layout.setVisibility(View.VISIBLE);
						rl_edit_gridview.setVisibility(View.GONE);
					}
					id_no_search_data_tv.setVisibility(View.GONE);
				} else {
					if (isEditList) {
						rl_edit_gridview.setVisibility(View.GONE);
					}else {
						ll_buttom.setVisibility(View.GONE);
						sv_layout.setVisibility(View.GONE);
					}
					lv_search_list.setVisibility(View.VISIBLE);
					showList(et_search.getText().toString().trim());
				}
			}
		});
		
		lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				id_no_search_data_tv.setVisibility(View.GONE);
				// numberMap is keyed by phone number, so a contact already selected under another
				// entry is still refused.
				if (numberMap.containsKey(mSearchData.get(arg2).getNumber())) {
					//如果该联系人已经添加该联系人
					et_search.setText("");
					Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "此号码已添加!", Toast.LENGTH_SHORT).show();
				} else {
					// After the contact is added, selpeople rebuilds the comma lists and
					// numberMap, and clearing the search text fires the watcher that restores the
					// main layout.
					mList.add(mSearchData.get(arg2));
					noticnick();
					selpeople();
					et_search.setText("");
				}
			}
		});
		
	}
	/**
	 * 隐藏删除按钮
	 */
	public void hideDelete() {
		if (isEditList) {
			isEditList = false;
			List<String> nameArray1 = new ArrayList<String>();
			for (int i = 0; i < mList.size(); i++) {
				nameArray1.add(mList.get(i).getName());
			}
			if (mList != null && mList.size() != 0) {
				ll_buttom.setVisibility(View.GONE);
				sv_layout.setVisibility(View.GONE);
				rl_edit_gridview.setVisibility(View.VISIBLE);
				if (gridViewAdapter1 == null) {
					gridViewAdapter1 = new ContactsGridViewAdapter(this,
							nameArray1, isEditList, this,true);
					gv_contacts1.setAdapter(gridViewAdapter2);
				} else {
					gridViewAdapter1.setList(nameArray1, isEditList);
					gridViewAdapter1.notifyDataSetChanged();
				}
			} else {
				ll_buttom.setVisibility(View.VISIBLE);
				sv_layout.setVisibility(View.VISIBLE);
				rl_edit_gridview.setVisibility(View.GONE);
				isEditList = false;
				return;
			}
		}else{
			isEditList = true;
			displayName(isEditList);
		}
	}

	/**
	 * 显示数据
	 * 
	 * @param content
	 */
	public void showList(String content) {

		if (mSearchData == null)
			mSearchData = new ArrayList<ContactListViewEntity>();

		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(content);

		if (mSearchData != null && mSearchData.size() > 0)
			mSearchData.clear();

		List<ContactListViewEntity> s = Constact.getChengHuSearchList(content,
				this, MyContactActivity.allList);
		
		// The "no data" hint shows whenever the contact search finds nothing, even if a synthetic
		// digit entry is then added.
		if (s != null && s.size() != 0) {
				id_no_search_data_tv.setVisibility(View.GONE);
		} else {			
				id_no_search_data_tv.setVisibility(View.VISIBLE);
		}
		
		if (isNum.matches()&&(s==null||s.size()==0)) {
			//如果搜索的是数字且关联联系人为空，则将数字列入联系人
			ContactListViewEntity c=new ContactListViewEntity();
			c.setName(content);
			c.setNumber(content);
			c.setContactId(Integer.MAX_VALUE+"");
			mSearchData.add(c);
		}
		
		mSearchData.addAll(s);

		if (searchAdapter == null) {
			searchAdapter = new SMSSearchAdapter(this, mSearchData);
			lv_search_list.setAdapter(searchAdapter);
		} else {
			searchAdapter.setList(mSearchData);
			searchAdapter.notifyDataSetChanged();
		}
		Collections.sort(mSearchData, new PinyinComparator());
	}

	/**
	 * Reloads the send limits, frequency and limit switch on every onResume, so changes made in
	 * SendSettingsActivity take effect when the user returns.
	 */
	private void getSpSettings() {
		toponehour = issendsetSharedPreferences.getString("onehour", "");
		toponeday = issendsetSharedPreferences.getString("oneday", "");
		frequency = issendsetSharedPreferences.getString("frequency", "");
		checkMax = issendsetSharedPreferences.getBoolean("send_switch", true);
		if (toponehour.equals("")) {
			toponehour = "75";
		}
		if (toponeday.equals("")) {
			toponeday = "375";
		}
		if (frequency.equals("")) {
			frequency = "0";
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.toptext:
			eventRecord.setEventName("click send setting");
			dao.insert(eventRecord);
			Intent sendSettings=new Intent(DuanXinFaSongXiuGaiActivity.this,SendSettingsActivity.class);
			sendSettings.putExtra("max_settings", true);
			startActivityForResult(sendSettings, 3);
			break;
		// Before the contact picker opens, every current recipient id is put into selectList once,
		// without duplicates.
		case R.id.id_sele_contact_layout:
		 case R.id.id_add_contact_btn:
		 case R.id.id_contact_viewgroup:
			eventRecord.setEventName("click add contacts");
			dao.insert(eventRecord);
			if (mList.size()>0) {
				for (ContactListViewEntity c : mList) {
					if (!selectList.contains(c.getContactId()+"")) {
						selectList.add(c.getContactId()+"");
					}
				}
			}
			Intent addContact = new Intent(DuanXinFaSongXiuGaiActivity.this,
					MyContactActivity.class);
			addContact.putExtra("edit", "smsEdit");
			DuanXinFaSongXiuGaiActivity.this.startActivityForResult(addContact, 0);
			break;
		// Keeps the caret out of the fixed parts of the text. With a 7-character prefix, a body
		// "Hi" and a signature "Bob", the text is 12 characters: a caret at 3 moves to 7 and a
		// caret at 11 moves to 9, which is 12 minus 3.
		case R.id.id_sms_content_et:
			eventRecord.setEventName("click content edittext");
			dao.insert(eventRecord);
			int index=mSmsContentEditText.getSelectionEnd();
			if (mSignNameTextView.getText().toString().equals("添加签名")) {
				if (msmnick.getText().toString().equals("添加称呼")) {
					if (index>mSmsContentEditText.getText().toString().length()) {
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
					}else {
						mSmsContentEditText.setSelection(index);
					}
				}else {
					if (index<"@联系人称呼，".length()) {
						mSmsContentEditText.setSelection("@联系人称呼，".length());
					}else {
						mSmsContentEditText.setSelection(index);
					}
				}
			}else {
				if (msmnick.getText().toString().equals("添加称呼")) {
					if (index>mSmsContentEditText.getText().toString().length()-mSignNameTextView.getText().toString().length()) {
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length()-mSignNameTextView.getText().toString().length());
					}else {
						mSmsContentEditText.setSelection(index);
					}
				}else {
					if (index<"@联系人称呼，".length()) {
						mSmsContentEditText.setSelection("@联系人称呼，".length());
					}else {
						if (index>mSmsContentEditText.getText().toString().length()-mSignNameTextView.getText().toString().length()) {
							mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length()-mSignNameTextView.getText().toString().length());
						}else {
							mSmsContentEditText.setSelection(index);
						}
					}
				}
			}
			break;
		// Removes the old prefix and signature, flips is_nick and rebuilds the text with the
		// prefix and signature coloured sky blue. The caret is placed right after the prefix, and
		// the new flag is written to preferences.
		case R.id.sel_msmnick:
			eventRecord.setEventName("click msmnick setting");
			dao.insert(eventRecord);
			mSmsContentEditText.setFocusable(true);
			mSmsContentEditText.setFocusableInTouchMode(true);
			mSmsContentEditText.requestFocus();
			inputString="";
			inputString = mSmsContentEditText.getText()
					.toString();
			if (inputString
					.contains("@联系人称呼，")) {
				inputString = inputString
						.replaceFirst(
								"@联系人称呼，",
								"");
			}
			if (inputString.contains(signString)) {
				inputString = inputString.replace(signString, "");
			}
			is_nick = !is_nick;
			if (is_nick) {
				msmnick.setText("已添加");
				msmnick.setTextColor(getResources().getColor(R.color.layout_title_bg));
				id_call_prompt_tv.setBackgroundResource(R.drawable.selectedcall);
				String allString="@联系人称呼，"+inputString;
				SpannableStringBuilder stype;
				if (!signString.equals("")) {
					allString=allString+signString;
					stype = new SpannableStringBuilder(allString);
					stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The second span covers the signature: it starts at 7 plus the body length
					// and ends 3 characters later when the signature is "Bob".
					stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，"+inputString).length(), ("@联系人称呼，"+inputString+signString).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else {
					stype = new SpannableStringBuilder(allString);
					stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mSmsContentEditText.setText(stype);
				mSmsContentEditText.setSelection("@联系人称呼，".length());
			} else {
				msmnick.setText("添加称呼");
				msmnick.setTextColor(getResources().getColor(R.color.default_text));
				id_call_prompt_tv.setBackgroundResource(R.drawable.unselectcall);
				if (!signString.equals("")) {
					String allString=inputString+signString;
					SpannableStringBuilder stype = new SpannableStringBuilder(allString);
					stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), inputString.length(), (inputString+signString).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mSmsContentEditText.setText(stype);
				}else {
					mSmsContentEditText.setText(inputString);
				}
			}
			noticnick();			
			issendsetEditor.putBoolean("is_nick", is_nick);
			issendsetEditor.commit();
			break;
		case R.id.id_signature_layout_btn:
			eventRecord.setEventName("click signature setting");
			dao.insert(eventRecord);
			// The flag is cleared again in onActivityResult for request code 1, whatever the
			// result code.
			if (!hasClick) {
				hasClick=true;
				Intent dialogAct=new Intent(DuanXinFaSongXiuGaiActivity.this,CommonDialogActivity.class);
				dialogAct.putExtra("type", "select_sign");
				dialogAct.putExtra("title", "选择签名");
				dialogAct.putExtra("content", "");
				dialogAct.putExtra("et_content", "");
				dialogAct.putExtra("show_bottom_layout", true);
				startActivityForResult(dialogAct, 1);
			}
			break;
		case R.id.id_card_layout_btn:
			eventRecord.setEventName("click simcard select");
			dao.insert(eventRecord);
			Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "不可修改", Toast.LENGTH_SHORT).show();
			break;
		case R.id.sms_back:
			finish();
			break;
		// Needs a body that is non-empty once the prefix and signature are removed, and at least
		// one recipient. isExec is set false after getcheckWord returns, which still works because
		// the handler message is delivered only after this click handler ends.
		case R.id.sendmsmnow:
			this.index = 0;
			eventRecord.setEventName("click sendmsmnow");
			dao.insert(eventRecord);
			if (isExec) {
				is_nowsend = true;
				dataTimeString = "";
				inputString="";
				inputString = mSmsContentEditText.getText().toString();
				if (inputString.contains("@联系人称呼，")) {
					inputString = inputString.replaceFirst("@联系人称呼，", "");
				}
				if (inputString.contains(signString)) {
					inputString = inputString.replace(signString, "");
				}
				if (inputString.equals("")) {
					Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					if (mList.size() != 0 && !client_2.equals("")) {
						getcheckWord(this.index);
						isExec = false;
					} else {
						Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "请稍等", Toast.LENGTH_SHORT).show();
			}
			break;
		// Index 3 makes getcheckWord post message 4, which opens the Gregorian date picker.
		case R.id.sendmsmnow_gong_li:
			this.index = 3;
			eventRecord.setEventName("按公历多次发送按钮");
			dao.insert(eventRecord);
			if (isExec) {
				checkWork(this.index);
			} else {
				Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "请稍等", Toast.LENGTH_SHORT).show();
			}
			break;
		// Index 4 also posts message 4, which then opens the lunar date picker.
		case R.id.id_nong_li_timing_btn:
			eventRecord.setEventName("按农历多次发送按钮");
			dao.insert(eventRecord);
			this.index = 4;
			if (isExec) {
				checkWork(this.index);
			} else {
				Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "请稍等", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_sms_list://查看历史短信
			Intent smsList = new Intent(DuanXinFaSongXiuGaiActivity.this,FaSongLieBiaoActivity.class);
			startActivity(smsList);
			break;
		case R.id.rl_hide:
			isEditList=false;
			displayName(isEditList);
			break;
		case R.id.iv_hide:
			isEditList=false;
			displayName(isEditList);
			break;
		case R.id.ll_sms_library:
				Intent smsIntent = new Intent(DuanXinFaSongXiuGaiActivity.this, SMSLibraryActivity.class);
				smsIntent.putExtra("open_app", "smsBao");
				startActivityForResult(smsIntent, 5);
			break;
		case R.id.ll_geren_library:
				Intent pSmsIntent = new Intent(DuanXinFaSongXiuGaiActivity.this, MyFavoritesActivity.class);
				pSmsIntent.putExtra("open_app", "smsBao");
				startActivityForResult(pSmsIntent, 6);
			break;
		// Only the toggle and its icon change here; no save path reads is_fre.
		case R.id.id_frequency_switch_layout:
			eventRecord.setEventName("click frequency switch");
			dao.insert(eventRecord);
			if (is_fre) {
				is_fre=false;
				frequent.setBackgroundResource(R.drawable.chx_off);
			}else {
				is_fre=true;
				frequent.setBackgroundResource(R.drawable.chx_on);
			}
			break;
		// checkWork sets is_nowsend to false, so with index 0 this button ends in handler message
		// 2 and the time picker.
		case R.id.id_timing_btn:
			eventRecord.setEventName("click time setting");
			dao.insert(eventRecord);
			this.index = 0;
			if (isExec) {
				checkWork(this.index);
			} else {
				Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "请稍等", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When the greeting is on, counts the recipients that have a greeting record (getAlldata4nick
	 * with type "3"). If some lack one, it shows a dialog with the missing count, for example 5
	 * selected and 3 with a greeting gives 2. The dialog can send the user to CallSet.
	 */
	private void noticnick() {
		int nick=0;
		if (is_nick&&mList.size()>0) {
			for (int i = 0; i < mList.size(); i++) {
				String id = "" + mList.get(i).getContactId();
				List<Linkman> linkman = DB_Constant.getInstance(this)
						.getAlldata4nick(id, "3");
				if (linkman.size()>0) {
					nick++;
				}
			}
			if (nick<mList.size()) {
				View view = LayoutInflater.from(this).inflate(R.layout.important_notice_layout, null);
				LinearLayout delLayout=(LinearLayout) view.findViewById(R.id.confirm_del);
				delLayout.setVisibility(View.VISIBLE);
				TextView title = (TextView) view.findViewById(R.id.title_text);
				title.setText("温馨提示");
				TextView contact = (TextView) view.findViewById(R.id.contact_text);
				contact.setText("已选择联系人中，有"+(mList.size()-nick)+"人未设置称呼，未设置称呼的，发出的短信默认不添加称呼");
				Button ok = (Button) view.findViewById(R.id.confirm_btn);
				Button del = (Button) view.findViewById(R.id.cancel_btn);
				final Dialog ad = new Dialog(this, R.style.add_dialog);
				ad.setContentView(view);
				ad.show();
				
				ok.setText("去称呼设置");
				del.setText("好的");
				
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						eventRecord.setEventName("click ok");
						dao.insert(eventRecord);
						ad.dismiss();
						Intent intent = new Intent(DuanXinFaSongXiuGaiActivity.this, CallSet.class);
						DuanXinFaSongXiuGaiActivity.this.startActivity(intent);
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
		}
	}
	
	/**
	 * Makes the labels and the editor text match is_nick and signString. Each of the four
	 * combinations of greeting on or off and signature present or blank is handled, and text is
	 * rebuilt only when a needed part is missing.
	 */
	public void checkNickSign() {
		mSmsContentEditText.setFocusable(true);
		mSmsContentEditText.setFocusableInTouchMode(true);
		mSmsContentEditText.requestFocus();
		String contact=mSmsContentEditText.getText().toString();
		if (is_nick&&!signString.replace(" ", "").equals("")) {
			msmnick.setText("已添加");
			msmnick.setTextColor(getResources().getColor(R.color.layout_title_bg));
			id_call_prompt_tv.setBackgroundResource(R.drawable.selectedcall);
			mSignNameTextView.setText(signString);
			mSignNameTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
			id_signature_prompt_tv.setBackgroundResource(R.drawable.selectedch);
			//是否涵盖签名和称呼
			if (!contact.contains("@联系人称呼，")||!contact.contains(signString)) {
				contact = contact.replaceFirst("@联系人称呼，", "").replace(signString, "");
				SpannableStringBuilder stype = new SpannableStringBuilder("@联系人称呼，"+contact+signString);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，"+contact).length(), ("@联系人称呼，"+contact+signString).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSmsContentEditText.setText(stype);
				mSmsContentEditText.setSelection(("@联系人称呼，"+contact).length());
			}
		}else if (is_nick&&signString.replace(" ", "").equals("")) {
			msmnick.setText("已添加");
			msmnick.setTextColor(getResources().getColor(R.color.layout_title_bg));
			id_call_prompt_tv.setBackgroundResource(R.drawable.selectedcall);
			mSignNameTextView.setText("添加签名");
			mSignNameTextView.setTextColor(getResources().getColor(R.color.default_text));
			id_signature_prompt_tv.setBackgroundResource(R.drawable.unselectch);
			if (!contact.contains("@联系人称呼，")) {
				SpannableStringBuilder stype = new SpannableStringBuilder("@联系人称呼，"+contact);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSmsContentEditText.setText(stype);
				mSmsContentEditText.setSelection(("@联系人称呼，"+contact).length());
			}
		}else if (!is_nick&&!signString.replace(" ", "").equals("")) {
			mSignNameTextView.setText(signString);
			mSignNameTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
			id_signature_prompt_tv.setBackgroundResource(R.drawable.selectedch);
			if (!contact.contains(signString)) {
				SpannableStringBuilder stype = new SpannableStringBuilder(contact+signString);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), contact.length(), (contact+signString).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSmsContentEditText.setText(stype);
			}
		}else {
			mSignNameTextView.setText("添加签名");
			mSignNameTextView.setTextColor(getResources().getColor(R.color.default_text));
			id_signature_prompt_tv.setBackgroundResource(R.drawable.unselectch);
		}
		
	}
	
	/**
	 * Runs on every return to this screen, so the greeting notice can show again after the contact
	 * picker or CallSet closes.
	 */
	@Override
	public void onResume() {
		noticnick();
		getSpSettings();
		setMessageCount();
		super.onResume();
	}
	
	/**
	 * Used by the timing and multi-send buttons. It applies the same empty-body and no-recipient
	 * checks as immediate send, but marks the flow as not immediate before posting.
	 */
	private void checkWork(int index) {
		is_nowsend = false;
		inputString="";
		inputString = mSmsContentEditText.getText().toString();
		if (inputString.contains("@联系人称呼，")) {
			inputString = inputString.replaceFirst("@联系人称呼，", "");
		}
		if (inputString.contains(signString)) {
			inputString = inputString.replace(signString, "");
		}
		if (inputString.equals("")) {
			Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			if (mList.size() != 0 && !client_2.equals("")) {
				isExec = false;
				getcheckWord(index);
			} else {
				Toast.makeText(DuanXinFaSongXiuGaiActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sets ownword if the trimmed editor text, prefix and signature included, contains any keyword
	 * from Config.wordlist, then posts the handler message chosen by index and is_nowsend. If an
	 * exception occurs, isExec is reset so the buttons are not left locked.
	 */
	private void getcheckWord(int index) {
		try {
			for (int i = 0; i < Config.wordlist.size(); i++) {
				if (mSmsContentEditText.getText().toString().trim()
						.contains(Config.wordlist.get(i).getnum3())) {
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
			isExec = true;
		}
	}

	/**
	 * Fills the static CommonDialogActivity.listData with the non-empty warnings and opens it
	 * under request code 4, whose "continue_send" result posts the same handler message again.
	 */
	private void warnDialog(String firstWarn,String secondWarn) {
		CommonDialogActivity.listData.clear();
		if (!firstWarn.equals("")) {
			CommonDialogActivity.listData.add(firstWarn);
		}
		if (!secondWarn.equals("")) {
			CommonDialogActivity.listData.add(secondWarn);
		}
		Intent dialogAct=new Intent(DuanXinFaSongXiuGaiActivity.this,CommonDialogActivity.class);
		dialogAct.putExtra("type", "send_warn");
		dialogAct.putExtra("title", "安全提醒");
		dialogAct.putExtra("content", "");
		dialogAct.putExtra("et_content", "");
		dialogAct.putExtra("show_bottom_layout", true);
		startActivityForResult(dialogAct, 4);
	}
	

	/**
	 * Updates the character and segment counter, first copying each recipient's stored greeting
	 * into setCall. It uses 70 characters per segment: with no greeting, 71 characters give
	 * (71-1)/70+1 = 2 segments, and an empty text gives 0.
	 */
	public void setMessageCount() {
		long contentnum = getInputCount();
		for(ContactListViewEntity c:mList){
			List<Linkman> linkman = DB_Constant.getInstance(this).getAlldata4nick(c.getContactId()+"", "3");
			if (linkman.size()>0) {
				c.setCall(linkman.get(0).getnum2());
			}
		}
		if (contentnum == 0) {
			msmtextview.setText(contentnum+"字("+((contentnum + 0)/70)+"条)");
		} else {
			Integer minCount=null;
			Integer maxCount=null;
			try{
				// With the greeting on, the shortest and longest greeting lengths give a range.
				// For greetings of 2 and 4 characters and contentnum 80, both (2+73)/70 and
				// (4+73)/70 equal 1, so it shows "76-78字(2条)". A recipient without a greeting
				// forces minCount to 0, which is later treated as -1.
				if (msmnick.getText().equals("已添加")) {
					for(ContactListViewEntity c:mList){
						if (c.getCall()!=null&&!c.getCall().equals("")) {
							if (minCount==null) {
								minCount=c.getCall().length();
							}
							if (maxCount==null) {
								maxCount=c.getCall().length();
							}
							if (c.getCall().length()<minCount) {
								minCount=c.getCall().length();
							}
							if (c.getCall().length()>maxCount) {
								maxCount=c.getCall().length();
							}
						}else {
							minCount=0;
						}
					}
					if (minCount==maxCount) {
						if (mList.size()==0) {
							msmtextview.setText((contentnum-7)+"字("+((contentnum-8)/70+1)+"条)");
						}else if ((minCount+contentnum-7)/70==(maxCount+contentnum-7)/70) {
							msmtextview.setText((minCount+contentnum-6)+"字("+((maxCount+contentnum-7)/70+1)+"条)");
						}else {
							msmtextview.setText((minCount+contentnum-6)+"-"+(maxCount+contentnum-6)+"字("+((minCount+contentnum-7)/70+1)+"-"+((maxCount+contentnum-7)/70+1)+"条)");
						}
					}else {
						if (minCount==0) {
							minCount=-1;
						}
						if (maxCount==null) {
							maxCount=-1;
						}
						if ((minCount+contentnum-7)/70==(maxCount+contentnum-7)/70) {
							if (minCount==-1) {
								msmtextview.setText((minCount+contentnum-6)+"字("+((maxCount+contentnum-7)/70+1)+"条)");
							}else {
								msmtextview.setText((minCount+contentnum-6)+"-"+(maxCount+contentnum-6)+"字("+((maxCount+contentnum-7)/70+1)+"条)");
							}
						}else {
							msmtextview.setText((minCount+contentnum-6)+"-"+(maxCount+contentnum-6)+"字("+((minCount+contentnum-7)/70+1)+"-"+((maxCount+contentnum-7)/70+1)+"条)");
						}
					}
				}else {
					msmtextview.setText(contentnum+"字("+((contentnum - 1)/70+1)+"条)");
				}
				
			}catch(Exception e){
				// If an exception occurs, the count is taken from tagContent, which is then
				// cleared.
				msmtextview.setText(tagContent.length()+"字("+((tagContent.length() - 1)/70+1)+"条)");
				tagContent="";
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles edits that reach the signature tail. Typed text is moved in front of the signature
	 * and the caret placed before it. A non-growing edit instead removes the signature completely
	 * and clears the saved "sign_string".
	 */
	public void disSignString(int startLength,int endLength,int num,String beforeContent,String con){
		String now = "";
		if (startLength < endLength) {
			String m = new String(mSmsContentEditText
					.getText().toString().toCharArray(),
					num
							- Math.abs((endLength - startLength)),
					Math.abs((endLength - startLength)));
			now = new String(beforeContent.toCharArray(), 0,
					beforeContent.length()
							- mSignNameTextView.getText()
									.toString().length())+m+mSignNameTextView.getText().toString();
			SpannableStringBuilder stype = new SpannableStringBuilder(
					now);
			if (msmnick.getText().toString().equals("已添加")) {
				stype.setSpan(new ForegroundColorSpan(
						getResources().getColor(
								R.color.sky_blue)), 0, 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stype.setSpan(new ForegroundColorSpan(
						getResources().getColor(
								R.color.sky_blue)), now.length()-mSignNameTextView.getText().toString().length(), now.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else {
				stype.setSpan(new ForegroundColorSpan(
						getResources().getColor(
								R.color.sky_blue)), now.length()-mSignNameTextView.getText().toString().length(), now.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mSmsContentEditText.setText(stype);
			mSmsContentEditText
					.setSelection(now.length()-mSignNameTextView.getText().toString().length());
		} else if (num > now.length()-mSignNameTextView.getText().toString().length()&&!con.equals("")) {
			try {
				// Deleting one character from the signature leaves the body plus the rest of the
				// signature. With a 5-character body and "Bob", 7 characters remain and 7-3+1 = 5
				// keeps only the body.
				String all = new String(con.toCharArray(),
						0, con.length()-mSignNameTextView.getText().toString().length()+1);
				mSignNameTextView.setText("添加签名");
				mSignNameTextView
						.setTextColor(getResources().getColor(
								R.color.default_text));
				id_signature_prompt_tv
						.setBackgroundResource(R.drawable.unselectch);
				signString = "";
				issendsetEditor.putString("sign_string", signString.replace(" ", ""));
				issendsetEditor.commit();
				SpannableStringBuilder stype = new SpannableStringBuilder(all);
				if (msmnick.getText().toString().equals("已添加")) {
					stype.setSpan(new ForegroundColorSpan(
							getResources().getColor(
									R.color.sky_blue)), 0, 7,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mSmsContentEditText.setText(stype);
				}else {
					mSmsContentEditText.setText(all);
				}
				mSmsContentEditText
						.setSelection(all.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Keeps the prefix and signature fixed while the user types. beforeTextChanged records the old
	 * text and length, and onTextChanged compares them with the new text and caret to find the
	 * inserted characters or detect a deletion into a fixed part.
	 */
	private TextWatcher mMsmEditWatcher = new TextWatcher() {
		private long contentnum = 0;
		private String con = "";
		private String beforeContent = "";
		private int startLength = 0;
		private int endLength = 0;
		
		@Override
		public void afterTextChanged(Editable s) {
			// result is cleared after each change so that the next user edit is processed again.
			contentnum = getInputCount();
			setMessageCount();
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
			endLength = mSmsContentEditText.getText().toString().length();
			int num = mSmsContentEditText.getSelectionStart();
			con = mSmsContentEditText.getText()
					.toString();
			String m="";
			result = !result;
			if (result) {
				if(msmnick.getText().toString().equals("已添加")){
					// The caret is at or inside the 7-character prefix. Either the edit shrank the
					// text or the first 7 characters are no longer the placeholder.
					if(num <= "@联系人称呼，".length()){
						if (startLength >= endLength||!new String(mSmsContentEditText.getText().toString().toCharArray(),0,7).equals("@联系人称呼，")) {
							String now;
							if(mSignNameTextView.getText().toString().equals("添加签名")){
								if (startLength < endLength) {
									// The inserted characters are the delta characters ending at
									// the caret. After typing "ab" with the caret now at 3, they
									// are the characters at 1 and 2; they are moved behind the
									// intact prefix.
									String m1 = new String(mSmsContentEditText.getText().toString().toCharArray(), num - Math.abs((endLength - startLength)), Math.abs((endLength - startLength)));
									now = "@联系人称呼，"+m1
											+ new String(beforeContent.toCharArray(), 7, beforeContent.length()-7);
									SpannableStringBuilder stype = new SpannableStringBuilder(
											now);
									
									stype.setSpan(new ForegroundColorSpan(
											getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									mSmsContentEditText.setText(stype);
									mSmsContentEditText
											.setSelection("@联系人称呼，".length()+m1.length());
								}else {
									if (num < "@联系人称呼，".length()&&!con.equals("")) {// 防止在称呼处改变
										try {
											msmnick.setText("添加称呼");
											msmnick.setTextColor(getResources().getColor(R.color.default_text));
											id_call_prompt_tv.setBackgroundResource(R.drawable.unselectcall);
											is_nick = !is_nick;
											issendsetEditor.putBoolean("is_nick", is_nick);
											issendsetEditor.commit();
											// Deleting one character of the prefix leaves 6 of its
											// characters at the front, so skipping 6 keeps only
											// the body; the greeting is turned off and that is
											// saved.
											String all = new String(con.toCharArray(), 6, con.length()-6);
											mSmsContentEditText.setText(all);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

							}else if (startLength < endLength) {
								try {
									System.out.println("内容:"+mSmsContentEditText
											.getText().toString()+"结束");
									// Same move of typed text as above, but the signature is kept
									// at the end. If the characters cannot be cut out, the whole
									// current text is wrapped with the prefix and signature.
									m = new String(mSmsContentEditText.getText().toString().toCharArray(), Math.abs(num - Math.abs((endLength - startLength))), (endLength - startLength));
									now = "@联系人称呼，"+m
											+ new String(beforeContent.toCharArray(), 7, beforeContent.length()-7);
								} catch (Exception e) {
									e.printStackTrace();
									now = "@联系人称呼，"+mSmsContentEditText
											.getText().toString()+mSignNameTextView.getText().toString();
								}
								SpannableStringBuilder stype = new SpannableStringBuilder(
										now);
								stype.setSpan(new ForegroundColorSpan(
										getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								stype.setSpan(new ForegroundColorSpan(
										getResources().getColor(R.color.sky_blue)), now.length()-mSignNameTextView.getText().toString().length(), now.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								mSmsContentEditText.setText(stype);
								mSmsContentEditText
										.setSelection("@联系人称呼，".length()+m.length());
							}else if (num < "@联系人称呼，".length()&&!con.equals("")) {// 防止在称呼处改变
								try {
									msmnick.setText("添加称呼");
									msmnick.setTextColor(getResources().getColor(R.color.default_text));
									id_call_prompt_tv.setBackgroundResource(R.drawable.unselectcall);
									is_nick = !is_nick;
									issendsetEditor.putBoolean("is_nick", is_nick);
									issendsetEditor.commit();
									String all = new String(con.toCharArray(), 6, con.length()-6);
									SpannableStringBuilder stype = new SpannableStringBuilder(all);
									stype.setSpan(new ForegroundColorSpan(
											getResources().getColor(R.color.sky_blue)), all.length()-mSignNameTextView.getText().toString().length(), all.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									mSmsContentEditText.setText(stype);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}else {//插入光标不在起始位置
						if (!mSignNameTextView.getText().toString().equals("添加签名")) {
							if (num>mSmsContentEditText.getText().toString().length()-mSignNameTextView.getText().toString().length()) {
								disSignString(startLength, endLength, num, beforeContent, con);
							}else if (startLength < endLength) {
								String str = new String(mSmsContentEditText
										.getText().toString().toCharArray(),
										num
												- Math.abs((startLength - endLength)),
										Math.abs((startLength - endLength)));
								String allContent="";
								allContent = new String(
										beforeContent.toCharArray(), 7, beforeContent.length()-7);
								if (mSignNameTextView.getText().toString().equals("添加签名")) {
									allContent="@联系人称呼，"+allContent + str;
									SpannableStringBuilder stype = new SpannableStringBuilder(allContent);
									stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, 7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									mSmsContentEditText.setText(stype);
									mSmsContentEditText.setSelection(allContent.length());
								}
							}
						}
					}
				} else {
					// Without the greeting, only edits that reach the signature tail need
					// handling.
					if (!mSignNameTextView.getText().toString().equals("添加签名")) {
						if (num>mSmsContentEditText.getText().toString().length()-mSignNameTextView.getText().toString().length()) {
							disSignString(startLength, endLength, num, beforeContent, con);
						}
					}
				}
			}
		}
	};
	/**
	 * Static, so the view found by the last initParam is the one that selpeople and clearncontent
	 * hide.
	 */
	private static TextView toptext;
	/**
	 * Counts the current recipients plus every stored timer message that is type "5", or type "6"
	 * with a 16-character sendtime. Each one counts toward the day if it shares the date prefix
	 * and toward the hour if its time difference from now lies within ±ONEHOUR, with one count per
	 * comma-separated name. It returns whichever remaining quota is tighter and sets ishour to
	 * match.
	 */
	private int gettopvaule(String nowtimeString) {// 计算一小时/一天内剩余可发送的短信条数
		onehouevaule = 0;
		onedayvaule = 0;
		if (nowtimeString.equals("")) {
			Date dat = new Date(System.currentTimeMillis());// 获取当前时间
			SimpleDateFormat dateFormat11 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			nowtimeString = dateFormat11.format(dat);
		}

		String[] nums = num.split(",");
		onehouevaule = onehouevaule + nums.length;
		onedayvaule = onedayvaule + nums.length;
		List<TimerMsm> mdataList = DBTimerMsm.getdata_All("data1",
				DuanXinFaSongXiuGaiActivity.this);// 从数据库获取时间类型的短信
		Task.sortlist(mdataList);// 进行排序处理
		System.out.println("nowtimeString___:" + nowtimeString + "--"
				+ mdataList.size());
		for (int i = 0; i < mdataList.size(); i++) {// 遍历时间类型的短信
			if (mdataList.get(i).getString("type").equals("5")
					|| mdataList.get(i).getString("type").equals("6")
					&& mdataList.get(i).getString("sendtime").length() == 16) {
					long onehour = Date_Time.getTime(nowtimeString, mdataList
							.get(i).getString("sendtime"));
					System.out.println("onehour___:"
							+ onehour
							+ "---"
							+ mdataList.get(i).getString("sendtime"));
					if (nowtimeString.substring(0, 10).equals(
							mdataList.get(i).getString("sendtime").substring(0,
									10))) {
						if (mdataList.get(i).getString("name").contains(",")) {
							String[] nameStr = mdataList.get(i).getString(
									"name").split(",");
							onedayvaule = onedayvaule + nameStr.length;
						} else {
							onedayvaule++;
						}
					}
					if (onehour <= ONEHOUR && onehour >= ONEHOUR1) {// 取当前时间一小时内的
						if (mdataList.get(i).getString("name").contains(",")) {
							String[] nameStr = mdataList.get(i).getString(
									"name").split(",");
							onehouevaule = onehouevaule + nameStr.length;
						} else {
							onehouevaule++;
						}
					}
			}
		}
		// With limits 75 and 375, a day count of 100 returns 75 minus the hour count. A day count
		// of 380 compares -5 with 75-10 = 65, returns -5 and sets ishour to false.
		if (Integer.valueOf(toponeday) > onedayvaule) {
			int vaule = 0;
			ishour = true;
			vaule = Integer.valueOf(toponehour) - onehouevaule;
			return vaule;
		} else {
			if (Integer.valueOf(toponeday) - onedayvaule < Integer
					.valueOf(toponehour) - onehouevaule) {
				ishour = false;
				int vaule = 0;
				vaule = Integer.valueOf(toponeday) - onedayvaule;
				return vaule;
			} else {
				ishour = true;
				int vaule = 0;
				vaule = Integer.valueOf(toponehour) - onehouevaule;
				return vaule;
			}
		}
	}

	private long getInputCount() {
		return Task
				.calculateLength(mSmsContentEditText.getText().toString());
	}

	/**
	 * Rebuilds client_2, name and num from mList, keeping the first entry for each phone number;
	 * two entries with the same number give a single element in each list. It then refreshes the
	 * grid and the "等N人" counter.
	 */
	private void selpeople() {
		if (numberMap != null && numberMap.size() > 0) {
			numberMap.clear();
		}
		this.name = "";
		this.num = "";
		this.client_2 = "";
		for (int i = 0; i < mList.size(); i++) {
			String id = "" + mList.get(i).getContactId();
			String key = mList.get(i).getNumber();
			String name = mList.get(i).getName();
			if (!numberMap.containsKey(key)) {
				numberMap.put(key, id);
				if (!client_2.equals("")) {
					client_2 = client_2 + "," + id;
				} else {
					client_2 = id;
				}
				if (!this.name.equals("")) {
					this.name = this.name + "," + name;
				} else {
					this.name = name;
				}
				if (!this.num.equals("")) {
					this.num = this.num + "," + key;
				} else {
					this.num = key;
				}
			}
		}
		if (mList != null && mList.size() != 0) {
			gv_contacts.setVisibility(View.VISIBLE);
		} else {
			gv_contacts.setVisibility(View.GONE);
		}
		
		if (mList.size()>0) {
			mSeleCountTextView.setText("等"+mList.size()+"人");
			mSeleCountTextView.setVisibility(View.VISIBLE);
			isEditList = false;
			displayName(isEditList);
		}else {
			mSeleCountTextView.setVisibility(View.GONE);
			mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
			mSeleContactTv.setText("选择联系人");
			toptext.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示联系人字样
	 */
	public void displayName(boolean isEdit) {
		if (isEdit) {
			List<String> nameArray1 = new ArrayList<String>();
			for (int i = 0; i < mList.size(); i++) {
				nameArray1.add(mList.get(i).getName());
			}
			if (mList != null && mList.size() != 0) {
				ll_buttom.setVisibility(View.GONE);
				sv_layout.setVisibility(View.GONE);
				rl_edit_gridview.setVisibility(View.VISIBLE);
				if (gridViewAdapter1 == null) {
					gridViewAdapter1 = new ContactsGridViewAdapter(this,
							nameArray1, isEdit, this,true);
					gv_contacts1.setAdapter(gridViewAdapter1);
				} else {
					gridViewAdapter1.setList(nameArray1, isEdit);
					gridViewAdapter1.notifyDataSetChanged();
				}
			} else {
				ll_buttom.setVisibility(View.VISIBLE);
				sv_layout.setVisibility(View.VISIBLE);
				rl_edit_gridview.setVisibility(View.GONE);
				isEditList = false;
				return;
			}
			
		} else {
			List<String> nameArray = new ArrayList<String>();
			for (int i = 0; i < mList.size(); i++) {
				// 最多显示 8 个
				if (nameArray.size() == 8) {
					break;
				}
				if (mList.get(i).getName() != null
						&& !mList.get(i).getName().equals("")) {
					nameArray.add(mList.get(i).getName());
				} else {
					nameArray.add(mList.get(i)
							.getNumber());
				}
			}
			if (mList == null || mList.size() == 0) {
				gv_contacts.setVisibility(View.GONE);
			}
			ll_buttom.setVisibility(View.VISIBLE);
			sv_layout.setVisibility(View.VISIBLE);
			rl_edit_gridview.setVisibility(View.GONE);
			if (gridViewAdapter == null) {
				gridViewAdapter = new ContactsGridViewAdapter(this, nameArray,
						isEdit, this,true);
				gv_contacts.setAdapter(gridViewAdapter);
			} else {
				gridViewAdapter.setList(nameArray, isEdit);
				gridViewAdapter.notifyDataSetChanged();
			}
		}
	}

	private static List<String>selectList;
	private TextView mSeleCountTextView;

	/**
	 * Builds a label of up to 3 distinct names. Ids in selectList are taken first and other
	 * recipients fill the remaining places. Names are cut to 6 characters plus "..." in the first
	 * pass and to 7 in the fill pass.
	 */
	public void setSelectName() {
		String seleName = "";
		int count = 0;
		if (selectList.size()>0) {
			Map<String, String> nameMap = new HashMap<String, String>();
			top: for (String s : selectList) {
				for (ContactListViewEntity c : mList) {
					if ((c.getContactId()+"").equals(s)) {
						if (!nameMap.containsKey(c.getName())) {
							nameMap.put(c.getName(), "");
							count++;
							String name = "";
							if (c.getName().length()>6) {
								name = c.getName().substring(0, 6)+"...";
							}else {
								name = c.getName();
							}
							if (seleName.equals("")) {
								seleName = name;
							}else {
								seleName += ","+name;
							}
						}
					}
					if (count==3) {
						break top;
					}
				}
			}
			if (count != mList.size()&&count != 3) {
				top: for (ContactListViewEntity cc : mList) {
					if (count!= 3) {
						if (!selectList.contains(cc
								.getContactId()+"")) {
							count++;
							String name = "";
							if (cc.getName().length()>7) {
								name = cc.getName().substring(0, 7)+"...";
							}else {
								name = cc.getName();
							}
							if (seleName.equals("")) {
								seleName = name;
							}else {
								seleName += ","+name;
							}
						}
					}else {
						break top;
					}
				}
			}
		}else {
			int i=0;
			count = 0;
			Map<String, String> nameMap = new HashMap<String, String>();
			top: while (i<mList.size()) {
				if (count<3) {
					if (!nameMap.containsKey(mList.get(i).getName())) {
						nameMap.put(mList.get(i).getName(), "");
						count++;
						String name="";
						try {
							if (mList.get(i).getName().length()>6) {
								name = mList.get(i).getName().substring(0, 6)+"...";
							}else {
								name = mList.get(i).getName();
							}
							if (seleName.equals("")) {
								seleName = name;
							}else {
								seleName += ","+name;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else {
					break top;
				}
				i++;
			}
		}
		
		noticnick();
		mSeleContactTv.setTextColor(getResources().getColor(R.color.dark));
		mSeleContactTv.setText(seleName);
	}

	/**
	 * Request codes: 0 is the contact picker, 1 the signature dialog, 2 the date or time picker, 4
	 * the keyword warning, and 5 and 6 the two message libraries.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				setMessageCount();
				selpeople();
			}
			break;
		case 1:
			hasClick=false;
			if (resultCode == RESULT_OK) {
				String oldSign = signString;
				signString = data.getExtras().getString("select").replace(" ", "");
				// Set before the setText calls below so that the watcher skips the text this
				// method writes.
				result = true;
				String theString = "";
				if (signString.equals("")) {
					mSignNameTextView.setText("添加签名");
					mSignNameTextView.setTextColor(getResources().getColor(R.color.default_text));
					id_signature_prompt_tv.setBackgroundResource(R.drawable.unselectch);
					if (!oldSign.equals("")) {
						String cur = mSmsContentEditText.getText().toString();
						// The old signature is removed only if the text still ends with it;
						// otherwise the text is kept as it is and the new signature is appended.
						theString = cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur;
						if (msmnick.getText().equals("已添加")) {
							SpannableStringBuilder stype = new SpannableStringBuilder(theString+signString);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSmsContentEditText.setText(stype);
						}else {
							mSmsContentEditText.setText(theString);
						}
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
					}
				}else {
					if (!oldSign.equals(signString)) {
						String cur = mSmsContentEditText.getText().toString();
						theString = cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur;
						theString+=signString;
						mSignNameTextView.setText(signString);
						mSignNameTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
						id_signature_prompt_tv.setBackgroundResource(R.drawable.selectedch);
						if (msmnick.getText().equals("已添加")) {
							SpannableStringBuilder stype = new SpannableStringBuilder(theString);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), theString.length()-signString.length(), theString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSmsContentEditText.setText(stype);
						}else {
							SpannableStringBuilder stype = new SpannableStringBuilder(theString);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), theString.length()-signString.length(), theString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSmsContentEditText.setText(stype);
						}
						mSmsContentEditText
								.setSelection(mSmsContentEditText.getText()
										.toString().length()
										- signString.length());
					}else {
						mSmsContentEditText
						.setSelection(mSmsContentEditText.getText()
								.toString().length()
								- signString.length());
					}
				}
				result = false;
				issendsetEditor.putString("sign_string", signString.replace(" ", ""));
				issendsetEditor.commit();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// The picker result carries the chosen date and time, the festival and cycle
				// flags, and optionally the cycle calendar, period and weekday, all of which
				// saveTiming reads.
				dataTimeString = data.getExtras().getString("data_time");
				sele_fes = data.getExtras().getBoolean("sele_fes");
				isCycle=data.getExtras().getBoolean("isCycle");
				if (sele_fes) {
					fesname = data.getExtras().getString("fesname");
				}
				if (data.getExtras().getString("xuanHuanLeiXing")!=null) {
					xunHuanRiLiXingZhi = data.getExtras().getString("xuanHuanLeiXing");
					xunHuanZhouQi = data.getExtras().getString("xunHuanZhouQi");
					xunHuanZhouJi=data.getExtras().getString("xunHuanZhouJi");
				}
				System.out.println("dataTimeString="+dataTimeString+"结束.......................");
				Log.i("选择的日期和时间", "选择的日期和时间 = " + dataTimeString+"---"+sele_fes+"---"+fesname);
				timeMsm();
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				String warn = data.getExtras().getString("send_warn");
				if (warn.equals("continue_send")) {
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
				}
			}
			break;
		case 5:
		case 6:
			if (resultCode == RESULT_OK) {
				String seleSms = data.getExtras().getString("sele_sms");
				result = true;
				// The library text replaces the editor text, and checkNickSign then adds the
				// prefix and signature back as the flags require.
				mSmsContentEditText.setText(seleSms);
				mSmsContentEditText.setSelection(seleSms.length());
				checkNickSign();
			}
			break;
		
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Static reload of the limits and switch. It needs initParam to have set
	 * issendsetSharedPreferences, and it only defaults frequency without reading it.
	 */
	public static void checkContact() {
		toponehour = issendsetSharedPreferences.getString("onehour", "");
		toponeday = issendsetSharedPreferences.getString("oneday", "");
		checkMax = issendsetSharedPreferences.getBoolean("send_switch", true);
		if (toponehour.equals("")) {
			toponehour = "75";
		}
		if (toponeday.equals("")) {
			toponeday = "375";
		}
		if (frequency.equals("")) {
			frequency = "0";
		}
	}
	
	/**
	 * Reads dataTimeString through DoDateTime.getTime("0", ...). Any result other than 10086 leads
	 * to saveTiming; 10086 reopens SelectDateActivity under request code 2.
	 */
	private void timeMsm(){
		long l = DoDateTime.getTime("0", dataTimeString);
		if (l != 10086) {// 已选择日期时间
			if (l>0) {
				if (checkMax) {						
					saveTiming(index);
				}else {
					saveTiming(index);
				}
			}else {
				if (isCycle) {
					if (checkMax) {						
						saveTiming(index);
					}else {
						saveTiming(index);
					}
				}else {
					// For a one-off time that getTime reports as not positive, the first four
					// characters go through Integer.valueOf and the text is cut at 16 characters,
					// so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm".
					dataTimeString=Integer.valueOf(dataTimeString.substring(0,4))+dataTimeString.substring(4, 16);
					System.out.println("dataTimeString="+dataTimeString+"结束");
					if (checkMax) {						
						saveTiming(index);
					}else {
						saveTiming(index);
					}
				}
			}
		} else {
			Intent timing = new Intent(DuanXinFaSongXiuGaiActivity.this,
					SelectDateActivity.class);
			timing.putExtra("data", Task.getTodayDate().substring(
					0, 10));
			startActivityForResult(timing, 2);
		}
		}

	/**
	 * Saves the edit as an immediate task stamped with the current date and time, split at the
	 * space. It deletes the old row by idString first, puts the greeting prefix back when is_nick
	 * is set, and then closes the screen through clearncontent.
	 */
	public void sendservice(){
		selpeople();
		String s = is_nick?"@联系人称呼，":"";

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String chaRuShiJian = sDateFormat.format(new Date());

		if (idString!=null&&!idString.equals("")) {
			duanXinFaSongRenWuDao.shanChuDuanXin(idString);
		}
		DuanXinFaSongRenWu duanXinFaSongRenWu=new DuanXinFaSongRenWu("手机发送",
			"手机","立即发送","","短信立即发送"
		,client_2,num,s+inputString,chaRuShiJian.split(" ")[0],chaRuShiJian.split(" ")[1],false,"","","","","","","","",false,"",chaRuShiJian.split(" ")[0],false,signString,"1","");
		duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
		Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
		clearncontent();
	}

	/**
	 * Calendar.DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday. An empty date uses today,
	 * and any other date is parsed as yyyy-MM-dd.
	 */
	public String getDayofweek(String date) { // 获取当前日期为星期几
		String weekDay = "";
		Calendar cal = Calendar.getInstance();
		if (date.equals(""))
			cal.setTime(new Date(System.currentTimeMillis()));
		else
			cal.setTime(new Date(getDateByStr2(date).getTime()));
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case 2:
			weekDay = "周一";
			break;
		case 3:
			weekDay = "周二";
			break;
		case 4:
			weekDay = "周三";
			break;
		case 5:
			weekDay = "周四";
			break;
		case 6:
			weekDay = "周五";
			break;
		case 7:
			weekDay = "周六";
			break;
		case 1:
			weekDay = "周日";
			break;
		default:
			break;
		}
		return weekDay;
	}

	/**
	 * 按 yyyy-MM-dd 解析日期字符串，解析失败时返回 null
	 * 
	 * @param dd
	 *            日期字符串
	 * @return
	 */

	@SuppressLint("SimpleDateFormat")
	public Date getDateByStr2(String dd) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sd.parse(dd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Rebuilds the recipient strings, then deletes the old row and inserts either a recurring task
	 * or a one-off timed task. The recurring task stores the month and day taken from the date
	 * part; with "按农历循环", GongLiRiQi is the date converted by SolarLunarChange.lunarTosolar.
	 */
	private void saveTiming(int i) {
		selpeople();
		int index=0;
		if (isCycle) {
			index=1;
		}
		String nick="";
			if (is_nick) {
				nick = "@联系人称呼，";
			}
		 switch (index) {
		case 1:
			Log.v("msg", "循环任务生成.............");
			String GongLiRiQi;
			if (xunHuanRiLiXingZhi.equals("按农历循环")) {
				GongLiRiQi=SolarLunarChange.lunarTosolar(dataTimeString.split(" ")[0]);
			}else {
				GongLiRiQi=dataTimeString.split(" ")[0];
			}
			if (idString!=null&&!idString.equals("")) {
				duanXinFaSongRenWuDao.shanChuDuanXin(idString);
			}
			// From a date part "yyyy-MM-dd", split("-") gives the month at index 1 and the day at
			// index 2.
			DuanXinFaSongRenWu duanXinFaSongRenWu=new DuanXinFaSongRenWu("手机发送",
					"手机","短信发送","","短信多次发送"
				,client_2,num,nick+inputString,dataTimeString.split(" ")[0],dataTimeString.split(" ")[1],true,
				xunHuanRiLiXingZhi,xunHuanZhouQi,dataTimeString.split(" ")[0].split("-")[1],dataTimeString.split(" ")[0].split("-")[2],xunHuanZhouJi,"","","",false,"",GongLiRiQi,false,signString,"1","");
			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
			break;
		default:
			Log.v("msg", "定时任务生成...............");
			if (idString!=null&&!idString.equals("")) {
				duanXinFaSongRenWuDao.shanChuDuanXin(idString);
			}					
			String GongLiRiQi01;
			if (xunHuanRiLiXingZhi.equals("按农历循环")) {
				GongLiRiQi01=SolarLunarChange.lunarTosolar(dataTimeString.split(" ")[0]);
			}else {
				GongLiRiQi01=dataTimeString.split(" ")[0];
			}
			DuanXinFaSongRenWu duanXinFaSongRenWu01=new DuanXinFaSongRenWu("手机发送",
					"手机","定时发送","","短信定时发送"
				,client_2,num,nick+inputString,dataTimeString.split(" ")[0],dataTimeString.split(" ")[1],false,xunHuanRiLiXingZhi,"","","","","","","",false,"",GongLiRiQi01,false,signString,"1","");
			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu01);
			break;
		}
		Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
		clearncontent();
	}
	
	/**
	 * Clears the selection shared with MyContactActivity, the recipient strings, content and the
	 * editor text, and hides the counter. checkNickSign then runs on the empty editor and the
	 * activity finishes, so every save path and onDestroy ends here.
	 */
	private void clearncontent() {
		if (MyContactActivity.sendList.size()>0) {
			MyContactActivity.sendList.clear();
		}
		for(GroupListEntity g:MyContactActivity.group){
			g.setHasSelect(false);
		}
		if (MyContactActivity.map!=null&&MyContactActivity.map.size()>0) {
			MyContactActivity.map.clear();
			numberMap.clear();
		}
		this.name = "";
		this.num = "";
		this.client_2 = "";
		content="";
		dataTimeString="";
		mSmsContentEditText.setText("");
		mList.clear();
		groupMap = new HashMap<String, String>();
		grouphistoryMap = new HashMap<String, String>();
		mSeleCountTextView.setVisibility(View.GONE);
		mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
		mSeleContactTv.setText("选择联系人");
		displayName(false);
		toptext.setVisibility(View.GONE);
		checkNickSign();
		finish();
	}
	
	@Override
	public void deleteContacts(String id, String name,int index) {
		
	}
	
	@Override
	public void refresh() {
		selpeople();
		displayName(isEditList);
		displayName(isEditList);
	}
}
