/*
 * Hosts the home screen, which swaps an SMS-send fragment and a care fragment in one frame and
 * opens title-bar popups that lead to other screens. On creation it also checks for a newer
 * version. run() fetches a JSON list on a worker thread, and mHandler1 parses it on the main
 * thread and shows either a mandatory or an optional update dialog. A chosen download runs
 * downApkRunnable on its own thread, which writes the APK to external storage and reports progress
 * through numbered mHandler1 messages. In mandatory mode progress goes to a dialog bar; in
 * optional mode downApkRunnable1 polls it into a notification. The flags is_must, is_down and
 * down_failed are shared across these threads and decide which messages are sent.
 */
package activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import client.ActivityManage;
import client.Task;

import com.umeng.analytics.MobclickAgent;
import com.v2.activity.SendSettingsActivity;
import com.v2.fragment.CareHomeFragment;
import com.v2.fragment.SmsSendFragment;
import com.v2.fragment.SmsSendHomeFragment;
import com.v2.service.BroadcastService;
import com.v28.present.PresentHome;
import com.v28.set.set_Activity;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import data.Json;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Runnable so that message 1 can start the update check with new Thread(this), and
 * View.OnClickListener so that one onClick serves both the title buttons and the buttons inside
 * both popups.
 */
public class HomeActivity extends FragmentActivity implements Runnable, View.OnClickListener{
	
	/**
	 * Static views assigned in initParam; update_tv is made visible by message 2 when a newer
	 * version matches.
	 */
	public static TextView mAppNmaeTv;
	public static TextView update_tv;
	private Button mChangeAppBtn, mMoreBtn;
	private RelativeLayout mTitleLayout;
	
	/**
	 * Static fragment references and a shared transaction, reassigned on each switch between the
	 * two home fragments.
	 */
	public static CareHomeFragment careHomeFragment;
	public static SmsSendHomeFragment smsSendHomeFragment;
	public static FragmentTransaction ft;
	
	/**
	 * Tags passed to findFragmentByTag to tell which fragment currently occupies id_home_frame.
	 */
	public static String TAG_CARE_HOME_FRAGMENT = "care_home_fragment";
	public static String TAG_SMS_SEND_HOME_FRAGMENT = "sms_send_home_fragment";
	
	/**
	 * Overwritten for every parsed entry, so it ends up holding the VersionCode of the last item
	 * in the list.
	 */
	public static String VersionCode=null;
    /**
     * Installed version code, read in initParam; if that lookup fails it stays 0, and then any
     * positive server code counts as newer.
     */
    private static int verCode = 0;
    /**
     * Raw update response, written by run() on the worker thread and read by message 2 on the main
     * thread.
     */
    private String json = null;
    /**
     * Parallel lists, where index i of each list comes from the same server entry; message 2
     * clears them before every parse.
     */
    private List<String> v_code = new ArrayList<String>();
    private List<String> v_name = new ArrayList<String>();
    private List<String> v_url = new ArrayList<String>();
    private List<String> v_lev =  new ArrayList<String>();
    int keyPressTimes =  0;
    long intevalTime = 0;
	
    /**
     * Loop condition of the download: reading continues only while this is false.
     */
    private boolean isInterceptDownload = false;
    /**
     * Download percentage from 0 to 100, written by the download thread and read by the handler.
     */
    private int progress = 0;
    /**
     * Set from the matching entry's Lever; it selects dialog progress and messages 5 and 6 when
     * true, and notification progress and message 9 when false.
     */
    private boolean is_must = true;

    /**
     * Created in showDownloadDialog and touched only in mandatory mode.
     */
    private static ProgressBar progressBar;
    private String getUrl = "";
    private String getContent = "";
    
    /**
     * is_down is true while an optional download runs and keeps the poller going; down_failed
     * separates a failure from a normal finish once is_down turns false.
     */
    private boolean is_down = false;
    private boolean is_update = false;
    private boolean down_failed = false;
    private AlertDialog downloadDialog;
    
    /**
     * Both popups are rebuilt every time they are opened.
     */
    private PopupWindow morePopupWindow, changeAppPopupWindow;
    
    /**
     * Created only in downloadApk for optional downloads; messages 7, 8 and the optional branch of
     * 10 use them with notification id 0.
     */
    private NotificationManager manager;
    private Notification notif;
    
    private String noticcontent="噢~~您中途关机了？或是第三方软件终止了我的后台服务啦！您有短信未执行发送，您可在对应的失败队列中进行重发。";
    
	/**
	 * Message codes are 1 start check, 2 parse, 5 mandatory done, 6 dialog progress, 7
	 * notification progress, 8 notification done, 9 optional done and 10 failure; all of them run
	 * on the main thread.
	 */
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Runs HomeActivity.run() off the main thread so that the network fetch does not
				// block the UI.
				new Thread(HomeActivity.this).start();
				break;
			case 2:
				v_code.clear();
				v_name.clear();
				v_url.clear();
				v_lev.clear();
				try {
					// The text is normalized by the Task helpers and then all spaces are stripped
					// before parsing, which also removes spaces inside values such as the info
					// text.
					json = Task.ToDBC(json);
					json = Task.stringFilter(json);
					JSONArray jsonArray=new JSONArray(json.replace(" ", ""));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item=(JSONObject)jsonArray.opt(i);
						v_code.add(item.getString("VersionCode").toString());
						v_name.add(item.getString("VersionName").toString());
						v_url.add(item.getString("Uri").toString());
						v_lev.add(item.getString("Lever").toString());
						
						VersionCode = item.getString("VersionCode");
						
						// An entry qualifies only if its VersionName equals the app's Package
						// string and its VersionCode is numerically greater; with verCode 12, "13"
						// qualifies and "12" does not.
						if (item.getString("VersionName").equals(getResources().getString(R.string.Package))
								&& Integer.valueOf(item.getString("VersionCode")) > verCode) {
							update_tv.setVisibility(View.VISIBLE);
							is_update = true;
							getUrl = item.getString("Uri");
							getContent = item.getString("info");
							// Lever "1" forces the update, so the dialog offers only download or
							// exit; any other value gives an optional dialog.
							if(item.getString("Lever").equals("1")){
								is_must = true;
								showUpdateDialog();
							}else{
								is_must = false;
								showUpdateDialog1();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Mandatory finish: the bar is hidden before the installer is launched.
			case 5:
				if(is_must){
					progressBar.setVisibility(View.INVISIBLE);
				}
				installApk();// 安装
				break;
			// Sent after every read of up to 1024 bytes while in mandatory mode.
			case 6:
				progressBar.setProgress(progress);
				break;
			// Refreshes the notification; for example progress 42 shows "42%" with the bar at 42
			// of 100.
			case 7://通知栏进度
				notif.contentView.setTextViewText(R.id.content_view_text1, new StringBuilder(String.valueOf(progress)).append("%").toString());
				notif.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
				manager.notify(0, notif);
				break;
			// Optional finish: the notification is shown at 100%, then removed, and then the
			// installer starts.
			case 8://通知栏进度
				notif.contentView.setTextViewText(R.id.content_view_text1, "100%");
				notif.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
				manager.notify(0, notif);
				manager.cancel(0);
				installApk();// 安装
				Toast.makeText(HomeActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
				break;
			// Clearing is_down lets the poller see completion on its next tick and send 8.
			case 9:
				is_down = false;
				break;
			// On failure in mandatory mode the update dialog reopens, so the user must retry or
			// exit; in optional mode only the notification is removed.
			case 10:
				if(is_must){
					if(downloadDialog != null){
						downloadDialog.dismiss();
					}
					showUpdateDialog();
				}else{
					manager.cancel(0);
				}
				Toast.makeText(HomeActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Starts on its own thread from downloadApk but reposts itself to mHandler1, so later ticks
	 * run on the main thread every 500 ms. While is_down is true it sends 7; once is_down is false
	 * it sends 8 unless down_failed is set.
	 */
	private Runnable downApkRunnable1 = new Runnable() {

		public void run() {
			if (is_down) {
				System.out.println("progressnotic___:"+progress);
				mHandler1.sendEmptyMessage(7);
				mHandler1.postDelayed(downApkRunnable1, 500);
			} else if (!down_failed) {
				mHandler1.sendEmptyMessage(8);
			}
		}
	};
	/**
	 * Runs on a worker thread and needs mounted external storage; otherwise it only shows the
	 * no-card dialog.
	 */
	private Runnable downApkRunnable = new Runnable() {

		public void run() {

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(getUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// When the content length is unknown, length is not positive and progress is
					// left unchanged.
					int length = conn.getContentLength();
					is = conn.getInputStream();
					// mkdir creates only the final directory level under the external storage
					// root.
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/updateApkFile/");
					if (!file.exists()) {
						file.mkdir();
					}
					// Fixed file name that each download overwrites; installApk reads the same
					// path.
					String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/updateApkFile/" + "WKT2.apk";
					File ApkFile = new File(apkFile);

					fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					// The float division keeps the fraction; for example 512000 of 1024000 bytes
					// gives 50, where integer division would give 0 until the end.
					do {
						int numRead = is.read(buf);
						if (numRead > 0) {
							count += numRead;
						}
						if (length > 0) {
							progress = (int) (((float) count / length) * 100);
						}
						// 更新进度
						if(is_must){
							mHandler1.sendEmptyMessage(6);
						}
						System.out.println("progress___:"+progress);
						// A read of -1 marks the end of the stream; the file is closed before the
						// finish message so the installer sees the complete file.
						if (numRead <= 0) {
							// 下载完成
							fos.close();
							if(is_must){
								mHandler1.sendEmptyMessage(5);
							}else{
								mHandler1.sendEmptyMessage(9);
							}
							break;
						}
						fos.write(buf, 0, numRead);
					} while (!isInterceptDownload);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					downloadFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downloadFailed();
				} finally {
					Func.closeQuietly(fos);
					Func.closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			else {
				// 对话框须在主线程中创建
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

						builder.setTitle("当前设备无SD卡,请检查重试").setMessage("").setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_home);
		
		ActivityManage.getInstance().addAct(this);
		
		initParam();
		
		initClick();
	}

	/**
	 * Order matters: the service notice, the version code, starting the service, queuing message
	 * 1, finding views, then adding the send fragment. Message 1 is handled only after onCreate
	 * returns, because the handler runs on this same thread.
	 */
	private void initParam() {
		
		getservicelog();
		
		try {
			verCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Config.is_load = true;
		MobclickAgent.updateOnlineConfig(this);
		
		// Warns when Task.isInstallOnSDCard reports the app installed on the SD card.
		if(Task.isInstallOnSDCard(this, "com.alvazo.phone.win")){
			Toast.makeText(this, "应用程序装在sd卡，会影响定时发送功能", Toast.LENGTH_SHORT).show();
		}
		
		// Starts BroadcastService only when Task.isWorked reports it not running.
		if(!Task.isWorked(this, "com.v2.service.BroadcastService")){
			startService(new Intent(this, BroadcastService.class));
		}
		
		mHandler1.sendEmptyMessage(1);
		
		mAppNmaeTv = (TextView)findViewById(R.id.id_app_name_tv);
		update_tv=(TextView) findViewById(R.id.update_tv);
		mChangeAppBtn = (Button)findViewById(R.id.id_change_app_btn);
		mMoreBtn = (Button)findViewById(R.id.id_more_btn);
		
		mTitleLayout = (RelativeLayout)findViewById(R.id.id_title_layout);
		
		careHomeFragment = new CareHomeFragment();
		
		// An empty sms_contact means no preselected text; onActivityResult passes a chosen SMS
		// instead.
		Bundle bundle = new Bundle();
		bundle.putString("sms_contact", "");
		smsSendHomeFragment = SmsSendHomeFragment.newInstance(bundle);
		
		ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.id_home_frame, smsSendHomeFragment, TAG_SMS_SEND_HOME_FRAGMENT);
		ft.commit();
	}
	
	/**
	 * The notice is shown only when WelcomFirst.isnotic is true.
	 */
	private void getservicelog(){
		
		if(WelcomFirst.isnotic)
			showServiceLogDialog(noticcontent);
	}
	
	/**
	 * Reuses important_notice_layout with the confirm button hidden and the cancel button
	 * relabeled as the single dismiss button.
	 */
	private void showServiceLogDialog(String noticcontent) {
		LinearLayout ll_confirm_del;
		TextView tv_title;
		final Button btn_confirm_dialog;
		final Dialog ad;// 自定义Dialog
		Button btn_cancle_dialog;// 取消、确定按钮
		
		final View view1 = LayoutInflater.from(this).inflate(
				R.layout.important_notice_layout, null);
		ll_confirm_del = (LinearLayout) view1.findViewById(R.id.confirm_del);
		ll_confirm_del.setVisibility(View.VISIBLE);
		tv_title = (TextView) view1.findViewById(R.id.title_text);
		tv_title.setText("温馨提示");
		TextView dialog_content=(TextView)view1.findViewById(R.id.contact_text);
		dialog_content.setText(noticcontent);
		btn_confirm_dialog = (Button) view1.findViewById(R.id.confirm_btn);
		btn_cancle_dialog = (Button) view1.findViewById(R.id.cancel_btn);

		// 创建自定义样式的Dialog
		ad = new Dialog(this, R.style.add_dialog);
		ad.setContentView(view1);
		ad.show();
		
		btn_confirm_dialog.setVisibility(View.GONE);
		btn_cancle_dialog.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		btn_cancle_dialog.setTextColor(getResources().getColor(R.color.gray));
		btn_cancle_dialog.setText("确定");
		btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ad.dismiss();
			}
		});
	}
	
	private void initClick() {
		
		mAppNmaeTv.setOnClickListener(this);
		mChangeAppBtn.setOnClickListener(this);
		mMoreBtn.setOnClickListener(this);
	}

	/**
	 * Popup button ids arrive here only after their popup was built, so the matching popup field
	 * is set when those cases run.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.id_app_name_tv:
			finish();
			break;
			
		case R.id.id_change_app_btn:
			
			changeAppPopupWindow = changeAppPopupWindow();
			int[] x = new int[2];
			mMoreBtn.getLocationOnScreen(x);
			System.out.println("xxxx_:::"+x[0]+"---"+mMoreBtn.getWidth());
			// Places the popup below mMoreBtn; for example with x 600 and width 90 the left offset
			// is 600/2 + 30 = 330.
			changeAppPopupWindow.showAtLocation(mMoreBtn, Gravity.NO_GRAVITY, x[0]/2+mMoreBtn.getWidth()/3, x[1] + mMoreBtn.getHeight());
			
			break;
			
		case R.id.id_more_btn:
			
			morePopupWindow = morePopupWindow();
			int[] y = new int[2];
			mTitleLayout.getLocationOnScreen(y);//获得某个控件相对于整个屏幕的位置对应左上角的位置
			morePopupWindow.showAtLocation(mTitleLayout, Gravity.RIGHT|Gravity.TOP, -y[0]/2, y[1] + mTitleLayout.getHeight());
			
			break;
			
		// The fragment is replaced only when the send fragment is absent, so a repeated tap keeps
		// the existing fragment and its state.
		case R.id.id_change_sms_send_btn:
			//切换短信发送
			mAppNmaeTv.setText(" 短信发送");
			
			ft = getSupportFragmentManager().beginTransaction();
			if (getSupportFragmentManager().findFragmentByTag(TAG_SMS_SEND_HOME_FRAGMENT) == null)
			{
				Bundle bundle = new Bundle();
				bundle.putString("sms_contact", "");
				smsSendHomeFragment = SmsSendHomeFragment.newInstance(bundle);
				ft.replace(R.id.id_home_frame, smsSendHomeFragment, TAG_SMS_SEND_HOME_FRAGMENT);
				ft.commit();
			}
			// Non-null here because this button lives inside changeAppPopupWindow.
			changeAppPopupWindow.dismiss();
			
			break;
			
		case R.id.id_change_care_btn:
			
			//切换短信关怀 
			mAppNmaeTv.setText(" 客户关怀");
			
			ft = getSupportFragmentManager().beginTransaction();
			if (getSupportFragmentManager().findFragmentByTag(TAG_CARE_HOME_FRAGMENT) == null)
			{
				careHomeFragment = new CareHomeFragment();
				ft.replace(R.id.id_home_frame, careHomeFragment, TAG_CARE_HOME_FRAGMENT);
				ft.commit();
			}
			changeAppPopupWindow.dismiss();
			
			break;
			
			
		case R.id.id_settings_btn:
			//进入短信设置 
			Intent sendSettings=new Intent(this,SendSettingsActivity.class);
        	sendSettings.putExtra("max_settings", false);
        	startActivity(sendSettings);
        	morePopupWindow.dismiss();
			break;
			
		case R.id.id_sms_library_btn:
			//进入短信库
			Intent smsLib = new Intent(this, PresentHome.class);
			smsLib.putExtra("open_app", "smsBao");
			// Request code 0 is what onActivityResult matches to receive the chosen SMS.
			startActivityForResult(smsLib, 0);
        	morePopupWindow.dismiss();
			break;
			
		case R.id.id_address_book_backup_btn:
			//进入通讯录备份 
			startActivity(new Intent(this, MoreBackUp.class));
			morePopupWindow.dismiss();
			break;
			
			
		case R.id.id_about_btn:
			//进入关于 
			startActivity(new Intent(this, set_Activity.class).putExtra("isupdate", is_update?"1":"0"));
			morePopupWindow.dismiss();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Built fresh on each call; the focusable and outside-touch settings let a tap outside close
	 * it.
	 */
	private PopupWindow morePopupWindow() {
		
		View view = View.inflate(this, R.layout.layout_home_more, null);
		PopupWindow morePopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		morePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));//一定要设置一个background 否则无法隐藏
		morePopupWindow.setFocusable(true);
		morePopupWindow.setTouchable(true);
		morePopupWindow.setOutsideTouchable(true);
		
		view.findViewById(R.id.id_settings_btn).setOnClickListener(HomeActivity.this);
		view.findViewById(R.id.id_sms_library_btn).setOnClickListener(HomeActivity.this);
		view.findViewById(R.id.id_address_book_backup_btn).setOnClickListener(HomeActivity.this);
		view.findViewById(R.id.id_about_btn).setOnClickListener(HomeActivity.this);
		
		// Rebound to the newest popup's badge, which is shown when an update was found.
		update_tv_about = (TextView)view.findViewById(R.id.update_tv_about);
		if(is_update)
			update_tv_about.setVisibility(View.VISIBLE);
		
		return morePopupWindow;
	}
	public static TextView update_tv_about;
	
	/**
	 * Builds the app switcher, labels its two buttons and hides bt_send_list.
	 */
	private PopupWindow changeAppPopupWindow() {
		
		View view = View.inflate(this, R.layout.layout_home_change_app, null);
		PopupWindow morePopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		morePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));//一定要设置一个background 否则无法隐藏
		morePopupWindow.setFocusable(true);
		morePopupWindow.setTouchable(true);
		morePopupWindow.setOutsideTouchable(true);
		
		view.findViewById(R.id.id_change_sms_send_btn).setOnClickListener(HomeActivity.this);
		view.findViewById(R.id.id_change_care_btn).setOnClickListener(HomeActivity.this);
		((Button)view.findViewById(R.id.id_change_sms_send_btn)).setText("短信发送");
		((Button)view.findViewById(R.id.id_change_care_btn)).setText("客户关怀");
		view.findViewById(R.id.bt_send_list).setVisibility(View.GONE);
		
		return morePopupWindow;
	}
	
	/**
	 * Handles only request 0 from the SMS library, which returns the text in the "sele_sms" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK)
			{
				String seleSms = data.getExtras().getString("sele_sms");
				
				// If the care fragment is showing, it is replaced by a send fragment preloaded
				// with the text; commitAllowingStateLoss avoids an exception if the state has
				// already been saved.
				if (getSupportFragmentManager().findFragmentByTag(TAG_CARE_HOME_FRAGMENT) != null)
				{
					FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
					
					Bundle bundle = new Bundle();
					bundle.putString("sms_contact", seleSms);
					smsSendHomeFragment = SmsSendHomeFragment.newInstance(bundle);
					fts.replace(R.id.id_home_frame, smsSendHomeFragment, TAG_SMS_SEND_HOME_FRAGMENT);
					
					
					fts.commitAllowingStateLoss();
					mAppNmaeTv.setText(" 短信发送");
				}
				
				//如果是直接在短信发送 界面，进入此界面
				//另一种进入短信库的方法
				if (getSupportFragmentManager().findFragmentByTag(TAG_SMS_SEND_HOME_FRAGMENT) != null)
				{
					SmsSendFragment.result = true;
					
					//将短信内容填写进指定的控件
					SmsSendFragment.mSmsContentEditText.setText(seleSms);
					SmsSendHomeFragment.mSmsSendHomeViewPager.setCurrentItem(0);
				}
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the first back key-down, with repeat count 0, is consumed and shows the exit dialog;
	 * returning true keeps the default back handling from finishing the activity. All other events
	 * go to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bbo = true;
		if (event.getKeyCode() ==  KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN  
		        && event.getRepeatCount() == 0) {  

			   
			   final View view1 = LayoutInflater.from(this).inflate(R.layout.important_notice_layout, null);
			   ((LinearLayout)view1.findViewById(R.id.confirm_del)).setVisibility(View.VISIBLE);
			   ((TextView)view1.findViewById(R.id.title_text)).setText("提示");
			   ((TextView)view1.findViewById(R.id.contact_text)).setText("确定要退出维客通吗?");
			   final Button btn_confirm_dialog = (Button) view1.findViewById(R.id.confirm_btn);
			   final Button btn_cancle_dialog = (Button) view1.findViewById(R.id.cancel_btn);
			   final Dialog ad = new Dialog(this, R.style.add_dialog);
			   ad.setContentView(view1);
			   ad.show();
			   btn_confirm_dialog.setOnClickListener(new View.OnClickListener() {

				   @Override
				   public void onClick(View arg0) {
					   ad.dismiss();
					   // Confirming stops the service by its action string, finishes and then ends
					   // the whole process.
					   stopService(new Intent("service.DoFailSendDialog"));
					   finish();
					   android.os.Process.killProcess(android.os.Process.myPid());
					   System.exit(0);
				   }
			   });
			   btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
					   ad.dismiss();
				   }
			   });  
		}else{
			bbo = super.dispatchKeyEvent(event);
		}
		return bbo;  

	}

	/**
	 * The menu is cleared and the more popup is shown instead, so the menu key behaves like the
	 * more button.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		super.onPrepareOptionsMenu(menu);
		menu.clear();
		
		morePopupWindow = morePopupWindow();
		
		int[] xy = new int[2];
		mTitleLayout.getLocationOnScreen(xy);
		morePopupWindow.showAtLocation(mTitleLayout, Gravity.RIGHT|Gravity.TOP, -xy[0]/2, xy[1] + mTitleLayout.getHeight());
		return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Mandatory dialog that cannot be canceled: download opens the progress dialog, and exit kills
	 * the process.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setTitle("有新版本").setMessage(getContent).setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
						finish();
						
						android.os.Process.killProcess(android.os.Process.myPid()); 
						System.exit(0);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Optional dialog: download starts the notification flow, and the other button only dismisses.
	 */
	private void showUpdateDialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setTitle("有新版本").setMessage(getContent).setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						downloadApk();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * progressBar is assigned before downloadApk so that message 6 has a target.
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

		builder.setTitle("版本更新中...");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
		View v =inflater.inflate(R.layout.common_1_update_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
		builder.setView(v);
		downloadDialog = builder.create();
		downloadDialog.show();

		downloadApk();
	}

	/**
	 * down_failed is reset for each attempt. In optional mode is_down is set before the threads
	 * start so the poller's first check sees the download running.
	 */
	private void downloadApk() {
		down_failed = false;
		
		if(!is_must){
			is_down = true;
			Intent intent=new Intent();
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
			manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			notif=new Notification();
			
			notif.icon=R.drawable.logo;
			notif.tickerText="新版本下载";
			// 应用程序实时进度布局
			notif.contentView = new RemoteViews(getPackageName(), R.layout.notic_content_view);
			notif.contentIntent=pIntent;
			manager.notify(0, notif);
		}

		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
		
		if(!is_must){
			Thread downLoadThread1 = new Thread(downApkRunnable1);
			downLoadThread1.start();
		}
	}

	/**
	 * down_failed is set before is_down is cleared, so the poller does not report success; message
	 * 10 moves the UI work to the main thread.
	 */
	private void downloadFailed() {
		down_failed = true;
		is_down = false;
		mHandler1.sendEmptyMessage(10);
	}

	/**
	 * Passes the saved file to the system installer through ACTION_VIEW with the APK MIME type,
	 * and does nothing if the file is absent.
	 */
	private void installApk() {
		File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/updateApkFile/" + "WKT2.apk");
		// 如果安装文件存在
		if (apkfile.exists()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())), "application/vnd.android.package-archive");
				
				startActivity(i);
		}
	}

   	/**
   	 * Reports this screen to Func.countByChannel, with true on resume and false on pause.
   	 */
   	@Override
	public void onResume() {
		super.onResume();
		
		Func.countByChannel(this, "HomeActivity", true, 0);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		Func.countByChannel(this, "HomeActivity", false, 0);
	}

	/**
	 * Body of the update-check thread. A non-empty list reaches the main thread through the json
	 * field and message 2; an empty or failed fetch sends 3, which no case of mHandler1 matches.
	 */
	@Override
	public void run() {
		try {
			json = Json.getJSONArray(Config.Ip1+Config.UPDATAE);
			System.out.println("json____update;"+json);
			if (json != null && !json.equals("[]")) {
				mHandler1.sendEmptyMessage(2);
			} else {
				mHandler1.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			mHandler1.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}
}
