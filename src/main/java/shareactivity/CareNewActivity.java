/*
 * Screen for creating or editing one scheduled care record for a contact: a business reminder,
 * birthday, anniversary, festival or family greeting, chosen by the numeric "type" extra ("3" to
 * "7"). onCreate calls initParam, which reads the intent extras, shows or hides views for the type
 * and, in edit mode ("change"), reloads the stored row through DB_Constant to restore the
 * checkbox, remind mode and calendar kind; initClick then wires the listeners. The confirm button
 * checks the inputs for the type and calls saveDb, which works out the remind date, deletes the
 * old row when editing, stores a new Linkman, returns "back"="1" and finishes. The date comes from
 * mDateString, which the solar wheel listeners keep current, or from wheelMain.getSolar() when the
 * lunar layout is visible. remindType/des and is_on are changed by the time selector result and
 * the checkbox listener.
 */
package shareactivity;

import activity.BaseActivity;
import activity.Contact;

import adapter.DialogAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelMain;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.example.jamesuiforcalendar.shao.pwd.NewTimeSelectorDialog;
import com.alvazo.phone.win.R;

import data.DB_Constant;
import data.FestivalSpinnerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tools.Cal_LunarChange;
import tools.Cal_SpecialCalendar;

import ui.KeyboardListenRelativeLayout;

/**
 * 用户管理——新增关怀
 * 
 */
public class CareNewActivity extends BaseActivity implements View.OnClickListener {
	
	/** 界面中间的布局 */
	private LinearLayout mMiddleLayout;
	/** 监听键盘的弹出与隐藏 */
	private KeyboardListenRelativeLayout keyboardListenRelativeLayout;
	
	/** 选择日历类型   */
	private TextView mSolarCalendarTextView, mLunarCalendarTextView;
	/** 阳历布局、阴历布局   */
	private FrameLayout mSolarCalendarLayout, mLunarCalendarLayout;

	/** 标题 */
	private TextView mTitleTextView;
	/** 日期解释 */
	private TextView mExplainDateTextView;
	/** 输入框布局 */
	private RelativeLayout mInputLayout;
	/** 输入框 */
	private EditText mEditText,id_prompt_content_ed;
	/** 日历切换布局 */
	private LinearLayout mCalendarChangeBtnLayout;
	
	/** 时间设置 */
	private TextView mTimeTextView;
	
	/** 是否自主提醒 */
	public static CheckBox mSelfPromptCheckBox;
	
	/** 日期布局按钮 */
	private LinearLayout mDateLayoutBtn;
	
	/** 家人祝福布局 */
	private RelativeLayout mCareMatterLayout;
	/**
	 * Free-text care matter for type "7". It is shown only after the last ("自定义") entry of
	 * family_data is picked, and saveDb prefers its text over mFamilyCareMatterTextView whenever
	 * it is non-empty.
	 */
	private EditText mCareMatterEditText;
	
	/** 自主提醒 */
	private TextView mPrompTextView;
	/** 开启自主提醒布局按钮 */
	private RelativeLayout mSelfPromptLayoutBtn;
	/** 提醒时间布局按钮 */
	private RelativeLayout mPromptTimeLayoutBtn;
	/** 打开自主提醒解释 */
	private TextView mRemindOpenTextView;
	/** 提醒时间说明 */
	private TextView mTimeSettingsRemindTextView;
	
	/** 删除按钮 */
	private Button mDelCareButton;
	/** 取消按钮 */
	private Button mCancelButton;
	/** 确定按钮 */
	private Button mConfirmButton;

	/**
	 * Shows the chosen family member, festival or preset business/anniversary item. Its
	 * placeholder text "请选择" is what onClick tests for to detect that nothing was picked yet.
	 */
	private TextView mSeleTextView;
	/** 提醒客户 */
	private TextView mRemindContactTextView;
	/** 描述 */
	private TextView mDescribeTextView;
	/** 关怀事项 */
	private TextView mCareMatterTextView;
	
	/** 家庭祝福 */
	private TextView mFamilyCareMatterTextView;
	
	/**
	 * Used by delCare to inflate the delete confirmation layout.
	 */
	private LayoutInflater mInflater;

	/**
	 * Hides the soft keyboard after a preset care matter replaces the custom care matter field.
	 */
	private InputMethodManager imm;
	
	/**
	 * The list dialog most recently opened by onClick. It is reassigned on each open, and the item
	 * listeners dismiss whichever one this field holds at that moment.
	 */
	private Dialog mDialog;
	private Context mContext;
	
	/**
	 * Numeric string from the intent ("3" business, "4" birthday, "5" anniversary, "6" festival,
	 * "7" family). initParam parses it with Integer.valueOf, so a missing or non-numeric value
	 * fails there.
	 */
	private String type = "";
	/**
	 * When non-empty, it replaces type and selects the "新增…" titles and a per-type toast instead
	 * of the generic one.
	 */
	private String typeString = "";
	/**
	 * Passed unchanged into every saved Linkman as its first argument.
	 */
	private String id = "";
	/**
	 * Read from the intent. Edit mode reads the "name" extra again to fill mSeleTextView.
	 */
	private String name = "";
	/**
	 * Passed into the saved Linkman next to Contact.name2.
	 */
	private String num = "";
	/**
	 * Care matter text from the intent. It is shown only when editing a type "7" record.
	 */
	private String othertitle = "";
	/**
	 * Solar date as zero-padded "yyyy-MM-dd". Edit mode sets it from the stored row's num4, new
	 * mode sets it from getCurrentDate, and the three solar wheel listeners rebuild it.
	 */
	private String mDateString;
	/**
	 * Copied from the "date_remind" extra in edit mode.
	 */
	private String mDateRemindString;
	
	/** 提醒方式 */
	private int remindType = 0;
	/**
	 * Mirrors remindType (0 one day ahead, 1 same day). It is sent to NewTimeSelectorDialog as
	 * "des" and stored as a string in the Linkman.
	 */
	private int des = 0;
	/**
	 * True when an existing record is edited. It switches initParam to reload the row and makes
	 * saveDb delete the row before inserting.
	 */
	private boolean change = false;
	
	/** 保险类别 */
	private String[] business_data = {"保单提醒", "汽车年检提醒", "自定义"};
	/**
	 * Like business_data and republic_day_data, the last entry switches the screen from a preset
	 * label to a free-text field. The item listeners test position == length - 1.
	 */
	private String[] family_data = {"生日", "结婚纪念日", "自定义"};
	/** 纪念日 */
	private String[] republic_day_data = {"结婚纪念日", "自定义"};
	
	/** 家人名称 */
	private String[] family_name = {"爷爷", "奶奶", "外公", "外婆", "爸爸", "妈妈", "哥哥", "姐姐", "弟弟", "妹妹"};
	/** 节日名称 */
	private String[] festival_name = {"元旦", "除夕", "春节", "元宵节", "妇女节", "清明节", "劳动节", "六一儿童节", "端午节", "七夕", "教师节", "中秋节", "国庆节", "重阳节"};
	/**
	 * Preselected indexes for the single-choice dialogs. family_name_pos comes from the stored row
	 * in edit mode. festival_name_pos follows every festival pick.
	 */
	private int family_name_pos = 0, festival_name_pos = 0;
	
	/** 是否开启自主提醒 */
	private String is_on = "0";
	
	/** 日历 */
	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();
	/**
	 * Year labels "1900" to "2049" (150 entries), rebuilt on each SolarCalendar call. A year's
	 * wheel index is its position here, so 1990 maps to 90.
	 */
	private List<String> YS = null;
	/**
	 * Date used to position the solar wheels. It is split on "-", so both padded and unpadded
	 * month and day parts parse.
	 */
	private String currentDate = "";
	
	/** 公历日期 */
	private WheelMain wheelMain;
	/**
	 * Solar wheels: ww_Y is passw_3, ww_M is passw_1 and ww_D is passw_2. ww_Y stays null until
	 * the first SolarCalendar call, which serves as the first-call flag.
	 */
	private WheelView ww_D, ww_M, ww_Y;
	/**
	 * Currently selected solar date. month_c and day_c are 1-based, while wheel items are 0-based.
	 */
	private int day_c, month_c, year_c;
	
	/**
	 * Key of the stored row, used both to reload it and to delete it.
	 */
	private String id_db;
	
	/**
	 * Sets the window feature, inflates the layout, then runs setup in a fixed order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_new_care_layout);

		// initParam must run first because initClick attaches listeners to views that initParam
		// looks up.
		initParam();
		initClick();
	}
	
	/**
	 * Looks up every view, then adapts texts and visibility to type, then either reloads the
	 * stored row (edit) or starts from today's date (new).
	 */
	private void initParam() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInflater = LayoutInflater.from(this);
		mContext = this;
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		id = intent.getStringExtra("id");
		// getExtras() returns null when the intent carries no extras, and the catch then keeps
		// change false.
		try {
			change = intent.getExtras().getBoolean("change");
		} catch (Exception e) {
			e.printStackTrace();
			change = false;
		}
		name = intent.getStringExtra("name");
		num = intent.getStringExtra("num");
		typeString = intent.getStringExtra("typeString");
		// A null or empty typeString is normalised to "", so later equals("") checks cannot throw.
		// Otherwise it overrides type.
		if (typeString == null || typeString.equals("")) {
			typeString = "";
		} else {
			type = typeString;
		}
		
		mMiddleLayout = (LinearLayout) findViewById(R.id.middle_layout);
		keyboardListenRelativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.id_new_care_layout);
		
		mSolarCalendarTextView = (TextView) findViewById(R.id.id_gregorian_calendar_tv);
		mLunarCalendarTextView = (TextView) findViewById(R.id.id_lunar_calendar_tv);
		mSolarCalendarLayout = (FrameLayout) findViewById(R.id.gregorian_calendar_layout);
		mLunarCalendarLayout = (FrameLayout) findViewById(R.id.lunar_calendar_layout);
		
		mTitleTextView = (TextView) findViewById(R.id.title_tv);
		mExplainDateTextView = (TextView) findViewById(R.id.id_explain_date_tv);
		
		mInputLayout = (RelativeLayout) findViewById(R.id.id_input_layout);
		mEditText = (EditText) findViewById(R.id.id_et);
		id_prompt_content_ed = (EditText) findViewById(R.id.id_prompt_content_ed);
		// Only type "3" gets the reminder wording; every other type gets the greeting wording.
		id_prompt_content_ed.setHint(type.equals("3") ? "输入您的提醒内容,到时间会通过SIM卡发送给你的客户" : "输入您的祝福内容,到时间会通过SIM卡发送给你的客户");
		
		mTimeTextView = (TextView) findViewById(R.id.id_time_tv);
		// Default reminder time, later replaced by the stored time in edit mode or by the time
		// selector result.
		mTimeTextView.setText(getCurrentTime());
		
		// The field is static, so it refers to the checkbox of whichever instance ran initParam
		// last.
		mSelfPromptCheckBox = (CheckBox) findViewById(R.id.id_self_prompt_cb);
		
		mDateLayoutBtn = (LinearLayout) findViewById(R.id.id_date_layout_btn);
		
		/** 家人祝福布局 */
		mCareMatterLayout = (RelativeLayout) findViewById(R.id.id_care_matter_layout);
		mCareMatterEditText = (EditText) findViewById(R.id.id_care_matter_et);
		
		mSelfPromptLayoutBtn = (RelativeLayout) findViewById(R.id.id_self_prompt_layout_btn);
		mPromptTimeLayoutBtn = (RelativeLayout) findViewById(R.id.id_prompt_time_layout_btn);
		
		mCancelButton = (Button) findViewById(R.id.id_cancel_btn);
		mConfirmButton = (Button) findViewById(R.id.id_confirm_btn);
		
		mPrompTextView = (TextView) findViewById(R.id.id_prompt_tv);
		mRemindOpenTextView = (TextView) findViewById(R.id.id_remind_open_tv);
		mDelCareButton = (Button) findViewById(R.id.id_del_care_btn);
		
		mSeleTextView = (TextView) findViewById(R.id.id_sele_tv);
		mRemindContactTextView = (TextView) findViewById(R.id.id_remind_contact_tv);
		mDescribeTextView = (TextView) findViewById(R.id.id_describe_tv);
		mCareMatterTextView = (TextView) findViewById(R.id.care_matter_tv);
		mFamilyCareMatterTextView = (TextView) findViewById(R.id.id_sele_family_tv);
		
		mTimeSettingsRemindTextView = (TextView) findViewById(R.id.id_time_settings_remind_tv);
		//祝福
		mRemindOpenTextView.setText(type.equals("3") ? "开启提醒，提醒会自动发送给您的用户" : "开启提醒，祝福会自动发送给您的用户");
		
		/** 日历切换按钮布局 */
		mCalendarChangeBtnLayout = (LinearLayout) findViewById(R.id.calendar_change_btn_layout);
		
		// Types with no case fall to default and keep the layout as inflated.
		switch (Integer.valueOf(type)) {
		case 3:
			// In new mode the title is "新增…" only when typeString was given, and that path also
			// shows a per-type toast.
			if (!change) {
				mTitleTextView.setText(typeString.equals("") ? "业务提醒" : "新增业务提醒");
				if (!typeString.equals("")) {
					Toast.makeText(this, "给他添加业务提醒吧", Toast.LENGTH_SHORT).show();
				}
			} else {
				mTitleTextView.setText("业务提醒");
			}
			mEditText.setHint("输入业务描述");
			mInputLayout.setVisibility(View.VISIBLE);
			mExplainDateTextView.setText("提醒日期");
			
			mCareMatterLayout.setVisibility(View.GONE);
			mRemindContactTextView.setText("提醒客户");
			mDescribeTextView.setText("业务描述");
			break;
		case 4:
			if (!change) {
				mTitleTextView.setText(typeString.equals("") ? "生日祝福" : "新增生日祝福");
				if (!typeString.equals("")) {
					Toast.makeText(this, "给他添加生日祝福吧", Toast.LENGTH_SHORT).show();
				}
			} else {
				mTitleTextView.setText("生日祝福");
			}

			mInputLayout.setVisibility(View.GONE);
			mExplainDateTextView.setText("生日日期");
			mRemindContactTextView.setText("祝福客户");
			mCareMatterLayout.setVisibility(View.GONE);
			break;
		case 5:
			if (!change) {
				mTitleTextView.setText(typeString.equals("") ? "纪念日祝福" : "新增纪念日祝福");
				if (!typeString.equals("")) {
					Toast.makeText(this, "给他添加纪念日祝福吧", Toast.LENGTH_SHORT).show();
				}
			} else {
				mTitleTextView.setText("纪念日祝福");
			}

			mInputLayout.setVisibility(View.VISIBLE);
			mEditText.setHint("纪念日名称");
			mExplainDateTextView.setText("日期");
			mRemindContactTextView.setText("祝福客户");
			mCareMatterLayout.setVisibility(View.GONE);
			mDescribeTextView.setText("纪念日");
			break;
		// Festival greetings have no date picker, because onClick takes the date from
		// FestivalSpinnerData by festival name. This case also ignores change when setting the
		// title.
		case 6:
			mTitleTextView.setText("节日祝福");
			if (!typeString.equals("")) {
				Toast.makeText(this, "给他添加节日祝福吧", Toast.LENGTH_SHORT).show();
			}
			mInputLayout.setVisibility(View.VISIBLE);
			mDateLayoutBtn.setVisibility(View.GONE);
			mCareMatterLayout.setVisibility(View.GONE);
			
			mTimeSettingsRemindTextView.setVisibility(View.GONE);
			
			mDescribeTextView.setText("祝福节日");
			mRemindContactTextView.setText("祝福客户");
			break;
		case 7:
			if (!change) {
				mTitleTextView.setText(typeString.equals("") ? "家人祝福" : "新增家人祝福");
				if (!typeString.equals("")) {
					Toast.makeText(this, "给他添加家人祝福吧", Toast.LENGTH_SHORT).show();
				}
			} else {
				mTitleTextView.setText("家人祝福");
			}
			// For type "7" the input row opens the family-member dialog, and the plain text field
			// is hidden. initClick sets the same listener again.
			mInputLayout.setOnClickListener(this);
			mEditText.setVisibility(View.GONE);
			mExplainDateTextView.setText("提醒日期");
			mRemindContactTextView.setText("祝福客户");
			mCareMatterLayout.setVisibility(View.VISIBLE);
			mDescribeTextView.setText("家庭成员");
			break;
		default:
			
			break;
		}
		// Generic toast when no typeString was given. For example, a new type "4" shows "添加生日祝福".
		if (typeString.equals("")) {
			Toast.makeText(this, !change ? "添加" + mTitleTextView.getText().toString() : mTitleTextView.getText().toString(), 
					Toast.LENGTH_SHORT).show();
		}
		
		// Edit mode: restores the contact name, time and content from extras, then overrides
		// content and flags from the stored row.
		if (change) {
			mSeleTextView.setText(intent.getStringExtra("name"));
			mSeleTextView.setTextColor(getResources().getColor(R.color.black));
			
			mDateRemindString = intent.getExtras().getString("date_remind");
			
			mTimeTextView.setText(intent.getStringExtra("time"));
			
			id_prompt_content_ed.setText(intent.getStringExtra("content"));
			
			id_db = intent.getStringExtra("id_db");
			// Loads the stored row by id_db. Its num4 becomes the date the wheels start from.
			List<Linkman> oneList = DB_Constant.getInstance(mContext).getdata2byid(id_db);
			mDateString = oneList.get(0).getnum4();
			
			if (oneList.size() > 0) {
				// Stored content replaces the "content" extra set just above.
				id_prompt_content_ed.setText(oneList.get(0).getnum6());
				
				/** 判断是否开启自主提醒0：否  1：是 */
				if (oneList.get(0).getnum14().equals("0")) {
					// num14 "0" means self prompt off. Setting the checkbox here runs before
					// initClick adds its listener, so these visibility changes are made by hand.
					mSelfPromptCheckBox.setChecked(false);
					mPromptTimeLayoutBtn.setVisibility(View.GONE);
					id_prompt_content_ed.setVisibility(View.GONE);
					mRemindOpenTextView.setText(type.equals("3") ? "开启后提醒会自动发送给您的客户" : "开启后祝福会自动发送给您的客户");
				} else {
					// is_on must be set here as well, because the checkbox listener is not
					// attached yet.
					is_on = "1";
					mSelfPromptCheckBox.setChecked(true);
					mPromptTimeLayoutBtn.setVisibility(View.VISIBLE);
					id_prompt_content_ed.setVisibility(View.VISIBLE);
					mRemindOpenTextView.setText("请保持开机状态，确保正常发送");
				}
				/**  提醒方式0：提前1天 1：当天 */
				if (oneList.get(0).getnum15().equals("1")) {
					// num15 "1" is same-day reminding. In the other branch remindType keeps its
					// initial 0.
					des = 1;
					remindType = 1;
					mPrompTextView.setText("当天提醒");
				} else {
					des = 0;
					mPrompTextView.setText("提前一天");
				}
				
				/** 日历类型0：公历1：农历 */
				if (oneList.get(0).getnum11().equals("0")) {
					// num11 "0" restores the solar view, anything else the lunar one. The visible
					// layout later decides which date saveDb uses and which calendar flag is
					// stored.
					mCalendarChangeBtnLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_left);
					mSolarCalendarTextView.setTextColor(getResources().getColor(R.color.white));
					mLunarCalendarTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
					mSolarCalendarLayout.setVisibility(View.VISIBLE);
					mLunarCalendarLayout.setVisibility(View.GONE);
					SolarCalendar();
				} else {
					mCalendarChangeBtnLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_right);
					mSolarCalendarTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
					mLunarCalendarTextView.setTextColor(getResources().getColor(R.color.white));
					mSolarCalendarLayout.setVisibility(View.GONE);
					mLunarCalendarLayout.setVisibility(View.VISIBLE);
					LunarCalendar();
				}
			}
			// The delete button is visible only when editing.
			mDelCareButton.setVisibility(View.VISIBLE);
			
			if (type.equals("6")) {
				// The looked-up position is decremented by one before it serves as the preselected
				// index of the festival dialog.
				festival_name_pos = FestivalSpinnerData.getInstance()
						.getFestivalPosition(intent.getStringExtra("name"));
				festival_name_pos -= 1;
			}
			if (type.equals("7")) {
				othertitle = intent.getStringExtra("othertitle");
				mFamilyCareMatterTextView.setText(othertitle);
				mFamilyCareMatterTextView.setTextColor(getResources().getColor(R.color.black));
				// Maps the stored num3 to its index in family_name so the member dialog opens on
				// it. An unmatched value leaves index 0.
				if (oneList.get(0).getnum3().equals("爷爷")) {
					family_name_pos = 0;
				} else if (oneList.get(0).getnum3().equals("奶奶")) {
					family_name_pos = 1;
				} else if (oneList.get(0).getnum3().equals("外公")) {
					family_name_pos = 2;
				} else if (oneList.get(0).getnum3().equals("外婆")) {
					family_name_pos = 3;
				} else if (oneList.get(0).getnum3().equals("爸爸")) {
					family_name_pos = 4;
				} else if (oneList.get(0).getnum3().equals("妈妈")) {
					family_name_pos = 5;
				} else if (oneList.get(0).getnum3().equals("哥哥")) {
					family_name_pos = 6;
				} else if (oneList.get(0).getnum3().equals("姐姐")) {
					family_name_pos = 7;
				} else if (oneList.get(0).getnum3().equals("弟弟")) {
					family_name_pos = 8;
				} else if (oneList.get(0).getnum3().equals("妹妹")) {
					family_name_pos = 9;
				}
			}
		} else {
			// A new record starts at today's date. Both calendars are built so that either layout
			// is ready when the user switches.
			mDateString = getCurrentDate();

			SolarCalendar();
			LunarCalendar();
		}
	}

	/**
	 * Registers the keyboard, checkbox and click listeners. The activity itself handles every
	 * click in onClick.
	 */
	private void initClick() {
		keyboardListenRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardStateChangedListener());
		
		mSelfPromptLayoutBtn.setOnClickListener(this);
		mSelfPromptCheckBox.setOnCheckedChangeListener(new SelfPromptCheckBoxListener());
		
		mPromptTimeLayoutBtn.setOnClickListener(this);
		
		mCancelButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
		mDelCareButton.setOnClickListener(this);
		
		mInputLayout.setOnClickListener(this);
		
		mCareMatterLayout.setOnClickListener(this);
		
		mSolarCalendarTextView.setOnClickListener(this);
		mLunarCalendarTextView.setOnClickListener(this);
	}

	/**
	 * Dispatches by view id: save, delete, choice dialogs, time selection, self-prompt toggle and
	 * calendar switching.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_cancel_btn:
				// Cancel reports "back"="0", while successful save or delete reports "1", so the
				// caller can tell whether data changed.
				setResult(RESULT_OK, new Intent().putExtra("back", "0"));
				finish();
				break;
			case R.id.id_confirm_btn:
				// Types "3" and "5": a hidden mEditText means a preset label was picked, so
				// mSeleTextView must not hold the placeholder. Otherwise the typed text must be
				// non-empty. With self prompt on, the message content is required as well.
				if (type.equals("5") || type.equals("3")) {
					if (mEditText.getVisibility() == View.GONE) {
						if (!mSeleTextView.getText().toString().equals("请选择")) {
							if (mSelfPromptCheckBox.isChecked()) {
								if (id_prompt_content_ed.getText().toString().equals("")) {
									Toast.makeText(this, type.equals("3") ? 
											"请输入提醒内容" : "请输入祝福内容", Toast.LENGTH_SHORT).show();
									// break leaves the switch, so nothing is saved and the screen
									// stays open for correction.
									break;
								}
								// The date comes from mDateString when the solar layout is
								// visible, or from the lunar wheels converted by
								// wheelMain.getSolar() otherwise.
								saveDb(mSeleTextView.getText().toString(), 
										mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
							} else {
								saveDb(mSeleTextView.getText().toString(), 
										mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
							}
						} else {
							Toast.makeText(this, "请选择或输入名称", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (!mEditText.getText().toString().equals("")) {
							if (mSelfPromptCheckBox.isChecked()) {
								if (id_prompt_content_ed.getText().toString().equals("")) {
									Toast.makeText(this, type.equals("3") ? 
											"请输入提醒内容" : "请输入祝福内容", Toast.LENGTH_SHORT).show();
									break;
								}
								saveDb(mEditText.getText().toString(), 
										mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
							} else {
								saveDb(mEditText.getText().toString(), 
										mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
							}
						} else {
							if (type.equals("5")) {
								Toast.makeText(this, "请输入纪念日名称", Toast.LENGTH_SHORT).show();
							} else if (type.equals("3")) {
								Toast.makeText(this, "请输入业务名称", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else if (type.equals("6")) {
					if (mSeleTextView.getText().toString().equals("请选择")) {
						Toast.makeText(this, "请选择节日", Toast.LENGTH_SHORT).show();
					} else {
						if (mSelfPromptCheckBox.isChecked()) {
							if (id_prompt_content_ed.getText().toString().equals("")) {
								Toast.makeText(this, "请输入祝福内容", Toast.LENGTH_SHORT).show();
								break;
							}
							saveDb(mSeleTextView.getText().toString(), 
									FestivalSpinnerData.getInstance().getFestivalTime(mSeleTextView.getText().toString()));
						} else {
							saveDb(mSeleTextView.getText().toString(), 
									FestivalSpinnerData.getInstance().getFestivalTime(mSeleTextView.getText().toString()));
						}
					}
				} else if (type.equals("7")) {
					if (mSeleTextView.getText().toString().equals("请选择")) {
						Toast.makeText(this, "请选择家庭成员", Toast.LENGTH_SHORT).show();
					} else {
						if (mCareMatterEditText.getVisibility() == View.GONE) {
							if (!mFamilyCareMatterTextView.getText().toString().equals("请选择")) {
								if (mSelfPromptCheckBox.isChecked()) {
									if (id_prompt_content_ed.getText().toString().equals("")) {
										Toast.makeText(this, type.equals("3") ? 
												"请输入提醒内容" : "请输入祝福内容", Toast.LENGTH_SHORT).show();
										break;
									}
									saveDb(mSeleTextView.getText().toString(), 
											mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
								} else {
									saveDb(mSeleTextView.getText().toString(), 
											mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
								}
							} else {
								Toast.makeText(this, "请选择或输入祝福事项", Toast.LENGTH_SHORT).show();
							}
						} else {
							if (!mCareMatterEditText.getText().toString().equals("")) {
								if (mSelfPromptCheckBox.isChecked()) {
									if (id_prompt_content_ed.getText().toString().equals("")) {
										Toast.makeText(this, "请输入提醒内容", Toast.LENGTH_SHORT).show();
										break;
									}
									saveDb(mSeleTextView.getText().toString(), 
											mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
								} else {
									saveDb(mSeleTextView.getText().toString(), 
											mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
								}
							} else {
								Toast.makeText(this, "请输入家人祝福事项", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else if (type.equals("4")) {
					if (mSelfPromptCheckBox.isChecked()) {
						if (id_prompt_content_ed.getText().toString().equals("")) {
							Toast.makeText(this, "请输入祝福内容", Toast.LENGTH_SHORT).show();
							break;
						}
						saveDb("", mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
					} else {
						saveDb("", mSolarCalendarLayout.getVisibility() == View.VISIBLE ? mDateString : wheelMain.getSolar());
					}
				}
				break;
				/** 删除 */
			case R.id.id_del_care_btn:
				if (type.equals("5")) {
					delCare(id_db, type, "删除纪念日祝福", "删除后将不会自动发送祝福给您的客户，是否删除？");
				} else if (type.equals("4")) {
					delCare(id_db, type, "删除生日祝福", "删除后将不会自动发送祝福给您的客户，是否删除？");
				} else if (type.equals("3")) {
					delCare(id_db, type, "删除业务提醒", "删除后将不会自动发送业务提醒给您的客户，是否删除？");
				} else if (type.equals("6")) {
					delCare(id_db, type, "删除节日祝福", "删除后将不会自动发送祝福给您的客户，是否删除？");
				} else if (type.equals("7")) {
					delCare(id_db, type, "删除家庭关怀", "删除后将不会自动发送提醒给您的家人，是否删除？");
				}
				break;
			case R.id.id_input_layout:
				// Family member picker. The chosen name goes into mSeleTextView and the dialog
				// closes on selection.
				if (type.equals("7")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					Dialog dia = new Dialog(this);
					builder.setTitle("选择家庭成员");
					builder.setSingleChoiceItems(family_name, family_name_pos, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							mSeleTextView.setText(family_name[whichButton]);
							mSeleTextView.setTextColor(getResources().getColor(R.color.black));
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else if (type.equals("3") || type.equals("5")) {

					// Business and anniversary presets use a custom list dialog. Its adapter is
					// picked by type, and the last item turns on free text.
					View view = LayoutInflater.from(this).inflate(R.layout.common_1_constant_list, null);
					ListView lv = (ListView) view.findViewById(R.id.delete_commentary);
					TextView title = (TextView) view.findViewById(R.id.dialog_title);
					DialogAdapter adapter = null;
					
					if(type.equals("3")) {
						title.setText("业务描述");
						adapter = new DialogAdapter(this, business_data);
					} else if(type.equals("5")) {
						title.setText("纪念日");
						adapter = new DialogAdapter(this, republic_day_data);
					}
					lv.setAdapter(adapter);
	
					mDialog = new Dialog(this, R.style.add_dialog);
					mDialog.setContentView(view);
					mDialog.setCanceledOnTouchOutside(true);
					mDialog.show();
	
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							
							if (type.equals("3")) {
								if (position == business_data.length - 1) {
									// "自定义" hides the preset label and focuses mEditText. The
									// confirm branch then validates the typed text instead.
									mSeleTextView.setVisibility(View.GONE);
									mEditText.setVisibility(View.VISIBLE);
									mEditText.requestFocus();
								} else {
									mSeleTextView.setText(business_data[position]);
									mSeleTextView.setVisibility(View.VISIBLE);
									mSeleTextView.setTextColor(getResources().getColor(R.color.black));
									mEditText.setVisibility(View.GONE);
								}
							} else if(type.equals("5")) {
								if (position == republic_day_data.length - 1) {
									mSeleTextView.setVisibility(View.GONE);
									mEditText.setVisibility(View.VISIBLE);
									mEditText.requestFocus();
								} else {
	
									mSeleTextView.setText(republic_day_data[position]);
									mSeleTextView.setVisibility(View.VISIBLE);
									mSeleTextView.setTextColor(getResources().getColor(R.color.black));
									mEditText.setVisibility(View.GONE);
								}
							}
							mDialog.dismiss();
						}
					});
				} else if (type.equals("6")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					Dialog dia = new Dialog(this);
					builder.setTitle("选择节日");
					// Festival picker. It remembers the pick in festival_name_pos so reopening
					// preselects it.
					builder.setSingleChoiceItems(festival_name, festival_name_pos, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							festival_name_pos = whichButton;
							mSeleTextView.setText(festival_name[whichButton]);
							mSeleTextView.setTextColor(getResources().getColor(R.color.black));
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				break;
			case R.id.id_prompt_time_layout_btn:
				// The displayed "HH:mm" gets seconds appended, so "10:00" becomes "10:00:00". The
				// selector answers through onActivityResult with request code 1.
				String time = mTimeTextView.getText().toString() + ":00";
				Intent intent = new Intent(this, NewTimeSelectorDialog.class);
				intent.putExtra("time", time);
				intent.putExtra("des", des);
				startActivityForResult(intent, 1);
				break;
			case R.id.id_self_prompt_layout_btn:
				// Toggling the checkbox fires SelfPromptCheckBoxListener, which updates is_on and
				// the dependent views.
				if (mSelfPromptCheckBox.isChecked()) {
					mSelfPromptCheckBox.setChecked(false);
				} else {
					mSelfPromptCheckBox.setChecked(true);
				}
				break;
				/** 家人关怀事项 */
			case R.id.id_care_matter_layout:
				// Family care matter picker. A preset fills mFamilyCareMatterTextView and hides
				// the custom field and keyboard. The last item opens the custom field.
				View family_view = LayoutInflater.from(this).inflate(R.layout.common_1_constant_list, null);
				ListView family_lv = (ListView) family_view.findViewById(R.id.delete_commentary);
				TextView careMatter = (TextView) family_view.findViewById(R.id.dialog_title);
				careMatter.setText("选择关怀事项");
				DialogAdapter familyadapter = new DialogAdapter(this, family_data);
				family_lv.setAdapter(familyadapter);

				mDialog = new Dialog(this, R.style.add_dialog);
				mDialog.setContentView(family_view);
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.show();

				family_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position == family_data.length - 1) {
							mFamilyCareMatterTextView.setVisibility(View.GONE);
							mCareMatterEditText.setVisibility(View.VISIBLE);
							mCareMatterEditText.requestFocus();
						} else {
							mFamilyCareMatterTextView.setVisibility(View.VISIBLE);
							mFamilyCareMatterTextView.setText(family_data[position]);
							mFamilyCareMatterTextView.setTextColor(getResources().getColor(R.color.black));
							mCareMatterEditText.setVisibility(View.GONE);
							imm.hideSoftInputFromWindow(mCareMatterEditText.getWindowToken(), 0);
						}
						mDialog.dismiss();
					}
				});

				break;
			// Switching to solar rebuilds the solar wheels from the lunar selection, so the chosen
			// day carries over.
			case R.id.id_gregorian_calendar_tv:
				mCalendarChangeBtnLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_left);
				mSolarCalendarTextView.setTextColor(getResources().getColor(R.color.white));
				mLunarCalendarTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
				mSolarCalendarLayout.setVisibility(View.VISIBLE);
				mLunarCalendarLayout.setVisibility(View.GONE);
				SolarCalendar();
				break;
			// Switching to lunar rebuilds wheelMain from mDateString, so the solar selection
			// carries over.
			case R.id.id_lunar_calendar_tv:
				mCalendarChangeBtnLayout.setBackgroundResource(R.drawable.calendar_change_btn_layout_right);
				mSolarCalendarTextView.setTextColor(getResources().getColor(R.color.layout_title_bg));
				mLunarCalendarTextView.setTextColor(getResources().getColor(R.color.white));
				mSolarCalendarLayout.setVisibility(View.GONE);
				mLunarCalendarLayout.setVisibility(View.VISIBLE);
				LunarCalendar();
				break;
		}
	}
	
	/**
	 * Builds the remind date: with remindType 0 it is the day before dateString, with 1 it is
	 * dateString itself.
	 */
	private void saveDb(String titleString, String dateString) {
		String remindTime = "";

		if (remindType == 0) {
			remindTime = getYesterday(dateString);
		} else if (remindType == 1) {
			remindTime = dateString;
		}
		
		//如果是修改先删除
		if (change) {
			// Editing is done as delete plus insert, so the old row is removed before the new
			// Linkman is saved.
			DB_Constant.getInstance(mContext).delCare(id_db, type);
		}
		
		// Creation timestamp "yyyy-MM-dd HH:mm", stored as the last Linkman field.
		Date date = new Date(System.currentTimeMillis());
	 	SimpleDateFormat dateFormat =  
	 	new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	 	String todytime = dateFormat.format(date);
	 	
		Date dat = new Date(System.currentTimeMillis());  
	 	SimpleDateFormat dateFormat1 =  
	 	new SimpleDateFormat("yyyy-MM-dd"); 
	 	// Current four-digit year, taken from the first four characters of a "yyyy-MM-dd" string.
	 	String year = dateFormat1.format(dat).substring(0,4);
		// Characters 4 to 9 of remindTime are "-MM-dd", so the remind date keeps its month and day
		// but moves to the current year. This requires remindTime to be at least 10 characters.
		remindTime = year+remindTime.substring(4,10);
		// With self prompt off, the unshifted date is stored and the displayed time is reset to
		// "10:00", and that time goes into the saved record.
		if (is_on.equals("0")) {
			remindTime = dateString;
			mTimeTextView.setText("10:00");
		}
		
		System.out.println("data_____:" + dateString+"-----"+remindTime+" "+mTimeTextView.getText().toString());
		
		// Type "7" additionally stores the care matter, preferring the custom text over the preset
		// label. The calendar flag is "0" when the solar layout is visible and "1" otherwise.
		if (type.equals("7")) {
			Linkman u1 = new Linkman(id, type, titleString, dateString, mTimeTextView.getText().toString(), 
					id_prompt_content_ed.getText().toString(), Contact.name2, 
					num, remindTime+" "+mTimeTextView.getText().toString(), "0", mSolarCalendarLayout.getVisibility() == View.VISIBLE ? "0" : "1",
					mCareMatterEditText.getText().toString().equals("") ? 
							mFamilyCareMatterTextView.getText().toString() : mCareMatterEditText.getText().toString(), "", 
							is_on, des+"", todytime);
			DB_Constant.getInstance(this).savedata2(u1);
		} else {
			// The other types store empty strings in the two care matter positions.
			Linkman u1 = new Linkman(id, type, titleString, dateString, mTimeTextView.getText().toString(), 
					id_prompt_content_ed.getText().toString(), Contact.name2, 
					num, remindTime+" "+mTimeTextView.getText().toString(), "0", mSolarCalendarLayout.getVisibility() == View.VISIBLE ? "0" : "1",
					"", "", is_on, des+"", todytime);
			DB_Constant.getInstance(this).savedata2(u1);
		}
		
		// Reports that data changed and closes the screen.
		setResult(RESULT_OK, new Intent().putExtra("back", "1"));
		finish();
	}
	

	/**
	 * Parses fixed positions 0-4, 5-7 and 8-10, so the input must be zero-padded "yyyy-MM-dd".
	 * Calendar.add rolls over, so the first day of a month yields the last day of the previous
	 * month, and the first day of January yields the last day of the previous December.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getYesterday(String time) { 
        int year = Integer.valueOf(time.substring(0, 4)); 
        int month = Integer.valueOf(time.substring(5, 7)); 
        int day = Integer.valueOf(time.substring(8, 10)); 
        Calendar c = Calendar.getInstance(); 
        //将日期设置成传入的时间 
        c.set(year, month-1, day); 
        //使用Calendar的add方法，将日期向前推一天 
        c.add(Calendar.DATE, -1); 
        Date newTime = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String now = sf.format(newTime);

    	return now;
    }

	/**
	 * On release of the back key the result is set to "back"="0". The default handling that
	 * follows then closes the activity with that result.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			setResult(RESULT_OK, new Intent().putExtra("back", "0"));
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Request 1 is the time selector: "H" and "M" give the time and "T" the remind mode.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
			case 1:
				try {
	                // A cancelled selector returns no data, and the current time and mode are then
	                // kept.
	                if (data == null || data.getExtras() == null)
	                    break;
	                int h = data.getExtras().getInt("H");
					int m = data.getExtras().getInt("M");
					// "T" overwrites remindType directly, and des is kept in sync only for values
					// 0 and 1.
					remindType = data.getExtras().getInt("T");
					if (remindType == 0) {
						mPrompTextView.setText("提前一天");
						des = 0;
					} else if (remindType == 1) {
						mPrompTextView.setText("当天提醒");
						des = 1;
					}
					String hString, mString;
					// Zero-padding, so h = 9, m = 5 gives "09:05", matching the "HH:mm" text that
					// onClick later extends with ":00".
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
					String time = hString + ":" + mString;
					mTimeTextView.setText(time);
					mTimeTextView.setTextColor(getResources().getColor(R.color.text_color));
				} catch (Exception e) {
					
				}
				break;
			// Request code 2 carries a "title" extra that relabels the description for types
			// "3"/"5" or the care matter label for type "7".
			case 2:
				if (!data.getExtras().getString("title").equals("")) {
					if (type.equals("3") || type.equals("5")) {
						mDescribeTextView.setText(data.getExtras().getString("title"));
					} else if (type.equals("7")) {
						mCareMatterTextView.setText(data.getExtras().getString("title"));
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 删除提醒对话框 */
    private void delCare(final String id, final String type, String titleString, String contentString) {
        // Builds the confirmation dialog from important_notice_layout, shows its delete section,
        // and fills the title and message passed in.
        View view = mInflater.inflate(R.layout.important_notice_layout, null);

        LinearLayout mDelLayout = (LinearLayout) view.findViewById(R.id.confirm_del);
        mDelLayout.setVisibility(View.VISIBLE);

        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(titleString);
        TextView contact = (TextView) view.findViewById(R.id.contact_text);
        contact.setText(contentString);

        // The button held in ok deletes and closes the activity with "back"="1". The one held in
        // del only closes the dialog.
        Button ok = (Button) view.findViewById(R.id.confirm_btn);
        Button del = (Button) view.findViewById(R.id.cancel_btn);

        final Dialog ad = new Dialog(this, R.style.add_dialog);
        ad.setContentView(view);
        ad.show();

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// Removes the row by id and type before reporting the change to the caller.
            	DB_Constant.getInstance(mContext).delCare(id, type);
                ad.dismiss();
                setResult(RESULT_OK, new Intent().putExtra("back", "1"));
				finish();
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }
    
    /**
     * Reacts to the keyboard state reported by KeyboardListenRelativeLayout: -3 shown, -2 hidden.
     * The middle layout is toggled only while the message field is visible, so the field keeps
     * room above the keyboard.
     */
    class KeyboardStateChangedListener implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {

		@Override
		public void onKeyboardStateChanged(int state) {
			switch (state) {
	        case -3:
	        	//软键盘弹出
	        	if(id_prompt_content_ed.getVisibility() == View.VISIBLE) {
	        		// The 100 ms delay lets the layout settle after the keyboard state changes
	        		// before the middle section is hidden.
	        		new Handler().postDelayed(new Runnable() {
			    		
			    		@Override
			    	    public void run() {
			        		mMiddleLayout.setVisibility(View.GONE);
			    			
			    		}
			    	}, 100);
	        	}
	            Log.i("//软键盘显示", "//软键盘显示");
	            break;
	        case -2:
	        	//软键盘隐藏
	        	Log.i("//软键盘隐藏", "//软键盘隐藏");
	        	if(id_prompt_content_ed.getVisibility() == View.VISIBLE) {
	        		// Restores the middle section with the same 100 ms delay once the keyboard
	        		// hides.
	        		new Handler().postDelayed(new Runnable() {
			    		
			    		@Override
			    	    public void run() {
			        		mMiddleLayout.setVisibility(View.VISIBLE);
			    		}
			    	}, 100);
	        	}
	            break;
	        default:
	        	break;
	        }
		}
    }
    
    //是否自主提醒选择事件
    class SelfPromptCheckBoxListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Keeps is_on ("1"/"0") in step with the checkbox. saveDb reads is_on, not the
			// checkbox, to decide whether to shift the date and force "10:00".
			if (isChecked) {
				is_on = "1";
				mPromptTimeLayoutBtn.setVisibility(View.VISIBLE);
				mRemindOpenTextView.setText("请保持开机状态，确保正常发送");
				id_prompt_content_ed.setVisibility(View.VISIBLE);
			} else {
				mPromptTimeLayoutBtn.setVisibility(View.GONE);
				mRemindOpenTextView.setVisibility(View.VISIBLE);
				id_prompt_content_ed.setVisibility(View.GONE);
				mRemindOpenTextView.setText(type.equals("3") ? "开启后提醒会自动发送给您的客户" : "开启后祝福会自动发送给您的客户");
				is_on = "0";
			}
		}
    	
    }
    
	/** 农历处理  */
	private void LunarCalendar() {
		// Converts today's date (first 10 characters of Task.getTodayDate) with Cal_LunarChange
		// and builds a new WheelMain in the lunar layout, starting from mDateString. wheelMain is
		// replaced on every call.
		String lauchdata = Cal_LunarChange.main(Task.getTodayDate().substring(0, 10));
		wheelMain = new WheelMain(mLunarCalendarLayout, lauchdata, false, mDateString, "1");
		wheelMain.initDateTimePicker();
		wheelMain.getLunar();
	}
	
	/** 公历数据处理 */
    private void SolarCalendar() {

        // SolarCalendar runs again on each switch to solar. Adding the wheel listeners only on the
        // first call keeps them from being registered twice.
        boolean first = ww_Y == null;
        ww_Y = (WheelView) findViewById(R.id.passw_3);
		ww_M = (WheelView) findViewById(R.id.passw_1);
		ww_D = (WheelView) findViewById(R.id.passw_2);
        YS = new ArrayList<String>();
        // The range 1900 to 2049 gives 150 year labels, matching the indexes in YS.
        for (int i = 1900; i <= 2049; i++) {
            YS.add(String.valueOf(i));
        }
        String[] SYS = new String[0];
        String[] SYS1 = YS.toArray(SYS);
        initWheel(R.id.passw_3, SYS1);
        initWheel(R.id.passw_1, new String[] {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"});

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
			// Takes the date from the lunar wheels when they exist. On the first call in new mode
			// wheelMain is still null, the call throws, and the catch falls back to mDateString.
			currentDate = wheelMain.getSolar();
		} catch (Exception e) {
			e.printStackTrace();
			currentDate = mDateString;
		}
        // Last fallback: today's date in "yyyy-M-d". Splitting on "-" parses it the same as a
        // padded date.
        if (currentDate == null || currentDate.equals("")) {
        	currentDate = sdf.format(date);
        }

        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        // Positions the year wheel by the year's index in YS and the month wheel at month_c - 1.
        // changedM then rebuilds and positions the day wheel.
        int index_y = YS.indexOf(String.valueOf(year_c));
        ww_Y.setCurrentItem(index_y);
        ww_M.setCurrentItem(month_c - 1);
        changedM(year_c, month_c);

        // The three listeners below keep year_c, month_c, day_c and mDateString in sync with the
        // wheels.
        if (first) {
        ww_Y.addChangingListener(new OnWheelChangedListener() {
            
        	@Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changing the year rebuilds the day wheel, since the month length depends on the
                // year.
                year_c = Integer.valueOf(YS.get(newValue));
                changedM(year_c, month_c);
                // Builds a zero-padded "yyyy-MM-dd", so month 3 and day 7 give "-03-07", the
                // layout that getYesterday and saveDb read by position.
                mDateString = String.valueOf((year_c < 10 ? "0" + year_c : year_c) + "-" + 
						   (month_c < 10 ? "0" + month_c : month_c) + "-" + (day_c < 10 ? "0" + day_c : day_c));
            }
        });

        ww_M.addChangingListener(new OnWheelChangedListener() {
            
        	@Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Wheel items are 0-based, so item 0 is month 1. The day wheel is rebuilt for the
                // new month's length.
                month_c = newValue + 1;
                changedM(year_c, month_c);
                mDateString = String.valueOf((year_c < 10 ? "0" + year_c : year_c) + "-" + 
						   (month_c < 10 ? "0" + month_c : month_c) + "-" + (day_c < 10 ? "0" + day_c : day_c));
            }
        });

        ww_D.addChangingListener(new OnWheelChangedListener() {
            
        	@Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The day wheel only updates day_c and the date string. Its labels do not change.
                day_c = newValue + 1;
                mDateString = String.valueOf((year_c < 10 ? "0" + year_c : year_c) + "-" + 
						   (month_c < 10 ? "0" + month_c : month_c) + "-" + (day_c < 10 ? "0" + day_c : day_c));
            }
        });
        }
    }
    
    /**
     * Looks up a wheel by view id.
     */
    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    /**
     * Gives the wheel string labels, makes it wrap around at both ends, and sets the scroll
     * animation interpolator.
     */
    private void initWheel(int id, String[] strContents) {
        WheelView wheel = getWheel(id);
        wheel.setAdapter(new StrericWheelAdapter(strContents));
        wheel.setCyclic(true);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }
    
    /**
     * Fills the day wheel with labels "1日" up to the number of days CS reports for month m in year
     * y, then selects day_c.
     */
    private void changedM(int y, int m) {
        int c = 0;
        int days = CS.getDaysOfMonth(CS.isLeapYear(y), m);
        String[] ms = new String[days];

        for (int i = 1; i <= days; i++) {
            ms[c] = String.valueOf(i) + "日";
            c++;
        }
        initWheel(R.id.passw_2, ms);
        // day_c is applied as a 0-based item index, so day 1 becomes item 0.
        ww_D.setCurrentItem(day_c - 1);
    }
 
}
