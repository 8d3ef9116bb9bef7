/*
 * Composes and sends a text message to one or more recipients, and shows the thread's earlier
 * messages from the system SMS store. The salutation, signature, send timing and channel are
 * picked through context menus and result activities, stored in the "messagesend"
 * SharedPreferences and mirrored in fields, and SendSMS reads both. onCreate runs init (handler
 * and preferences), then initView (views, the recipient grid chosen by the intent extras, and
 * draft loading), then initValue (restores the option labels). The static MSG_TYPE chooses how
 * SendSMS sends. Type 0 appends the sent row to the list and stays open; any other type returns a
 * result and finishes.
 */
package com.example.jamesuiformsg;

import activity.SMSLibraryActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Mess;
import client.Messsage;
import client.Sign;
import client.User;

import com.example.jamesuiformsg.model.SMSInfo;
import com.evlavan.ui.xlistView.XListView;
import com.evlavan.utils.Toolbox;
import com.alvazo.phone.win.R;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import shareactivity.More_Edit;

import tools.Date_Time;

/**
 * Acts as its own click listener and Handler callback, so a single onClick switch serves every
 * tappable view and handleMessage receives the load notices posted by getData.
 */
public class Msg_Chat_Activity extends Activity implements View.OnClickListener, Handler.Callback {

	/**
	 * Message codes that getData posts to the handler. Only GETDATA_OK causes work in
	 * handleMessage, which refreshes the list.
	 */
	public static final int GETDATA_OK = 8000;
	public static final int GETDATA_ERROE = 8001;
	public static final int GETDATA_END = 8002;
	/**
	 * Static preference file and editor created in init. Every later read or write in this class
	 * assumes init has already run.
	 */
	private static SharedPreferences messagesendSharedPreferences;
	private static SharedPreferences.Editor messagesendEditor;
	private Button btn_send;// 发送按钮
	private Button titlebar_iv_left;// 返回按钮
	private TextView titlebar_tv_title;// 标题
	private TextView tv_call;// 称谓
	private TextView tv_msg_lib;// 短信资料库
	private TextView tv_send_now;// 发送时间
	private TextView tv_send_way;// 发送通道
	private PopupWindow chat_detail_popup;
	private TextView tv_send_time_tip;// 发送时间提示
	private TextView tv_signed;// 签名

	private LinearLayout layout_top_side;// 名字左边的布局
	private LinearLayout layout_top_names;// 名字布局
	private TableLayout layout_msg_bar;// 短信编辑框下的按钮布局

	private TextView tv_copy;// 复制
	private TextView tv_delete;// 删除
	private TextView tv_trsf;// 转发

	private ImageView iv_carmare;// 相机
	/**
	 * Public and static, so this field points at the edit box of whichever instance ran initView
	 * last.
	 */
	public static EditText et_msg;// 短信编辑框
	private boolean popup_display = false;

	private XListView lsv = null;
	private ChatMsgViewAdapter mAdapter = null;

	private List<SMSInfo> mData = new ArrayList<SMSInfo>();
	private Keyword_Grid_Activity kg = null;
	private String signed = "";// 签名
	private String call = "";// 称谓
	private static String msgcontent = "";// 短信内容
	/**
	 * Set from the draft's "dataid" extra. getData uses it as the SMS thread_id, and SendSMS uses
	 * it as the key for Messsage.getPhoneNum. A non-empty value selects the draft branch of
	 * SendSMS.
	 */
	private String mes_id = "";// 短信数据MES_id
	private String sendtype = "1";// 发送通道
	/**
	 * Set by onClick just before showContextMenu: 0 is photo, 1 is signature, 2 is send time and 3
	 * is send channel. onCreateContextMenu uses it to pick the menu, and the default branch of
	 * onContextItemSelected uses it to detect signature items.
	 */
	private static int contextMenuType = -1;// 选择键号
	/**
	 * Send mode that SendSMS switches on: 0 now, 1 at a set time, 2 daily, 3 weekly, 4 monthly.
	 * Being static, its value outlives the instance that set it.
	 */
	private static int MSG_TYPE=0;//短信的发送时间类型
	/**
	 * The draft's "time" extra. SendSMS passes it to deleteOnedata5 once a send to at least one
	 * recipient happens.
	 */
	private static String looptime = "";//要删除的短信id
	/**
	 * String mirror of MSG_TYPE, written alongside it in onActivityResult and
	 * onContextItemSelected. initValue parses it back into MSG_TYPE.
	 */
	private String sendtime = "0";// 发送时间
	List<Sign> signs = new ArrayList<Sign>();
	private Handler handler = null;
	private final String SH_CALL = "sh_call";
	private final String SH_SIGNED = "sh_signed";
	private final String SH_SEND_TIME = "sh_send_time";
	private final String SH_SEND_WAY = "sh_send_way";
	private final String SH_TIME_STR = "sh_time_str";
	private final String SH_LOOP_TYPE = "sh_loop_type";
	private final String SH_LOOP_W = "sh_loop_W";
	private final String SH_LOOP_H = "sh_loop_H";
	/**
	 * Indexed by hour minus one: h=1 gives "01:00" and h=24 gives "24:00". An hour outside 1..24
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private final String[] sh = { "01:00", "02:00", "03:00", "04:00", "05:00",
			"06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00",
			"13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00",
			"20:00", "21:00", "22:00", "23:00", "24:00" };
	/**
	 * Indexed by weekday minus one: w=1 gives 周日 and w=7 gives 周六.
	 */
	private final String[] wks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	/**
	 * The month, week and day labels are saved with the scheduled Mess record for loop sends.
	 * msgfirsttime is the first send moment passed to sendMsg.
	 */
	private String month = "";
	private String week = "";
	private String day = "";
	private String msgfirsttime = "";
	/**
	 * Static contact map that the "selContact" path hands to Keyword_Grid_Activity.
	 */
	public static HashMap<String, String> mList = new HashMap<String, String>();
	/**
	 * The draft's "number" extra. SendSMS takes the draft branch only when this is empty and
	 * mes_id is set.
	 */
	private String numString = "";
	private final String SMS_URI_ALL = "content://sms/";
	/**
	 * t_* hold the one-time date parts from the time dialog. l_* hold the loop type, day and hour
	 * from the loop dialog, and are also written to preferences.
	 */
	private int t_Y, t_M, t_D, t_H, t_F, l_Type, l_W, l_H;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initView can call getData, which needs the handler created in init,
		// and initValue writes into views that initView looks up.
		super.onCreate(savedInstanceState);
		// 去标题栏
		Toolbox.setNoTitle(this);
		setContentView(R.layout.activity_chat);
		init();
		initView();
		initValue();

	}

	private void init() {
		handler = new Handler(this);
		// One editor is reused for the whole class. Each change takes effect only when a later
		// commit call runs.
		messagesendSharedPreferences = getSharedPreferences("messagesend", MODE_PRIVATE);
		messagesendEditor = messagesendSharedPreferences.edit();
	}

	private void initValue() {
		// A stored "0" means no signature, and the field then holds the msg_not_sign label text.
		// SendSMS clears the field to "" when the stored value is "0".
		signed = messagesendSharedPreferences
				.getString(SH_SIGNED, "0").equals("0") ? getString(R.string.msg_not_sign)
				: messagesendSharedPreferences
						.getString(SH_SIGNED, "0");
		tv_signed.setText(messagesendSharedPreferences
				.getString(SH_SIGNED, "0").equals("0") ? getString(R.string.msg_not_sign)
				: messagesendSharedPreferences.getString(SH_SIGNED,
						"0"));// 签名
		tv_call.setText(messagesendSharedPreferences.getString(SH_CALL,
				getString(R.string.msg_call)));// 称谓
		tv_send_now.setText(getString(R.string.msg_send_now));
		String timeStr= messagesendSharedPreferences.getString(
				SH_TIME_STR, "1900年09月22日02时05分");
		tv_send_way.setText(getString(R.string.menu_send_sim1));// 发送通道
		// sendtime is still "0" on a new instance, so this resets MSG_TYPE to 0 after initView,
		// including any msgType read from a draft.
		MSG_TYPE = Integer.valueOf(sendtime);
		// The channel value is restored from preferences, but the label above is always set to the
		// SIM 1 text.
		sendtype = messagesendSharedPreferences
				.getString(SH_SEND_WAY, "1");// 发送通道
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 123 is the SMS library, 124 the one-time time dialog, 125 the loop dialog, and the
		// PhotoManager codes are camera and gallery. Library text replaces the edit box only when
		// a "msg" extra is present.
		if (requestCode == 123 && data != null && data.getExtras() != null) {
			if (data.getExtras().containsKey("msg")) {
				String msg = data.getExtras().getString("msg");
				et_msg.setText(msg);
			}
		}
		else if (requestCode == 124) {
			// The date is applied only when the "result" extra is 0. Any other result leaves the
			// previous schedule untouched.
			if (data != null && data.getExtras().getInt("result") == 0) {
				t_Y = data.getExtras().getInt("Y");
				t_M = data.getExtras().getInt("M");
				t_D = data.getExtras().getInt("D");
				t_H = data.getExtras().getInt("H");
				t_F = data.getExtras().getInt("F");
				String mon;
				// Zero-pads to two digits. For example, t_M=3 becomes "03" and t_M=12 stays "12",
				// and the same rule applies to day, hour and minute below.
				if (t_M < 10) {
					mon = "0" + t_M;
				} else {
					mon = t_M + "";
				}
				String d;
				if (t_D < 10) {
					d = "0" + t_D;
				} else {
					d = t_D + "";
				}

				String h;
				if (t_H < 10) {
					h = "0" + t_H;
				} else {
					h = t_H + "";
				}
				String min;
				if (t_F < 10) {
					min = "0" + t_F;
				} else {
					min = t_F + "";
				}
				// Produces the form Y年MM月DD日HH时FF分. SendSMS turns this back into "Y-MM-DD HH：FF"
				// when it reads SH_TIME_STR.
				String sendTimeStr = new StringBuilder().append(t_Y).append("年")
						.append(mon).append("月").append(d)
						.append("日").append(h).append("时")
						.append(min).append("分").toString();
				messagesendEditor.putString(SH_TIME_STR, sendTimeStr
						.replace(" ", "").trim());
				messagesendEditor.commit();
				tv_send_time_tip.setText(sendTimeStr + "发送");
				tv_send_time_tip.setVisibility(View.VISIBLE);
				// Marks a one-time scheduled send, which is mode 1 in SendSMS.
				sendtime = "1";
				MSG_TYPE=1;

			}
		}else if (requestCode == 125)  {
				if (data != null && data.getExtras().getInt("result") == 0) {
					int type = data.getExtras().getInt("type");
					int w = data.getExtras().getInt("W");
					int h = data.getExtras().getInt("H");
					// The dialog's type is 1 for monthly (stored as mode 4), 2 for weekly (mode 3)
					// and 3 for daily (mode 2). W is the day of month or weekday, and H is the
					// hour index into sh.
					switch (type) {
					case 1:
						tv_send_time_tip.setText("每月"
								+ w + "日"
								+ sh[h - 1] + "发送");
						month = "每月" + w
								+ "日" + sh[h - 1];
						sendtime = "4";
						MSG_TYPE=4;
						String d;
						if (w < 10) {
							d = "0" + w;
						} else {
							d = w + "";
						}
						// The first monthly send keeps the first 8 characters of User.getday() and
						// appends the padded day and hour. For example, w=5 and h=9 append "05
						// 09:00".
						msgfirsttime = User.getday()
								.substring(0, 8)
								+ d
								+ " "
								+ sh[h - 1];// 按每月发送的第一个时间
						break;
					case 2:
						tv_send_time_tip.setText("每"
								+ wks[w - 1] + sh[h - 1] + "发送");

						week = "每"
								+ wks[w - 1] + sh[h - 1];
						sendtime = "3";
						MSG_TYPE=3;
						// If the chosen weekday is not earlier than Date_Time.getDayofweek(), the
						// first send is that many days from today. Otherwise
						// Date_Time.getNextMonday(w) supplies the date.
						if (w >= Date_Time.getDayofweek()) {

							msgfirsttime = Date_Time.getDay(w
									- Date_Time.getDayofweek())
									+ " "
									+ sh[h - 1];// 按每周发送的第一个时间
						} else {
							msgfirsttime = Date_Time.getNextMonday(w) + " "
									+ sh[h - 1];// 按每周发送的第一个时间
						}
						break;
					case 3:
						tv_send_time_tip.setText("每天"
								+ sh[h - 1] + "发送");

						day = "每天" + sh[h - 1];
						sendtime = "2";
						MSG_TYPE=2;
						// The first daily send is today's date from User.getday() at the chosen
						// hour.
						msgfirsttime = User.getday()
								+ " "
								+ sh[h - 1];// 按每天发送的第一个时间
						break;
					default:
						break;
					}

					
					tv_send_time_tip.setVisibility(View.VISIBLE);
					// The extras are read again into l_* and stored in preferences. showLoopTime
					// then redraws the tip from these fields, giving the same text the switch
					// already set.
					l_Type = data.getExtras().getInt("type");
					l_W = data.getExtras().getInt("W");
					l_H = data.getExtras().getInt("H");
					messagesendEditor.putInt(SH_LOOP_TYPE, l_Type);
					messagesendEditor.putInt(SH_LOOP_W, l_W);
					messagesendEditor.putInt(SH_LOOP_H, l_H);
					messagesendEditor.commit();
					showLoopTime();

				}
		}else if (requestCode == PhotoManager.ACTIVITY_PHOTO) {// 拍照获取图片的回调
			String photoPath = data.getExtras().getString("filepath");
			if (photoPath != "") {
				File file = new File(photoPath);
				if (file.exists()) {
				}
			}

		}else if (requestCode == PhotoManager.ACTIVITY_PICTURE) {// 从相册中取出图片
			String photoPath = data.getExtras().getString("filepath");
			if (photoPath != "") {
				File file = new File(photoPath);
				if (file.exists()) {
				}
			}
		}
		// The base class call runs after every branch has handled its request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Rebuilds the loop tip text from l_Type, l_W and l_H. A type outside 1..3 leaves the text as
	 * it was but still makes the tip visible.
	 */
	private void showLoopTime(){
		switch (l_Type) {
		case 1:
			tv_send_time_tip
			.setText("每月"
					+ l_W + "日"
					+ sh[l_H - 1] + "发送");
			break;
		case 2:
			tv_send_time_tip
			.setText("每"
					+ wks[l_W - 1] + sh[l_H - 1] + "发送");
			break;
		case 3:
			tv_send_time_tip
			.setText("每天"
					+ sh[l_H - 1] + "发送");
			break;
		}

		tv_send_time_tip.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// The recipient grid is refreshed each time the activity comes back to the foreground, for
		// example after a launched activity returns.
		kg.refresh();
		super.onResume();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The header is a custom inflated view, so its title text can change per menu type below.
		View mv = LayoutInflater.from(this).inflate(R.layout.menu_title_bar,
				null);// 自定义标题
		TextView tv_title = (TextView) mv.findViewById(R.id.tv_menu_title);
		menu.setHeaderView(mv);

		MenuInflater inflater = getMenuInflater();
		// contextMenuType decides which menu is built. A value of -1 or any other unmatched value
		// adds only the header.
		switch (contextMenuType) {
		case 0:
			tv_title.setText(getString(R.string.choose_title));
			inflater.inflate(R.menu.addphoto, menu);
			break;
		case 1:
			tv_title.setText("签名");
			// Item id 1000 means no signature. The saved signatures get ids 1, 2, … in the order
			// User.getSign returns them and are recognised later by their title in the default
			// branch.
			menu.add(0, 1000, 0, getString(R.string.msg_not_sign));
			int i = 1;
			signs = User.getSign(this);
			if (signs.size() > 0) {
				for (Sign e : signs) {
					menu.add(0, i, 0, e.getsignname());
					i++;
				}
			} else {
				// With no saved signatures, a dialog offers to open the signature editor, and the
				// menu shows only the no-signature item.
				goToSinged();
			}
			break;
		case 2:
			tv_title.setText("发送方式");
			inflater.inflate(R.menu.send_time, menu);

			break;
		case 3:
			tv_title.setText("发送通道");
			inflater.inflate(R.menu.send_way, menu);
			break;
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Each branch only stages preference changes. The single commit after the switch persists
		// them.
		switch (item.getItemId()) {
		case 1000:
			// "0" is the sentinel for no signature that initValue and SendSMS test for.
			messagesendEditor.putString(SH_SIGNED, "0");
			tv_signed.setText(getString(R.string.msg_not_sign));
			break;
		case R.id.menu_carmer:
			Intent intent1 = new Intent();
			intent1.putExtra("gettype", 1212);
			intent1.setClass(this, PhotoManager.class);
			startActivityForResult(intent1, PhotoManager.ACTIVITY_PHOTO);
			break;
		case R.id.menu_garlly:
			Intent intent2 = new Intent();
			intent2.putExtra("gettype", 1213);
			intent2.setClass(this, PhotoManager.class);
			startActivityForResult(intent2, PhotoManager.ACTIVITY_PICTURE);
			break;
		case R.id.menu_send_now:
			messagesendEditor.putString(SH_SEND_TIME, "0");
			// Sending now clears the schedule fields and hides the time tip.
			sendtime = "0";
			MSG_TYPE = 0;
			tv_send_now.setText(getString(R.string.msg_send_now));
			tv_send_time_tip.setVisibility(View.GONE);
			break;
		case R.id.menu_send_time:
			messagesendEditor.putString(SH_SEND_TIME, "1");
			// The chosen time comes back through onActivityResult with request code 124. The label
			// changes right away, whatever the dialog returns.
			startActivityForResult(new Intent(this, SendTimeDialog.class), 124);
			tv_send_now.setText(getString(R.string.msg_send_time));
			break;
		case R.id.menu_send_loop:
			messagesendEditor.putString(SH_SEND_TIME, "2");
			// The loop settings come back through onActivityResult with request code 125.
			startActivityForResult(new Intent(this, SendLoopDialog.class), 125);
			tv_send_now.setText(getString(R.string.msg_send_loop));
			break;
		case R.id.menu_send_sim1:
			messagesendEditor.putString(SH_SEND_WAY, "1");
			sendtype = "1";
			tv_send_way.setText(getString(R.string.menu_send_sim1));
			break;
		default:
			// 如果是签名内容
			if (contextMenuType == 1) {
				signed = item.getTitle().toString();
				messagesendEditor.putString(SH_SIGNED, signed);
				tv_signed.setText(signed);
			}
			break;
		}
		messagesendEditor.commit();
		return true;

	}

	// 有动画的隐藏和显示view
	private void viewShowOutIn(boolean t, View v) {
		// true shows the view and slides it in from the bottom. false hides it and plays the
		// push_bottom_out animation.
		if (t) {
			v.setVisibility(View.VISIBLE);
			Animation myAnim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in);
			v.startAnimation(myAnim);
		} else {
			v.setVisibility(View.GONE);
			Animation myAnim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out);

			v.startAnimation(myAnim);
		}
	}

	private void initpopup(View v) {
		// 利用layoutInflater获得View
		if (!popup_display) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.msg_chat_popup_detail, null);
			chat_detail_popup = new PopupWindow(layout,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置popupwindow弹出窗体可点击
			chat_detail_popup.setBackgroundDrawable(new ColorDrawable(0));
			chat_detail_popup.update();
			chat_detail_popup.getHeight();
			// Moves the popup above the anchor. For a 40-pixel-high view the offset is -100, so
			// the popup's top sits 60 pixels above the view's top.
			int offsetY = -v.getHeight() - 60;// 把菜单往上移動60並且移去需要加popwindow的高度
			chat_detail_popup.showAsDropDown(v, 0, offsetY);

			tv_copy = (TextView) layout.findViewById(R.id.tv_copy);
			tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
			tv_trsf = (TextView) layout.findViewById(R.id.tv_trsf);

			// The three popup actions go to onClick, which dismisses the popup and flips
			// popup_display back.
			tv_copy.setOnClickListener(this);
			tv_delete.setOnClickListener(this);
			tv_trsf.setOnClickListener(this);
			popup_display = true;
		} else {
			chat_detail_popup.dismiss();
			popup_display = false;
		}
	}

	private void initView() {
		lsv = (XListView) findViewById(R.id.lsv_main);
		// Pull-to-load and pull-to-refresh are both off, so the list is filled only by getData and
		// SendSMS.
		lsv.setPullLoadEnable(false);
		lsv.setPullRefreshEnable(false);
		layout_top_side = (LinearLayout) findViewById(R.id.layout_top_side_bar);
		layout_top_names = (LinearLayout) findViewById(R.id.ly_top_names);
		layout_msg_bar = (TableLayout) findViewById(R.id.ly_chat_send_way);
		titlebar_iv_left = (Button) findViewById(R.id.titilebar_iv_left);
		titlebar_tv_title = (TextView) findViewById(R.id.titlebar_tv_title);
		tv_send_time_tip = (TextView) findViewById(R.id.tv_send_time_tip);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_msg_lib = (TextView) findViewById(R.id.tv_msg_lib);
		tv_send_now = (TextView) findViewById(R.id.tv_send_now);
		tv_send_way = (TextView) findViewById(R.id.tv_send_way);
		tv_signed = (TextView) findViewById(R.id.tv_signed);
		iv_carmare = (ImageView) findViewById(R.id.iv_carme);
		btn_send = (Button) findViewById(R.id.btn_send);
		et_msg = (EditText) findViewById(R.id.et_sms_serach);
		titlebar_tv_title.setText(getString(R.string.msg_create));
		titlebar_iv_left.setOnClickListener(this);
		tv_call.setOnClickListener(this);// 设置称谓
		tv_msg_lib.setOnClickListener(this);// 短信资料库
		tv_send_now.setOnClickListener(this);// 发送时间
		tv_send_way.setOnClickListener(this);// 发送通道
		tv_signed.setOnClickListener(this);// 签名
		iv_carmare.setOnClickListener(this);// 拍照
		btn_send.setOnClickListener(this);
		tv_send_time_tip.setVisibility(View.GONE);
		et_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining or losing focus collapses the extra recipient names and slides the
				// option bar in or out.
				kg.hideMoreNamesLayout();
				viewShowOutIn(hasFocus, layout_msg_bar);
			}
		});
		et_msg.setOnClickListener(this);
		lsv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}

		});
		// The boolean extras pick the mode in order: "new", then "sms_library", then "selContact",
		// and otherwise the extras are treated as a saved draft.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getBoolean("new")) {// 如果是新建短信

				kg = new Keyword_Grid_Activity(this, null, true);
				layout_top_names.addView(kg.getView());
				String smsContact = getIntent().getExtras().getString("sms_library_msg");
				et_msg.setText(smsContact);

			} else if(getIntent().getExtras().getBoolean("sms_library")){
				String smsContact = getIntent().getExtras().getString("sms_library_msg");
				et_msg.setText(smsContact);
				kg = new Keyword_Grid_Activity(this, null, true);
				layout_top_names.addView(kg.getView());
			}
			else if(getIntent().getExtras().getBoolean("selContact")) //如果是通讯录中的名字
			{
				kg = new Keyword_Grid_Activity(this, mList , true);
				layout_top_names.addView(kg.getView());
			}
			
			else {//如果是草稿中的短信
				// The draft fields are set first because getData and SendSMS read them. getData
				// fills mData now, but its GETDATA_OK message is handled only after this method
				// returns, when mAdapter has been assigned.
				MSG_TYPE= getIntent().getExtras().getInt("msgType");
				looptime = getIntent().getExtras().getString("time");
				msgcontent = getIntent().getExtras().getString("msgcontent");
				mes_id = getIntent().getExtras().getString("dataid");
				numString=getIntent().getExtras().getString("number");

				HashMap<String, String> map = new HashMap<String, String>();
				map = (HashMap<String, String>) getIntent().getExtras()
						.getSerializable("HashMap");
				getData(0);
				kg = new Keyword_Grid_Activity(this, map, false);
				layout_top_names.addView(kg.getView());
				 et_msg.setText(msgcontent);
			}
		}
		
		// The adapter is given mData itself, so adding to mData and calling notifyDataSetChanged
		// shows new rows.
		mAdapter = new ChatMsgViewAdapter(this, mData);
		lsv.setAdapter(mAdapter);
	}

	private void setTextColor(TextView view) {
		// All five option labels go back to the text_selected color, and then only the tapped one
		// turns white.
		tv_call.setTextColor(getResources().getColor(R.color.text_selected));
		tv_msg_lib
				.setTextColor(getResources().getColor(R.color.text_selected));
		tv_send_now.setTextColor(getResources()
				.getColor(R.color.text_selected));
		tv_send_way.setTextColor(getResources()
				.getColor(R.color.text_selected));
		tv_signed.setTextColor(getResources().getColor(R.color.text_selected));
		view.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Row type codes returned by getItemViewType: incoming rows are 0 and every other row is 1.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	public class ChatMsgViewAdapter extends BaseAdapter {

		public boolean ShowDot = true;

		private List<SMSInfo> coll;

		private LayoutInflater mInflater;

		private Context ctx;

		public ChatMsgViewAdapter(Context context, List<SMSInfo> coll) {

			this.ctx = context;

			this.coll = coll;

			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {

			return coll.size();

		}

		public Object getItem(int position) {

			return coll.get(position);

		}

		public long getItemId(int position) {

			return position;

		}

		public int getItemViewType(int position) {
			SMSInfo entity = coll.get(position);

			// Type 1 (inbox) maps to the incoming layout. Anything else, including the 0 that
			// getSmsInphone gives unknown types, maps to the outgoing layout.
			if (entity.getType() == 1) {

				return IMsgViewType.IMVT_COM_MSG;

			} else {

				return IMsgViewType.IMVT_TO_MSG;

			}

		}

		public int getViewTypeCount() {

			// This must match the two values getItemViewType can return, so a recycled convertView
			// always has the right layout for its row.
			return 2;

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			SMSInfo entity = coll.get(position);

			boolean isComMsg = entity.getType() == 1 ? true : false;

			ViewHolder viewHolder;

			// A new row view is inflated in the layout for its type and its child views are cached
			// in a ViewHolder. Recycled views reuse the cached holder.
			if (convertView == null) {

				if (isComMsg) {

					convertView = mInflater.inflate(
							R.layout.chat_listview_item_you, null);

				} else {

					convertView = mInflater.inflate(
							R.layout.chat_listview_item_me, null);

				}

				viewHolder = new ViewHolder();

				viewHolder.tv_chat_contant = (android.widget.TextView) convertView
						.findViewById(R.id.tv_chat_contant);

				viewHolder.tv_chat_time = (android.widget.TextView) convertView
						.findViewById(R.id.tv_chat_time);

				viewHolder.tv_chat_send_error = (android.widget.TextView) convertView
						.findViewById(R.id.tv_chat_send_error);

				// Only the incoming layout's role picture is looked up, so iv_chat_role_pic stays
				// null for outgoing rows.
				if (isComMsg) {

					viewHolder.iv_chat_role_pic = (ImageView) convertView
							.findViewById(R.id.iv_chat_role_pic);

				}

				viewHolder.isComMsg = isComMsg;
				convertView.setTag(viewHolder);

			} else {

				viewHolder = (ViewHolder) convertView.getTag();

			}

			/*
			 * 如果不是是接收方的通知，更新状态,可以改变状态区域
			 */
			if (!isComMsg) {

				// A status of 128 shows the error label on outgoing rows. Tapping the label only
				// swaps the send_fail text for send_retry.
				if (entity.getStatus() == 128) {

					viewHolder.tv_chat_send_error.setVisibility(View.VISIBLE);
					viewHolder.tv_chat_send_error
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									TextView tv_error = (TextView) v;
									if (tv_error
											.getText()
											.toString()
											.equals(ctx.getString(R.string.send_fail))) {
										tv_error.setText(ctx
												.getString(R.string.send_retry));
									}
								}
							});

				} else {

					viewHolder.tv_chat_send_error.setVisibility(View.GONE);

				}

			}

			viewHolder.tv_chat_contant.setText(entity.getBody());

			viewHolder.tv_chat_time.setText(entity.getDate());
			// Tapping a message body toggles the copy, delete and forward popup anchored on that
			// body.
			viewHolder.tv_chat_contant.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Toolbox.toast(ctx, "单击短信内容", 0);
					initpopup(v);

				}
			});
			return convertView;

		}

		public class ViewHolder {

			public TextView tv_chat_contant;

			public TextView tv_chat_time;

			public TextView tv_chat_send_error;

			public ImageView iv_chat_role_pic;

			public boolean isComMsg = true;

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titilebar_iv_left:

			// The recipient grid's data is cleared before leaving, the same as the back-key path
			// in onKeyDown.
			kg.mData.clear();
			kg.mList.clear();
			finish();
			break;
		case R.id.tv_msg_lib:
			setTextColor(tv_msg_lib);
			startActivityForResult(new Intent(this,
					SMSLibraryActivity.class), 123);
			break;
		case R.id.tv_signed:// 设置签名
			setTextColor(tv_signed);
			// Each option view is registered and opened at once, with contextMenuType telling
			// onCreateContextMenu what to build.
			contextMenuType = 1;
			registerForContextMenu(v);
			v.showContextMenu();
			break;
		case R.id.tv_call:
			setTextColor(tv_call);
			// Toggles between the msg_call and msg_called texts and stores the result. SendSMS
			// compares the stored text with the literal "已称谓".
			tv_call.setText(tv_call.getText()
					.toString()
					.equals(getString(R.string.msg_call)) ? getString(R.string.msg_called)
					: getString(R.string.msg_call));
			messagesendEditor.putString(SH_CALL, tv_call
					.getText().toString());
			messagesendEditor.commit();

			break;
		case R.id.tv_send_way:
			setTextColor(tv_send_way);
			contextMenuType = 3;
			registerForContextMenu(v);
			v.showContextMenu();
			break;
		case R.id.tv_send_now:
			setTextColor(tv_send_now);
			contextMenuType = 2;
			registerForContextMenu(v);
			v.showContextMenu();
			break;
		case R.id.iv_carme:
			contextMenuType = 0;
			registerForContextMenu(v);
			v.showContextMenu();

			break;
		case R.id.et_sms_serach:
			kg.hideMoreNamesLayout();
            break;
		case R.id.btn_send://发送短信
			Toolbox.hideSoftInput(this, et_msg);
			//发送指定号码短信
			if(!et_msg.getText().toString().equals(""))
			{
				System.out.println("lsit___;"+MSG_TYPE);
				SendSMS();
			}
			break;
		case R.id.tv_copy:
			chat_detail_popup.dismiss();
			// Each popup action only closes the popup and flips the flag back to match.
			popup_display = popup_display ? false : true;
			break;
		case R.id.tv_trsf:
			chat_detail_popup.dismiss();
			popup_display = popup_display ? false : true;
			break;
		case R.id.tv_delete:
			chat_detail_popup.dismiss();
			popup_display = popup_display ? false : true;
			break;

		}

	}

	private void goToSinged() {
		// The dialog cannot be dismissed by back. "是" opens More_Edit with the extra type "8", and
		// "否" just closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请设置签名")
				.setMessage("您的签名还没有设置，现在就去设置签名？")
				.setCancelable(false)
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(
										Msg_Chat_Activity.this,
										More_Edit.class);
								intent.putExtra("type", "8");
								startActivity(intent);
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 发送短信
	 */
	private void SendSMS() {
		// nnString is the salutation prefix shown in the local copy of the message. The sent text
		// carries only the addname flag.
		String nnString = "";
		System.out.println("mes__id____:" + mes_id);
		// Turns the stored Y年MM月DD日HH时FF分 into "Y-MM-DD HH：FF " (with a full-width colon). trim()
		// drops the trailing space before use.
		String tiemstr = messagesendSharedPreferences.getString(
				SH_TIME_STR, "1900年09月22日02时05分").replace("年",
				"-").replace("月", "-").replace("日", " ").replace("时", "：")
				.replace("分", " ");
		boolean addname;
		
		// Draft branch: the recipients come from Messsage.getPhoneNum for the draft id instead of
		// from the grid, and the branch always ends with return.
		if (!mes_id.equals("") &&numString.equals("") ) {// 如果是从草稿箱中传值过来的
			List<Mess> targetList = new ArrayList<Mess>();
			String num = "";
			String key = "";
			String name="";
			
			System.out.println("newwwwmes__id___:" + mes_id);
			List<String> numlist = new ArrayList<String>();
			numlist = Messsage.getInstance(this).getPhoneNum(mes_id);
			// Builds comma-joined names and numbers. For two numbers A and B, num is "A,B". key is
			// left holding the last number.
			for (int i=0;i<numlist.size();i++) {
				 key = numlist.get(i);
				if (!name.equals(""))
					name += ",";
				if (!num.equals(""))
					num += ",";
				name += getPersonNameByPhone(key);
				num += key;
			}
			// val is the name that Messsage gives for the last number only. It fills the
			// salutation and the saved record.
			String val = Messsage.getInstance(this).getPersonNameByPhone(key);
			// A salutation is added only when the stored call text is "已称谓" and the joined names
			// have no comma, which means a single recipient.
			if(messagesendSharedPreferences.getString(SH_CALL,getString(R.string.msg_call)).equals(
							"已称谓")&&!name.contains(","))
			{
				nnString = val+",";
				addname=true;
			}
			else
			{
				nnString = "";
				addname=false;
			}
			
			// A stored "0" clears signed, so the appends below add nothing.
			if(messagesendSharedPreferences.getString(SH_SIGNED,"0").equals("0")){
				signed="";
			}
			Mess mess = new Mess("", name, num, "");
			targetList.add(mess);
			
			// Mode 0 sends now with tiemstr. Mode 1 sends and saves a record with tiemstr. Modes
			// 2–4 save a record labelled day, week or month with type "2" and then send with
			// msgfirsttime. The sent text is the body and the signature with no space between
			// them.
			switch(MSG_TYPE)
			{
			
			case 0://如果是立即发送
				Messsage.getInstance(this).sendMsg(targetList,
						et_msg.getText().toString()+signed, addname, MSG_TYPE,
						tiemstr.trim(), 1,"");
				break;
				
			case 1://如果是定时发送
				Messsage.getInstance(this).sendMsg(targetList,
						et_msg.getText().toString()+signed, addname, MSG_TYPE,
						tiemstr.trim(), 1,"");
				Mess mess2 = new Mess("", val, key, tiemstr, MSG_TYPE+"", "", "", "", et_msg.getText()
						.toString()+signed, "", "", "", "", "", "",
						"");
				Messsage.getInstance(this)
						.savedata5(mess2);
				
				break;
				
			case 2://如果是按天循环发送
				Mess mess3 = new Mess("", val, key, day, "2", "", "", "", et_msg.getText()
						.toString()+signed, "", "", "", "", "", "",
						"");

				Messsage.getInstance(this)
						.savedata5(mess3);
				
				Messsage.getInstance(this).sendMsg(targetList,
						et_msg.getText().toString()+signed, addname, MSG_TYPE,
						msgfirsttime, 1,"");
				//创建短信并发送第一次暂停发送状态
				break;
				
			case 3://如果是按周循环发送
				Mess mess4 = new Mess("", val, key, week, "2", "", "", "", et_msg.getText()
						.toString()+signed, "", "", "", "", "", "",
						"");

				Messsage.getInstance(this)
						.savedata5(mess4);
				Messsage.getInstance(this).sendMsg(targetList,
						et_msg.getText().toString()+signed, addname, MSG_TYPE,
						msgfirsttime, 1,"");

				break;
				
			case 4://如果是按月循环发送
				Mess mess5 = new Mess("", val, key, month, "2", "", "", "", et_msg.getText()
						.toString()+signed, "", "", "", "", "", "",
						"");

				Messsage.getInstance(this)
						.savedata5(mess5);
				Messsage.getInstance(this).sendMsg(targetList,
						et_msg.getText().toString()+signed, addname, MSG_TYPE,
						msgfirsttime, 1,"");

				break;
			
			}
				// The local row is marked outgoing (type 2) with status -1. Its body joins the
				// salutation, the text and a space plus the signature.
				SMSInfo the= new SMSInfo();
				the.setAddress(key);
				the.setBody((nnString.equals("") ? "" : nnString)
						+ et_msg.getText().toString()
						+ (signed.equals("") ? ""
								: " " + signed));
				
				the.setDate(Toolbox.getCurrDatetime());
				the.setPerson(val);
				the.setRead(0);
				the.setStatus(-1);
				the.setType(2);
				// Mode 0 keeps the screen open with the new row added. Other modes return MSG_TYPE
				// with result code -1, the value of RESULT_OK, and close the activity.
				if(MSG_TYPE==0)
				{
					mData.add(the);
					mAdapter.notifyDataSetChanged();
					et_msg.getText().clear();
				}
				else
				{
					System.out.println("old MSG_TYPE:" + MSG_TYPE);
					setResult(-1,new Intent().putExtra("MSG_TYPE", MSG_TYPE+""));
					finish();
				}
				return;
			}
			
		String num = "";
		String name="";
		// The grid's map is keyed by number. Each name comes from the contacts lookup, and
		// nnString ends up as the map value for the last entry visited.
		Iterator<String> iter = kg.getData().keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String val = kg.getData().get(key);
			System.out.println("key111111111___:" + key);
			System.out.println("key222222___:" + val);
			if (!name.equals(""))
				name += ",";
			if (!num.equals(""))
				num += ",";
			name += getPersonNameByPhone(key);
			num += key;
			nnString = kg.getData().get(key);
		}
		
		if(messagesendSharedPreferences.getString(SH_CALL,getString(R.string.msg_call)).equals(
						"已称谓")&&!name.contains(","))
		{
			// With the salutation on, the comma is appended to that last map value.
			nnString += ",";
			addname=true;
		}
		else
		{
			nnString = "";
			addname=false;
		}
		
		if(messagesendSharedPreferences.getString(SH_SIGNED,"0").equals("0")){
			signed="";
		}
		SMSInfo the= new SMSInfo();
		List<Mess> targetList = new ArrayList<Mess>();
		
		// targetList stays empty when no recipient was chosen. Nothing is then sent and no toast
		// or row appears.
		if(!name.equals("")&&!num.equals("")){// 如果选择了号码
			Mess mess = new Mess("", name, num, "");
			targetList.add(mess);
			
		}
		System.out.println("msgfirsttimemsgfirsttimemsgfirsttimemsgfirsttime_____:"+msgfirsttime);
		System.out.println("numnumnum_____:"+num);
		System.out.println("signed_____:"+signed);
		System.out.println("addname:"+addname);
		System.out.println("tiemstr:" + tiemstr.trim());
		System.out.println("looptime:"+looptime);
		
		// The draft record is removed only when a recipient was chosen, so it is kept when nothing
		// is sent.
		if(!looptime.equals("") && targetList.size() > 0)//如果是从草稿箱获取短信的话就把原短信数据删除
		{
			Messsage.getInstance(this)
					.deleteOnedata5(looptime+"");
		}
		if (targetList.size() > 0)
		{
			switch(MSG_TYPE)
			{
			case 0://如果是立即发送
				Messsage.getInstance(this).sendMsg(targetList,
				et_msg.getText().toString()+signed, addname, MSG_TYPE,
				tiemstr.trim(), 1,"");
			
			break;
		
			case 1://如果是定时发送
			// Modes 1–4 put a space before the signature in the sent text, while mode 0 above
			// appends it directly. Each saved record stores the text with no space.
			Messsage.getInstance(this).sendMsg(targetList,
			et_msg.getText().toString()
			+(signed.equals("") ? ""
			: " " + signed), addname, MSG_TYPE,
			tiemstr.trim(), 1,"");
			Mess mess2 = new Mess("", name, num, tiemstr, MSG_TYPE+"", "", "", "", et_msg.getText()
					.toString()+signed, "", "", "", "", "", "",
					"");
			Messsage.getInstance(this)
			.savedata5(mess2);
			
			break;
			
			case 2://如果是按天循环发送
			Messsage.getInstance(this).sendMsg(targetList,
			et_msg.getText().toString()
			+(signed.equals("") ? ""
			: " " + signed), addname, MSG_TYPE,
			msgfirsttime, 1,"");
			Mess mess3 = new Mess("", name, num, day, "2", "", "", "", et_msg.getText()
			.toString()+signed, "", "", "", "", "", "",
			"");
			Messsage.getInstance(this)
			.savedata5(mess3);
			break;
			
			case 3://如果是按周循环发送
			Messsage.getInstance(this).sendMsg(targetList,
			et_msg.getText().toString()
			+(signed.equals("") ? ""
			: " " + signed), addname, MSG_TYPE,
			msgfirsttime, 1,"");
			Mess mess4 = new Mess("", name, num, week, "2", "", "", "", et_msg.getText()
			.toString()+signed, "", "", "", "", "", "",
			"");
			Messsage.getInstance(this)
			.savedata5(mess4);
			break;
			
			case 4://如果是按月循环发送
			Messsage.getInstance(this).sendMsg(targetList,
			et_msg.getText().toString()
			+(signed.equals("") ? ""
			: " " + signed), addname, MSG_TYPE,
			msgfirsttime, 1,"");
			Mess mess5 = new Mess("", name, num, month, "2", "", "", "", et_msg.getText()
			.toString()+signed, "", "", "", "", "", "",
			"");
			Messsage.getInstance(this)
			.savedata5(mess5);
			break;
			}
			// The toast appears after any branch of the switch, without checking what sendMsg
			// returned.
			Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
							the= new SMSInfo();
							
							the.setBody((nnString.equals("") ? "" : nnString)
									+ et_msg.getText().toString()
									+ (signed.equals("") ? ""
											: " " + signed));

							the.setAddress(num);
							the.setDate(Toolbox.getCurrDatetime());
							the.setPerson(name);
							the.setRead(0);
							the.setStatus(-1);
							the.setType(2);
							if(MSG_TYPE==0)
							{
								mData.add(the);
								mAdapter.notifyDataSetChanged();
								et_msg.getText().clear();
							}
							else
							{
								System.out.println("new MSG_TYPE:" + MSG_TYPE);
								setResult(-1,new Intent().putExtra("MSG_TYPE", MSG_TYPE+""));
								finish();
							}

			
		}
	}

	private void getData(int pageIndex) {
		// Only mode 0 loads history, using mes_id as the SMS thread id. Loaded rows reach the
		// screen through the handler's GETDATA_OK case.
		if (MSG_TYPE == 0) {// 如果是普通短信发送
			List<SMSInfo> tempData = new ArrayList<SMSInfo>();
			tempData = getSmsInphone(mes_id);

			// An empty result posts GETDATA_END, which handleMessage ignores.
			if ((tempData == null) || (tempData.size() <= 0)) {
				handler.sendEmptyMessage(GETDATA_END);
			} else {

				mData.addAll(tempData);
				handler.sendEmptyMessage(GETDATA_OK);
			}
		} else if   (MSG_TYPE == 1)	// 如果是定时发送
			{
				
			}

	}

	/**
	 * 返回指定会话中的短信
	 * 
	 * @param thread_id
	 *            会话id
	 * @return List<SMSInfo>
	 */
	public List<SMSInfo> getSmsInphone(String thread_id) {
		Cursor cursor = null;
		List<SMSInfo> sms_list = new ArrayList<SMSInfo>();
		try {

			String[] projection = new String[] { "_id", "address", "person",
					"body", "date", "type", "thread_id" };

			Uri uri = Uri.parse(SMS_URI_ALL);
			// 获取符合条件的数据
			cursor = getContentResolver().query(uri, projection,
					"thread_id= ?", new String[] { thread_id }, "date");
			if (cursor.moveToFirst()) {
				int phoneNumberColumn = cursor.getColumnIndex("address");
				int smsbodyColumn = cursor.getColumnIndex("body");
				int dateColumn = cursor.getColumnIndex("date");
				int typeColumn = cursor.getColumnIndex("type");
				int threadColumn = cursor.getColumnIndex("thread_id");

				do {
					SMSInfo the = new SMSInfo();
					String phoneNumber = cursor.getString(phoneNumberColumn);
					String number = phoneNumber;
					// Only the last 11 characters of a longer address are used for the contact
					// lookup, while the row keeps the full address.
					if (number.length() > 11) {
						number = number.substring(number.length() - 11,
								number.length());
					}

					String personName = getPersonNameByPhone(number);
					System.out.println("sms:personName___" + personName);

					String smsbody = cursor.getString(smsbodyColumn);
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					System.out.println("thread_id____:"
							+ cursor.getString(threadColumn));
					System.out.println("phoneNumber____:" + phoneNumber);
					System.out.println("type____:"
							+ cursor.getString(typeColumn));
					System.out.println("smsBody____:" + smsbody);
					// The date column holds epoch milliseconds, which are formatted as yyyy-MM-dd
					// HH:mm:ss.
					Date d = new Date(Long.parseLong(cursor.getString(dateColumn)));
					String date = dateFormat.format(d);
					// 1 是收件箱，2 是发件箱
					int typeId = cursor.getInt(typeColumn);
					// Values 1 (inbox) and 2 (sent) pass through, and anything else becomes 0.
					String type = "0";
					if (typeId == 1) {
						type = "1";
					} else if (typeId == 2) {
						type = "2";
					}

					if (smsbody == null)
						smsbody = "";

					the.setAddress(phoneNumber);
					the.setBody(smsbody);
					the.setDate(date);
					the.setPerson(personName);
					// Loaded rows are marked read with status 0, so their error label stays
					// hidden.
					the.setRead(1);
					the.setStatus(0);
					the.setType(Integer.valueOf(type));

					sms_list.add(the);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sms_list;
	}

	/**
	 * 根据电话号码取得联系人姓名
	 */
	public String getPersonNameByPhone(String number) {
		// Uses the contacts phone-filter lookup. The first match's display_name is returned, or
		// the number itself when nothing matches.
		Uri uri = Uri.parse("content://com.android.contacts/"
				+ "data/phones/filter/" + number);
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "display_name" },
				null, null, null);
		if (cursor.moveToFirst()) {
			String name = cursor.getString(0);
			cursor.close();
			return name;
		}
		if (cursor != null) {
			cursor.close();
		}
		return number;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case GETDATA_OK:

			mAdapter.notifyDataSetChanged();
			break;
		case GETDATA_ERROE:

			break;
		case GETDATA_END:

			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The recipient grid re-measures its title width on every focus change, when the window's
		// layout sizes are available.
		kg.measureTitleWidth();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for the back key only, before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			kg.mData.clear();
			kg.mList.clear();
		}
		return super.onKeyDown(keyCode, event);
	}
}
