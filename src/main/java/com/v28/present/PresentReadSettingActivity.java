/*
 * Configures a recurring "gift" task that sends an information text message to one or more
 * contacts, and stores it through DuanXinFaSongRenWuDao. Other screens must set the static fields
 * isSelData, presentReadChange and reWu before this activity starts; initParam reads them to fill
 * the form in either new or edit mode. When the category id is "1", province and city spinners
 * start a background weather fetch. The result comes back through mhandler and setWeatherText into
 * the preview. On confirm, one row is built per selected contact, or, when editing, the old row is
 * deleted and replaced. Every click is logged through ShiJianCaiJiDao.
 */
package com.v28.present;

import activity.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Task;

import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.v2.activity.CommonDialogActivity;
import com.v2.common.WeatherDao;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import data.DB_Constant;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles every registered view and branches on the view id; the checkbox and spinners
 * use their own listeners.
 */
public class PresentReadSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mBackButton; //返回按钮
	private Button mConfirmButton; //确认按钮
	private TextView mPresentWhoTextView; //送给谁
	private TextView mPresentCountTextView; //送给多少人

	private Context mContext;
	private Spinner province_spinner; //省份选择按钮
	private Spinner city_spinner; //市选择按钮
	private RelativeLayout cityLayout;

	/**
	 * Set from the province spinner; the city listener then appends "-" plus the city name, so
	 * after one city pick it reads like "province-city".
	 */
	public static String provinceString = ""; //省
	public static String cityString = ""; //市
	/**
	 * Records the first city picked since the last reset; giveUpChangeDialog sets it back to
	 * empty.
	 */
	public static String initCityString = "";
	private Integer provinceId;
	private Integer cityId;
	private String selectName = "";

	private String[] signname; // 选择的签名字符串
	private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao; // 短信发送人物数据库操作类
	/**
	 * Contacts chosen on the previous screen; shared across screens. initParam builds the header
	 * from it, savePresentReadToDb writes one task per entry, and confirming or giving up clears
	 * it.
	 */
	public static List<Linkman> isSelData = new ArrayList<Linkman>();

	private RelativeLayout mSendFrequencyLayoutBtn; // 发送频率设置按钮

	private TextView mSendFrequencyTextView; // 发送频率信息提示框
	/**
	 * Holds a label from R.array.send_frequency; when saving, only "七天一次" becomes the weekly cycle
	 * "每周", and any other value becomes "每日".
	 */
	public static String frequency = ""; // 发送频率信息值
	public static String previewTextView = ""; //预览默认开始预览字符串
	public static String addTitleTextView = "";//添加联系人称呼默认开始字符串
	/**
	 * Index of the chosen frequency, passed back to setSingleChoiceItems so the dialog opens with
	 * the current choice checked.
	 */
	private int saveSendFrequency = 0; // 用于保存发送频率设置弹出框的选择的选项
	private RelativeLayout mSendDeadlineLayoutBtn; // 发送期限设置按钮

	private TextView mSendDeadlineTextView; // 发送期限设置信息提示框
	private int saveSendDeadline = 0; // 用于保存发送期限设置弹出框的选择的选项
	private String deadline = ""; // 发送期限信息值

	/**
	 * Static so the time label can be reached outside this instance; it shows "HH:mm" and is
	 * cleared in onDestroy.
	 */
	public static TextView mNowTimeShowTv; // 当前时间
	private RelativeLayout mSendTimeLayoutBtn; // 发送时间设置按钮
	private RelativeLayout mSettingsTitleLayoutBtn; // 称呼设置按钮
	private CheckBox mAddTitleSwitchCheckBox; // 称呼设置开关

	private RelativeLayout mAutographTypeSettings; // 选择签名
	private TextView mAutographTypeTextView; // 显示签名
	private TextView mPreviewTextView; // 显示预览
	/**
	 * Keyed by city name; when a city other than Config.CityName is chosen and has an entry, that
	 * text becomes the preview.
	 */
	private Map<String, String> map = new HashMap<String, String>(); // 城市对应的预览文字
	private List<Linkman> signLinkmans = new ArrayList<Linkman>(); // 联系人临时变量
	private Button mCancelelPresentButton; // 取消送礼按钮

	/**
	 * "1" means the salutation marker is added to the message; set from the stored content in edit
	 * mode and by AddTitleSwitchCbListener.
	 */
	public static String nick = "0"; // 新建或修改送礼时是否开起添加联系人称呼
	public static String titleType = ""; // 新建或修改送礼时默认签名
	/**
	 * True means the form edits reWu rather than creating tasks; saveToDb sets it back to false
	 * after replacing the row.
	 */
	public static boolean presentReadChange = false; // 是否修改送礼
	public static DuanXinFaSongRenWu reWu = new DuanXinFaSongRenWu(); // 修改的送礼数据类
	private String idChange = null; // 修改回传的id
	private String nameChange = null; // 修改回传的姓名
	private String numberChange = null; // 修改回传的电话

	/**
	 * Id of the task being edited; saveToDb parses it as an int to delete the old row, so it must
	 * be numeric in edit mode.
	 */
	private String _id; // 送礼id
	private String sortKeyChange = null;
	private boolean giveUPChange = false;
	/**
	 * Counts province selections, including the one fired when the adapter is first set; select
	 * only pops open the city list once this exceeds 1, so opening the screen does not open a
	 * dropdown.
	 */
	private int clicknum = 0;

	/**
	 * Per-recipient price used only for the confirm button label; left at 0 it shows "0.0".
	 */
	private double mPriceDouble = 0;
	private String jsonString = "";
	private String msg = "";
	/**
	 * Sequence number of the latest weather request; mhandler ignores replies tagged with an older
	 * number, so a slow earlier reply cannot overwrite a newer city's text.
	 */
	private int weatherRequest = 0;
	
	/**
	 * Preview text built in edit mode; shown again when the selected city is Config.CityName.
	 */
	private String preString = "";
	private boolean isload = false;

	private View view;
	
	/**
	 * 事件信息记录
	 */
	private String pageName = "PresentReadSettingActivity";
	/**
	 * One record object is reused: the page name is set once in onCreate and the event name is
	 * overwritten before each insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_present_read_settings_layout);
		dao = new ShiJianCaiJiDao(getApplication());
		// Both DAOs are created before initParam and initClick, because the click handlers and
		// save methods use them.
		duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(getApplication());
		eventRecord.setPageName(pageName);
		// initParam must run before initClick, since initClick registers listeners on the views
		// that initParam looks up.
		initParam();
		initClick();
	}

	/**
	 * 初始化组件参数
	 */
	private void initParam() {
		mContext = this;
		mConfirmButton = (Button) findViewById(R.id.confirm_btn);
		mBackButton = (Button) findViewById(R.id.id_present_read_settings_back_btn);
		mPresentWhoTextView = (TextView) findViewById(R.id.present_who_tv);
		mPresentCountTextView = (TextView) findViewById(R.id.present_count_tv);
		mCancelelPresentButton = (Button) findViewById(R.id.cancel_present);
		// Resets the shared statics so a signature, salutation or preview from an earlier visit
		// does not carry into this form.
		String name = "";
		titleType = "";
		nick = "0";
		previewTextView = "";
		addTitleTextView = "";
		int count = isSelData.size();
		// Joins the display names with commas and takes the first contact as selectName; for
		// contacts A and B in new mode this gives name "A,B" and selectName "A". In edit mode the
		// first entry's getnum2() replaces name and becomes selectName.
		if (isSelData.size() > 0) {

			for (int i = 0; i < count; i++) {
				Linkman lk = isSelData.get(i);
				if (name.equals("")) {
					name += lk.getDisplayName();
				} else {
					name = name + "," + lk.getDisplayName();
				}
				if (selectName.equals("")) {
					if (!presentReadChange) {
						selectName = lk.getDisplayName();
					} else {
						name = lk.getnum2();
						selectName = name;
					}

				}

			}
		}

		cityLayout = (RelativeLayout) this.findViewById(R.id.city_layout);
		province_spinner = (Spinner) this.findViewById(R.id.id_province_spinner);
		city_spinner = (Spinner) this.findViewById(R.id.id_city_spinner);

		// Only category "1" shows the city row. Both strings start as Config.CityName, and
		// loadSpinner attaches adapters whose selection callbacks then overwrite them.
		if (PresentReadShowActivity.mPresentIdString.equals("1")) {
			cityString = provinceString = Config.CityName;
			loadSpinner();
		} else {
			cityLayout.setVisibility(View.GONE);
			provinceString = "";
			cityString = "";

		}
		mSendFrequencyTextView = (TextView) findViewById(R.id.id_send_frequency_tv);
		// Defaults for a new task; in edit mode the values below replace them.
		frequency = "每天一次";

		mSendFrequencyLayoutBtn = (RelativeLayout) findViewById(R.id.id_send_frequency_layout_btn);
		mSendDeadlineLayoutBtn = (RelativeLayout) findViewById(R.id.id_send_deadline_layout_btn);
		mSendDeadlineTextView = (TextView) findViewById(R.id.id_send_deadline_tv);
		deadline = "1个月";
		mNowTimeShowTv = (TextView) findViewById(R.id.id_show_time_tv);

		mNowTimeShowTv.setText(getCurrentTime());

		mSendTimeLayoutBtn = (RelativeLayout) findViewById(R.id.id_send_time_layout_btn);
		mSendTimeLayoutBtn.setOnClickListener(this);

		mSettingsTitleLayoutBtn = (RelativeLayout) findViewById(R.id.id_settings_title_layout_btn);
		mAddTitleSwitchCheckBox = (CheckBox) findViewById(R.id.id_add_title_switch_cb);
		mAutographTypeTextView = (TextView) findViewById(R.id.id_autograph_type_tv);

		mAutographTypeSettings = (RelativeLayout) findViewById(R.id.id_autograph_type_layout_btn);
		mPreviewTextView = (TextView) findViewById(R.id.id_preview_tv);

	
		{
			// 判断是否是编辑传来的数据

			if (presentReadChange) {

				// Maps the stored title back to the category id that setWeatherText and
				// savePresentReadToDb read from PresentReadContactSelectActivity.
				if(reWu.getRenWuBiaoTi().equals("天气预报")){
					PresentReadContactSelectActivity.mPresentIdString = "1";
				}
				if(reWu.getRenWuBiaoTi().equals("生活百科")){
					PresentReadContactSelectActivity.mPresentIdString = "2";
				}
				if(reWu.getRenWuBiaoTi().equals("那些事儿")){
					PresentReadContactSelectActivity.mPresentIdString = "3";
				}
		// Finds the contact whose id and phone both match the stored task, adds it to isSelData
		// and takes its display name; with no match, name keeps the value built above.
		for(Linkman l:allContactData){
				if(reWu.getMuBiaoLianXiRen()!=null&&reWu.getMuBiaoShouJiHaoMa()!=null){
					if(reWu.getMuBiaoLianXiRen().equals(l.getContactId()+"")&&reWu.getMuBiaoShouJiHaoMa().equals(l.getPhoneNum())){
						name = l.getDisplayName();
					
						isSelData.add(l);
						break;
					}
				}
			
		}
				idChange = reWu.getMuBiaoLianXiRen();
				_id = reWu.getID();
				numberChange = reWu.getMuBiaoShouJiHaoMa();
				nameChange = name;
				mNowTimeShowTv.setText(reWu.getZhiDingFaSongShiJian());//送礼时间
				// The salutation switch is recovered from whether the stored content contains the
				// marker that savePresentReadToDb prefixes.
				if (reWu.getDuanXinNeiRong().contains("@联系人称呼，")) {
					nick = "1";
				} else {
					nick = "0";

				}
				titleType = reWu.getDuanXinQianMing();//默认签名
				System.out.println("循环周期:"+reWu.getXunHuanZhouQi()+"结束....");
				// A stored cycle of "每周" maps back to the weekly label; every other stored value
				// maps to daily.
				String getfrequency = reWu.getXunHuanZhouQi().equals("每周") ? "七天一次": "每天一次";
				if(PresentReadShowActivity.mPresentIdString.equals("1")){
					// After the marker is removed, the content holds the four digits from
					// spinnerSelectPos, so "0512" restores province 5 and city 12. The city is set
					// one second later so that it lands after the province listener has rebuilt
					// the city adapter in select.
					String pos = reWu.getDuanXinNeiRong().replace("@联系人称呼，", "");
					if(!pos.equals("")&&pos.length()==4){
						int provincePos = Integer.valueOf(pos.substring(0, 2));
						final int cityPos = Integer.valueOf(pos.substring(2, 4));
						province_spinner.setSelection(provincePos);//设置省份
						new Handler().postDelayed(new Runnable() {  
				            @Override  
				            public void run() {  
				            	city_spinner.setSelection(cityPos);
				            	
				            }  
				        }, 1000); 
					}
				}
				

				//设置默认的循环设置
				if (!getfrequency
						.equals("")) {
					frequency = getfrequency;
					mSendFrequencyTextView.setText(frequency);
					if (frequency.equals("七天一次")) {
						saveSendFrequency = 1;
					} else {
						saveSendFrequency = 0;
					}

				}
				// 发送期限：结束日期与开始日期相隔的那一项
				String[] qiXian = getResources().getStringArray(R.array.send_deadline);
				// Recovers the deadline option by recomputing the end date for each option from
				// the stored start date and comparing it with the stored end date. With no match,
				// the default "1个月" at index 0 stays; with several matches, the last one wins.
				for (int i = 0; i < qiXian.length; i++) {
					if (shiXiaoRiQi(reWu.getRenWuShengXiaoRiQi(), qiXian[i]).equals(reWu.getRenWuShiXiaoRiQi())) {
						deadline = qiXian[i];
						saveSendDeadline = i;
						mSendDeadlineTextView.setText(deadline);
					}
				}
				// 设置签名 
				if (!titleType.equals("")) {
					mAutographTypeTextView.setText(titleType);

				}
				// In edit mode the salutation uses the contact's name and an ASCII comma; category
				// "1" puts "今天" before the forecast text.
				if (nick.equals("1")) {
					
					mAddTitleSwitchCheckBox.setChecked(true);
					addTitleTextView = nameChange+ "," ;
					preString =  nameChange
							+ ","
							+ (PresentReadShowActivity.mPresentIdString.equals("1") ? "今天" : "")
							+ PresentReadShowActivity.forcastweather 
							+ titleType;
				}else{
					preString =  (PresentReadShowActivity.mPresentIdString.equals("1") ? "今天" : "")
							+ PresentReadShowActivity.forcastweather 
							+ titleType;
				}
					//获取默认预览 
				if (PresentReadShowActivity.forcastweather
						.equals("")) {
					mPreviewTextView.setText("获取信息");
				} else {
					mPreviewTextView.setText(preString);
				}
				

				// Edit-mode header names the single contact and shows the cancel button, which
				// deletes the stored task.
				mPresentWhoTextView.setText("修改给" + nameChange);
				mPresentCountTextView.setText("的送礼");
				mCancelelPresentButton.setVisibility(View.VISIBLE);
			} else {
				// With two contacts A and B this reads "本次将赠阅资讯给A,B" and " 等2个人".
				mPresentWhoTextView.setText("本次将赠阅资讯给" + name);
				mPresentCountTextView.setText(" 等" + count + "个人");
				mCancelelPresentButton.setVisibility(View.GONE);

				mPreviewTextView
						.setText(PresentReadShowActivity.forcastweather.equals("") ? "": "今天" + PresentReadShowActivity.forcastweather);
			
				// Total cost is price times contact count, computed with mul; with the default
				// price of 0 the label is "确定赠送(0.0元)".
				mConfirmButton.setText("确定赠送(" + mul(mPriceDouble, count)
						+ "元)");

			}
		}

	}
	/**
	 * Rebuilds the visible preview as salutation + text + signature. For category "1" (read from
	 * PresentReadContactSelectActivity) only the fetched msg is used. Other categories prefer msg
	 * and fall back to PresentReadShowActivity.forcastweather; "暂无数据" shows when neither is
	 * usable.
	 */
	public void setWeatherText() {
		if (PresentReadContactSelectActivity.mPresentIdString.equals("1")) {
			if (msg.equals("") || msg.equals("暂无数据")) {
				mPreviewTextView.setText("暂无数据");
			} else {
				mPreviewTextView.setText(addTitleTextView + msg +titleType);
			}
		} else {
			if(!PresentReadShowActivity.forcastweather.equals("")){
	
				if(msg.equals("") || msg.equals("暂无数据")){
					mPreviewTextView.setText(addTitleTextView + PresentReadShowActivity.forcastweather +titleType);
				}else{
					mPreviewTextView.setText(addTitleTextView + msg +titleType);
				}
			}else{
				mPreviewTextView.setText("暂无数据");
			}
		}

	}

	/**
	 * Multiplies through the decimal string forms, which avoids binary rounding: mul(0.1, 3)
	 * returns 0.3, where plain double multiplication gives 0.30000000000000004.
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 初始化按钮点击事件
	 */
	private void initClick() {
		cityLayout.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mSendFrequencyLayoutBtn.setOnClickListener(this);
		mSendDeadlineLayoutBtn.setOnClickListener(this);
		mAddTitleSwitchCheckBox.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
		mSettingsTitleLayoutBtn.setOnClickListener(this);
		mAutographTypeSettings.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
		mCancelelPresentButton.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) { // 监听当前点击的按钮id

		// Tapping the row toggles the checkbox, which fires AddTitleSwitchCbListener to update the
		// salutation and preview.
		case R.id.id_settings_title_layout_btn:
			eventRecord.setEventName("click settings title");
			dao.insert(eventRecord);
			giveUPChange = true;
			if (mAddTitleSwitchCheckBox.isChecked()) {
				mAddTitleSwitchCheckBox.setChecked(false);
			} else {
				mAddTitleSwitchCheckBox.setChecked(true);
			}

			break;
		case R.id.id_present_read_settings_back_btn:
			eventRecord.setEventName("click back");
			dao.insert(eventRecord);
			giveUpChangeDialog(); // 返回时给一个放弃编辑的提示框
			break;
		case R.id.cancel_present:
			eventRecord.setEventName("click cancel present btn");
			dao.insert(eventRecord);
			confirmDelDialog(); // 取消送礼
			break;
			
		// Opens the province dropdown; after a province is chosen, select opens the city dropdown.
		case R.id.city_layout: //城市选择
			eventRecord.setEventName("click city select");
			dao.insert(eventRecord);
			province_spinner.performClick(); //触发城市选择的点击事件
			break;
        case R.id.id_send_frequency_layout_btn: //发送频率
        	
			eventRecord.setEventName("click send frequency");
			dao.insert(eventRecord);
			giveUPChange = true;
			singleSelectDialog(R.id.id_send_frequency_tv);
			break;
		case R.id.id_send_deadline_layout_btn: //发送期限
			eventRecord.setEventName("click send deadline");
			dao.insert(eventRecord);
			giveUPChange = true;

			singleSelectDialog(R.id.id_send_deadline_tv);
			break;
		case R.id.id_send_time_layout_btn: //发送时间
			
			eventRecord.setEventName("click send time");
			dao.insert(eventRecord);
			giveUPChange = true;
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			// The label holds "HH:mm", so ":00" is appended to pass a full HH:mm:ss to the picker,
			// whose answer arrives in onActivityResult with request code 0.
			String tiString = mNowTimeShowTv.getText().toString() + ":00";
			Intent intent = new Intent(this, TimeSelectorDialog.class);
			intent.putExtra("time", tiString);
			startActivityForResult(intent, 0);

			break;
		case R.id.id_autograph_type_layout_btn: //选择签名
			eventRecord.setEventName("click autograph type");
			dao.insert(eventRecord);
			giveUPChange = true;

			singleSelectDialog(R.id.id_autograph_type_tv);
			break;
		case R.id.confirm_btn: //确定送礼
			eventRecord.setEventName("click confirm btn");
			dao.insert(eventRecord);
			// Edit mode replaces the single stored row and closes at once. New mode inserts one
			// row per contact, then impoNoti decides whether to show the notice before closing.
			if (presentReadChange) {
				saveToDb();
				finish();
				Toast.makeText(mContext, "送礼修改成功", Toast.LENGTH_SHORT).show();
			} else {
				savePresentReadToDb();
				impoNoti();
			}
			// Clears the shared selection after either save path, so the next visit starts empty.
			isSelData.clear();
			break;

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode标示请求的标示 resultCode表示有数据
		switch (requestCode) {

		// Request 0 is the time picker; a missing Intent or extras leaves the label unchanged, and
		// any exception is swallowed.
		case 0:
			try {

				// 从时间选择框返回时间
				if (data != null && data.getExtras() != null) {
					// data 是即将返回的Intent 返回的Intent是由 extras 携带的基本数据类型或 Bundle
					int h = data.getExtras().getInt("H");
					// Each part is zero-padded to two digits, so H=7 and M=5 become "07:05"; only
					// hours and minutes go into the label.
					int m = data.getExtras().getInt("M");
					int s = data.getExtras().getInt("S");
					String hString = "";
					String mString = "";
					String sString = "";
					if (h < 10) {
						hString = "0" + h;
					} else {
						hString = "" + h;
					}

					if (m < 10) {
						mString = "0" + m;
					} else {
						mString = "" + m;
					}

					if (s < 10) {
						sString = "0" + s;
					} else {
						sString = "" + s;
					}
					mNowTimeShowTv.setText(hString + ":" + mString);

				}
			} catch (Exception e) {
			}
			break;

		// Request 1 is the signature picker. Spaces are stripped, and an empty result means no
		// signature, shown as "不使用签名" while an empty titleType is stored.
		case 1:
			// 获取选择的签名
			if (resultCode == RESULT_OK) {
				String signString = data.getExtras().getString("select")
						.replace(" ", "");
				if (signString.equals("")) {
					mAutographTypeTextView.setText("不使用签名");
					titleType = "";
					// previewTextView is recomputed for the shared state, while setWeatherText
					// updates what is actually shown.
					previewTextView = addTitleTextView
							+ (PresentReadShowActivity.mPresentIdString
									.equals("1") ? "今天" : "")
							+ PresentReadShowActivity.forcastweather
							+ titleType;
					setWeatherText();
				} else {
					titleType = signString;
					mAutographTypeTextView.setText(signString);
					previewTextView = addTitleTextView
							+ (PresentReadShowActivity.mPresentIdString
									.equals("1") ? "今天" : "")
							+ PresentReadShowActivity.forcastweather
							+ titleType;
					setWeatherText();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 *  发送频率、发送期限时先弹出单选系列的对话框
	 * @param id 根据点击的按钮ID显示弹出框的内容
	 */
	private void singleSelectDialog(int id) {

		switch (id) {
		case R.id.id_send_frequency_tv:
			AlertDialog.Builder builderForDay = new AlertDialog.Builder(this);
			builderForDay.setTitle("选择发送频率");
			// The saved index preselects the current option; choosing one updates the label, the
			// value and the saved index, then closes the dialog.
			builderForDay.setSingleChoiceItems(R.array.send_frequency,
					saveSendFrequency, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							eventRecord.setEventName("setSingleChoiceItems for day");
							dao.insert(eventRecord);
							// This local titleType is only the chosen frequency label; the
							// signature field of the same name is not touched.
							String titleType = getResources()
									.getStringArray(R.array.send_frequency)[which];
							mSendFrequencyTextView.setText(titleType);
							frequency = titleType;
							saveSendFrequency = which;
							dialog.dismiss();
						}
					});
			builderForDay.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int which) {
							eventRecord.setEventName("click cancel");
							dao.insert(eventRecord);
				
						}
					});

			builderForDay.create().show();

			break;
		case R.id.id_send_deadline_tv:
			AlertDialog.Builder builderForMonth = new AlertDialog.Builder(this);
			builderForMonth.setTitle("选择发送期限");
			// Same pattern for the deadline; the chosen label later feeds shiXiaoRiQi to compute
			// the end date.
			builderForMonth.setSingleChoiceItems(R.array.send_deadline,
					saveSendDeadline, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							eventRecord.setEventName("setSingleChoiceItems for month");
							dao.insert(eventRecord);
							String titleType = getResources().getStringArray(
									R.array.send_deadline)[which];
							mSendDeadlineTextView.setText(titleType);
							deadline = titleType;
							saveSendDeadline = which;
							dialog.dismiss();
						}
					});
			builderForMonth.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int which) {
							eventRecord.setEventName("click cancel");
							dao.insert(eventRecord);
						}
					});

			builderForMonth.create().show();

			break;

		// Signatures are chosen in CommonDialogActivity; its result comes back through
		// onActivityResult with request code 1.
		case R.id.id_autograph_type_tv:
			eventRecord.setEventName("click autograph");
			dao.insert(eventRecord);
			Intent it = new Intent(this, CommonDialogActivity.class);
			it.putExtra("type", "select_sign");
			it.putExtra("title", "选择签名");
			it.putExtra("content", "");
			it.putExtra("et_content", "");
			it.putExtra("show_bottom_layout", true);
			startActivityForResult(it, 1);
			break;

		}

	}
	//重置Spinner
	 private void loadSpinner() {
		 ArrayAdapter<CharSequence> city_adapter = null;
		 
		 // Fills the province list from R.array.province_item; setting the adapter fires an
		 // initial selection callback.
		 this.province_spinner.setPrompt("选择省份");
		 ArrayAdapter<CharSequence> province_adapter = ArrayAdapter.createFromResource(this,
		 R.array.province_item, R.layout.common_1_spinner_item);   //更改默认样式
		 province_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 this.province_spinner.setAdapter(province_adapter);
		
		 this.province_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			
			 @Override
			 public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				clicknum++;
				// Each province selection, including programmatic ones, rebuilds the city list
				// from the resource id in Config.city at the province's position.
				provinceId = province_spinner.getSelectedItemPosition();
				provinceString = province_spinner.getSelectedItem().toString();
				Log.i("1", "citysString= " + provinceString);
				city_spinner.setPrompt("选择城市");
				select(city_adapter, Config.city[provinceId]);
				 
			 }
			 @Override
			 public void onNothingSelected(AdapterView<?> arg0) {
			 }
		});
		
		city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Re-reads the signature from its label, turning "不使用签名" into an empty signature
				// for the preview.
				titleType = mAutographTypeTextView.getText().toString().trim();
				if(titleType.equals("不使用签名")){
					titleType ="";
				}
				cityString = city_spinner.getSelectedItem().toString();
				cityId = city_spinner.getSelectedItemPosition();
				
				provinceString += "-" + city_spinner.getSelectedItem().toString();
				cityString = city_spinner.getSelectedItem().toString();
				if(initCityString ==""){
					initCityString = cityString;
				}
				
				// Config.CityName shows the edit-mode preview or the default forecast line. Other
				// cities show cached text when the map has it. In every case changeCity then
				// fetches fresh text.
				if(cityString.equals(Config.CityName)){
					if(preString!=null&&!preString.equals("")){
						mPreviewTextView.setText(preString);
					}else{
						mPreviewTextView.setText(PresentReadShowActivity.forcastweather.equals("") ? "": "今天" + PresentReadShowActivity.forcastweather);
					
						cityString = city_spinner.getSelectedItem().toString();
					}
				}else{
					if(map.containsKey(cityString)){
						
						mPreviewTextView.setText(map.get(cityString));
					}
				
				}
			
				changeCity();

			}
			 @Override
			 public void onNothingSelected(AdapterView<?> arg0) {
			 }
		});
	}
	 
	 /**
	  * Tags each fetch with a new request number and captures the city in a final local, so the
	  * thread uses the city selected at the time of the call.
	  */
	 public void changeCity(){
		 cityString = city_spinner.getSelectedItem().toString();
		 final String city = cityString;
		 final int request = ++weatherRequest;
			
			//开启子线程，刷新天气
			new Thread(new Runnable() {
				public void run() {
					// Builds the weather query from Config.IpWeather and the city, fetches it with
					// Func.get and parses it with WeatherDao on this background thread.
					String url = Config.IpWeather + "?location="
							+ city + ""
							+ "&output=json" + "&ak=YOUR_BAIDU_AK";
					String re = Func.get(url);
					String info = WeatherDao.getWeatherInfo(re);
				
					// The result travels with message 2; only the latest request's result is
					// stored in msg before setWeatherText reads it.
					mhandler.obtainMessage(2, request, 0, info).sendToTarget();
				}
			}).start();
	 }
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 2:
				// Only a reply whose arg1 equals the newest request number is kept; older replies
				// are dropped.
				if (msg.arg1 == weatherRequest) {
					PresentReadSettingActivity.this.msg = (String) msg.obj;
					setWeatherText();
				}
				break;
			}
		}
	};
	 private void select(ArrayAdapter<CharSequence> adapter,int arry){
		 // The passed adapter is replaced by a new one built from the given array resource.
		 // Setting it resets the city selection to position 0, so cityString becomes the first
		 // city in the list.
		 adapter = ArrayAdapter.createFromResource(this, arry,
				 R.layout.common_1_spinner_item);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 city_spinner.setAdapter(adapter);
		 if(clicknum>1){
			 city_spinner.performClick();
		 }
		 cityString = city_spinner.getSelectedItem().toString();
	 }

	 //获取Spinner当前选择
	 private String spinnerSelectPos(){
		 int provinceSpinnerPos = province_spinner.getSelectedItemPosition();
		 int citySpinnerPos =  city_spinner.getSelectedItemPosition();
		 String spinnerPos = ""+(provinceSpinnerPos<10?("0"+provinceSpinnerPos):provinceSpinnerPos)+
				 (citySpinnerPos<10?("0"+citySpinnerPos):citySpinnerPos);
		 return spinnerPos;
	 }

	 /**
	  * 将送礼数据存到数据库中
	  */
	private void savePresentReadToDb() {
		 Date date = new Date(System.currentTimeMillis());
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 String todydata = dateFormat.format(date);

		String signString = "";

		if (titleType.equals("") || titleType.equals("不使用签名")) {
			signString = "";
		} else {
			signString = titleType;
		}

		String biaoTi = "";

		// Maps the category id to the task title that initParam maps back when editing.
		if (PresentReadContactSelectActivity.mPresentIdString.equals("1")) {
			biaoTi = "天气预报";
		}
		if (PresentReadContactSelectActivity.mPresentIdString.equals("2")) {
			biaoTi = "生活百科";
		}
		if (PresentReadContactSelectActivity.mPresentIdString.equals("3")) {
			biaoTi = "那些事儿";
		}
		String chengHu = "";
		if (mAddTitleSwitchCheckBox.isChecked()) {
			chengHu = "@联系人称呼，";
		}

		for (int i = 0; i < isSelData.size(); i++) {
			// The content field stores only the optional salutation marker plus the spinner
			// positions; the send time comes from the label and the end date from shiXiaoRiQi.
			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu(
					"手机发送",
					"手机",
					"资讯赠阅",
					"",
					biaoTi,
					isSelData.get(i).getContactId()+"",
					isSelData.get(i).getPhoneNum(),
					chengHu + spinnerSelectPos(),
					todydata.split(" ")[0],//当前日期
					mNowTimeShowTv.getText().toString(), true,
					"按公历循环",
					frequency.equals("七天一次") ? "每周"
							: "每日", todydata.split(" ")[0].split("-")[1],
					todydata.split(" ")[0].split("-")[2],getDayofweek(todydata.split(" ")[0]),
					"", shiXiaoRiQi(todydata.split(" ")[0], deadline), "", false, "", todydata.split(" ")[0], false,
					signString,"1",cityString);

			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
		}
	}
	
	/**
	 * 返回日期day
	 * @return
	 */
	public String getDayofweek(String date){
		Calendar cal = Calendar.getInstance();  
		if(date.equals("")){
			cal.setTime(new Date(System.currentTimeMillis()));
		}else{
			cal.setTime(new Date(getDateByStr2(date).getTime()));
		}
		
		 String day = "";
		 // Calendar numbers the days 1 for Sunday through 7 for Saturday, so 2 to 7 map to Monday
		 // through Saturday and the default covers Sunday.
		 switch(cal.get(Calendar.DAY_OF_WEEK)){	       
	       case 2://cal.get(Calendar.DAY_OF_WEEK)获得的是本周的第几天,日曜日为第一天
	            day = "周一";
	           break;
	       case 3:
	           day = "周二";
	           break;
	       case 4:
	           day = "周三";
	           break;
	       case 5:
	           day = "周四";
	           break;
	       case 6:
	           day = "周五";
	           break;
	       case 7:
	           day = "周六";
	           break;
	       default:
	           day = "周日";
	           break;
	   }
		 return day.trim();
	}
	
	/**
	 * 发送期限的结束日期：开始日期（yyyy-MM-dd）加上所选期限（1个月、3个月、6个月、1年）
	 */
	private String shiXiaoRiQi(String kaiShi, String qiXian) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDateByStr2(kaiShi));
		// "1年" adds 12 months, and other options drop "个月" and parse the number, so "3个月" adds 3.
		// Calendar clamps the day, so a start on the 31st plus one month lands on the last day of
		// a shorter month.
		cal.add(Calendar.MONTH, qiXian.equals("1年") ? 12 : Integer.parseInt(qiXian.replace("个月", "")));
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	 /*** 
	   * 将短时间格式字符串转换为时间 yyyy-MM-dd 
	   *  
	   * @param dd 
	   * @return 
	   */ 
	   @SuppressLint("SimpleDateFormat")
	public Date getDateByStr2(String dd) 
	   { 
	      SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd"); 
	      Date date; 
	      try 
	      { 
	         date = sd.parse(dd); 
	      } 
	      catch (ParseException e) 
	      { 
	         date = null; 
	         e.printStackTrace(); 
	      } 
	      return date; 
	   } 

	private void saveToDb() {
		      // Looks up the contact record for idChange in the current category; the number taken
		      // from it is only logged.
		      List<Linkman> lsLinkmans = DB_Constant.getInstance(this)
					.getdata3(idChange,PresentReadShowActivity.mPresentIdString);
			String number = "";
			if (lsLinkmans.size() > 0) {
				number = lsLinkmans.get(0).getnum3();
				Log.i("number", "number= " + number);
			}

		 Date date = new Date(System.currentTimeMillis());
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 String todydata = dateFormat.format(date);
		 // Deletes the old row before inserting its replacement; the new row takes today as its
		 // start date and keeps the original contact id and phone number.
		 duanXinFaSongRenWuDao.genJuZiDuanIDShanChu(Integer.parseInt(_id));

			String signString = "";
			if (titleType.equals("") || titleType.equals("不使用签名")) {
				signString = "";
			} else {
				signString = titleType;
			}

			String biaoTi = reWu.getRenWuBiaoTi();

			String chengHu = "";
			if (mAddTitleSwitchCheckBox.isChecked()) {
				chengHu = "@联系人称呼，";
			}

			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu(
					"手机发送",
					"手机",
					"资讯赠阅",
					"",
					biaoTi,
					idChange,
					numberChange,
					chengHu + spinnerSelectPos(),
					todydata.split(" ")[0],//当前日期
					mNowTimeShowTv.getText().toString(), true,
					"按公历循环",
					frequency.equals("七天一次") ? "每周"
							: "每日", todydata.split(" ")[0].split("-")[1],
					todydata.split(" ")[0].split("-")[2],getDayofweek(todydata.split(" ")[0]),
					"", shiXiaoRiQi(todydata.split(" ")[0], deadline), "", false, "", todydata.split(" ")[0], false,
					signString,"1",cityString);

			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
			// Leaves edit mode so the next opening of the screen defaults to creating tasks.
			presentReadChange = false;
	}

	/**
	 * Schedules one Task per distinct five-character "HH:mm" time found in stored records. The map
	 * prevents a second Task for the same time. Both frequency labels use a 24-hour period, and
	 * any exception is swallowed.
	 */
	private void presentReadOperate1() {
			List<Linkman> ls = new ArrayList<Linkman>();
			try {
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				List<Linkman> alreadylist = DB_Constant.getInstance(this)
						.getAllTypeData3();
				Map<String,String> time = new HashMap<String,String>();
				for (int i = 0; i < alreadylist.size(); i++) {
					if(alreadylist.get(i).getnum4().length()==5&&!time.containsKey(alreadylist.get(i).getnum4())){
					if (alreadylist.get(i).getnum8()
							.equals("每天一次")) {
						
						new Task(
								this,
								"5"
										+ alreadylist.get(i)
												.getnum4()
												.replace(":", ""),
								(dateFormat.format(date)).substring(0, 11)
										+ alreadylist.get(i).getnum4(),
								24 * 1000 * 60 * 60L);

						 } else if (alreadylist.get(i).getnum8()
									.equals("七天一次")) {

							new Task(
									this,
									"5"
											+ alreadylist.get(i)
													.getnum4()
													.replace(":", ""),
									(dateFormat.format(date)).substring(0, 11)
											+ alreadylist.get(i).getnum4(),
									24 * 1000 * 60 * 60L);
						}
					time.put(alreadylist.get(i).getnum4(),"");
					}
				}

			} catch (Exception e) {
			}

		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back goes through the give-up confirmation instead of closing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			giveUpChangeDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 重要通知
	 */
	private void impoNoti() {
		SharedPreferences sp = getSharedPreferences("checkvalue",
				MODE_PRIVATE);
		// A saved "ischeck" ending in "1" means the notice was turned off. Since impoDialog shows
		// its dialog while building it, this branch creates the dialog and dismisses it right away
		// before finishing.
		if (sp.getString("ischeck", "").endsWith("1")) {
			impoDialog().dismiss();
			finish();
			Toast.makeText(mContext, "送礼成功", Toast.LENGTH_SHORT).show();
		} else {
			impoDialog().show();
		}
	}

	/**
	 * 重要通知对话框
	 * 
	 * @return
	 */
	private Dialog impoDialog() {
		// Builds the notice dialog and shows it before returning.
		view = LayoutInflater.from(this).inflate(
				R.layout.important_notice_layout, null);
		((TextView) view.findViewById(R.id.title_text)).setText("重要通知");
		
		((LinearLayout) view.findViewById(R.id.import_notice_layout))
				.setVisibility(View.VISIBLE);

		final CheckBox cb = (CheckBox) view.findViewById(R.id.no_notice_cb);
		Button ok = (Button) view.findViewById(R.id.ok);

		final Dialog ad = new Dialog(mContext, R.style.add_dialog);
		ad.setContentView(view);
		ad.show();

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("click ok");
				dao.insert(eventRecord);
				SharedPreferences sp = getSharedPreferences(
						"checkvalue", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Stores the checkbox state as "1" or "0"; commit writes it synchronously, so the
				// value is on disk before the activity finishes.
				if (cb.isChecked()) {
					editor.putString("ischeck", "1");

				} else {
					editor.putString("ischeck", "0");

				}
				editor.commit();

				ad.dismiss();
				finish();
				Toast.makeText(mContext, "送礼成功", Toast.LENGTH_SHORT).show();
			}
		});
		return ad;
	}
	
	/**
	 * 确定删除送礼
	 */
	private void confirmDelDialog(){
		view = LayoutInflater.from(this).inflate(
				R.layout.important_notice_layout, null);
		((LinearLayout) view.findViewById(R.id.confirm_del))
				.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.title_text)).setText("确定删除送礼");
		((TextView) view.findViewById(R.id.contact_text)).setText("将删除该送礼，明天起不再送礼给该好友？");
		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);
		final Dialog ad = new Dialog(mContext, R.style.add_dialog);
		ad.setContentView(view);
		ad.show();
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("click del ok");
				dao.insert(eventRecord);
				if(reWu.getID()!=null&&!reWu.getID().equals("")){
					duanXinFaSongRenWuDao.genJuZiDuanIDShanChu(Integer.parseInt(reWu.getID()));
				}
				Toast.makeText(mContext, "取消送礼成功", Toast.LENGTH_SHORT).show();
				ad.dismiss();	
				finish();
			}
		});
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventRecord.setEventName("click del del");
				dao.insert(eventRecord);
				ad.dismiss();
			}
		});
	}
	/**
	 * 放弃编辑
	 */
	private void giveUpChangeDialog(){
		// The stored first city is reset as soon as the dialog opens, even if the user then stays
		// on the screen.
		initCityString = "";
		view = LayoutInflater.from(this).inflate(
				R.layout.important_notice_layout, null);
		((LinearLayout) view.findViewById(R.id.confirm_del))
				.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.title_text)).setText("放弃编辑");
		((TextView) view.findViewById(R.id.contact_text)).setText("设置已经发生变化是否放弃编辑?");
		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);
		final Dialog ad = new Dialog(mContext, R.style.add_dialog);
		ad.setContentView(view);
		ad.show();
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("click edit ok");
				dao.insert(eventRecord);
				// Confirming discards the form, clears the shared contact selection and closes
				// without saving.
				giveUPChange = false;
				ad.dismiss(); 
				isSelData.clear();
				finish();
			}
		});
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventRecord.setEventName("click edit del");
				dao.insert(eventRecord);
				ad.dismiss();
			}
		});
	}
	/**
	 * Keeps nick, addTitleTextView and previewTextView in step with the switch, then refreshes the
	 * visible preview.
	 */
	class AddTitleSwitchCbListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				nick = "1";
				
				// Uses a full-width comma, so selectName "A" gives the prefix "A，".
				addTitleTextView = selectName + "，";
				previewTextView = addTitleTextView
						+ (PresentReadShowActivity.mPresentIdString
								.equals("1") ? "今天" : "")
						+ PresentReadShowActivity.forcastweather + titleType;
			} else {
				nick = "0";
				addTitleTextView = "";
				previewTextView = addTitleTextView
						+ (PresentReadShowActivity.mPresentIdString
								.equals("1") ? "今天" : "")
						+ PresentReadShowActivity.forcastweather + titleType;
			}
			setWeatherText();
		}
	}
	@Override
	public void onResume(){
		 super.onResume();
		 // Paired with the call in onPause so that visible time on this page is counted between
		 // them.
		 Func.countByChannel(this, "PresentReadSettingsActivity", true, 0);
	 }
	
	@Override
	public void onPause(){
		 super.onPause();
		 Func.countByChannel(this, "PresentReadSettingsActivity", false, 0);
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static label only if it still belongs to this instance, so a label set by a
		// newer instance of the screen is kept.
		if (mNowTimeShowTv != null && mNowTimeShowTv.getContext() == this) {
			mNowTimeShowTv = null;
		}
	}
}
