package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.SmsManager;

import client.Linkman;
import client.Mess;
import client.Messsage;
import client.Task;

import com.v2.common.DoDateTime;
import com.v28.common.Statistics;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * On each start, texts the due timed plans that KeepSendSmsActivity stores in data5 (through
 * Task.getData), then scans getAllTypeData3 rows, texts the due ones and marks each sent through
 * upDate3Send keyed by getnum16.
 */
public class SendHoldMes extends Service {

	private static Context context;

	private String todydata = "";
	private String num = "";
	private String content = "";
	private String name = "";

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case 1:


					List<Linkman> ls1;
					try {
						for (Mess mess : Messsage.getInstance(context).getAlldata5("1")) {
							Task.getData(context, 1, null, mess, false, "");
						}
						ls1 = DB_Constant.getInstance(context)
								.getAllTypeData3();

						for (int i = 0; i < ls1.size(); i++) {
							try {

							// A row is sent only when getnum12 is not "1", "2" or "3",
							// DoDateTime.getTime gives a value of zero or less, and getnum5 is
							// "0".
							if (!(ls1.get(i).getnum12()
									.equals("1")) && !ls1.get(i).getnum12().equals("2")  && !ls1.get(i).getnum12().equals("3") && DoDateTime.getTime("0", ls1.get(i).getnum4())<=0
									&& ls1.get(i).getnum5().equals("0")) {


								num = ls1.get(i).getnum3();// linkman number
								name = ls1.get(i).getnum2();// linkman

								content = ls1.get(i).getnum10();// 短信内容

								// 如果是多个号码
								if (num.contains(",")) {

									// Names are split in parallel with the numbers. A number
									// without a matching name gets no name prefix.
									String[] array_number = num.split(",");
									String[] array_name = name.split(",");

									if (ls1.get(i).getnum5().equals("0")) {
										if (ls1.get(i).getnum14().equals("1")) {// 是否在短信内容里加家属与联系人的名字
											// 需加入签名
											for (int j = 0; j < array_number.length; j++) {

												// The multi-number path does not call
												// saveinsendbox1. Only the single-number path saves
												// to the sent box.
												Messsage(
														array_number[j],
														(j < array_name.length ? array_name[j] + "," : "")
																+ content
																+ ls1.get(i)
																.getnum15(), "1");

											}

											// Marked sent once, after every number in the row has
											// been sent.
											DB_Constant.getInstance(context)
													.upDate3Send(
															ls1.get(i).getnum16());

										} else {
											// 需加入签名
											for (int j = 0; j < array_number.length; j++) {

												Messsage(
														array_number[j],
														content
																+ ls1.get(i)
																.getnum15(), "1");

											}

											DB_Constant.getInstance(context)
													.upDate3Send(
															ls1.get(i).getnum16());
										}
									}
								} else {

									if (ls1.get(i).getnum5().equals("0")) {

										if (ls1.get(i).getnum14().equals("1")) {// 是否在短信内容里加家属与联系人的名字
											// 需加入签名
											Messsage(num,
													name + "," + content
															+ ls1.get(i).getnum15(), "1");

											Messsage.saveinsendbox1(context,name + "," + content
													+ ls1.get(i).getnum15(),num,"");

											DB_Constant.getInstance(context)
													.upDate3Send(
															ls1.get(i).getnum16());

										} else {
											// 需加入签名
											Messsage(num, content
													+ ls1.get(i).getnum15(), "1");
											Messsage.saveinsendbox1(context,content
													+ ls1.get(i).getnum15(),num,"");

											DB_Constant.getInstance(context)
													.upDate3Send(
															ls1.get(i).getnum16());
										}

									}



								}


							}
							} catch (Exception e) {
								e.printStackTrace();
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

	@Override
	public void onStart(Intent intent, int startId) {

		// Minute-precision stamp, 16 characters long.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		todydata = dateFormat.format(date);


		// Static context is set before the message is posted, and the handler runs later on the
		// main looper.
		context = SendHoldMes.this;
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
	private void Messsage(String number, String message,String sendtype) {

		// A sendtype of "0" sends nothing.
		if (sendtype.equals("0")) { // 如果为0则表明是静默期

		} else {
			System.out.println("send2___");

			try {
				// Counted once per call, whatever the number of recipients.
				Statistics.addMsm(context, "3");
				SmsManager smsManager = SmsManager.getDefault();


				// 判断是不是包含逗号,即为多个人发

				for (int i = 0; i < number.split(",").length; i++) {

						// 70 characters is the single-part limit for UCS-2 SMS. Longer text is
						// split and sent as multipart.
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
