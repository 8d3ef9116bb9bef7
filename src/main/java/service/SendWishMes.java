/*
 * Started service that, on each start, posts one message to its own handler. The handler reads
 * records from DB_Constant.getdata2ByTime and decides for each whether it is due. For each due
 * record it shows a UiTip, sends an SMS through Messsage and stores it with
 * Messsage.saveinsendbox1, then marks the record sent or moves its date forward a year or a month.
 * It then matches getdata1schedule entries against the current minute and shows a tip for each
 * match. The static context and the num and content fields are shared by onStart, the handler and
 * Messsage, so onStart must set them before posting.
 */
package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.SmsManager;

import client.Linkman;
import client.Messsage;
import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.v2.common.DoDateTime;
import com.v28.common.Statistics;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.SolarLunarChange;

import ui.UiTip;

public class SendWishMes extends Service {
	/**
	 * Static so the anonymous handler and Messsage can reach it; it is assigned in onStart before
	 * the message is posted and stays null until the first start.
	 */
	private static Context context;
	/**
	 * Current time as yyyy-MM-dd HH:mm, compared in the schedule loop with the first 16 characters
	 * of each entry's getnum4.
	 */
	private String todydata = "";
	/**
	 * Destination numbers of the due record being handled; cleared in onStart and overwritten for
	 * each due record.
	 */
	private String num = "";
	/**
	 * Message text of the last due record; it carries over between records, so the debug print
	 * before it is rebuilt shows the previous record's value.
	 */
	private String content = "";
	/**
	 * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
	 * that constructs the service, and the scan runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// An exception in one record, such as a missing field or a short date string, is
				// logged and skips only that record; one in the schedule loop is logged and ends it.
				try {
					List<Linkman> ls = DB_Constant.getInstance(context)
							.getdata2ByTime();
					// Set in both branches for every record before it is read, so no value carries
					// over from the previous record.
					boolean istoday = false;
					for (int i = 0; i < ls.size(); i++) {
						try {
						if (ls.get(i).getnum17() != null
								&& ls.get(i).getnum9() != null) {
							String settimeString = ls.get(i).getnum17();
							// Starts positive so that, when the date test in the else branch
							// fails, the timeString <= 0 test below also fails and nothing is
							// sent.
							long timeString = 3;
							// When getnum11 is "0", timeString comes from DoDateTime.getTime with
							// "0" and getnum9, and the record counts as today when getTime of
							// getnum17 against getnum9 is zero or more.
							if (ls.get(i).getnum11().equals("0")) {
								timeString = DoDateTime.getTime("0", ls.get(i)
										.getnum9());
								if (DoDateTime.getTime(settimeString,
										ls.get(i).getnum9()) >= 0) {
									istoday = true;
								} else {
									istoday = false;
								}
							} else {
								// Otherwise today's date from Task.getTodayDate01 is split on '-'
								// and month and day are zero-padded, so a month of 3 becomes 03.
								String[] t = Task.getTodayDate01().split("-");
								String tt = t[0] + "-"
										+ (Integer.parseInt(t[1]) < 10 ? "0"
												+ Integer.parseInt(t[1]) : t[1])
										+ "-"
										+ (Integer.parseInt(t[2]) < 10 ? "0"
												+ Integer.parseInt(t[2]) : t[2]);

								// td is built the same way from the first three values
								// DateUtil.calElement returns for today's year, month and day; the
								// record counts as today only when the date part of getnum9 before
								// the space equals td.
								long[] lg = DateUtil.calElement(
										Integer.parseInt(t[0]),
										Integer.parseInt(t[1]),
										Integer.parseInt(t[2]));
								String td = (lg[0]) + "-"
										+ (lg[1] < 10 ? "0" + lg[1]
												: String.valueOf(lg[1]))
										+ "-"
										+ (lg[2] < 10 ? "0" + lg[2]
												: String.valueOf(lg[2]));
								if (ls.get(i).getnum9().split(" ")[0]
										.equals(td)) {
									istoday = true;
								} else {
									istoday = false;
								}

								// On a match, timeString is taken from today's padded date tt
								// joined with the time part of getnum9, so only the clock time of
								// the stored value is used.
								if (ls.get(i).getnum9().split(" ")[0]
										.equals(td)) {
									timeString = DoDateTime.getTime(
											"0",
											tt
													+ " "
													+ ls.get(i).getnum9()
															.split(" ")[1]);
								}

							}
							// Records that fail any of the three tests fall through with no tip,
							// no SMS and no database change.
							if (timeString <= 0
									&& ls.get(i).getnum10().equals("0")
									&& istoday) {// 当起始时间和类型都满足条件时才可以
								num = ls.get(i).getnum8();
								System.out.println("_numnumnum:" + num
										+ "content___:" + content);

								// getnum2 picks the tip for 3, 4, 5, 7 and 8; any other value
								// shows no tip, but the SMS and date update below still run.
								if (ls.get(i).getnum2().equals("3")) {
									UiTip.show(
											context,
											"业务提醒",
											ls.get(i).getnum7() + "的"
													+ ls.get(i).getnum3()
													+ "快到了", ls.get(i));

								} else if (ls.get(i).getnum2().equals("4")) {
									UiTip.show(context, "生日提醒",
											ls.get(i).getnum7() + "的生日快到了",
											ls.get(i));

								} else if (ls.get(i).getnum2().equals("5")) {
									UiTip.show(
											context,
											"纪念日提醒",
											ls.get(i).getnum7() + "的"
													+ ls.get(i).getnum3()
													+ "快到了", ls.get(i));

								} else if (ls.get(i).getnum2().equals("7")) {
									UiTip.show(
											context,
											"家人关怀提醒",
											ls.get(i).getnum7() + "的"
													+ ls.get(i).getnum3() + "的"
													+ ls.get(i).getnum12()
													+ "快到了", ls.get(i));

								} else if (ls.get(i).getnum2().equals("8")) {
									UiTip.show(
											context,
											ls.get(i).getnum3() + "提醒",
											ls.get(i).getnum7() + "的"
													+ ls.get(i).getnum3()
													+ "快到了", ls.get(i));

								}

								// The text is getnum6 followed by getnum13; when getnum14 is "1",
								// getnum2 of the first row from getAlldata4nick(getnum1, "3") is
								// put in front with a comma, and no rows leaves the text
								// unchanged.
								content = ls.get(i).getnum6()
										+ ls.get(i).getnum13();

								if (ls.get(i).getnum14().equals("1")) {// 在短信前加上联系人称呼
									List<Linkman> linkman = DB_Constant
											.getInstance(context)
											.getAlldata4nick(
													ls.get(i).getnum1(), "3");
									if (linkman.size() > 0) {
										content = linkman.get(0).getnum2()
												+ "," + content;
									}
								}

								// An empty text sends and saves nothing, but the record is still
								// marked or rescheduled below.
								if (!content.equals("")) {
									// Passes "1", so Messsage does not take its skip branch here.
									Messsage(num, content, "1");
									Messsage.saveinsendbox1(context, content,
											num, "");
								}

								// upDateIsSend is keyed by getnum16, the same key the yearly and
								// monthly updates use.
								if (ls.get(i).getnum15().equals("1")) {// 重复类型为只一次
									DB_Constant.getInstance(context)
											.upDateIsSend(ls.get(i).getnum16());

								}
								if (ls.get(i).getnum15().equals("0")) {// 重复类型为每年

									// The first four characters of getnum9 are parsed as the year
									// and incremented, and everything from index 4 is kept, so
									// only the year moves forward by one.
									String updateDate = (String
											.valueOf(Integer.parseInt(String
													.copyValueOf(ls.get(i)
															.getnum9()
															.toCharArray(), 0,
															4)) + 1))
											+ (String.copyValueOf(ls.get(i)
													.getnum9().toCharArray(), 4,
													ls.get(i).getnum9()
															.length() - 4));

									// The date part of the new value goes through
									// SolarLunarChange.lunarTosolar, and both strings are stored
									// with upDateSend.
									String newGL = SolarLunarChange
											.lunarTosolar(updateDate.split(" ")[0]);

									DB_Constant
											.getInstance(context)
											.upDateSend(ls.get(i).getnum16(),
													updateDate, newGL);
								}
								if (ls.get(i).getnum15().equals("2")) {// 重复类型为每月
									String updateDate = "";
									// Characters 5 and 6 are read as the month; month 12 becomes
									// the next year with -01, keeping the rest of getnum9 from
									// index 7.
									if (Integer.parseInt(String
											.copyValueOf(ls.get(i).getnum9()
													.toCharArray(), 5, 2)) == 12) {
										updateDate = (String
												.valueOf(Integer.parseInt(String
														.copyValueOf(ls.get(i)
																.getnum9()
																.toCharArray(),
																0, 4)) + 1))
												+ "-01"
												+ (String.copyValueOf(
														ls.get(i).getnum9()
																.toCharArray(),
														7, ls.get(i).getnum9()
																.length() - 7));

									} else {
										// Other months keep the year and add one to the month,
										// padded below 10, so 07 becomes 08 and 09 becomes 10.
										updateDate = (String
												.valueOf(Integer.parseInt(String
														.copyValueOf(ls.get(i)
																.getnum9()
																.toCharArray(),
																0, 4))))
												+ "-"
												+ ((Integer.parseInt(String
														.copyValueOf(
																ls.get(i)
																		.getnum9()
																		.toCharArray(),
																5, 2)) + 1) < 10 ? "0"
														+ (Integer
																.parseInt(String
																		.copyValueOf(
																				ls.get(i)
																						.getnum9()
																						.toCharArray(),
																				5,
																				2)) + 1)
														: String.valueOf(Integer
																.parseInt(String
																		.copyValueOf(
																				ls.get(i)
																						.getnum9()
																						.toCharArray(),
																				5,
																				2)) + 1))
												+ (String.copyValueOf(
														ls.get(i).getnum9()
																.toCharArray(),
														7, ls.get(i).getnum9()
																.length() - 7));
									}
									// lunarTosolar is applied to updateDate as it stands here,
									// before the check below can rewrite it.
									String newGL = SolarLunarChange
											.lunarTosolar(updateDate.split(" ")[0]);
									// If the month part is above 12, the year is raised by one and
									// the month set to 01, keeping the day and the time part.
									if (Integer.parseInt(updateDate.split(" ")[0]
											.split("-")[1]) > 12) {
										String addtime = String
												.valueOf(Integer.parseInt(updateDate.split(" ")[0]
														.split("-")[0]) + 1);
										updateDate = addtime + "-01-"
												+ updateDate.split(" ")[0].split("-")[2]
												+ " "
												+ updateDate.split(" ")[1];
									}

									DB_Constant
											.getInstance(context)
											.upDateSend(ls.get(i).getnum16(),
													updateDate, newGL);
								}
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

						List<Linkman> linkmans = DB_Constant.getInstance(
								context).getdata1schedule();
						for (int i = 0; i < linkmans.size(); i++) {
							// substring(0, 16) cuts getnum4 to minute precision to match todydata;
							// each match calls UiTip.show with getnum3 passed twice.
							if (todydata.equals(linkmans.get(i).getnum4()
									.substring(0, 16))) {
								UiTip.show(context, 1, linkmans.get(i)
										.getnum3(), linkmans.get(i).getnum3(),
										null, null, "1");
							}
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * Each start recomputes todydata, sets context and clears num and content before posting
	 * message 1, so the handler sees current values; the scan itself runs later, when the looper
	 * delivers the message.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		todydata = dateFormat.format(date);

		context = this;

		num = "";
		content = "";

		mHandler.sendEmptyMessage(1);
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns null, so the service cannot be bound and works only through starts.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 向逗号分隔的每个号码发送短信，isShow1 为 "0" 时不发送
	 */

	private void Messsage(String num, String content, String isShow1) {

		if (!isShow1.equals("0")) { // 判断选择是否开启状态为1
			System.out.println("send22___");

			try {
				// Counted once per call with "2", before any number is tried and however many
				// numbers follow.
				Statistics.addMsm(context, "2");
				SmsManager smsManager = SmsManager.getDefault();

				// Each comma-separated entry of num is a destination; an empty num still yields
				// one empty entry from split.
				for (int i = 0; i < num.split(",").length; i++) {
					// Text of up to 70 characters goes out in one sendTextMessage; longer text is
					// split by divideMessage and sent as a multipart message, in both cases with
					// no sent or delivery intents.
					if (content.length() <= 70) { // 短信发送
						System.out.println("send33___");
						smsManager.sendTextMessage(num.split(",")[i],null,
								content, null, null);
					}
					else { // 长短信分解发送
						System.out.println("send44___");
						ArrayList<String> smsDivs = smsManager.divideMessage(content);
						smsManager.sendMultipartTextMessage(num.split(",")[i], null, smsDivs, null, null);
					}
				}

			} catch (Exception e) {
				// An exception for one number ends the loop, so numbers later in the list get
				// nothing.
				e.printStackTrace();
			}

		}

	}

}
