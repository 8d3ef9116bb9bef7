/*
 * Runs the home screen: six tiles and a "more" popup open other screens, and each tap first logs
 * an event record through the dao. A banner carousel advances every five seconds through a
 * runnable posted on mHandler1, with indicator dots kept in step by tap and swipe listeners. On
 * start it may open a guide screen, start a one-time data migration, and launch an update check:
 * run() fetches version JSON on a worker thread, and handler message 2 parses it and shows a
 * forced or optional update dialog. The download thread writes the APK to external storage and
 * reports through handler messages 5 to 9, sharing progress, is_must, is_down and downFailed with
 * the main thread. The APK is installed only if its signature matches the running app.
 */
package com.v28.home;

import activity.WelcomFirst;

import adapter.OnViewChangeListener;
import adapter.SwitchLayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import client.Task;

import com.umeng.analytics.MobclickAgent;
import com.v2.activity.MyContactActivity;
import com.v28.activity.fragment.customcare.activity.CustomCareActivity;
import com.v28.activity.fragment.customer.activity.MyCustomContactActivity;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.guide.HomeFunctionGuide;
import com.v28.present.PresentHome;
import com.v28.set.AboutActivity;
import com.v28.set.FeedBackActivity;
import com.v28.set.ShareActivity;
import com.v28.set.set_Activity;
import com.v28.sms.DuanXinFaSongActivity;
import com.v28.sms.FaSongLieBiaoActivity;
import com.v28.util.FileDao;
import com.alvazo.phone.win.R;

import common.AcquisitionAsynTast;
import common.Config;
import common.Func;
import common.ShuJuQianYiAsynTast;

import data.Json;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Runnable so the activity itself is the body of the update-check thread that message 1
 * starts; one onClick serves both the tiles and the popup buttons.
 */
public class HomePage extends Activity implements Runnable, OnClickListener {
	/**
	 * Assigned only in showDownloadDialog, on the forced-update path; messages 5 and 6 touch it
	 * only for that path, because message 6 is sent only while is_must is true.
	 */
	private static ProgressBar progressBar;
	private RelativeLayout homecare, homesend, homecontact, homepresent, homeperson, home_set;
	private ImageSwitcher homepreswitcher;
	private SwitchLayout switchLayout;
	/**
	 * Only imageId[0] is put on the switcher, in switcherSet.
	 */
	private int[] imageId = { R.drawable.home1, R.drawable.home2, R.drawable.home3, R.drawable.home4 };
	/**
	 * Shared by the carousel runnable, the dot tap listener and the swipe listener, so each
	 * continues from where the others left off.
	 */
	private int index = 0; // 新闻图片下标
	LinearLayout linearLayout; // 自定义控件
	ImageView[] mImageView; // 图片指示点
	int mViewCount; // 载入图片资源的个数
	/**
	 * The current dot is the one that is disabled; setCurPoint moves that state from one dot to
	 * another.
	 */
	int mCurSel; // 图片的下标索引
	private String noticcontent = "噢~~您中途关机了？或是第三方软件终止了我的后台服务啦！您有短信未执行发送，您可在对应的失败队列中进行重发。";
	private String json = null;
	/**
	 * Four parallel lists, each filled with one entry per JSON item; message 2 clears all four
	 * before each parse.
	 */
	private List<String> v_code = new ArrayList<String>();
	private List<String> v_name = new ArrayList<String>();
	private List<String> v_url = new ArrayList<String>();
	private List<String> v_lev = new ArrayList<String>();
	/**
	 * After a parse this holds the VersionCode of the last item in the array, whether or not that
	 * item matched.
	 */
	public static String VersionCode = null;
	/**
	 * Installed version code, compared against the server's codes; it keeps its previous value if
	 * the lookup fails, which is 0 in a fresh process.
	 */
	public static int verCode = 0;
	public static boolean onF = false;
	int keyPressTimes = 0;
	long intevalTime = 0;

	/**
	 * The download loop runs while this is false.
	 */
	private boolean isInterceptDownload = false;
	/**
	 * True while an optional download is in progress; downApkRunnable1 keeps polling while it
	 * holds, and message 9 clears it, so the next poll sends message 8.
	 */
	private boolean is_down = false;
	/** Set by the download thread when the download fails; messages 5 and 8 then install nothing. */
	private volatile boolean downFailed = false;
	private NotificationManager manager;
	private Notification notif;
	private int progress = 0;
	/**
	 * Chooses the forced path (progress dialog, messages 5 and 6) or the optional path
	 * (notification, messages 7, 8 and 9); message 2 sets it from the item's "Lever" field.
	 */
	private boolean is_must = true;
	/**
	 * Download URL and release notes, copied from the matching JSON item before an update dialog
	 * is shown.
	 */
	private String getUrl = "";
	private String getContent = "";
	private boolean is_update = false;
	private static SharedPreferences isguideSharedPreferences;
	private Button btn_more;
	private PopupWindow changeAppPopupWindow;
	/**
	 * Pauses automatic carousel steps. A dot tap sets it, but setCurPoint clears it whenever the
	 * dot actually moves, so it stays true only when the tapped dot is already current.
	 */
	private boolean istoch = false;
	private String pageName = "首页";
	private ShiJianCaiJiDao dao = null;
	/**
	 * One record is reused for every event; its name and page are overwritten just before each
	 * dao.insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();

	// 自动轮播图片
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			try {
				// Each step adds one to index and wraps at 3, so from 0 the pages go 1, 2, 0, 1
				// and so on; while istoch is true the step is skipped.
				if (!istoch) {
					index++;
					if (index == 3) {
						index = 0;
					}
					setCurPoint(index);
					switchLayout.snapToScreen(index);
				}
				// Reposting sits outside the if, so a paused carousel keeps ticking and resumes by
				// itself; only onDestroy stops the loop.
				mHandler1.postDelayed(this, 5000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepagenew);

		// Created before any listener is registered, so every click handler can insert events.
		dao = new ShiJianCaiJiDao(getApplication());

		// 初始化控件
		homecare = (RelativeLayout) this.findViewById(R.id.homecare);
		homesend = (RelativeLayout) this.findViewById(R.id.homesend);
		homecontact = (RelativeLayout) this.findViewById(R.id.homecontact);
		homepresent = (RelativeLayout) this.findViewById(R.id.homepresent);
		homeperson = (RelativeLayout) this.findViewById(R.id.homeperson);
		home_set = (RelativeLayout) this.findViewById(R.id.home_set);
		homepreswitcher = (ImageSwitcher) this.findViewById(R.id.homepreswitcher);
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID);
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		homecare.setOnClickListener(this);
		homesend.setOnClickListener(this);
		homecontact.setOnClickListener(this);
		homepresent.setOnClickListener(this);
		homeperson.setOnClickListener(this);
		home_set.setOnClickListener(this);
		homepreswitcher.setOnClickListener(this);
		// switcherSet schedules the first carousel tick 5 s later, and layoutset in this same call
		// fills mImageView, which that tick needs through setCurPoint.
		init();
		switcherSet();
		layoutset();

		// “homeGuide”不为“0”时打开功能引导页；“qianYi”不为“0”且有联系人时执行一次数据迁移。
		isguideSharedPreferences = getApplication().getSharedPreferences("isguide", Context.MODE_PRIVATE);
		if (!isguideSharedPreferences.getString("homeGuide", "" ).equals("0")) {
			Intent intent_guide = new Intent(HomePage.this, HomeFunctionGuide.class);
			startActivity(intent_guide);
		}

		// The flag is committed as "0" before the task starts, so the migration is started at most
		// once even if it then fails.
		if (!isguideSharedPreferences.getString("qianYi", "" ).equals("0")&& MyContactActivity.allList.size()>0){
			SharedPreferences.Editor isguideEditor = isguideSharedPreferences.edit();
			isguideEditor.putString("qianYi", "0");
			isguideEditor.commit();
			new ShuJuQianYiAsynTast(getApplication()).execute();
		}
		// 调取检查更新方法
		mHandler1.sendEmptyMessage(1);
	}


    /**
     * 显示服务提示、获取版本号、检查是否安装在SD卡
     */
    private void init() {
        getservicelog();
        try {
            // verCode drives the update comparison in message 2.
            verCode = HomePage.this.getPackageManager().getPackageInfo(HomePage.this.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Config.is_load = true;
        MobclickAgent.updateOnlineConfig(this);
        // A warning only; startup continues either way.
        if (Task.isInstallOnSDCard(this, "com.alvazo.phone.win")) {
            Toast.makeText(this, "应用程序装在sd卡，会影响定时发送功能", Toast.LENGTH_SHORT).show();
        }
    }

	private void getservicelog() {
		// The notice appears only when the welcome screen has set this flag.
		if (WelcomFirst.isnotic) {
			showServiceLogDialog(noticcontent);
		}
	}

	private void showServiceLogDialog(String noticcontent) { // 开启服务提示dialog
		View view1 = LayoutInflater.from(this).inflate(R.layout.important_notice_layout, null);
		((LinearLayout) view1.findViewById(R.id.confirm_del)).setVisibility(View.VISIBLE);
		((TextView) view1.findViewById(R.id.title_text)).setText("温馨提示");
		TextView contact = (TextView) view1.findViewById(R.id.contact_text);
		contact.setText(noticcontent);
		Button ok = (Button) view1.findViewById(R.id.confirm_btn);
		Button del = (Button) view1.findViewById(R.id.cancel_btn);
		// The confirm button is hidden below, and the cancel button is relabelled so it acts as
		// the single dismiss button.
		final Dialog ad = new Dialog(HomePage.this, R.style.add_dialog);
		ad.setContentView(view1);
		ad.show();
		ok.setVisibility(View.GONE);
		del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		del.setTextColor(getResources().getColor(R.color.gray));
		del.setText("确定");
		del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

    /**
     * 设置首页图片切换器
     */
    private void switcherSet() {
        this.homepreswitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        this.homepreswitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        this.homepreswitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView imageView = new ImageView(HomePage.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                return imageView;
            }
        });
        // Only the first drawable is shown; the carousel moves switchLayout, not this switcher.
        this.homepreswitcher.setImageResource(imageId[0]);
        mHandler1.postDelayed(runable, 5000);
    }

	/**
	 * 底下的几个点，可以手动点击切换图片
	 */
	private void layoutset() {
		// The dot count comes from switchLayout's children, so linearLayout must hold at least
		// that many ImageView children, in the same order as the pages.
		mViewCount = switchLayout.getChildCount();
		mImageView = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = (ImageView) linearLayout.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setOnClickListener(new MOnClickListener());
			// The tag stores the dot's position, which MOnClickListener reads back to pick the
			// page.
			mImageView[i].setTag(i);
		}
		mCurSel = 0;
		// 设置默认是第一张图片和点
		mImageView[mCurSel].setEnabled(false);

		// The swipe listener keeps the dots and index in step when the user drags pages.
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}

	/**
	 * 切换图片点
	 * 
	 * @param pos
	 */
	private void setCurPoint(int pos) {
		// Out-of-range or unchanged positions are ignored. For example, with mCurSel 1 and pos 2,
		// dot 1 is enabled again, dot 2 is disabled, and mCurSel becomes 2.
		if (pos < 0 || pos > mViewCount - 1 || mCurSel == pos){
			return;
		}

		mImageView[mCurSel].setEnabled(true);
		mImageView[pos].setEnabled(false);

		mCurSel = pos;
		// Reached only when the dot really moves, which ends any pause set by a dot tap.
		istoch = false;
	}

	/**
	 * Each branch saves an event record and then starts a screen; the popup's send-list branch
	 * saves no record.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.home_set:
			eventRecord.setEventName("点击首页意见反馈");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			HomePage.this.startActivity(new Intent(HomePage.this,FeedBackActivity.class));
			break;
		case R.id.homepreswitcher:
			eventRecord.setEventName("to homepreswitcher");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			break;
		case R.id.homecare:
			eventRecord.setEventName("to homecare");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			intent = new Intent(getApplication(), CustomCareActivity.class);
			startActivity(intent);
			break;
		case R.id.homecontact:
			eventRecord.setEventName("to homecontact");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			intent = new Intent(getApplication(), MyCustomContactActivity.class);
			intent.putExtra("tagString", "addCare");
			startActivity(intent);
			break;
		case R.id.homepresent:
			eventRecord.setEventName("to homepresent");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			intent = new Intent(HomePage.this, PresentHome.class);
			startActivity(intent);
			break;
		case R.id.homeperson:
			eventRecord.setEventName("to homeperson");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			intent = new Intent(HomePage.this, set_Activity.class);
			startActivity(intent);
			break;
		case R.id.homesend:
			eventRecord.setEventName("to homesend");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			intent = new Intent(HomePage.this,DuanXinFaSongActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_more:
			eventRecord.setEventName("更多按钮点击事件");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			// 显示改变应用popupwindow
			changeAppPopupWindow = showWindows();
			// 设置显示位置
			int[] x = new int[2];
			btn_more.getLocationOnScreen(x);
			System.out.println("xxxx_:::" + x[0] + "---"+ btn_more.getWidth());
			// x is placed at half the button's screen x plus two widths minus a seventh of a
			// width, with integer division. For example, x[0]=600 and width 70 give
			// 300+140-70+70-10=430, and y is just below the button.
			changeAppPopupWindow.showAtLocation(btn_more, Gravity.NO_GRAVITY, x[0]/2 + btn_more.getWidth()+ btn_more.getWidth() - btn_more.getWidth()/7, x[1] + btn_more.getHeight());
			break;
		case R.id.bt_send_list:
			// These popup ids are reachable only after btn_more has built and stored
			// changeAppPopupWindow, so it is set here.
			changeAppPopupWindow.dismiss();
			final Intent smsList = new Intent(HomePage.this,
					FaSongLieBiaoActivity.class);
			HomePage.this.startActivity(smsList);
			break;
		case R.id.id_change_sms_send_btn:
			eventRecord.setEventName("软件分享按钮点击事件");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			changeAppPopupWindow.dismiss();
			final Intent shareIntent = new Intent(HomePage.this,
					ShareActivity.class);
			HomePage.this.startActivity(shareIntent);
			break;
		case R.id.id_change_care_btn:
			eventRecord.setEventName("关于维客通按钮点击事件");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			changeAppPopupWindow.dismiss();
			final Intent aboutIntent = new Intent(HomePage.this,AboutActivity.class);
			aboutIntent.putExtra("isupdate", "0");
			HomePage.this.startActivity(aboutIntent);
			break;
		default:
			break;
		}
	}

	private class MOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Logs the tap, then moves both the dots and the page to the tapped position.
			eventRecord.setEventName("ImageView clickListener");
			eventRecord.setPageName(pageName);
			dao.insert(eventRecord);
			istoch = true;
			// The tag is always the Integer set in layoutset.
			int pos = (Integer) v.getTag();
			index = pos;
			setCurPoint(index);
			switchLayout.snapToScreen(index);
		}
	}

	/**
	 * 切换页面时同步指示点
	 * 
	 */
	private class MOnViewChangeListener implements OnViewChangeListener {

		@Override
		public void onViewChange(int view) {
			// Negative or unchanged positions are ignored; otherwise index is updated so the next
			// automatic step continues from the swiped page.
			if (view < 0 || mCurSel == view) {
				return;
			}
			index = view;
			setCurPoint(view);
		}
	}

	// 更多按钮弹出的菜单
	public PopupWindow showWindows() {
		// 一个自定义的布局，作为显示的内容
		View view = View.inflate(this, R.layout.layout_home_change_app, null);

		// A new popup is built on every "more" tap. Focus, outside touch and a background drawable
		// together let a tap outside the popup dismiss it.
		PopupWindow morePopupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		morePopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		morePopupWindow.setFocusable(true);
		morePopupWindow.setTouchable(true);
		morePopupWindow.setOutsideTouchable(true);

		// 单击条目事件处理
		view.findViewById(R.id.id_change_sms_send_btn).setOnClickListener(this);
		view.findViewById(R.id.id_change_care_btn).setOnClickListener(this);
		view.findViewById(R.id.bt_send_list).setOnClickListener(this);
		return morePopupWindow;

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Only the first down event of the back key is handled, and returning true consumes it, so
		// the activity does not close until the user confirms; all other keys go to the default
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			View view = LayoutInflater.from(HomePage.this).inflate(
					R.layout.important_notice_layout, null);
			((LinearLayout) view.findViewById(R.id.confirm_del))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title_text)).setText("提示");
			((TextView) view.findViewById(R.id.contact_text))
					.setText("确定要退出维客通吗?");
			Button ok = (Button) view.findViewById(R.id.confirm_btn);
			Button del = (Button) view.findViewById(R.id.cancel_btn);
			final Dialog ad = new Dialog(HomePage.this, R.style.add_dialog);
			ad.setContentView(view);
			ad.show();
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					eventRecord.setEventName("dispatchKeyEvent exit system");
					eventRecord.setPageName(pageName);
					dao.insert(eventRecord);
					ad.dismiss();
					// The exit sequence is: upload the collected data if any network is connected,
					// copy the database, stop the fail-send service by its action, and finish.
					if (isNetworkAvailable(HomePage.this)) {
						new AcquisitionAsynTast(getApplication()).execute();
					}
					// A stored "0" under "isguide" selects copyTheDB(0); anything else, including
					// a missing key, selects copyTheDB(1).
					if (isguideSharedPreferences.getString("isguide", "").equals("0")) {
						FileDao.copyTheDB(0);
					} else {
						FileDao.copyTheDB(1);
					}
					stopService(new Intent("service.DoFailSendDialog"));
					finish();
				}

			});
			del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					eventRecord.setEventName("dispatchKeyEvent cancel");
					eventRecord.setPageName(pageName);
					dao.insert(eventRecord);
					ad.dismiss();
				}
			});
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the service is missing
	 * or no network is connected.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 显示弹出框，提示用户更新
	 */
	private void showUpdateDialog() {
		// Forced update: the dialog cannot be cancelled, so the user must either download or exit.
		AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
		builder.setTitle("有新版本").setMessage(getContent).setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						eventRecord.setEventName("showDownloadDialog");
						eventRecord.setPageName(pageName);
						dao.insert(eventRecord);
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				eventRecord.setEventName("showDownloadDialog exit system");
				eventRecord.setPageName(pageName);
				dao.insert(eventRecord);
				dialog.dismiss();
				finish();
				// Exit here kills the whole process, not just this screen.
				Process.killProcess(Process.myPid());
				System.exit(0);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 显示弹出框，提示用户更新
	 */
	private void showUpdateDialog1() {

		// Optional update: download starts without a progress dialog, and progress appears in the
		// notification.
		AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
		builder.setTitle("有新版本").setMessage(getContent).setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						eventRecord.setEventName("showDownloadDialog");
						eventRecord.setPageName(pageName);
						dao.insert(eventRecord);
						dialog.dismiss();
						downloadApk();
					}
				});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				eventRecord.setEventName("showDownloadDialog exit system");
				eventRecord.setPageName(pageName);
				dao.insert(eventRecord);
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 显示下载进度的dialog
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
		builder.setTitle("版本更新中...");

		final View v = LayoutInflater.from(HomePage.this).inflate(
				R.layout.common_1_update_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
		builder.setView(v);

		AlertDialog ad = builder.create();
		ad.show();
		// progressBar is already assigned above, so message 6 from the download thread can update
		// it.
		downloadApk();
	}

	/**
	 * 开启下载更新程序
	 */
	private void downloadApk() {
		// Reset for each new download so a past failure does not block this install.
		downFailed = false;
		// The optional path creates a notification with an empty intent, under id 0, which
		// messages 7 and 8 update and cancel.
		if (!is_must) {
			is_down = true;
			Intent intent = new Intent();
			PendingIntent pIntent = PendingIntent.getActivity(HomePage.this, 0, intent, 0);
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notif = new Notification();
			notif.icon = R.drawable.logo;
			notif.tickerText = "新版本下载";
			notif.contentView = new RemoteViews(getPackageName(),R.layout.notic_content_view);
			notif.contentIntent = pIntent;
			manager.notify(0, notif);
		}
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();

		// The first poll runs on this new thread; after that, each poll is posted to mHandler1 and
		// runs on the main thread.
		if (!is_must) {
			Thread downLoadThread1 = new Thread(downApkRunnable1);
			downLoadThread1.start();
		}
	}

	/**
	 * 安装新版本的apk文件
	 */
	private void installApk() {
		// Same fixed path that downApkRunnable writes to.
		File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/updateApkFile/"+"WKT2.apk");
		if (apkfile.exists()) {
			// A file whose signature differs from the app's is deleted and not installed.
			if (!hasSameSignature(apkfile.getAbsolutePath())) {
				apkfile.delete();
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())), "application/vnd.android.package-archive");
			startActivity(i);
		}
	}

	/**
	 * 检查apk文件的签名是否与当前应用一致
	 */
	private boolean hasSameSignature(String apkPath) {
		// Any null or empty signature data, or any exception, gives false; otherwise the two
		// signature arrays must be equal element by element and in the same order.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| own == null || own.signatures == null) {
				return false;
			}
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 联网下载新版本的apk文件
	 */
	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			// The download runs only when external storage is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 有SD卡时
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(getUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/updateApkFile/");
					if (!file.exists()) {
						file.mkdir();
					}
					String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/updateApkFile/" + "WKT2.apk";
					File ApkFile = new File(apkFile);
					fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					do {
						int numRead = is.read(buf);
						count += numRead;
						// For example, 51200 bytes read of 102400 gives a progress of 50.
						progress = (int) (((float) count / length) * 100);
						if (is_must) {
							mHandler1.sendEmptyMessage(6);
						}
						System.out.println("progress___:" + progress);
						
						// At end of stream read returns -1, so message 5 (forced) or 9 (optional)
						// is sent once and the loop exits.
						if (numRead <= 0) {
							if (is_must) {
								mHandler1.sendEmptyMessage(5);
							} else {
								mHandler1.sendEmptyMessage(9);
							}
							break;
						}
						fos.write(buf, 0, numRead);
					} while (!isInterceptDownload);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					downFailed = true;
					// downFailed is set before the message is sent, so the handler sees it and
					// skips the install; the field is volatile so the main thread reads the new
					// value.
					mHandler1.sendEmptyMessage(is_must ? 5 : 9);
				} catch (IOException e) {
					e.printStackTrace();
					downFailed = true;
					mHandler1.sendEmptyMessage(is_must ? 5 : 9);
				} finally {
					// The streams are closed and the connection dropped on success and on failure
					// alike.
					Func.closeQuietly(fos);
					Func.closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			} else {
				// Without storage, the optional path marks the download failed and stops the
				// poller through message 9; the forced path only shows the dialog.
				if (!is_must) {
					downFailed = true;
					mHandler1.sendEmptyMessage(9);
				}
				// 对话框须在主线程中创建
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								HomePage.this);
						builder.setTitle("当前设备无SD卡,请检查重试").setMessage("").setCancelable(false)
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									@Override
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

	private Runnable downApkRunnable1 = new Runnable() {
		@Override
		public void run() {
			// While is_down holds, this sends 7 and reposts itself every 500 ms. Once message 9
			// clears the flag, the next run sends 8, which ends the loop.
			if (is_down) {
				System.out.println("progressnotic___:" + progress);
				mHandler1.sendEmptyMessage(7);
				mHandler1.postDelayed(downApkRunnable1, 500);
			} else {
				mHandler1.sendEmptyMessage(8);
			}
		}
	};

	/* 升级 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The update check runs this activity's run() off the main thread.
				Thread updna = new Thread(HomePage.this);
				updna.start();
				break;
			case 2:
				v_code.clear();
				v_name.clear();
				v_url.clear();
				v_lev.clear();
				try {
					// The text is normalised by the two Task helpers and stripped of spaces before
					// it is parsed.
					json = Task.ToDBC(json);
					json = Task.stringFilter(json);
					JSONArray jsonArray = new JSONArray(json
							.replace(" ", ""));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = (JSONObject) jsonArray.opt(i);
						v_code.add(item.getString("VersionCode")
								.toString());
						v_name.add(item.getString("VersionName")
								.toString());
						v_url.add(item.getString("Uri").toString());
						v_lev.add(item.getString("Lever").toString());

						VersionCode = item.getString("VersionCode");
						// An update is offered only for an item whose VersionName equals
						// R.string.Package and whose code is above verCode. For example, verCode
						// 27 and "28" show a dialog, forced when Lever is "1". A bad item ends
						// parsing through the catch.
						if (item.getString("VersionName").equals(
								HomePage.this.getResources().getString(
										R.string.Package))) {
							if (Integer.valueOf(
									item.getString("VersionCode"))
									.intValue() > verCode) {
								is_update = true;
								getUrl = item.getString("Uri");
								getContent = item.getString("info");
								if (item.getString("Lever").equals("1")) {
									is_must = true;// 强制更新
									showUpdateDialog();
								} else {
									is_must = false;// 非强制更新
									showUpdateDialog1();
								}

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Forced download has ended: the bar is hidden, and the APK is installed unless the
			// download failed.
			case 5:
				if (is_must) {
					progressBar.setVisibility(View.INVISIBLE);// 进度隐藏
				}
				if (!downFailed) {
					installApk();
				}
				break;
			case 6:
				progressBar.setProgress(progress);
				break;
			// Copies the shared progress value into the notification's text and bar, then re-posts
			// it.
			case 7:
				notif.contentView.setTextViewText(R.id.content_view_text1,
						progress + "%");
				notif.contentView.setProgressBar(R.id.content_view_progress,
						100, progress, false);
				manager.notify(0, notif);
				break;
			// The notification is shown at 100% and then cancelled; the install and the toast
			// follow only if the download succeeded.
			case 8:
				notif.contentView.setTextViewText(R.id.content_view_text1,100 + "%");
				notif.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
				manager.notify(0, notif);
				manager.cancel(0);
				if (downFailed) {
					break;
				}
				installApk();
				Toast.makeText(HomePage.this, "下载完成",Toast.LENGTH_SHORT).show();
				break;
			// Clearing is_down makes the next poll send 8.
			case 9:
				is_down = false;
				break;
			}
		}
	};

	/* 获取json数据 */
	@Override
	public void run() {
		try {
			// A null result or "[]" sends 3; only other text sends 2, which parses the shared json
			// field.
			json = Json.getJSONArray(Config.Ip1 + Config.UPDATAE);
			System.out.println("json____update;" + json);
			if (json == null || json.equals("[]")) {
				mHandler1.sendEmptyMessage(3);
			} else {
				mHandler1.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			mHandler1.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause, with true on resume and false on pause.
		Func.countByChannel(HomePage.this, "HomeActivity", true, 0);

	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(HomePage.this, "HomeActivity", false, 0);
	}

	@Override
	protected void onDestroy() {
		// Removes the carousel runnable so no step runs after the view is gone.
		mHandler1.removeCallbacks(runable);
		super.onDestroy();
	}
}
