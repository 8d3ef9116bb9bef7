/*
 * Rebuilds alarms when started: onStart posts message 1 to a Handler, and case 1 runs every
 * scheduling pass on that Handler's thread. It creates Tasks for type-"3" rows, for pending
 * linkman rows and for type-"1" messages. It then starts two services, and finally schedules daily
 * or seven-day repeats for type-3 data. Each row is wrapped in its own try/catch, so a malformed
 * row (for example, a timestamp too short for substring) is skipped without stopping the rest.
 */
package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import client.Linkman;
import client.Mess;
import client.Messsage;
import client.Task;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.Date_Time;

/**
 * 开机广播设置所有闹钟
 * 
 */

public class Boot_Set_Broadcast extends Service {

	// 上下文
	private Context context;

	private List<Linkman> alreadylist = new ArrayList<Linkman>();
	private List<Linkman> pendingLinkmen = new ArrayList<Linkman>();
	private List<Mess> pendingMessages = new ArrayList<Mess>();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		context = Boot_Set_Broadcast.this;
		// The context must be set before the message is posted, because the handler reads it.
		mHandler.sendEmptyMessage(1);
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1: {
					try {
						List<Linkman> allitems = DB_Constant.getInstance(
								Boot_Set_Broadcast.this.context).getdata1all();
						for (int i = 0; i < allitems.size(); i++) {
							try {
							if (allitems.get(i).getnum2().equals("3")) {
								// The Task id is "3" plus num16, and the time is characters 11–16
								// of num4 with the colon removed, so "yyyy-MM-dd HH:mm" gives
								// "HHmm".
								new Task(Boot_Set_Broadcast.this.context, "3"
										+ allitems.get(i).getnum16(), allitems
										.get(i).getnum4().substring(11, 16)
										.replace(":", ""), 0, "", "", "");
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						pendingLinkmen = DB_Constant
								.getInstance(context).getdata2all();
						pendingMessages = Messsage
								.getInstance(Boot_Set_Broadcast.this.context)
								.getAlldata5("1");

						for (int y = 0; y < pendingLinkmen.size(); y++) {
							try {
							// A linkman row is scheduled only when num10 is "0", num14 is "1" and
							// both Date_Time.getTime checks against num9 are positive. An empty
							// num17 is replaced with "0".
							if (pendingLinkmen.get(y).getnum10().equals("0") && pendingLinkmen.get(y).getnum14().equals("1")
									&& Date_Time.getTime("0", pendingLinkmen.get(y).getnum9()) > 0
									&& Date_Time.getTime((pendingLinkmen.get(y)
									.getnum17().equals("")) ? "0"
									: pendingLinkmen.get(y).getnum17(),
									pendingLinkmen.get(y).getnum9()) > 0) {
								// Characters 8–16 of "yyyy-MM-dd HH:mm" are "dd HH:mm", so after
								// removing the colon and space the id becomes "2" plus "ddHHmm".
								new Task(Boot_Set_Broadcast.this.context, "2"
										+ pendingLinkmen.get(y).getnum9()
										.substring(8, 16).replace(":", "")
										.replace(" ", ""), pendingLinkmen.get(y)
										.getnum9(), "1", "");
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						for (int s = 0; s < pendingMessages.size(); s++) {
							try {
							System.out.println("duanxin______:"+pendingMessages.get(s).getnum4());
							// Messages use the same "ddHHmm" id form from num4, with the prefix
							// "1" and mode "2".
							if (Date_Time.getTime("0", pendingMessages.get(s).getnum4()) > 0) {
								new Task(
										Boot_Set_Broadcast.this.context,
										"1"
												+ pendingMessages.get(s).getnum4()
												.substring(8, 16).replace(":", "")
												.replace(" ", ""), pendingMessages
										.get(s).getnum4(), "2", "");
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");

						// A failure here is caught locally, so the repeat-alarm pass below still
						// runs.
						try {
						context.startService(new Intent(
								"service.DoFailSendDialog"));
						context.startService(new Intent(
								"com.v2.service.InitService"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 获取7天一次和每天一次的item，设置定时提醒
						alreadylist = DB_Constant.getInstance(context)
								.getAllTypeData3();
						// The map records each num4 already handled, so two items with the same
						// time produce at most one repeat Task.
						Map time = new HashMap();
						for (int w = 0; w < alreadylist.size(); w++) {
							try {

							// Only items whose num12 is "1", "2" or "3" are considered. The map
							// key is written after the branch, even when no Task was created.
							if ((alreadylist.get(w).getnum12().equals("1")
									|| alreadylist.get(w).getnum12().equals("2") || alreadylist
									.get(w).getnum12().equals("3"))
									&& !time.containsKey(alreadylist.get(w).getnum4())) {
								
								if (alreadylist.get(w).getnum8()
										.equals("每天一次")) {

									System.out.println("1__:"
											+ alreadylist.get(w).getnum16()
											+ "2___:"
											+ formatter.format(date).substring(
													0, 11)
											+ alreadylist.get(w).getnum4());

									// The start is today's "yyyy-MM-dd " (the first 11 characters,
									// including the space) followed by num4, and the repeat is
									// 86400000 ms, one day.
									new Task(context, "5"
											+ alreadylist.get(w).getnum4()
													.replace(":", ""),
											formatter.format(date).substring(0,
													11)
													+ alreadylist.get(w)
															.getnum4(),
											86400000L);
								} else if (alreadylist.get(w).getnum8()
										.equals("七天一次")) {
									// The value is the day count from num13 to today's date, and
									// it decides whether today is a seven-day occurrence.
									long days = Date_Time.betweenTwoDay(alreadylist
											.get(w).getnum13(), formatter.format(
											date).substring(0, 10));

									if (days == 0) { // 设置定时

										new Task(context, "5"
												+ alreadylist.get(w).getnum4()
														.replace(":", ""),
												formatter.format(date)
														.substring(0, 11)
														+ alreadylist.get(w)
																.getnum4(),
												604800000L);

									} else if (days >= 7 // 设置定时
											&& (int) (days / 7) == (days / 7D)) {
										
										new Task(context, "5"
												+ alreadylist.get(w).getnum4()
														.replace(":", ""),
												formatter.format(date)
														.substring(0, 11)
														+ alreadylist.get(w)
																.getnum4(),
												604800000L);

									}
								}
								// Marks this time as handled so that later items with the same
								// num4 are skipped.
								time.put(alreadylist.get(w).getnum4(),"");
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
