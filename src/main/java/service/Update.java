/*
 * Checks a remote version list for a newer build of this app, offers the download in a dialog,
 * saves the APK to external storage and opens it for installation. Constructing with a Context
 * posts message 1 to mHandler, which starts run() on a worker thread; run() fetches the JSON and
 * posts 2 or 3 back, and message 2 picks the update and shows one of two dialogs. A Lever of "1"
 * leads to a dialog-only download with an in-dialog progress bar, and any other value to an
 * optional download reported through a status-bar notification that a 500 ms poller refreshes. The
 * download thread and the poller reach the UI only through numbered Handler messages and the
 * shared progress, is_down, down_failed and is_must fields.
 */
package service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.home.HomePage;
import com.v28.set.AboutActivity;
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
 * 软件版本更新
 */
public class Update extends Activity implements Runnable {
	private Context context;

	private NotificationManager manager;

	private Notification notif;

	public Update() {
	}

	/**
	 * Stores the context that every dialog, toast and notification uses, then posts message 1, so
	 * the fetch thread is started later, when the Handler processes that message.
	 */
	public Update(Context cont, boolean isCheck) {
		this.context = cont;
		this.dao = new ShiJianCaiJiDao(cont);
		// The page name is set once here; each button handler only changes the event name before
		// inserting the same record.
		this.eventRecord.setPageName(pageName);
		this.ischeck = isCheck;
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Set by the progress dialog's cancel button; the download loop checks it after each written
	 * chunk and stops without posting a completion message.
	 */
	private boolean isInterceptDownload = false;

	/**
	 * Percentage from 0 to 100, written by the download thread and read by messages 6 and 7.
	 */
	private int progress = 0;
	private ProgressBar progressBar;
	/**
	 * Parallel lists refilled by message 2, one entry per JSON element, holding VersionCode,
	 * VersionName, Uri and Lever at the same index.
	 */
	private List<String> v_code = new ArrayList<String>();
	private List<String> v_name = new ArrayList<String>();
	private List<String> v_url = new ArrayList<String>();
	private List<String> v_lev = new ArrayList<String>();

	/**
	 * True means the forced path ending in message 5, false the notification path ending in 9 and
	 * then 8; message 2 sets it before any download starts.
	 */
	private boolean is_must = true;
	private String getUrl = "";
	private String getContent = "";

	/**
	 * After message 2 this holds the VersionCode of the last element examined, which is the update
	 * entry when the loop breaks on one.
	 */
	public static String VersionCode = null;
	/**
	 * While true, the poller keeps rescheduling itself; downloadApk sets it and messages 9 and
	 * downFailed clear it.
	 */
	private boolean is_down = false;
	private boolean down_failed = false;

	private boolean ischeck = false;
	private String pageName = "Update";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				System.out.println("code___:" + HomePage.verCode);

				new Thread(Update.this).start();

				break;
			case 2:
				v_code.clear();// 清空更新数据
				v_name.clear();
				v_url.clear();
				v_lev.clear();
				try {

					// Newlines are removed before parsing; a parse error, a missing key or a
					// non-numeric code lands in the catch and leaves AboutActivity.isCheck
					// unchanged.
					JSONArray jsonArray = new JSONArray(json.replace("\n", "")
							.trim());

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						v_code.add(jsonObject.getString("VersionCode"));
						v_name.add(jsonObject.getString("VersionName"));
						v_url.add(jsonObject.getString("Uri"));
						v_lev.add(jsonObject.getString("Lever"));
						VersionCode = jsonObject.getString("VersionCode");

						// An element qualifies only if its VersionName equals the Package string
						// resource and its code is above HomePage.verCode, e.g. 15 against 14; the
						// break makes the first qualifying element win.
						if (jsonObject.getString("VersionName").equals(
								context.getResources().getString(
										R.string.Package))
								&& Integer.valueOf(jsonObject
										.getString("VersionCode")) > HomePage.verCode) {
							getUrl = jsonObject.getString("Uri");
							getContent = jsonObject.getString("info");

							if (jsonObject.getString("Lever").equals("1")) {
								is_must = true;
								showUpdateDialog();
							} else {
								is_must = false;
								showUpdateDialog1();
							}
							break;
						} else {
							// A matching package whose code is not newer shows the up-to-date
							// toast, once for each such element reached before a qualifying one.
							if (jsonObject.getString("VersionName").equals(
									context.getResources().getString(
											R.string.Package))) {
								Toast.makeText(context, "已是最新版",
										Toast.LENGTH_SHORT).show();
							}
						}

					}
					AboutActivity.isCheck = false;
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 3:
				AboutActivity.isCheck = false;
				Toast.makeText(context, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Forced download finished: the dialog bar is hidden and the installer is opened
				// from the saved file.
				if (is_must)
					progressBar.setVisibility(View.INVISIBLE);
				installApk();
				break;
			case 6:
				progressBar.setProgress(progress);
				break;
			case 7:
				// Notification id 0 is reused, so each update replaces the same entry with the
				// current percentage.
				notif.contentView.setTextViewText(R.id.content_view_text1, progress+"%"); 
				notif.contentView.setProgressBar(R.id.content_view_progress, 100,progress, false);
				manager.notify(0,notif); 
				break;
			case 8:
				// Posted once by the poller after a successful optional download: shows 100%,
				// removes the notification and opens the installer.
				notif.contentView.setTextViewText(R.id.content_view_text1, 100+"%");
				notif.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
				manager.notify(0,notif);
				manager.cancel(0);    
				installApk();
				Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
				break;
			case 9:
				// Only clears is_down; the poller notices on its next 500 ms tick and posts
				// message 8.
				is_down = false;
				break;
			case 10:
				// Only the optional path has a notification to remove; a forced failure just shows
				// the toast.
				if (!is_must)
					manager.cancel(0);
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Started once on its own thread, then rerun through mHandler every 500 ms while is_down
	 * holds; it posts 8 only if the download ended without downFailed setting down_failed.
	 */
	private Runnable downApkRunnable1 = new Runnable() {
		public void run() {
			if(is_down){
				System.out.println("progressnotic___:" + progress);
				mHandler.sendEmptyMessage(7);
				mHandler.postDelayed(downApkRunnable1, 500);
			}else if(!down_failed){
				mHandler.sendEmptyMessage(8);
			}
		}
	};
	private Runnable downApkRunnable = new Runnable() {
		public void run() {
			// Without mounted external storage the download is abandoned: the notice dialog is
			// queued on the Handler and downFailed posts message 10.
			String sdcard = Environment.getExternalStorageState();
			if (!sdcard.equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否存在
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("");
				builder.setMessage("当前设备无SD卡，数据无法下载");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface I, int j) {

								eventRecord
										.setEventName("click SD card");
								dao.insert(eventRecord);

								I.dismiss();
							}
						});
				// 对话框须在主线程显示
				mHandler.post(new Runnable() {
					public void run() {
						builder.show();
					}
				});
				downFailed();
			} else { // 下载
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(getUrl);

					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();

					int length = conn.getContentLength();
					is = conn.getInputStream();

					// Creates one directory level under external storage; every download
					// overwrites the same fixed file that installApk later reads.
					File file = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/updateApkFile/");
					if (!file.exists()) {
						file.mkdir();
					}
					String apkFile = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/updateApkFile/"
							+ "WKT2.apk";
					File ApkFile = new File(apkFile);
					fos = new FileOutputStream(ApkFile);

					int count = 0;
					byte buf[] = new byte[1024];

					// Reads 1 KB at a time; read returns -1 at end of stream, which closes the
					// file and posts 5 or 9 before anything else is written.
					do {
						int numRead = is.read(buf);
						if (numRead > 0)
							count += numRead;
						// 更新进度条
						if (length > 0)
							progress = (int) (((float) count / length) * 100);
						if (is_must)
							mHandler.sendEmptyMessage(6);
						System.out.println("progress___:" + progress);

						if (numRead <= 0) {
							// 下载完成
							fos.close();
							if (is_must) {
								mHandler.sendEmptyMessage(5);
							} else {
								mHandler.sendEmptyMessage(9);
							}
							break;
						}
						fos.write(buf, 0, numRead);
					} while (!isInterceptDownload);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					// Streams and connection are released on every exit path, including after the
					// explicit close at end of stream.
					Func.closeQuietly(fos);
					Func.closeQuietly(is);
					if (conn != null)
						conn.disconnect();
				}
			}
		}
	};

	/**
	 * down_failed is set before is_down is cleared so the poller, once it sees is_down false,
	 * skips posting 8.
	 */
	private void downFailed() {
		down_failed = true;
		is_down = false;
		mHandler.sendEmptyMessage(10);
	}

	private String json = null;

	/**
	 * Runs on the thread started by message 1; a null body or an empty JSON array is handled like
	 * a network error with message 3, otherwise message 2 parses the stored json on the Handler's
	 * thread.
	 */
	@Override
	public void run() {
		try {
			json = Json.getJSONArray(Config.Ip1 + Config.UPDATAE);

			System.out.println("json____update;" + json);
			if (json == null || json.equals("[]")) {
				mHandler.sendEmptyMessage(3);
			} else {
				mHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(3); // 信息获取失败
			e.printStackTrace();
		}
	}

	/**
	 * 显示更新程序对话框
	 */
	private void showUpdateDialog() {
		// Forced-update prompt: it has only a download button, which opens the progress dialog.
		com.v2.activity.AboutActivity.is_getupdate = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		builder.setMessage(getContent);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface I, int j) {

				eventRecord.setEventName("click download");
				dao.insert(eventRecord);
				I.dismiss();
				showDownloadDialog();
			}
		});
		builder.create().show();
	}

	/**
	 * Optional-update prompt: download starts the notification-backed download directly, while the
	 * later button only records the click and closes.
	 */
	private void showUpdateDialog1() {
		com.v2.activity.AboutActivity.is_getupdate = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		builder.setMessage(getContent);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface I, int j) {

				eventRecord.setEventName("click download");
				dao.insert(eventRecord);
				I.dismiss();
				downloadApk();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface I, int j) {

				eventRecord
						.setEventName("click download cancel");
				dao.insert(eventRecord);

				I.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 显示下载进度框
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新中...");
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.common_1_update_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface I, int j) {
				eventRecord.setEventName("click cancel");
				dao.insert(eventRecord);
				I.dismiss();
				isInterceptDownload = true;
			}
		});
		builder.create().show();
		// Called after progressBar is assigned, since messages 5 and 6 use that field.
		downloadApk();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		// Cleared at each start so an earlier failure cannot stop the poller from reporting
		// success.
		down_failed = false;
		if(!is_must){
			// Must be true before the poller thread starts, or its first run would post 8 at once.
			is_down = true;
			Intent intent = new Intent();
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
					0);
			 
			 manager = (NotificationManager) context
					 .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notif = new Notification();  
			 
	      notif.icon = R.drawable.ic_logo_head;// 设置图标
	      notif.tickerText = "新版本下载";// 描述
	      notif.contentView = new RemoteViews(context.getPackageName(), R.layout.notic_content_view);// 自定义布局下载显示布局
	      
	      notif.contentIntent = pIntent;//设置点击后意图数据
	      manager.notify(0, notif);// 发出通知;

		}

		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
		if (!is_must) {
			Thread downLoadThread1 = new Thread(downApkRunnable1);
			downLoadThread1.start();
		}
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		File apkfile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/updateApkFile/"
				+ "WKT2.apk");
		// Returns silently when no file was saved.
		if (!apkfile.exists()) {
			return;
		}
		// The package-archive MIME type on a file Uri asks the system to open the saved APK in the
		// package installer.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

}
