/*
 * Composes a bulk SMS and stores it as a send task: the user picks recipients into the static
 * mList, types a body that may carry a highlighted "@联系人称呼，" greeting prefix and a signature
 * suffix, then queues an immediate, timed or recurring task through DuanXinFaSongRenWuDao. Button
 * clicks go through onClick to checkWork and getcheckWord, which scan for sensitive words and post
 * a message code to mhandler; the handler shows a warning, inserts the task, or opens a date
 * picker whose result comes back through onActivityResult to timeMsm and saveTiming.
 * mMsmEditWatcher keeps the prefix and signature in place while the user edits, and uses the
 * static result flag to skip re-entrant callbacks caused by its own setText calls. Several static
 * fields keep the selection, the draft text and the limits alive across instances of this screen.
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
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.v28.bean.RiZhiZhaiYao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;
import com.v28.guide.SmsSendGuide;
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
 * 短信群发软件
 * 
 */
public class DuanXinFaSongActivity extends Activity implements MyThreadInter,
		OnClickListener {
	
	private Button mAddContactButton;//添加联系人按钮
	
	/**
	 * Being static, this always points at the editor of the most recently created instance,
	 * because initParam reassigns it.
	 */
	public static EditText mSmsContentEditText;//短信内容编辑框
	
	private Button sendmsmnow;//立即发送按钮
	
	private RelativeLayout mSignatureLayoutBtn;//签名按钮、布局
	
	private Button id_nong_li_timing_btn;//农历多次发送按钮
	
	private Button mTimingButton;//定时发送按钮
	
	private RelativeLayout id_card_layout_btn;//卡按钮、布局
	
	private TextView id_call_prompt_tv;//设置称呼按钮上的提示
	
	private TextView id_signature_prompt_tv;//签名按钮上的提示
	
	private LinearLayout ll_geren_library;//我的快捷回复按钮
	
	private LinearLayout ll_sms_library;//短信话术库按钮
	
	private TextView mSeleContactTv,mSeleCountTextView;//选择的联系人，选择的联系人数量
	
	private Button  sendmsmnow_gong_li;//公历多次发送按钮
	
	private RelativeLayout sel_msmnick;//添加称呼布局
	
	private TextView  mSignNameTextView;//默认签名名称
	
	private RelativeLayout rl_edit_gridview;//多选联系人布局
	
	private GridView gv_contacts1,gv_contacts;//多选联系人列表
	
	private ImageView iv_sms_list;//发送历史列表按钮
	
	private RelativeLayout mFrequencySwitchLayout;//频次开关布局
	
	private TextView frequent;//频次开关图标
	
	private EditText et_search;//查找联系人的输入框
	
	private ListView lv_search_list;//查找联系人的列表
	
	private TextView msmnick;//称呼设置
	
	private TextView id_no_search_data_tv;//没有搜索到数据的提示语
	
	private LinearLayout mSeleLayout;//选择联系人布局
	
	private Button sms_back;//返回按钮
	
	private RelativeLayout rl_hide;//隐藏选择的联系人布局
	
	private ImageView iv_hide;//隐藏选择的联系人
	
	private SMSSearchAdapter searchAdapter;//查找联系人的Adapter
	
	private ContactsGridViewAdapter gridViewAdapter,gridViewAdapter1;//显示选择的联系人头像的Adapter
	
	private ContactsGridViewAdapter2 gridViewAdapter2;
	
	private List<ContactListViewEntity> mSearchData = null;//查找联系人的内容
	
	private LinearLayout ll_buttom;//底部按钮布局
	
	private boolean is_nick=false; //是否有称呼
	
	/**
	 * client_2, name and num are comma-joined lists rebuilt by selpeople from mList with duplicate
	 * numbers dropped; both send paths refuse to proceed while client_2 is empty.
	 */
	private String signString="",name="",num="",client_2="";//签名内容,联系人姓名，联系人号码，联系人id
	
	private String dataTimeString="";//日历选择的日期
	
	private boolean sele_fes=false;//是否是节日
	
	private boolean isFirst=false,isCycle=false;//第一次发送，是否循环
	
	/**
	 * Keyed by phone number with the contact id as value; selpeople uses it to drop repeated
	 * numbers, and the search list uses it to reject a number that is already selected.
	 */
	private Map<String, String> numberMap = new HashMap<String, String>();//存放所有选择的联系人
	
	String SENT_SMS_ACTION = "SENT_SMS_ACTION", DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	
	String dataString = "",datasendString="";
	
	private ScrollView sv_layout;//输入框以上的布局
	
	/**
	 * Together with ONEHOUR1 this forms the plus or minus one hour window that gettopvaule uses to
	 * count recent sends.
	 */
	private long ONEHOUR=1 * 60 * 60 * 1000;//一小时的毫秒数
	
	private long ONEHOUR1=-1 * 60 * 60 * 1000;//负一小时的毫秒数
	
	/**
	 * Both counters are reset and refilled on every call to gettopvaule.
	 */
	private int onehouevaule=0,onedayvaule=0;//一小时内、一天内的发送人数
	
	/**
	 * Send mode chosen by the last button: 0 for immediate or timed, 3 for Gregorian multiple
	 * sends, 4 for lunar multiple sends. mhandler case 4 and onActivityResult case 4 read it
	 * later.
	 */
	private int index=0;
	
	/**
	 * Set by getcheckWord when the text contains a sensitive word, and cleared by mhandler just
	 * before the warning is shown, so a later "continue" replay goes through without a second
	 * warning.
	 */
	boolean ownword=false;
	
	/**
	 * Stops a second submission while a check is pending; it is set to false before the handler
	 * message is processed and set back to true in handler cases 1, 2 and 4, or in the exception
	 * path of getcheckWord.
	 */
	private boolean isExec=true;
	
	/**
	 * Holds the message body with the greeting prefix and the signature stripped; sendservice and
	 * saveTiming store it after re-adding the prefix when is_nick is on.
	 */
	private String inputString="";
	
	/**
	 * Written by gettopvaule: true when the hourly remainder is the binding limit, false when the
	 * daily remainder is.
	 */
	private boolean ishour=true;
	
	/**
	 * When savetime is non-empty, handler case 2 passes its first ten characters as the preset
	 * date to the time picker.
	 */
	private String fesname="",savetime="";
	
	private TextView msmcollect;
	
	private String idString="";
	
	PendingIntent sentPI;
	
	/** 已选择联系人id的List */
	private static List<String> selectList;
	
	/**
	 * Static, so the selection outlives this activity instance; selpeople derives numberMap,
	 * client_2 and num from it, and clearncontent empties it after a task is stored.
	 */
	public static List<ContactListViewEntity> mList = new ArrayList<ContactListViewEntity>();//选择的联系人(准备发送的联系人)
	
	public static Map<String, String> groupMap = new HashMap<String, String>();//选择的联系人组(组名+组id)
	
	public static Map<String, String> grouphistoryMap = new HashMap<String, String>();//存放用来显示的所有选择的组
	
	/**
	 * Loaded from preferences in initParam.
	 */
	public static String time_sel = "'";
	
	/**
	 * When non-empty, initParam puts it into the editor in place of the restored draft; the
	 * exception path of setMessageCount counts it and then clears it.
	 */
	public static String tagContent = "";
	
	/**
	 * Both preference objects point at the "isguide" file, which also stores the signature, the
	 * greeting flag and the sending limits.
	 */
	private static SharedPreferences issendsetSharedPreferences;
	
	private static Editor issendsetEditor;
	
	/**
	 * hasClick keeps the signature dialog from opening twice; it is cleared only when result code
	 * 1 comes back.
	 */
	private boolean hasClick = false,is_fre=false;//是否显示选择签名对话框，频次开关
	
	/**
	 * Attached to every event record that is inserted through dao.
	 */
	private String pageName ="CustomCareActivity";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = null;
	/**
	 * These three recurrence settings start with these defaults and are replaced only when the
	 * date picker returns a "xuanHuanLeiXing" extra.
	 */
	private String xunHuanRiLiXingZhi = "按公历循环";
	private String xunHuanZhouQi = "每年";
	private String xunHuanZhouJi = "";
	/**
	 * True while the full, editable contact grid (rl_edit_gridview) replaces the compose layout.
	 */
	private boolean isEditList = false;
	private static TextView toptext;//多次发送标题
	
	private RiZhiZhaiYaoDao riZhiBiaoDao;
	
	private SharedPreferences isguideSharedPreferences;
	
	/**
	 * Writes start and finish log rows, shows the guide screen when needed, then finds the views
	 * and wires up the listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_sms_send);
		selectList = new ArrayList<String>(); 
		dao = new ShiJianCaiJiDao(this);
		duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(this);
		eventRecord.setPageName(pageName);
		riZhiBiaoDao = new  RiZhiZhaiYaoDao(this);
		// Each visit logs a start row here and a finish row in onDestroy.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表","", "短信发送访问开始",false, Config.YEWURIZHI);
		riZhiBiaoDao.insert(riZhiZhaiYao);
		
		isguideSharedPreferences = getApplication().getSharedPreferences("isguide", MODE_PRIVATE);
		
		// The guide opens unless the stored value is exactly "0", so a missing key, which reads as
		// the empty default, also opens it.
		if (!isguideSharedPreferences.getString("SmsSendGuide", "").equals("0")) {
	          Intent intent = new Intent(getApplication(), SmsSendGuide.class);
	          startActivity(intent);
	    }
		
		// initParam has to run first, because initClick registers listeners on views that
		// initParam finds.
		initParam();
		initClick();
	}
	
	@Override
	public void onPause() {
		// Saves the bare body into the static content field so that the next instance can restore
		// it; checkNickSign adds the prefix and signature back later.
		inputString=mSmsContentEditText.getText().toString();
		if (inputString.contains("@联系人称呼，")) {
			inputString = inputString.replaceFirst("@联系人称呼，","");
		}
		// replaceFirst removes only one prefix, but replace removes every occurrence of the
		// signature text.
		if (inputString.contains(signString)) {
			inputString = inputString.replace(signString,"");
		}
		content = inputString;
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Same rule as in initParam: when a "clientid" extra is present, the send-list icon is
		// hidden.
		if (getIntent().getStringExtra("clientid") != null) {
			iv_sms_list.setVisibility(View.GONE);
		}
		inputString=mSmsContentEditText.getText().toString();
		if (inputString.contains("@联系人称呼，")) {
			inputString = inputString.replaceFirst("@联系人称呼，","");
		}
		if (inputString.contains(signString)) {
			inputString = inputString.replace(signString,"");
		}
		content = inputString;
		// Pairs with the start row written in onCreate.
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表","", "短信发送访问完成",false, Config.YEWURIZHI);
		riZhiBiaoDao.insert(riZhiZhaiYao);
		super.onDestroy();
	}
	
	private void initParam() {
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表","", "短信发送初始化控件开始",false, Config.YEWURIZHI);
		riZhiBiaoDao.insert(riZhiZhaiYao);
		mFrequencySwitchLayout = (RelativeLayout) findViewById(R.id.id_frequency_switch_layout);
		mSeleLayout = (LinearLayout) findViewById(R.id.id_sele_contact_layout);
		mAddContactButton = (Button) findViewById(R.id.id_add_contact_btn);
		sendmsmnow = (Button) findViewById(R.id.sendmsmnow);
		mSmsContentEditText = (EditText) findViewById(R.id.id_sms_content_et);
		// The watcher is attached before the draft is restored below, so that restore already runs
		// setMessageCount and onTextChanged; every view those two touch must be found before the
		// setText calls.
		mSmsContentEditText.addTextChangedListener(mMsmEditWatcher);
		mSignatureLayoutBtn = (RelativeLayout) findViewById(R.id.id_signature_layout_btn);
		id_nong_li_timing_btn = (Button) findViewById(R.id.id_nong_li_timing_btn);
		sendmsmnow_gong_li = (Button)findViewById(R.id.sendmsmnow_gong_li);
		sel_msmnick=(RelativeLayout)findViewById(R.id.sel_msmnick);
		id_card_layout_btn = (RelativeLayout) findViewById(R.id.id_card_layout_btn);
		id_call_prompt_tv = (TextView) findViewById(R.id.id_call_prompt_tv);
		id_call_prompt_tv.setBackgroundResource(R.drawable.unselectcall);
		id_signature_prompt_tv = (TextView) findViewById(R.id.id_signature_prompt_tv);
		ll_geren_library = (LinearLayout) findViewById(R.id.ll_geren_library);
		rl_edit_gridview=(RelativeLayout)findViewById(R.id.rl_edit_gridview);
		ll_sms_library = (LinearLayout) findViewById(R.id.ll_sms_library);
		mSignNameTextView = (TextView) findViewById(R.id.id_sign_name_tv);
		id_no_search_data_tv = (TextView) findViewById(R.id.id_no_search_data_tv);
		gv_contacts1 = (GridView)findViewById(R.id.gv_contacts1);
		gv_contacts = (GridView) findViewById(R.id.gv_contacts);
		msmtextview = (TextView) findViewById(R.id.msmtextview);
		ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
		iv_sms_list = (ImageView) findViewById(R.id.iv_sms_list);
		// When the screen is opened with a "clientid" extra, the send-history icon is hidden.
		if (getIntent().getStringExtra("clientid") != null) {
			iv_sms_list.setVisibility(View.GONE);
		}
		et_search = (EditText) findViewById(R.id.et_search);
		lv_search_list = (ListView) findViewById(R.id.lv_search_list);
		msmnick=(TextView) findViewById(R.id.msmnick);
		sms_back = (Button) findViewById(R.id.sms_back);
		rl_hide = (RelativeLayout) findViewById(R.id.rl_hide);
		iv_hide = (ImageView) findViewById(R.id.iv_hide);
		sv_layout = (ScrollView) findViewById(R.id.sv_layout);
		frequent=(TextView) findViewById(R.id.frequent);
		msmcollect=(TextView) findViewById(R.id.msmcollect);
		toptext= (TextView) findViewById(R.id.toptext);
		mTimingButton = (Button) findViewById(R.id.id_timing_btn);
		mSeleContactTv = (TextView) findViewById(R.id.id_sele_contact_tv);
		mSeleCountTextView = (TextView) findViewById(R.id.id_sele_count_tv);
		mFrequencySwitchLayout.setOnClickListener(this);
		issendsetSharedPreferences = getSharedPreferences("isguide", MODE_PRIVATE);
		issendsetEditor = issendsetSharedPreferences.edit();
		// Rebuilds the recipient strings and the grid from the static mList, so a selection
		// carried over from an earlier instance shows up again.
		selpeople();
		getSpSettings();
		// The signature and the greeting flag are read from preferences before checkNickSign runs.
		time_sel = issendsetSharedPreferences.getString("time_sel", "");
		signString = issendsetSharedPreferences.getString("sign_string", "");
		is_nick = issendsetSharedPreferences.getBoolean("is_nick", false);
		// Posted with a 300 ms delay, so it runs after onCreate has finished and the restored
		// draft below is already in the editor; the prefix and signature are then added around
		// that draft.
		new Handler().postDelayed(new Runnable() {
	         @Override
	         public void run() {
	        	 checkNickSign();
	         }
	     }, 300);
		mSeleCountTextView = (TextView) findViewById(R.id.id_sele_count_tv);
		// Restores the body saved by onPause or onDestroy; tagContent overrides it when set.
		mSmsContentEditText.setText(content);
		if (!tagContent.equals("")) {
			mSmsContentEditText.setText(tagContent);
		}
		// The same log object is reused with new text and inserted a second time as the finish
		// row.
		riZhiZhaiYao.setRiZhiNeiRong("短信发送初始化控件完成");
		riZhiBiaoDao.insert(riZhiZhaiYao);
	}

	private void initClick() {
		iv_sms_list.setOnClickListener(this);//发送列表
		sms_back.setOnClickListener(this);//返回
		rl_hide.setOnClickListener(this);//隐藏选择的多个联系人
		ll_sms_library.setOnClickListener(this);//短信话术库
		ll_geren_library.setOnClickListener(this);//我的快捷回复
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
		// Any touch on the small preview grid switches to the full editable grid; returning false
		// lets the grid handle the touch as usual.
		gv_contacts.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isEditList = true;
				displayName(isEditList);
				return false;
			}
		});
		
		// Taps on the full grid or on its background go through hideDelete, which toggles edit
		// mode.
		gv_contacts1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				hideDelete();				
			}
		});
		
		rl_edit_gridview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDelete();				
			}
		});
		
		// 搜索界面随着输入内容变化过滤
		et_search.addTextChangedListener(new TextWatcher() {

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
				// With an empty query the result list is hidden and whichever main layout matches
				// isEditList comes back.
				if (TextUtils.isEmpty(et_search.getText())) {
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
					// While editing, only the grid is hidden; otherwise the compose layout gives
					// way to the results and the "no data" hint, which showList then adjusts.
					if (isEditList) {
						rl_edit_gridview.setVisibility(View.GONE);
						id_no_search_data_tv.setVisibility(View.GONE);
					}else {
						ll_buttom.setVisibility(View.GONE);
						sv_layout.setVisibility(View.GONE);
						id_no_search_data_tv.setVisibility(View.VISIBLE);
					}
					lv_search_list.setVisibility(View.VISIBLE);					
					showList(et_search.getText().toString().trim());
				}
			}
		});
		
		lv_search_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				id_no_search_data_tv.setVisibility(View.GONE);
				// Duplicates are judged by phone number through numberMap; clearing the query
				// hides the list again through afterTextChanged.
				if (numberMap
						.containsKey(mSearchData.get(arg2).getNumber())) {
					et_search.setText("");
					Toast.makeText(DuanXinFaSongActivity.this, "此号码已添加!", Toast.LENGTH_SHORT).show();
				} else {
					// noticnick may show the missing-greeting dialog before selpeople rebuilds
					// numberMap and the recipient strings.
					mList.add(mSearchData.get(arg2));
					noticnick();
					selpeople();
					et_search.setText("");
				}
			}
		});
	}
	
	/**
	 * Toggles edit mode. When leaving it, the full grid stays visible if contacts remain, with its
	 * adapter refreshed and edit turned off; with no contacts the compose layout returns. When
	 * entering it, the work goes to displayName.
	 */
	public void hideDelete() {
		if (isEditList) {
			isEditList = false;
			
			List<String> nameArray1 = new ArrayList<String>();
			for (int i = 0; i < mList.size(); i++) {
				nameArray1.add(mList.get(i).getName());
			}
			
			// An empty selection leaves nothing to edit, so the normal compose layout comes back.
			if (mList == null || mList.size() == 0) {
				ll_buttom.setVisibility(View.VISIBLE);
				sv_layout.setVisibility(View.VISIBLE);
				rl_edit_gridview.setVisibility(View.GONE);
				isEditList = false;
				return;
			} else {
				ll_buttom.setVisibility(View.GONE);
				sv_layout.setVisibility(View.GONE);
				rl_edit_gridview.setVisibility(View.VISIBLE);
				if (gridViewAdapter1 == null) {
					gridViewAdapter1 = new ContactsGridViewAdapter(
							this, nameArray1, isEditList,this,true);
					gv_contacts1.setAdapter(gridViewAdapter2);
				} else {
					gridViewAdapter1.setList(nameArray1, isEditList);
					gridViewAdapter1.notifyDataSetChanged();
				}
			}
		} else {
			// Turns editing on and lets displayName fill and show the full grid.
			isEditList =true;
			displayName(isEditList);
		}
	}
	
	/**
	 * Rebuilds mSearchData for a query from Constact.getChengHuSearchList over
	 * MyContactActivity.allList. An all-digit query that matches nothing adds an entry whose name
	 * and number are the digits themselves, for example "13800", so a raw number can still be
	 * picked.
	 */
	public void showList(String content) {

		if (mSearchData == null) {
			mSearchData = new ArrayList<ContactListViewEntity>();
		}
		List<ContactListViewEntity> s = new ArrayList<ContactListViewEntity>();
		Pattern p = Pattern
				.compile("[0-9]*");
		Matcher isNum = p.matcher(content);
		// 清空数据
		if (mSearchData != null && mSearchData.size() > 0) {
			// The list object is reused across queries, so it is cleared in place rather than
			// replaced.
			mSearchData.clear();
		}

		s = Constact.getChengHuSearchList(content, this, MyContactActivity.allList);
		if (s == null || s.size() == 0) {
			id_no_search_data_tv.setVisibility(View.VISIBLE);
		} else {
			id_no_search_data_tv.setVisibility(View.GONE);
		}

		// The pattern [0-9]* also matches an empty string, but this method is only called with
		// non-empty trimmed text from the search box.
		if (isNum.matches() && (s == null || s.size() == 0)) {
			ContactListViewEntity c = new ContactListViewEntity();
			c.setName(content);
			c.setNumber(content);
			// Integer.MAX_VALUE as a string marks a typed number that has no contact record.
			c.setContactId(Integer.MAX_VALUE + "");
			mSearchData.add(c);
		}

		// 更新adapter
		mSearchData.addAll(s);
		if (searchAdapter == null) {
			searchAdapter = new SMSSearchAdapter(this,
					mSearchData);
			lv_search_list.setAdapter(searchAdapter);
		} else {
			searchAdapter.setList(mSearchData);
			searchAdapter.notifyDataSetChanged();
		}

		// The list is sorted after it has been handed to the adapter.
		Collections.sort(mSearchData, new PinyinComparator());

	}
	
	/**
	 * toponehour, frequency and content are public statics; content holds the draft body between
	 * instances.
	 */
	public static String toponehour="",frequency="",content="";
	private static String toponeday="";
	
	/**
	 * Loads the sending limits, falling back to 75 per hour, 375 per day, frequency "0" and the
	 * limit check switched on.
	 */
	private void getSpSettings(){
		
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
	
	/**
	 * is_nowsend tells the handler dispatch whether an immediate send (true) or a timed send
	 * (false) was requested.
	 */
	public static boolean is_nowsend = true, checkMax = true;

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			// Opens the send-limit settings screen with request code 3.
			case R.id.toptext://多次发送标题点击事件
				eventRecord.setEventName("click send setting");
				dao.insert(eventRecord);
				
				Intent intent = new Intent(DuanXinFaSongActivity.this, SendSettingsActivity.class);
				intent.putExtra("max_settings", true);
				startActivityForResult(intent, 3);
				break;
			case R.id.id_sele_contact_layout:
			case R.id.id_add_contact_btn://添加联系人按钮单击事件
			case R.id.id_contact_viewgroup:
				eventRecord.setEventName("click add contacts");
				dao.insert(eventRecord);
				
				// The ids of the current selection go into selectList, without duplicates, before
				// the contact picker opens; it returns with request code 0.
				if (mList.size() > 0) {
					
					for (ContactListViewEntity c : mList) {
						if((!selectList.contains(String.valueOf(c.getContactId())))){
							selectList.add(String.valueOf(c.getContactId()));
						}
					}
				}
				Intent seleIntent = new Intent(this, MyContactActivity.class);
				startActivityForResult(seleIntent, 0);
				break;
			case R.id.id_sms_content_et:
				eventRecord.setEventName("click content edittext");
				dao.insert(eventRecord);
				
				// Keeps the caret out of the protected parts: after the 7-character prefix and
				// before the signature. For example, with the greeting on and no signature, a tap
				// at position 3 moves the caret to 7; with a 4-character signature in 20
				// characters of text, a tap at 18 moves it to 16.
				int index=mSmsContentEditText.getSelectionEnd();
				if (mSignNameTextView.getText().toString().equals("添加签名")) {
					if (msmnick.getText().toString().equals("添加称呼")) {
						// The label text "添加签名" means no signature is set, and "添加称呼" means no
						// greeting is set.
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
			case R.id.sel_msmnick://添加称呼点击事件
				eventRecord.setEventName("click msmnick setting");
				dao.insert(eventRecord);
				
				// Focus is taken first, so that the selection set below applies to this editor.
				mSmsContentEditText.setFocusable(true);
				mSmsContentEditText.setFocusableInTouchMode(true);
				mSmsContentEditText.requestFocus();
				inputString="";
				inputString=mSmsContentEditText.getText().toString();
				if (inputString.contains("@联系人称呼，")) {
					inputString = inputString.replaceFirst("@联系人称呼，","");
				}
				if (inputString.contains(signString)) {
					inputString = inputString.replace(signString,"");
				}
				// Toggles the greeting, rebuilds the text from the stripped body, colours the
				// prefix and the signature sky blue and saves the flag, so that checkNickSign
				// restores the same state on later visits.
				is_nick = !is_nick;
				if (is_nick) {
					msmnick.setText("已添加");
					msmnick.setTextColor(getResources().getColor(R.color.layout_title_bg));
					id_call_prompt_tv.setBackgroundResource(R.drawable.selectedcall);												
					// Span offsets: the prefix covers 0 to 7, and the signature runs from the end
					// of prefix plus body to the end of the whole string.
					String allString="@联系人称呼，"+inputString;
					SpannableStringBuilder stype;
					if (!signString.equals("")) {
						allString=allString+signString	;
						stype = new SpannableStringBuilder(allString);
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，"+inputString).length(), ("@联系人称呼，"+inputString+signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else {
						stype = new SpannableStringBuilder(allString);
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					mSmsContentEditText.setText(stype);
					// The caret goes right after the prefix, where the body starts.
					mSmsContentEditText.setSelection("@联系人称呼，".length());
				} else {					
					msmnick.setText("添加称呼");
					msmnick.setTextColor(getResources().getColor(R.color.default_text));
					id_call_prompt_tv.setBackgroundResource(R.drawable.unselectcall);
					String allString;
					if (!signString.equals("")) {
						allString=inputString+signString;
						SpannableStringBuilder stype = new SpannableStringBuilder(allString);
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), inputString.length(), (inputString+signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mSmsContentEditText.setText(stype);
					}else {
						allString=inputString;
						mSmsContentEditText.setText(allString);
					}					
				}
				noticnick();
				// commit writes the flag at once, so that initParam of a new instance reads the
				// current value.
				issendsetEditor.putBoolean("is_nick", is_nick);
				issendsetEditor.commit();
				break;
			
			case R.id.id_signature_layout_btn://签名点击事件
				eventRecord.setEventName("click signature setting");
				dao.insert(eventRecord);
				// hasClick is set back to false in onActivityResult case 1.
				if (!hasClick) {
					hasClick = true;
					Intent dialogAct = new Intent(this, CommonDialogActivity.class);
					dialogAct.putExtra("type", "select_sign");
					dialogAct.putExtra("title", "选择签名");
					dialogAct.putExtra("content", "");
					dialogAct.putExtra("et_content", "");
					dialogAct.putExtra("show_bottom_layout", true);
					startActivityForResult(dialogAct, 1);
				}
				break;
			case R.id.id_card_layout_btn://卡选择
				eventRecord.setEventName("click simcard select");
				dao.insert(eventRecord);
				// The SIM card choice only shows a toast and is not changed.
				Toast.makeText(this, "不可修改", Toast.LENGTH_SHORT).show();
				break;
			case R.id.sms_back://返回
				finish();
				break;						
			case R.id.sendmsmnow://发送短信按钮
				this.index=0;
				eventRecord.setEventName("click sendmsmnow");
				dao.insert(eventRecord);
				// An immediate send needs a non-empty body after stripping and at least one
				// recipient id in client_2.
				if (isExec) {
					is_nowsend=true;
					dataTimeString="";
					inputString="";
					inputString=mSmsContentEditText.getText().toString();
					if (inputString.contains("@联系人称呼，")) {
						inputString = inputString.replaceFirst("@联系人称呼，","");
					}
					if (inputString.contains(signString)) {
						inputString = inputString.replace(signString,"");
					}
					if (!inputString.equals("")) {
						if (mList.size()!=0&&!client_2.equals("")) {
							getcheckWord(this.index);	
							// The handler message posted by getcheckWord runs only after onClick
							// returns, so setting isExec false here still comes before the handler
							// sets it back to true.
							isExec=false;
						}else {
							Toast.makeText(this,"请选择联系人", Toast.LENGTH_SHORT).show();
						}				
					}else {
						Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(this, "请稍等", Toast.LENGTH_SHORT).show();
				}								
				break;
			case R.id.iv_sms_list://点击短信列表进入发送短信记录页面
				Intent smsList = new Intent(this,FaSongLieBiaoActivity.class);
				startActivity(smsList);
				break;
			case R.id.rl_hide://选择的联系人列表
				isEditList = false;
				displayName(isEditList);
				break;
			case R.id.iv_hide://选择的联系人列表
				isEditList = false;			
				displayName(isEditList);
				break;
			case R.id.ll_sms_library://话术库
				Intent smsIntent = new Intent(this,SMSLibraryActivity.class);
				smsIntent.putExtra("open_app", "smsBao");
				startActivityForResult(smsIntent, 5);				
				break;
			case R.id.ll_geren_library://快捷回复
				Intent pSmsIntent = new Intent(this,MyFavoritesActivity.class);
				pSmsIntent.putExtra("open_app", "smsBao");
				startActivityForResult(pSmsIntent, 6);				
				break;            
			case R.id.id_frequency_switch_layout:
				eventRecord.setEventName("click frequency switch");
				dao.insert(eventRecord);
				// Only the is_fre flag and its icon change here.
				if (is_fre) {
					is_fre=false;
					frequent.setBackgroundResource(R.drawable.chx_off);
				} else {
					is_fre=true;
					frequent.setBackgroundResource(R.drawable.chx_on);
				}
			break;
			case R.id.id_timing_btn://定时短信
				eventRecord.setEventName("click time setting");
				dao.insert(eventRecord);
				
				// Index 0 goes through checkWork, which clears is_nowsend, so the dispatch opens
				// the time picker (message 2) instead of sending.
				this.index=0;
				if (isExec) {
					checkWork(this.index);
				}else {
					Toast.makeText(this, "请稍等", Toast.LENGTH_SHORT).show();
				}				
				break;
			case R.id.sendmsmnow_gong_li://公历发送多次短信
				// Index 3 makes handler case 4 open the Gregorian date picker.
				this.index=3;
				eventRecord.setEventName("按公历多次发送按钮");
				dao.insert(eventRecord);
				if (isExec) {
					checkWork(this.index);
				}else {
					Toast.makeText(this, "请稍等", Toast.LENGTH_SHORT).show();
				}				
				break;
				case R.id.id_nong_li_timing_btn://农历发送多次短信
				eventRecord.setEventName("按农历多次发送按钮");
				dao.insert(eventRecord);
				// Index 4 makes handler case 4 open the lunar date picker.
				this.index=4;
				if (isExec) {
					checkWork(this.index);
				}else {
					Toast.makeText(this, "请稍等", Toast.LENGTH_SHORT).show();
				}							
				break;
			default:
				break;
		}
	}
	
	/**
	 * When the greeting is on, counts the selected contacts that have a greeting record (type "3")
	 * and, if any lack one, shows a dialog with the shortfall. For example, 5 selected with 3
	 * records reports 2; their messages go out without a greeting.
	 */
	private void noticnick(){
		if (is_nick&&mList.size()>0) {
			int nick=0;
			for (int i = 0; i < mList.size(); i++) {
				String id=mList.get(i).getContactId()+"";
				// One database query runs per selected contact, so the cost grows with the
				// selection size.
				List<Linkman> linkman = DB_Constant.getInstance(this).getAlldata4nick(id,"3");
				if (linkman.size()>0) {
					nick++;
				}
			}
			if (nick<mList.size()) {
				final  Dialog ad;
				 View view = LayoutInflater.from(this).inflate(R.layout.important_notice_layout, null);
	             LinearLayout layout = (LinearLayout) view.findViewById(R.id.confirm_del);
	             layout.setVisibility(View.VISIBLE);
	             TextView titlestr=(TextView) view.findViewById(R.id.title_text);
	             titlestr.setText("温馨提示");
	             TextView contact = (TextView) view.findViewById(R.id.contact_text);          
	             contact.setText("已选择联系人中，有"+(mList.size()-nick)+"人未设置称呼，未设置称呼的，发出的短信默认不添加称呼");
	             final Button ok = (Button) view.findViewById(R.id.confirm_btn);
	             final Button del = (Button) view.findViewById(R.id.cancel_btn);
	             ad = new Dialog(this, R.style.add_dialog);
	             ad.setContentView(view);
	             ad.show();
	             
	             ok.setText("去称呼设置");
	             del.setText("好的");
	
	             ok.setOnClickListener(new OnClickListener() {
	 	            @Override
	 	            public void onClick(View arg0) {
						eventRecord.setEventName("click ok");
						dao.insert(eventRecord);
	                    ad.dismiss();
	                    // Opens the greeting settings screen; when the user comes back, onResume
	                    // runs noticnick again and the check is repeated.
	                    Intent it = new Intent(DuanXinFaSongActivity.this,CallSet.class);
	                    startActivity(it);
	               }
	            });
	             del.setOnClickListener(new OnClickListener() {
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
	 * Syncs the greeting and signature labels with is_nick and signString, then adds the prefix
	 * and/or signature to the editor text only when the text does not already contain them, with
	 * the caret placed before the signature.
	 */
	public void checkNickSign() {
		mSmsContentEditText.setFocusable(true);
		mSmsContentEditText.setFocusableInTouchMode(true);
		mSmsContentEditText.requestFocus();
		String old=mSmsContentEditText.getText().toString();
		// Four cases: greeting with signature, greeting only, signature only, or neither; a
		// signature made only of spaces counts as none.
		if (is_nick&&!signString.replace(" ", "").equals("")) {
			msmnick.setText("已添加");
			msmnick.setTextColor(getResources().getColor(R.color.layout_title_bg));
			id_call_prompt_tv.setBackgroundResource(R.drawable.selectedcall);				
			mSignNameTextView.setText(signString);
			mSignNameTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
			id_signature_prompt_tv.setBackgroundResource(R.drawable.selectedch);					
			// Both parts are added only when neither is already present in the text.
			if (!old.contains("@联系人称呼，")&&!old.contains(signString)) {	
				
				SpannableStringBuilder stype = new SpannableStringBuilder("@联系人称呼，"+old+signString);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), ("@联系人称呼，"+old).length(), ("@联系人称呼，"+old+signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSmsContentEditText.setText(stype);
				mSmsContentEditText.setSelection(("@联系人称呼，"+old).length());
			}
		}else if (is_nick&&signString.replace(" ", "").equals("")) {
			msmnick.setText("已添加");
			msmnick.setTextColor(getResources().getColor(R.color.layout_title_bg));
			id_call_prompt_tv.setBackgroundResource(R.drawable.selectedcall);				
			mSignNameTextView.setText("添加签名");
			mSignNameTextView.setTextColor(getResources().getColor(R.color.default_text));
			id_signature_prompt_tv.setBackgroundResource(R.drawable.unselectch);					
			if (!old.contains("@联系人称呼，")) {						
				SpannableStringBuilder stype = new SpannableStringBuilder("@联系人称呼，"+old);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSmsContentEditText.setText(stype);
				mSmsContentEditText.setSelection(("@联系人称呼，"+old).length());
			}
		}else if (!is_nick&&!signString.replace(" ", "").equals("")) {
			mSignNameTextView.setText(signString);
			mSignNameTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
			id_signature_prompt_tv.setBackgroundResource(R.drawable.selectedch);			
			if (!old.contains(signString)) {
				SpannableStringBuilder stype = new SpannableStringBuilder(old+signString);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), old.length(), (old+signString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSmsContentEditText.setText(stype);
			}
		}else {
			mSignNameTextView.setText("添加签名");
			mSignNameTextView.setTextColor(getResources().getColor(R.color.default_text));
			id_signature_prompt_tv.setBackgroundResource(R.drawable.unselectch);
		}
	}
	
	/**
	 * Runs again after every return from a child screen (onActivityResult runs before this), so
	 * the labels, limits and message count always reflect the latest state.
	 */
	@Override
	public void onResume() {
		noticnick();
		checkNickSign();
		getSpSettings();
		setMessageCount();
		super.onResume();
	}
	
	/**
	 * Same validation as the immediate send, but with is_nowsend cleared, so the later dispatch
	 * opens a picker instead of sending.
	 */
	private  void checkWork(int index){
		is_nowsend=false;
		inputString="";
		inputString=mSmsContentEditText.getText().toString();
		if (inputString.contains("@联系人称呼，")) {
			inputString = inputString.replaceFirst("@联系人称呼，","");
		}
		if (inputString.contains(signString)) {
			inputString = inputString.replace(signString,"");
		}
		if (inputString.equals("")) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		}else {
			if (mList.size()!=0&&!client_2.equals("")) {
				isExec=false;
				getcheckWord(index);	
			}else {
				Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
			}			
		}
	}
	
	/** 根据关键字判断将要发送的短信内容是否包含敏感词 */
		private void getcheckWord(int index) {
			// The scan runs over the full trimmed editor text, prefix and signature included, and
			// stops at the first sensitive word found in Config.wordlist.
			try {
				for (int i = 0; i < Config.wordlist.size(); i++) {
					if (mSmsContentEditText.getText().toString().trim().contains(Config.wordlist.get(i).getnum3())) {
						ownword = true;
					}
					if (ownword) {
						break;
					}
				}
				// The message-code choice here is the same as in onActivityResult case 4: index 0
				// and any unknown index give 1 (send now) or 2 (time picker) depending on
				// is_nowsend, while 3 and 4 give 4 (multiple-send picker).
				switch (index) {
				case 0:
					if (!is_nowsend) {
						mhandler.sendEmptyMessage(2);
					}else {
						mhandler.sendEmptyMessage(1);
					}
					break;
				case 3://去公历发送多次短信界面
					mhandler.sendEmptyMessage(4);
					break;
				case 4://去农历发送多次短信界面
					mhandler.sendEmptyMessage(4);
					break;
				default:
					if (!is_nowsend) {
						mhandler.sendEmptyMessage(2);
					}else {
						mhandler.sendEmptyMessage(1);
					}
					break;
				}
			} catch (Exception e) {
				// If anything throws, isExec goes back to true so the buttons work again, and no
				// message is posted.
				isExec=true;
			}
		}
		
		/**
		 * Fills the static CommonDialogActivity.listData with the non-empty lines and opens the
		 * warning dialog with request code 4; a "continue_send" answer replays the dispatch in
		 * onActivityResult.
		 */
		private void warnDialog(String str1, String str2) {
			CommonDialogActivity.listData.clear();
			if (!str1.equals("")) {
				CommonDialogActivity.listData.add(str1);
			}
			if (!str2.equals("")) {
				CommonDialogActivity.listData.add(str2);
			}
			Intent dialogAct = new Intent(this, CommonDialogActivity.class);
			dialogAct.putExtra("type", "send_warn");
			dialogAct.putExtra("title", "安全提醒");
			dialogAct.putExtra("content", "");
			dialogAct.putExtra("et_content", "");
			dialogAct.putExtra("show_bottom_layout", true);
			startActivityForResult(dialogAct, 4);
		}
	
	public void setMessageCount(){
		// Refreshes each contact's greeting from its first greeting record, then shows the
		// character and message count with 70 characters per message.
		long contentnum=getInputCount();
		for (ContactListViewEntity c : mList) {
			List<Linkman> linkman = DB_Constant.getInstance(this).getAlldata4nick(c.getContactId()+"","3");
			if (linkman.size()>0) {
				c.setCall(linkman.get(0).getnum2());
			}					
		}
		// An empty text shows "0字(0条)".
		if (contentnum==0) {
			msmtextview.setText(contentnum+"字("+(contentnum/70+0)+"条)");
		}else {
			Integer minCount = null,maxCount=null;
			try {
				// With the greeting on, the 7-character prefix is replaced per contact by that
				// contact's greeting, so the count is shown as a range over the shortest and
				// longest greeting.
				if (msmnick.getText().equals("已添加")) {					
					// A contact without a greeting sets minCount to 0, which stands for getting no
					// greeting at all.
					for (ContactListViewEntity c : mList) {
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
							// The else branch below turns this 0 into -1, so minCount+contentnum-6
							// equals contentnum-7, which means the prefix is dropped entirely for
							// that contact.
							minCount=0;
						}
					}
					if (minCount==maxCount) {
						
						if (mList.size() == 0) {
							msmtextview.setText((contentnum-7)+"字("+((contentnum-8)/70+1)+"条)");
							return;
						}
						
						if ((minCount+contentnum-7)/70==(maxCount+contentnum-7)/70) {
							msmtextview.setText((minCount+contentnum-6)+"字("+((maxCount+contentnum-7)/70+1)+"条)");
						}else {
							msmtextview.setText((minCount+contentnum-6)+"-"+(maxCount+contentnum-6)+"字("+((minCount+contentnum-7)/70+1)+"-"+((maxCount+contentnum-7)/70+1)+"条)");
						}
					}else {
						// Example: 50 counted characters with greetings of lengths 2 and 3 give 46
						// and 47 characters; (45)/70 and (46)/70 are both 0, so the label reads
						// "46-47字(1条)".
						if (minCount==0) {
							minCount=-1;
						}
						if(maxCount==null){
							maxCount=-1;
						}
						// (n-1)/70+1 is n/70 rounded up, with n=greeting+contentnum-6; equal
						// results mean the whole range fits in the same number of messages.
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
					// Without the greeting the text is counted as it is: 70 characters give 1
					// message and 71 give 2.
					msmtextview.setText(contentnum+"字("+((contentnum-1)/70+1)+"条)");
				}
			} catch (Exception e) {
				// The fallback counts tagContent instead and then clears it.
				msmtextview.setText(tagContent.length()+"字("+((tagContent.length()-1)/70+1)+"条)");
				tagContent="";
				e.printStackTrace();
			}									
		}			
	}
	
	
	public void disSignString(int startLength, int endLength, int num, String beforeContent, String con) {
		// Called when the caret is inside the signature. On insertion, the typed characters are
		// moved in front of the signature; on deletion, the signature is removed as a whole.
		String now="";
		if (startLength<endLength) {
 			// m is the text just inserted, ending at the caret. For example, "Hi—Li" with
 			// signature "—Li" and "x" typed at the end becomes "Hi"+"x"+"—Li", with the caret
 			// before the signature.
 			String m = new String(mSmsContentEditText.getText().toString().toCharArray(), num-Math.abs(endLength-startLength),Math.abs(endLength-startLength));
 			now=new String(beforeContent.toCharArray(), 0, beforeContent.length() - mSignNameTextView.getText().toString().length())+m+mSignNameTextView.getText().toString();
					SpannableStringBuilder stype =new SpannableStringBuilder(now);
					if (msmnick.getText().toString().equals("已添加")) {
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),0,"@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),now.length()-mSignNameTextView.getText().toString().length(), now.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else {
						stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),now.length()-mSignNameTextView.getText().toString().length(), now.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					mSmsContentEditText.setText(stype);
					mSmsContentEditText.setSelection(now.length()-mSignNameTextView.getText().toString().length());					
					return;

				}else {
					// now is still empty at this point, so this test compares the caret against
					// minus the signature length.
					if (num>now.length()-mSignNameTextView.getText().toString().length()) {
						if (!con.equals("")) {

							try {
								// One signature character is already gone, so one less than the
								// signature length is cut. For example, "Hi—Li" with the final "i"
								// deleted leaves con "Hi—L"; 4-3+1 keeps "Hi".
								String all = new String(con.toCharArray(), 0, con.length()
										- mSignNameTextView.getText().toString().length()+1);
								mSignNameTextView.setText("添加签名");
								mSignNameTextView.setTextColor(getResources().getColor(R.color.default_text));
								id_signature_prompt_tv.setBackgroundResource(R.drawable.unselectch);
								// The signature is cleared in memory and in preferences, so
								// checkNickSign does not add it back.
								signString = "";								
								issendsetEditor.putString("sign_string", signString.replace(" ", ""));
								issendsetEditor.commit();
								SpannableStringBuilder stype = new SpannableStringBuilder(all);
								if (msmnick.getText().toString().equals("已添加")) {
									stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									mSmsContentEditText.setText(stype);
								}else {
									mSmsContentEditText.setText(all);
								}
								mSmsContentEditText.setSelection(all.length());								
							} catch (Exception e) {							
								e.printStackTrace();
							}								
						}
					}
				}
	}
	
	/**
	 * Callback from the grid adapter after a change to the selection; it rebuilds the recipient
	 * strings and redraws the grid in the current mode.
	 */
	@Override
	public void refresh() {
		selpeople();
		displayName(isEditList);
		displayName(isEditList);
	}

	@Override
	public void deleteContacts(String id, String name, int index) {
		
	}

		/**
		 * Handler message codes: 1 stores an immediate task, 2 opens the time picker, 3 refreshes
		 * the signature label, and 4 opens the Gregorian or lunar multiple-send picker. Codes 1, 2
		 * and 4 release isExec and show the warning instead when ownword is set.
		 */
		Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		
			switch (msg.what) {
			// sendservice uses the inputString that was captured when the button was clicked.
			case 1:
				isExec=true;
				if (ownword) {
					ownword=false;
					warnDialog("①发现敏感关键词，请修改", "");
					return;
				}
				sendservice();
				break;
			case 2://短信定时
				isExec=true;
				if (ownword) {
					ownword=false;
					warnDialog("①发现敏感关键词，请修改", "");
					return;
				}				
				Intent timing = new Intent(DuanXinFaSongActivity.this,TimeSelectorActivity.class);									
				// The "sendtime" extra is expected in "yyyy-MM-dd HH:mm:ss" form, because
				// characters 11 to 19 are taken as the time.
				if (savetime!=null&&!savetime.equals("")) {
					timing.putExtra("data",savetime.substring(0, 10));
					timing.putExtra("time",getIntent().getStringExtra("sendtime").substring(11, 19));
				}else {
					// Without a saved time the picker starts at today's date, taken from the first
					// ten characters.
					timing.putExtra("data",Task.getTodayDate().substring(0, 10));
				}									
				startActivityForResult(timing, 2);
				break;
			case 3://签名是否为空
				if (signString.replace(" ", "").equals("") || signString.replace(" ", "").equals(null)) {
					mSignNameTextView.setText("添加签名");
					mSignNameTextView.setTextColor(getResources().getColor(R.color.default_text));
					id_signature_prompt_tv.setBackgroundResource(R.drawable.unselectch);
				} else {
					mSignNameTextView.setText(signString);
					mSignNameTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
					id_signature_prompt_tv.setBackgroundResource(R.drawable.selectedch);
				}
				break;
			// Both pickers return with request code 2, so onActivityResult handles their results
			// the same way.
			case 4://公历或农历发送多次短信
				isExec=true;
				if (ownword) {
					ownword=false;
					warnDialog("①发现敏感关键词，请修改", "");
					return;
				}
				// This index is the activity field that onClick set to 3 or 4.
				if (index==3) {
					timing = new Intent(DuanXinFaSongActivity.this, XuanZeGongLiRiQi.class);
					timing.putExtra("data", Task.getTodayDate().substring(0, 10));
					startActivityForResult(timing, 2);
				}else {
					timing = new Intent(DuanXinFaSongActivity.this, XuanZeNongLiRiQi.class);
					timing.putExtra("data", Task.getTodayDate().substring(0, 10));
					startActivityForResult(timing, 2);
				}				
				break;
			}
		}
	};
	
	//查询编辑框中字的数量
	private long getInputCount() {
		// The length comes from Task.calculateLength over the full editor text, prefix and
		// signature included.
		return Task.calculateLength(mSmsContentEditText.getText().toString());
	}
	
	/**
	 * Protects the greeting prefix and the signature while the user edits. beforeTextChanged keeps
	 * a snapshot, and onTextChanged rebuilds the text whenever an edit falls inside a protected
	 * part.
	 */
	private TextWatcher mMsmEditWatcher = new TextWatcher() {
		private long contentnum = 0;
		String con="";
		String beforeContent = "";
		private int startLength = 0, endLength = 0;

		@Override
		public void afterTextChanged(Editable s) {
			   	// Recounts after every change and resets result to false, so the next user edit is
			   	// processed.
			   	contentnum = getInputCount();
			   	setMessageCount();
				result=false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Snapshot taken before the edit; onTextChanged compares lengths to tell an insertion
			// from a deletion and takes the tail of the old text from here.
			startLength = mSmsContentEditText.getText().toString().length();
			beforeContent = mSmsContentEditText.getText().toString();	
				}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			// num is the caret position after the edit and is used to locate what was just typed
			// or deleted.
			endLength = mSmsContentEditText.getText().toString().length();
			int num = mSmsContentEditText.getSelectionStart();
			con=mSmsContentEditText.getText().toString();// 当前字符串
			String content = "",m="";						
			// Re-entry guard: a user edit flips false to true and goes on. The setText calls below
			// re-enter this method with result true, flip it to false and return, and
			// onActivityResult sets result to true before its own setText calls for the same
			// reason.
			result = !result;//防止重复回调
			if (!result) {
			      return;
			}					
			// The label text "已添加" means the greeting prefix is currently in the text.
			if (msmnick.getText().toString().equals("已添加")) {//设置称呼后
						// Edits at or before position 7 touched the prefix, unless the text grew
						// and still starts with the whole prefix.
						if (num<="@联系人称呼，".length()) {
							if (!(startLength < endLength&&new String(mSmsContentEditText.getText().toString().toCharArray(), 0, 7).equals("@联系人称呼，"))) {
								if (mSignNameTextView.getText().toString().equals("添加签名")) {//只设置了称呼
									if (startLength < endLength) {
										// Typing inside the prefix moves the typed characters
										// after it. For example, "A" typed at position 3 of
										// "@联系人称呼，Hi" gives prefix+"A"+"Hi", with the caret at 8.
										m = new String(mSmsContentEditText.getText().toString().toCharArray(), num-Math.abs(endLength-startLength),Math.abs(endLength-startLength));
										content = "@联系人称呼，"+m+new String(beforeContent.toCharArray(), 7, beforeContent.length() - 7);
										SpannableStringBuilder stype = new SpannableStringBuilder(content);
										stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),0,"@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
										mSmsContentEditText.setText(stype);
										mSmsContentEditText.setSelection(("@联系人称呼，"+m).length());
									}else{
										// A deletion inside the prefix turns the greeting off and
										// saves that choice.
										if(num<"@联系人称呼，".length()&&!con.equals("")){
											try {
												msmnick.setText("添加称呼");
												msmnick.setTextColor(getResources().getColor(R.color.default_text));
												id_call_prompt_tv.setBackgroundResource(R.drawable.unselectcall);	
												is_nick = !is_nick;
												issendsetEditor.putBoolean("is_nick", is_nick);					
												issendsetEditor.commit();
												// After one character has been deleted only 6 prefix
												// characters remain, so the text is kept from index
												// 6 on.
												content = new String(con.toCharArray(), 6, con.length() - 6);	
												mSmsContentEditText.setText(content);
												
												} catch (Exception e) {
													e.printStackTrace();
												}
										} 
									}
								}else{
									if (startLength < endLength) {										
										try {
											System.out.println("内容:"+mSmsContentEditText.getText().toString()+"结束");
											// Same rebuild as above, but the signature stays at
											// the end and is coloured; if the slice goes out of
											// range, the fallback puts the prefix in front of the
											// current text plus the signature.
											m = new String(mSmsContentEditText.getText().toString().toCharArray(), Math.abs(num-Math.abs(endLength-startLength)),endLength-startLength);
											content = "@联系人称呼，"+m+new String(beforeContent.toCharArray(), 7, beforeContent.length() - 7);
										} catch (Exception e) {
											e.printStackTrace();
											content = "@联系人称呼，"+mSmsContentEditText.getText().toString() + mSignNameTextView.getText().toString();
										}																					
										
										SpannableStringBuilder stype = new SpannableStringBuilder(content);
										stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),0,"@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);								
										stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),content.length()-mSignNameTextView.getText().toString().length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										mSmsContentEditText.setText(stype);
										mSmsContentEditText.setSelection(("@联系人称呼，"+m).length());
									} else if(num<"@联系人称呼，".length()&&!con.equals("")){			
										try {
											msmnick.setText("添加称呼");
											msmnick.setTextColor(getResources().getColor(R.color.default_text));
											id_call_prompt_tv.setBackgroundResource(R.drawable.unselectcall);	
											is_nick = !is_nick;
											issendsetEditor.putBoolean("is_nick", is_nick);					
											issendsetEditor.commit();										
											content = new String(con.toCharArray(), 6, con.length() - 6);
											SpannableStringBuilder stype = new SpannableStringBuilder(content);
											stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),content.length()-mSignNameTextView.getText().toString().length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											mSmsContentEditText.setText(stype);
											} catch (Exception e) {
												e.printStackTrace();
											}
									
									}
								}
							}
				}else {
					// With the greeting on and the caret past the prefix, only edits inside the
					// signature are handled, by disSignString.
					if (!mSignNameTextView.getText().toString().equals("添加签名")) {//设置了签名
						if (num>mSmsContentEditText.getText().toString().length()-mSignNameTextView.getText().toString().length()) {
							disSignString(startLength, endLength, num, beforeContent, con);							
						}else {
							if (startLength < endLength) {
								
								String m1 = new String(mSmsContentEditText.getText().toString().toCharArray(), num-Math.abs(startLength-endLength),Math.abs(startLength-endLength));
								String allContent=new String(beforeContent.toCharArray(), 7, beforeContent.length() - 7);
								
								if (mSignNameTextView.getText().toString().equals("添加签名")) {
									allContent="@联系人称呼，"+allContent+m1;
									SpannableStringBuilder stype = new SpannableStringBuilder(allContent);
									stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									mSmsContentEditText.setText(stype);
									mSmsContentEditText.setSelection(allContent.length());
								}
							}
						}
					}
				}
				
			}else {
				// Without a greeting only the signature needs protecting.
				if (!mSignNameTextView.getText().toString().equals("添加签名")) {//只添加了签名
					if (num>mSmsContentEditText.getText().toString().length()-mSignNameTextView.getText().toString().length()) {
						disSignString(startLength, endLength, num, beforeContent, con);
					}
				}
			}
		}
	};

	/** 文本监听的回调开关，用于防止重复回调 */
	public static boolean result = false;
	
	private void selpeople() {
		// Rebuilds numberMap and the comma lists from mList. For example, A(111, id 5), B(222, id
		// 9) and A again give client_2 "5,9" and num "111,222".
		if(numberMap != null && numberMap.size() > 0){
			numberMap.clear();
		}
		name = "";
		num = "";
		client_2 = "";
		for (int i = 0; i < mList.size(); i++) {
			String id=mList.get(i).getContactId()+"";
			String key1 = mList.get(i).getNumber();
			String  name1=mList.get(i).getName();
			// A repeated phone number is skipped, so num and client_2 stay free of duplicates.
			if (!numberMap.containsKey(key1)) {
				numberMap.put(key1, id);
				client_2 = client_2.equals("") ? id: (client_2 + "," + id);
				name = name.equals("") ? name1 : (name + "," + name1);
				num = num.equals("") ? key1 : (num + "," + key1);
			}
		}
		if (mList == null || mList.size() == 0) {
			gv_contacts.setVisibility(View.GONE);
		} else {
			gv_contacts.setVisibility(View.VISIBLE);
		}
		
		if (mList.size()>0) {
			// The count is taken from mList.size(), which includes duplicate entries.
			mSeleCountTextView.setText("等"+mList.size()+"人");
			mSeleCountTextView.setVisibility(View.VISIBLE);
			// Any new selection returns the screen to the compose layout with the small preview
			// grid.
			isEditList = false;
			displayName(isEditList);
		}else {
			mSeleCountTextView.setVisibility(View.GONE);
			mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
			mSeleContactTv.setText("选择联系人");
			toptext.setVisibility(View.GONE);
		}
	}

	public void displayName(boolean isEdit) {
		// Edit mode shows every name in the full grid; otherwise the small preview grid shows at
		// most 8 names.
		if(isEdit){
			List<String> nameArray1 = new ArrayList<String>();
			for (int i = 0; i < mList.size(); i++) {
				nameArray1.add(mList.get(i).getName());
			}
			if (mList == null || mList.size() == 0) {
				ll_buttom.setVisibility(View.VISIBLE);
				sv_layout.setVisibility(View.VISIBLE);
				rl_edit_gridview.setVisibility(View.GONE);
				isEditList = false;
				return;
			} else {
				ll_buttom.setVisibility(View.GONE);
				sv_layout.setVisibility(View.GONE);
				rl_edit_gridview.setVisibility(View.VISIBLE);
				
				if (gridViewAdapter1 == null) {
					gridViewAdapter1 = new ContactsGridViewAdapter(
							this, nameArray1, isEdit,this,false);
					gv_contacts1.setAdapter(gridViewAdapter1);
				} else {
					gridViewAdapter1.setList(nameArray1, isEdit);
					gridViewAdapter1.notifyDataSetChanged();
				}
			}
		}else{
			// Preview mode: with 12 contacts, only the first 8 names are passed to the adapter.
			List<String> nameArray = new ArrayList<String>();
			for (int i = 0; i < mList.size(); i++) {
				if (nameArray.size() == 8) {
					break;
				} else {
					nameArray.add(mList.get(i).getName());
				}
			}
			if (mList == null || mList.size() == 0) {
				gv_contacts.setVisibility(View.GONE);
			}
			ll_buttom.setVisibility(View.VISIBLE);
			sv_layout.setVisibility(View.VISIBLE);
			rl_edit_gridview.setVisibility(View.GONE);
			if (gridViewAdapter == null) {
				gridViewAdapter = new ContactsGridViewAdapter(
						this, nameArray, isEdit,this,false);
				gv_contacts.setAdapter(gridViewAdapter);
			} else {
				gridViewAdapter.setList(nameArray, isEdit);
				gridViewAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	public void setSelectName() {
		// Builds a summary of up to three distinct names, truncated with "...", for the contact
		// label.
		String name = "";
		int count = 0;
		// Names of ids that were already picked (selectList) come first, in selectList order,
		// truncated to 6 characters; for example, "ABCDEFGH" becomes "ABCDEF...".
		if (selectList.size() > 0) {
			Map<String, String> nameMap = new HashMap<String, String>();
			for (String s : selectList) {
				for(ContactListViewEntity c : mList){
					if(String.valueOf(c.getContactId()).equals(s)){
						if (nameMap.containsKey(c.getName())) {
							continue;
						} else {
							nameMap.put(c.getName(), "");
							count++;
							String nameString1;
							if (c.getName().length() > 6) {
								nameString1 = c.getName().substring(0, 6) + "...";
							} else {
								nameString1 = c.getName();
							}
							if (name.equals("")) {
								name = nameString1;
							} else {
								name = name + "," + nameString1;
							}
						}
					}
					if (count == 3) {
						break;
					}
				}
				if (count == 3) {
					break;
				}
			}
			// If fewer than three were found and not every contact is covered, contacts not in
			// selectList fill the gap, truncated to 7 characters.
			if (count != mList.size() && count != 3) {
				for (ContactListViewEntity cc : mList) {					
					if (count != 3) {
						if(!selectList.contains(String.valueOf(cc.getContactId()))){
							count++;
							String nameString2;
							if (cc.getName().length() > 7) {
								nameString2 = cc.getName().substring(0, 7)+ "...";
							} else {
								nameString2 = cc.getName();
							}
							if (name.equals("")) {
								name = nameString2;
							} else {
								name = name + "," + nameString2;
							}
						}											
					} else {
						break;
					}
				}
			}
		} else {
			// With no earlier picks, the first three distinct names in mList are used.
			count = 0;
			Map<String, String> nameMap = new HashMap<String, String>();
			for (int i=0; i<mList.size() && count<3; i++) {
				if (nameMap.containsKey(mList.get(i).getName())) {
					continue;
				} else {
					nameMap.put(mList.get(i).getName(), "");
					count++;
					try {
						String nameString;
						if (mList.get(i).getName().length() > 6) {
							nameString = mList.get(i).getName().substring(0, 6) + "...";
						} else {
							nameString = mList.get(i).getName();
						}	
						
						if (name.equals("")) {
							name = nameString;
						} else {
							name = name + "," + nameString;
						}
					} catch (Exception e) {						
						e.printStackTrace();
					}					
				}
			}
			
		}
	
		// The missing-greeting check runs again before the label is updated.
		noticnick();
		mSeleContactTv.setTextColor(getResources().getColor(R.color.dark));
		mSeleContactTv.setText(name);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode -1 is Activity.RESULT_OK. Request codes: 0 contact picker, 1 signature, 2
		// date or time picker, 4 warning dialog, 5 and 6 text libraries.
		switch (requestCode) {
		case 0:
			if (resultCode == -1) {
				setMessageCount();
				selpeople();
			}
			break;
		case 1:
			hasClick = false;
			if (resultCode == -1) {
				// Spaces are removed from the chosen signature before it is compared with the
				// stored one.
				signString = data.getExtras().getString("select").replace(" ", "");
				String oldSign=issendsetSharedPreferences.getString("sign_string", "");
				// result is set to true so that the setText calls below leave the watcher's
				// rebuild logic alone.
				result=true;
				String theString="";
				// An empty choice with an old signature present removes the old one; the label is
				// reset by checkNickSign in onResume, which runs after this.
				if (signString.equals("")) {
					if (!oldSign.equals("")) {
						// The old signature is cut off only while the text still ends with it;
						// otherwise the text is kept whole.
						String cur = mSmsContentEditText.getText().toString();
						theString = cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur;
						// The prefix span is put back because setText with a new builder drops the
						// earlier spans.
						if (msmnick.getText().equals("已添加")) {
							SpannableStringBuilder stype=new SpannableStringBuilder(theString+signString);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),0,"@联系人称呼，".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSmsContentEditText.setText(stype);
						}else {
							mSmsContentEditText.setText(theString);
						}		
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
					}
				} else {
					// A different signature replaces the old one at the end of the text. For
					// example, "Hi—A" with old "—A" and new "—B" becomes "Hi—B", with the caret at
					// 2.
					if (!oldSign.equals(signString)) {
						String cur = mSmsContentEditText.getText().toString();
						theString = (cur.endsWith(oldSign) ? cur.substring(0, cur.length() - oldSign.length()) : cur) + signString;
						mSignNameTextView.setText(signString);
						mSignNameTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
						id_signature_prompt_tv.setBackgroundResource(R.drawable.selectedch);						
						if (msmnick.getText().equals("已添加")) {
							SpannableStringBuilder stype = new SpannableStringBuilder(theString);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), 0, "@联系人称呼，".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)), theString.length()-signString.length(), theString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSmsContentEditText.setText(stype);
						}else {
							SpannableStringBuilder stype = new SpannableStringBuilder(theString);
							stype.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sky_blue)),
									theString.length()-signString.length(), theString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSmsContentEditText.setText(stype);
						}			
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length()-signString.length());
					}else {
						mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length()-signString.length());
					}										
				}
				// The guard is reset and the new signature is saved for later visits.
				result=false;
				issendsetEditor.putString("sign_string", signString.replace(" ", ""));
				issendsetEditor.commit();
			}
			break;
		// The picker returns the chosen date and time, whether it repeats, an optional festival
		// name and optional recurrence settings; timeMsm then stores the task.
		case 2:
			if (resultCode == -1) {
				dataTimeString = data.getExtras().getString("data_time");
				sele_fes=data.getExtras().getBoolean("sele_fes");
				isCycle=data.getExtras().getBoolean("isCycle");
				if (sele_fes) {
					fesname=data.getExtras().getString("fesname");
				}
				
				// Without "xuanHuanLeiXing", the earlier recurrence settings or the defaults stay
				// in force.
				if (data.getExtras().getString("xuanHuanLeiXing") != null) {
					xunHuanRiLiXingZhi = data.getExtras().getString("xuanHuanLeiXing");
					xunHuanZhouQi = data.getExtras().getString("xunHuanZhouQi");
					xunHuanZhouJi = data.getExtras().getString("xunHuanZhouJi");
				}
				
				System.out.println("选择的时间:dataTimeString=" + dataTimeString + " xunHuanRiLiXingZhi=" + xunHuanRiLiXingZhi + "结束.............");
				timeMsm();
			}
			break;		
		case 5:
		case 6:
			if (resultCode == -1) {
				String seleSms = data.getExtras().getString("sele_sms");
				// The library text replaces the whole editor text, and checkNickSign then adds the
				// prefix and signature around it.
				result=true;
				mSmsContentEditText.setText(seleSms);				
				mSmsContentEditText.setSelection(seleSms.length());
				checkNickSign();
			}
			break;
		case 4:
			if (resultCode == -1) {
				String cz = data.getExtras().getString("send_warn");
				// "continue_send" replays the same dispatch as getcheckWord; ownword was already
				// cleared, so this time the task goes through without a warning.
				if (cz.equals("continue_send")) {
					switch (index) {
					case 0:
						if (!is_nowsend) {
							mhandler.sendEmptyMessage(2);
						}else {
							mhandler.sendEmptyMessage(1);
						}
						break;
					case 3:
						mhandler.sendEmptyMessage(4);
						break;
					case 4:
						mhandler.sendEmptyMessage(4);
						break;
					default:
						if (!is_nowsend) {
							mhandler.sendEmptyMessage(2);
						}else {
							mhandler.sendEmptyMessage(1);
						}
						break;
					}
				}				
			}
			break;
		default:
			break;
		}			
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void checkContact(){
		
		// Static reload of the limits with the same defaults as getSpSettings; it relies on
		// issendsetSharedPreferences having been set by an earlier initParam, and it only defaults
		// frequency when it is empty, without reading it from preferences.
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
	
	private void timeMsm(){
		// DoDateTime.getTime compares the chosen dataTimeString against "0".
		long l=DoDateTime.getTime("0", dataTimeString);
		
		// A result of 10086 reopens SelectDateActivity with request code 2; every other value,
		// positive or not, leads to saveTiming.
		if (l!=10086) {
			if (l>0) {
				saveTiming(this.index);
			}else {
				if (isCycle) {
					saveTiming(this.index);
				}else {					
						saveTiming(this.index);
				}
			}
		} else {
			Intent timing = new Intent(DuanXinFaSongActivity.this, SelectDateActivity.class);
			timing.putExtra("data", Task.getTodayDate().substring(0, 10));
			startActivityForResult(timing, 2);
		}
	}
	
	public void sendservice(){
		// The recipient strings are rebuilt first, so the task stores the current client_2 and
		// num.
		selpeople();
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表","", "短信立即发送创建开始",false, Config.YEWURIZHI);
		riZhiBiaoDao.insert(riZhiZhaiYao);
		// Only the marker is stored with the body; the signature goes into its own field of the
		// task.
		String s = is_nick? "@联系人称呼，" : "";
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String chaRuShiJian = sDateFormat.format(new Date());
		
		// The current time is formatted once and split on the space into a date part and a time
		// part.
		DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu(
				"手机发送", "手机", "立即发送", "", "短信立即发送",
				client_2, num, s + inputString, 
				chaRuShiJian.split(" ")[0], chaRuShiJian.split(" ")[1], 
				false, "", "", "", "", "", "", "", "", false, "", 
				chaRuShiJian.split(" ")[0], 
				false, signString, "1","");
		duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
		Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
		// Clears the selection and the draft so that the next message starts empty.
		clearncontent();
		riZhiZhaiYao.setRiZhiNeiRong("短信立即发送创建完成");
		riZhiBiaoDao.insert(riZhiZhaiYao);
	}
	
	private void clearncontent(){
		// Resets both this screen and the static selection state in MyContactActivity, so the
		// picker opens with nothing selected.
		if (MyContactActivity.sendList.size() > 0) {
			MyContactActivity.sendList.clear();
		}
		for (GroupListEntity g : MyContactActivity.group) {
			g.setHasSelect(false);
		}
		
		MyContactActivity.map.clear();
		numberMap.clear();
		name = "";
		num = "";
		client_2 = "";
		content = "";
		dataTimeString="";
		mSmsContentEditText.setText("");
		mList.clear();
		// New map objects are assigned instead of clearing the old ones, so code still holding the
		// old maps keeps their contents.
		groupMap = new HashMap<String, String>();
		grouphistoryMap = new HashMap<String, String>();
		mSeleCountTextView.setVisibility(View.GONE);
		mSeleContactTv.setTextColor(getResources().getColor(R.color.hint_text_color));
		mSeleContactTv.setText("选择联系人");
		displayName(false);
		toptext.setVisibility(View.GONE);
		// Adds the prefix and signature back to the now empty editor for the next message.
		checkNickSign();
	}
	
	private int gettopvaule(String nowtimeString){
		// Returns how many more recipients may be sent to, given the hourly and daily limits and
		// the tasks already in DBTimerMsm; ishour records which limit was the tighter one.
		onehouevaule=0;
		onedayvaule=0;
		// An empty argument means "now" in "yyyy-MM-dd HH:mm" form.
		if (nowtimeString.equals("")) {
			Date dat = new Date(System.currentTimeMillis());//获取当前时间
			SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			nowtimeString=dateFormat11.format(dat);
		}
		
		// The current recipients count toward both windows; an empty num still splits into one
		// element.
		String[] nums=num.split(",");
		onehouevaule=onehouevaule+nums.length;
    	onedayvaule=onedayvaule+nums.length;
    	
		List<TimerMsm> mdataList=DBTimerMsm.getdata_All("data1", this);
		Task.sortlist(mdataList);
    	
    	System.out.println("nowtimeString___:"+nowtimeString+"--"+mdataList.size());
    	
    	for (int i = 0; i < mdataList.size(); i++) {
			// Because && binds tighter than ||, every type "5" entry counts, while type "6"
			// entries count only when sendtime has 16 characters.
			if (mdataList.get(i).getString("type").equals("5")||mdataList.get(i).getString("type").equals("6")&&mdataList.get(i).getString("sendtime").length()==16) {
				long onehour=Date_Time.getTime(nowtimeString,mdataList.get(i).getString("sendtime"));
				System.out.println("onehour___:"+onehour+"---"+mdataList.get(i).getString("sendtime"));
				// The same calendar day is found by comparing the first ten characters of both
				// times; each comma-separated name adds one recipient.
				if (nowtimeString.substring(0,10).equals(mdataList.get(i).getString("sendtime").substring(0,10))) {
					if (mdataList.get(i).getString("name").contains(",")) {
						String[] names=mdataList.get(i).getString("name").split(",");
						onedayvaule=onedayvaule+names.length;
					}else {
						onedayvaule++;
					}					
				}
				// Entries within an hour either side of now are added to the hourly count.
				if (onehour<=ONEHOUR&&onehour>=ONEHOUR1) {
					if (mdataList.get(i).getString("name").contains(",")) {
						String[] names=mdataList.get(i).getString("name").split(",");
						onehouevaule=onehouevaule+names.length;
					}else {
						onehouevaule++;
					}					
				}
			}
		}
    	
    	int intent=0;
    	// Example with limits 75 and 375: hour 10 and day 100 return 65 with ishour true; day 380
    	// gives -5, which is less than 65, so -5 is returned with ishour false.
    	if (Integer.valueOf(toponeday) > onedayvaule) {
    		ishour=true;
    		intent=Integer.valueOf(toponehour)-onehouevaule;
		} else {
			if (Integer.valueOf(toponeday)-onedayvaule < Integer.valueOf(toponehour)-onehouevaule) {
				ishour=false;
				intent=Integer.valueOf(toponeday)-onedayvaule;
			} else {
				ishour=true;
				intent=Integer.valueOf(toponehour)-onehouevaule;
			}	
		}
    	return intent;
	}
	
	/**
	 * Found in initParam and written only by setMessageCount.
	 */
	private TextView msmtextview;
	private void saveTiming(int i) {
		// Stores a one-time task when isCycle is false, otherwise a recurring task; dataTimeString
		// must contain a space between its date and its time.
		selpeople();
		int index;
		if (!isCycle) {
			index = 0;
		}else {
			index = 1;
		}
		String s = is_nick ? "@联系人称呼，" : "";
		switch (index) {
		case 0://定时起始	
			RiZhiZhaiYao riZhi = new RiZhiZhaiYao("", "短信发送任务表","", "短信定时发送创建开始",false, Config.YEWURIZHI);
			riZhiBiaoDao.insert(riZhi);
			String GongLiRiQi;
			// A lunar date is also converted to its Gregorian date with
			// SolarLunarChange.lunarTosolar, and that date is stored in its own field of the task.
			if (xunHuanRiLiXingZhi.equals("按农历循环")) {
				GongLiRiQi = SolarLunarChange.lunarTosolar(dataTimeString.split(" ")[0]);
			} else {
				GongLiRiQi = dataTimeString.split(" ")[0];
			}
			DuanXinFaSongRenWu duanXinFaSongRenWu01 = new DuanXinFaSongRenWu("手机发送", "手机", "定时发送", "", "短信定时发送",
					client_2, num, s + inputString,
					dataTimeString.split(" ")[0], dataTimeString.split(" ")[1],
					false, xunHuanRiLiXingZhi, "", "", "", "", "", "", "", false, "", 
					GongLiRiQi, 
					false, signString, "1","");
			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu01);
			riZhi.setRiZhiNeiRong("短信定时发送创建完成");
			riZhiBiaoDao.insert(riZhi);
			break;
		// The recurring task also stores the period, the month and the day taken from the second
		// and third dash-separated parts of the date, and the weekday setting.
		default://循环定时
			RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表","", "短信循环发送创建开始",false, Config.YEWURIZHI);
				riZhiBiaoDao.insert(riZhiZhaiYao);
				Log.v("msg", "循环任务生成.............");
				String GongLiRiQi1;
				if (xunHuanRiLiXingZhi.equals("按农历循环")) {
					GongLiRiQi1 = SolarLunarChange.lunarTosolar(dataTimeString.split(" ")[0]);
				} else {
					GongLiRiQi1 = dataTimeString.split(" ")[0];
				}
			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu("手机发送", "手机", "短信发送", "", "短信多次发送",
					client_2, num, s + inputString,
					dataTimeString.split(" ")[0], dataTimeString.split(" ")[1],
					true, xunHuanRiLiXingZhi, xunHuanZhouQi, 
					dataTimeString.split(" ")[0].split("-")[1], 
					dataTimeString.split(" ")[0].split("-")[2], 
					xunHuanZhouJi, "", "", "",false, "", 
					GongLiRiQi1, 
					false, signString, "1","");
		duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
		riZhiZhaiYao.setRiZhiNeiRong("短信循环发送创建完成");
		riZhiBiaoDao.insert(riZhiZhaiYao);
			break;
		}	
		// Both branches end the same way: a confirmation toast, then the form is cleared for the
		// next message.
		Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
		clearncontent();
	}
   
   /**
    * 获取日期是星期几
    *
    * @param date
    *            日期，格式为yyyy-MM-dd，空串表示当天
    * @return 周一至周日
    */
   public String getDayofweek(String date) {
           // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 1 falls through to
           // the default "周日".
           Calendar cal = Calendar.getInstance();
           // An empty string means today; any other value must parse as yyyy-MM-dd, because
           // getDateByStr2 returns null when it does not.
           if(date.equals("")){
           	cal.setTime(new Date(System.currentTimeMillis()));
           }else{
               cal.setTime(new Date(getDateByStr2(date).getTime()));
           }
           
           String xingQi = "";
           switch (cal.get(Calendar.DAY_OF_WEEK)) {
           case 2:
                   xingQi = "周一";
                   break;
           case 3:
                   xingQi = "周二";
                   break;
           case 4:
                   xingQi = "周三";
                   break;
           case 5:
           	xingQi = "周四";
                   break;
           case 6:
                   xingQi = "周五";
                   break;
           case 7:
                   xingQi = "周六";
                   break;
           default:
                   xingQi = "周日";
                   break;
           }
           return xingQi;
   }
   
   /**
    * Parses with yyyy-MM-dd and returns null on ParseException; SimpleDateFormat.parse reads from
    * the start, so text after the date, such as a time, is ignored.
    */
   @SuppressLint("SimpleDateFormat")
   public  Date getDateByStr2(String dd) {
       SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
       Date date = null;
       try {
           date = sd.parse(dd);
       } catch (ParseException e) {

           date = null;
           e.printStackTrace();
       }
       return date;
   }
}
