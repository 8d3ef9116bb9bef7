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

/**
 * On each start, fires due reminders from getdata1ByTime, texts contacts, moves recurring dates
 * forward, then shows schedule alerts due this minute.
 */
public class SendNoteMes extends Service {

	private static Context context;


	private String todydata = "";
	private String num = "";
	private String content = "";

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case 1:


					// 获得data01中的所有数据
					List<Linkman> ls;
					try {

						ls = DB_Constant.getInstance(context).getdata1ByTime();
						System.out.println("data1表处理服务...............");
						for (int i = 0; i < ls.size(); i++) {
							try {

							// 规程|时间
							// 不能为空
							if (ls.get(i).getnum17() != null
									&& ls.get(i).getnum4() != null) {

								// Starts positive, so a lunar row whose date is not today fails
								// the due check at the test below.
								long timeString = 3;
								String settimeString;
								boolean istoday;
								// Solar path: due when getTime("0", getnum4) is zero or less, and
								// counted as today when getTime(getnum13, getnum4) is zero or
								// more.
								if (ls.get(i).getnum11().equals("0")) {
									settimeString = ls.get(i).getnum13();// 先获得发短信时间
									timeString = DoDateTime.getTime("0", ls.get(i).getnum4());
									if (DoDateTime.getTime(settimeString, ls.get(i).getnum4()) >= 0)
										istoday = true;
									else
										istoday = false;

								} else { // 针对阴历

									String[] t = Task.getTodayDate01().split(
											"-");

									// Today's date with zero-padded month and day, so yyyy-3-5
									// becomes yyyy-03-05.
									String tt= t[0]
											+ "-"
											+ ((Integer.parseInt(t[1]) < 10) ? ("0" + Integer
											.parseInt(t[1])) : (t[1]))
											+

											"-"
											+ ((Integer.parseInt(t[2]) < 10) ? ("0" + Integer
											.parseInt(t[2])) : (t[2]));

									// calElement's result is padded the same way so it can be
									// compared with the date part of getnum9.
									long[] lg = DateUtil.calElement(
											Integer.parseInt(t[0]),
											Integer.parseInt(t[1]),
											Integer.parseInt(t[2]));
									String td= lg[0]
											+ "-"
											+ ((lg[1] < 10) ? ("0" + lg[1])
											: (lg[1] + ""))
											+

											"-"
											+ ((lg[2] < 10) ? ("0" + lg[2])
											: (lg[2] + ""));

									if(ls.get(i).getnum9().split(" ")[0].equals(td)) {
										istoday = true;
									}else{

										istoday = false;
									}
									// When the dates match, the due time is today's date joined
									// with the time part of getnum9.
									if (ls.get(i).getnum9().split(" ")[0]
											.equals(td)) {
										timeString = DoDateTime.getTime(
												"0",
												tt+ " "

														+ ls.get(i).getnum9().split(" ")[1]);
									}

								}

								// Sends only when due, not yet sent (getnum10 is "0") and dated
								// today.
								if (timeString <= 0 &&
										ls.get(i).getnum10().equals("0") &&
										istoday) {// 如果是其中的一个规程，并且到了时间

									num = ls.get(i).getnum14();

									System.out.println("_numnumnum:" + num
											+ "content___:" + content);

									// 以下是信息通知
									if (ls.get(i).getnum2().equals("3")) {
										// 显示备注
										UiTip.show(context, "备忘提醒", ls.get(i).getnum7()+"的"+ls.get(i).getnum3()+"快到了",ls.get(i));

									}

									if (ls.get(i).getnum2().equals("4")) {
										// 显示生日
										UiTip.show(context, "生日提醒", ls.get(i).getnum7()+"的生日快到了", ls.get(i));

									}

									if (ls.get(i).getnum2().equals("5")) {
										// 显示纪念日
										UiTip.show(context, "纪念日提醒", ls.get(i).getnum7()+"的"+ls.get(i).getnum3()+"快到了",ls.get(i));

									}

									if (ls.get(i).getnum2().equals("7")) {
										// 显示家人关怀提醒
										UiTip.show(context, "家人关怀提醒", ls.get(i).getnum7()+"的"+ls.get(i).getnum3() + "的" +ls.get(i).getnum12()+"快到了",ls.get(i));

									}
									if (ls.get(i).getnum2().equals("8")) {
										// 显示客户自定义提醒
										UiTip.show(context,ls.get(i).getnum3()+"提醒", ls.get(i).getnum7()+"的"+ls.get(i).getnum3()+"快到了", ls.get(i));

									}



									// content is reset on every due row, so a name prepended for
									// one row never carries over to the next.
									String f_content= ls.get(i).getnum3();
									content = f_content;

									// 将name加至前面
									if (ls.get(i).getnum14().equals("1")) {
										List<Linkman> linkman = DB_Constant
												.getInstance(context)
												.getAlldata4nick(
														ls.get(i).getnum1(),
														"3");

										// 只取第一个人名
										if (linkman.size() > 0) {

											content = linkman.get(0).getnum2()
													+ "," + content;
										}

									}


									// An empty text, or getnum15 equal to "1", sends no SMS, but
									// the row is still marked sent below.
									if (!content.equals("") && !ls.get(i).getnum15().equals("1")) {
										Messsage(num, content, "1");
										Messsage.saveinsendbox1(context,content,num,"");
									}


									DB_Constant.getInstance(context)
									.upDateIsSend01(ls.get(i).getnum16());

									// 修改下次发送时间
									if (ls.get(i).getnum15().equals("0")) { // 农历
										// 年份加1
										String updateDate = "";

										// Keeps the year one ahead: the first four characters are
										// parsed and incremented, and everything from index 4 is
										// kept. Year 2023 becomes 2024.
										updateDate = (String.valueOf(Integer
												.parseInt(String.copyValueOf(ls
														.get(i).getnum9()
														.toCharArray(), 0, 4)) + 1))
												+ String.copyValueOf(ls.get(i)
												.getnum9()
												.toCharArray(),
												4,
												ls.get(i).getnum9()
														.length() - 4);

										// 阳历
										String newGL = SolarLunarChange.lunarTosolar(updateDate.split(" ")[0]);
										DB_Constant.getInstance(context)
												.upDateSend(
														ls.get(i).getnum16(),
														updateDate, newGL);

									}

									if (ls.get(i).getnum15().equals("2")) { // 2,月

										String updateDate = "";


										// The month is read from characters 5–6. Month 12 rolls to
										// the next year with "-01", and the rest is kept from
										// index 7.
										if (Integer.parseInt(String.copyValueOf(
												ls.get(i)
														.getnum9()
														.toCharArray(), 5,
												2)) == 12) { // 12月则跨年
											updateDate = (String.valueOf(Integer
													.parseInt(String.copyValueOf(ls
																	.get(i)
																	.getnum9()
																	.toCharArray(),
															0, 4)) + 1))
													+ "-01"
													+ String.copyValueOf(ls.get(i)
													.getnum9()
													.toCharArray(),
													7, ls.get(i).getnum9()
															.length() - 7);// 月
										} else {
											// Otherwise the month is incremented and padded to two
											// digits: 05 becomes 06, and 09 becomes 10.
											updateDate = (String.valueOf(String
													.valueOf(Integer
															.parseInt(String
																	.copyValueOf(
																			ls.get(i)
																					.getnum9()
																					.toCharArray(),
																			0,
																			4))
													)))
													+ "-"
													+ ((Integer
													.parseInt(String.copyValueOf(
															ls.get(i).getnum9()
																	.toCharArray(),
															5, 2))) + 1 < 10 ? "0"
													+ (Integer
													.parseInt(String
															.copyValueOf(
																	ls.get(i)
																			.getnum9()
																			.toCharArray(),
																	5, 2)) + 1)
													: (Integer
													.parseInt(String
															.copyValueOf(
																	ls.get(i)
																			.getnum9()
																			.toCharArray(),
																	5, 2)) + 1))
													+ String.copyValueOf(ls
													.get(i)
													.getnum9()
													.toCharArray(),
													7,
													ls.get(i).getnum9()
															.length() - 7);// 月
										}
										// 阳历
										String newGL = SolarLunarChange.lunarTosolar(updateDate.split(" ")[0]);
										DB_Constant.getInstance(context)
												.upDateSend(
														ls.get(i).getnum16(),
														updateDate, newGL);

									}
								}
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// 日程到点提醒
							List<Linkman> linkmans = DB_Constant.getInstance(context).getdata1schedule();
						for (int i = 0; i < linkmans.size(); i++) {

							// Fires when the first 16 characters of getnum4 equal the current
							// minute. A shorter string makes substring throw, and the catch below
							// ends the pass.
							if (todydata
									.equals(linkmans.get(i).getnum4()
											.substring(0, 16))) {

								UiTip.show(context, 1, linkmans.get(i).getnum3(), linkmans.get(i).getnum3(), null, null,"1");

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				default:
					break;

			}
		}
	};



	/**
	 * Sends msg.obj's text to whatever num currently holds and saves it to the sent box.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					Messsage(num, msg.obj.toString(), "1");
					Messsage.saveinsendbox1(context,msg.obj.toString(),num,"");

					break;
				default:
					break;
			}
		}
	};


	@Override
	public void onStart(Intent intent, int startId) {

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		todydata = dateFormat.format(date);


		context = SendNoteMes.this;
		num = "";
		content = "";

		mHandler.sendEmptyMessage(1);
		super.onStart(intent, startId);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}


	/**
	 * @param number
	 *            发送信息的电话
	 * @param message
	 *            发送信息的内容
	 */
	private void Messsage(String number, String message, String sendtype) {

		if (sendtype.equals("0")) { // 如果为0则表明是静默期

		} else {
			System.out.println("send2___");

			try {
				// Counted once per call under "2", whatever the number of recipients.
				Statistics.addMsm(context, "2");
				SmsManager smsManager = SmsManager.getDefault();


				// 判断是不是包含逗号,即为多个人发

				for (int i = 0; i < number.split(",").length; i++) {

					// 70 characters is the single-part UCS-2 limit. Longer text goes out as
					// multipart.
					if (message.length() <= 70) {
						System.out.println("send3___");
						smsManager.sendTextMessage(number.split(",")[i], null,
								message, null, null);

					} else {

						System.out.println("send4___");


						ArrayList<String> smsDivs = smsManager
								.divideMessage(message);
						smsManager.sendMultipartTextMessage(number.split(",")[i], null,
								smsDivs, null, null);

					}

				}



			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


}
