/*
 * Started service that, at most once per wall-clock minute, walks the scheduled rows from
 * DB_Constant and texts each due recipient by SMS. onStart stamps the current minute and posts
 * message 2 to the handler. That message sends encyclopedia or history-today snippets read from
 * raw JSON resources, then posts message 5, which starts a background thread for weather rows.
 * Weather text comes from a cached DB_VictorDatabase entry or an HTTP request. Both passes use the
 * same due-time gate, record each send through savedata4 so the getAlldata4doFail check skips it
 * later, and move weekly rows forward seven days via getSevenDay.
 */
package service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.SmsManager;

import client.Linkman;
import client.Messsage;

import com.v2.common.DoDateTime;
import com.v2.common.WeatherDao;
import com.v28.common.Statistics;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.Date_Time;

public class Send_Mes extends Service {

	/**
	 * Current time as yyyy-MM-dd HH:mm, set on each onStart; substring(0, 10) gives the date and
	 * substring(11, 13) the hour used throughout.
	 */
	private String todydata = "";
	/**
	 * Recipient and text of the latest snippet SMS; content is also reused as scratch by the
	 * weather thread.
	 */
	private String num = "";
	private String content = "";
	/**
	 * Keys are the minute strings already handled, so repeated onStart calls within the same
	 * minute post nothing.
	 */
	private Map time = new HashMap();
	private String json;
	private Map contactIdMap = new HashMap();
	/**
	 * Per-row values for the weather thread (number, signature, nickname prefix, row id, send
	 * time), overwritten for every due row before its SMS and log record are written.
	 */
	private String numString = "";

	private String signString = "";
	private String addname = "";
	private String id = "";
	private String sendtime = "";

	/**
	 * Rows loaded by message 2; the weather thread reads this same list, so it must be filled
	 * before message 5 is posted.
	 */
	private List<Linkman> alreadylist = new ArrayList<Linkman>();

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onStart(Intent intent, int startId) {
		Date date = new Date(System.currentTimeMillis());
		// Minute resolution is what limits passes to one per minute through the time map below.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		todydata = dateFormat.format(date);
		// Stored in a static field because the handler, getlist and the weather thread all read
		// it; it must be set before the handler runs.
		context = this;
		// The first start within a given minute triggers a pass; later starts in that minute fall
		// through.
		if (time.containsKey(todydata)) {
		} else {
			mHandler.sendEmptyMessage(2);// 百科
			time.put(todydata, "");
		}

		super.onStart(intent, startId);

	}

	private static Context context;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only does work through start requests reaching
		// onStart.
		return null;
	}

	/**
	 * Runs on the thread that created the service, so message 2 does its database and resource
	 * work there, while message 5 hands weather work to a new thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Sends whatever num and content currently hold.
				Messsage(num, content, "1"); 
				break;
			case 2:
				try {
					alreadylist = new ArrayList<Linkman>();
					alreadylist = DB_Constant.getInstance(context)
							.getAllTypeData3();
					for (int i = 0; i < alreadylist.size(); i++) {
						// Only types 2 and 3 are handled here; type 1 rows are left for the
						// weather thread.
						if (alreadylist.get(i).getnum12().equals("2")
								|| alreadylist.get(i).getnum12().equals("3")) {// 百科 历史今日
							boolean isnow = false;
							// Weekly rows fire on the start day and on every seventh day after it.
							// For example, 14 days gives 14/7D = 2.0, equal to 2, so the row
							// fires, while 10 gives 1.43 against 1 and does not. Negative days
							// never fire, and other schedules are due every day.
							if (alreadylist.get(i).getnum8().equals("七天一次")) {
								long days = Date_Time.betweenTwoDay(alreadylist
										.get(i).getnum13().substring(0, 10),
										todydata.substring(0, 10));
								if (days == 0) {
									isnow = true;
								} else if (days > 0 && days < 7) {
								} else if (days >= 7) {
									if (days
											/ 7D == Integer
											.valueOf(days / 7 + "")) {
										isnow = true;
									}
								}
							} else {
								isnow = true;
							}
							System.out.println("-----:" + todydata + "---"
									+ alreadylist.get(i).getnum13() + " "
									+ alreadylist.get(i).getnum4());
							// istoday turns false only when the start date is today and
							// DoDateTime.getTime of the start and today's send time is negative; a
							// date-only start counts as 00:00 here.
							boolean istoday = true;
							if (todydata.substring(0, 10).equals(
									alreadylist.get(i).getnum13()
											.substring(0, 10))) {
								String settimeString = alreadylist.get(i)
										.getnum13();
								if (settimeString.length() == 10) {
									settimeString = settimeString + " 00:00";
								}
								if (DoDateTime.getTime(settimeString,
										todydata.substring(0, 10) + " "
												+ alreadylist.get(i).getnum4()) >= 0) {
									istoday = true;
								} else {
									istoday = false;
								}
							}
							// The row is due when DoDateTime.getTime("0", today's date plus the
							// send time in getnum4) is at most zero and the schedule check passed.
							if ((DoDateTime.getTime("0", todydata
									.substring(0, 10)
									+ " "
									+ alreadylist.get(i).getnum4())) <= 0
									&& isnow) {
								num = alreadylist.get(i).getnum3();
								// Looks up log rows for this row id, date and send time; a
								// non-empty result means this slot was already sent.
								List<Linkman> ls4 = DB_Constant
										.getInstance(context)
										.getAlldata4doFail(
												alreadylist.get(i).getnum16(),
												todydata.substring(0, 10),
												alreadylist.get(i).getnum4());
								System.out.println("百科那些事入口今天数据1:"
										+ ls4.size()
										+ "---"
										+ alreadylist.get(i).getnum16()
										+ "---"
										+ alreadylist.get(i).getnum4());
								if (ls4.size() == 0 && istoday) {
									List<Linkman> lss = getlist(alreadylist
											.get(i).getnum12());
									System.out.println("百科那些事入口资料数据2:"
											+ lss.size());
									if (lss.size() > 0) {
										int size = lss.size();
										// Math.random() is below 1, so m runs from 0 to size-1,
										// e.g. size 40 gives 0 to 39.
										int m = (int) (Math.random() * size);
										System.out
												.println("百科那些事入口33——————数据库加随机数id————————————："
														+ lss.size()
														+ "---"
														+ Math.random()
														* lss.size()
														+ "---" + m);
										// When getnum14 is "1" the text is prefixed with the
										// nickname from getAlldata4nick plus a comma, if one
										// exists; getnum15 is appended as a signature in every
										// case.
										if (alreadylist.get(i).getnum14()
												.equals("1")) {
											List<Linkman> linkman = DB_Constant
													.getInstance(context)
													.getAlldata4nick(
															alreadylist.get(i)
																	.getnum1(),
															"3");
											if (linkman.size() > 0) {
												content = linkman.get(0)
														.getnum2()
														+ ","
														+ lss.get(m).getnum3()
														+ alreadylist.get(i)
																.getnum15();
											} else {
												content = lss.get(m).getnum3()
														+ alreadylist.get(i)
																.getnum15();
											}
											Messsage(num, content, "1");
											// Weekly rows have their start moved to seven days
											// after the current start date, keeping the send time,
											// so the day count restarts from the new date.
											if (alreadylist.get(i).getnum8()
													.equals("七天一次")) {
												DB_Constant
														.getInstance(context)
														.upDateById(
																alreadylist
																		.get(i)
																		.getnum16(),
																getSevenDay(alreadylist
																		.get(i)
																		.getnum13()
																		.split(
																				" ")[0])
																		+ " "
																		+ alreadylist
																				.get(i)
																				.getnum4());
											}
											// The same text is also stored through
											// Messsage.saveinsendbox1 after the SMS call.
											Messsage.saveinsendbox1(context,
													content, num, "");
										} else {
											content = lss.get(m).getnum3()
													+ alreadylist.get(i)
															.getnum15();
											Messsage(num, content, "1");
											if (alreadylist.get(i).getnum8()
													.equals("七天一次")) {
												DB_Constant
														.getInstance(context)
														.upDateById(
																alreadylist
																		.get(i)
																		.getnum16(),
																getSevenDay(alreadylist
																		.get(i)
																		.getnum13()
																		.split(
																				" ")[0])
																		+ " "
																		+ alreadylist
																				.get(i)
																				.getnum4());
											}
											Messsage.saveinsendbox1(context,
													content, num, "");
										}
										// Log record with the same row id, date and send time that
										// getAlldata4doFail is queried with, written after sending
										// so later passes the same day skip the row.
										Linkman u = new Linkman(alreadylist
												.get(i).getnum16(), todydata
												.substring(0, 10), alreadylist
												.get(i).getnum4(), "", "2", "",
												"", "", "", "", "", "", "", "",
												"", "");
										DB_Constant.getInstance(context)
												.savedata4(u);

									}
								}

							}
						}
					}
					System.out.println("天气————————入口");
					// Weather runs after the snippet loop; an exception thrown in the loop is
					// caught below and skips posting message 5.
					mHandler.sendEmptyMessage(5);// 天气
				} catch (Exception e) {
				}
				break;
			case 5:
				// Network and database work for weather happens off the handler thread.
				Thread thread = new Thread(runablegetweather);
				thread.start();
				break;
			default:
				break;
			}
		}
	};

	Runnable runablegetweather = new Runnable() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public synchronized void run() {
			// Takes the list loaded by message 2 at the moment run starts; a later reload replaces
			// the field, not this local reference.
			List<Linkman> alreadylist = Send_Mes.this.alreadylist;
			try {
				// Cleared once per run and again before each network fetch, so a failed fetch
				// sends nothing.
				content = "";
				contactIdMap = new HashMap();
				System.out.println("weather_alreadylist1___:"
						+ alreadylist.size());
				for (int i = 0; i < alreadylist.size(); i++) {
					if (alreadylist.get(i).getnum12().equals("1")) {// 单城市定时推送天气信息
						System.out
								.println("weather_alreadylist3___:"
										+ alreadylist.get(i).getnum4()
										+ "---"
										+ (DoDateTime.getTime(
												"0",
												todydata.substring(0, 10) + " "
														+ alreadylist.get(i)
																.getnum4())));
						boolean isnow = false;
						// Same weekly rule as the snippet pass, except spaces in getnum8 are
						// ignored here.
						if (alreadylist.get(i).getnum8().replace(" ", "")
								.equals("七天一次")) {
							long days = Date_Time.betweenTwoDay(alreadylist
									.get(i).getnum13().substring(0, 10),
									todydata.substring(0, 10));
							if (days == 0) {
								isnow = true;
							} else if (days > 0 && days < 7) {
							} else if (days >= 7) {
								if (days / 7D == Integer.valueOf(days / 7 + "")) {
									isnow = true;
								}
							}
						} else {
							isnow = true;
						}
						System.out.println("-----:" + todydata + "---"
								+ alreadylist.get(i).getnum13() + " "
								+ alreadylist.get(i).getnum4());
						boolean istoday = true;
						if (todydata.substring(0, 10).equals(
								alreadylist.get(i).getnum13().substring(0, 10))) {
							String settimeString = alreadylist.get(i)
									.getnum13();
							if (settimeString.length() == 10) {
								// A date-only start counts as 24:00 here, unlike 00:00 in the
								// snippet pass.
								settimeString = settimeString + " 24:00";
							}
							if (DoDateTime.getTime(settimeString,
									todydata.substring(0, 10) + " "
											+ alreadylist.get(i).getnum4()) >= 0) {
								istoday = true;
							} else {
								istoday = false;
							}
						}
						if ((DoDateTime.getTime("0", todydata
								.substring(0, 10)
								+ " "
								+ alreadylist.get(i).getnum4())) <= 0
								&& isnow) {

							List<Linkman> ls4 = DB_Constant.getInstance(context)
									.getAlldata4doFail(
											alreadylist.get(i).getnum16(),
											todydata.substring(0, 10),
											alreadylist.get(i).getnum4());
							System.out.println("yifa_____:" + ls4.size());
							if (ls4.size() == 0 && istoday) {

								String city = alreadylist.get(i).getnum7();// 用城市名
								System.out.println("weather_city1___:" + city
										+ "---"
										+ alreadylist.get(i).getnum4());
								numString = alreadylist.get(i).getnum3();
								id = alreadylist.get(i).getnum16();
								sendtime = alreadylist.get(i).getnum4();
								List<Linkman> linkman = DB_Constant
										.getInstance(context).getAlldata4nick(
												alreadylist.get(i).getnum1(),
												"3");
								// The nickname prefix is used only when a nickname exists and
								// getnum14 is "1"; otherwise it is empty.
								if (linkman.size() > 0) {
									addname = alreadylist.get(i).getnum14()
											.equals("1") ? (linkman.get(0)
											.getnum2() + ",") : "";
								} else {
									addname = "";
								}
								signString = alreadylist.get(i).getnum15();
								numString = alreadylist.get(i).getnum3();
								System.out.println("numString___:" + numString);
								// With an empty city, no SMS or log record is written for the row.
								if (!city.equals("")) {// 取数据库缓存天气信息
									// Cached weather text for today, this row type and city is
									// used before any network request.
									List<Linkman> weathermes = DB_VictorDatabase
											.getInstance(context)
											.getdata7Weatherbytime(
													todydata.substring(0, 10),
													alreadylist.get(i)
															.getnum12(), city);
									System.out.println("weathermes____:"
											+ weathermes.size());
									if (weathermes.size() == 0) {
										content = "";
										// The URL is built from the configured endpoint with the
										// city as location and JSON output requested.
										String url = common.Config.IpWeather + "?location="
												+ city
												+ "&output=json&ak=YOUR_BAIDU_AK";
										json = Func.httpPost(url, Send_Mes.this
												.getApplication());
										System.out.println("json___:" + json);
										if (json == null) {// 获取天气失败
											if (!content.equals("")
													&& !content.equals("暂无数据")) {
												System.out
														.println("numString1___:"
																+ numString);
												Messsage(
														numString,
														addname + content
																+ signString,
														"1");
												if (alreadylist.get(i).getnum8()
														.equals("七天一次")) {
													DB_Constant
															.getInstance(
																	context)
															.upDateById(
																	alreadylist
																			.get(i)
																			.getnum16(),
																	getSevenDay(alreadylist
																			.get(i)
																			.getnum13()
																			.split(
																					" ")[0])
																			+ " "
																			+ alreadylist
																					.get(i)
																					.getnum4());
												}
												Messsage.saveinsendbox1(
														context,
														addname + content
																+ signString,
														numString, "");
												Linkman u = new Linkman(id,
														todydata.substring(0,
																10), sendtime,
														"", "2", "", "", "",
														"", "", "", "", "", "",
														"", "");
												DB_Constant.getInstance(context)
														.savedata4(u);
											}
										} else {

											try {
												String time1 = todydata
														.substring(0, 10);

												JSONObject job = new JSONObject(
														json);
												// getString throws if the response has no date
												// field; the catch below then drops this row without
												// sending.
												String savedate = job
														.getString("date");
												String msgs = WeatherDao
														.getWeatherInfo(json);
												System.out.println("time1___:"
														+ time1 + "--"
														+ savedate + "---"
														+ msgs + "---"
														+ todydata.substring(
																11, 13));
												// Hour from todydata: from 12:00 on, the text gets
												// the 明天 (tomorrow) prefix, before that the 今天
												// (today) prefix, e.g. 13:05 gives 明天.
												if (Integer.valueOf(todydata
														.substring(11, 13)) >= 12) {
													content = "明天" + msgs;
												} else {
													content = "今天" + msgs;
												}
												System.out.println("content___:"
														+ content
														+ "---"
														+ numString
														+ "---");
												if (!content.equals("")
														&& !content
																.equals("暂无数据")) {
													System.out
															.println("numString1___:"
																	+ numString);
													Messsage(
															numString,
															addname + content
																	+ signString,
															"1");

													if (alreadylist.get(i)
															.getnum8()
															.equals("七天一次")) {
														DB_Constant
																.getInstance(
																		context)
																.upDateById(
																		alreadylist
																				.get(i)
																				.getnum16(),
																		getSevenDay(alreadylist
																				.get(i)
																				.getnum13()
																				.split(
																						" ")[0])
																				+ " "
																				+ alreadylist
																						.get(i)
																						.getnum4());
													}
													Messsage.saveinsendbox1(
															context,
															addname + content
																	+ signString,
															numString, "");
													Linkman u = new Linkman(id,
															todydata
																	.substring(
																			0,
																			10),
															sendtime, "", "2",
															"", "", "", "", "",
															"", "", "", "", "",
															"");
													DB_Constant.getInstance(
															context)
															.savedata4(u);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									} else {
										// The cached text is taken from getnum3 of the first
										// match.
										String msgs = weathermes.get(0)
												.getnum3();
										System.out.println("mes____:" + msgs);
										// The cached path picks the day prefix from the row's send
										// time hour rather than the current hour, e.g. a send time
										// of 08:30 gives the today prefix.
										if (Integer.valueOf(sendtime
												.substring(0, 2)) >= 12) {
											content = "明天" + msgs;
										} else {
											content = "今天" + msgs;
										}
										if (!content.equals("")
												&& !content.equals("暂无数据")) {
											Messsage(
													numString,
													addname + content
															+ signString,
													"1");
											if (alreadylist.get(i).getnum8()
													.equals("七天一次")) {
												DB_Constant
														.getInstance(context)
														.upDateById(
																alreadylist
																		.get(i)
																		.getnum16(),
																getSevenDay(alreadylist
																		.get(i)
																		.getnum13()
																		.split(
																				" ")[0])
																		+ " "
																		+ alreadylist
																				.get(i)
																				.getnum4());
											}
											Messsage.saveinsendbox1(context,
													addname + content
															+ signString,
													numString, "");
											Linkman u = new Linkman(id,
													todydata.substring(0, 10),
													sendtime, "", "2", "", "",
													"", "", "", "", "", "", "",
													"", "");
											DB_Constant.getInstance(context)
													.savedata4(u);
										}
									}
								}
								contactIdMap.put(city, "");
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Raw resource streams opened by getlist; getString closes them through its reader.
	 */
	private InputStream eventinputstream = null, baikeinputstream = null;

	/**
	 * Decodes the stream as UTF-8 and joins the lines, each followed by a newline, so a two-line
	 * file gives "a\nb\n"; read errors are printed and what was read so far is returned.
	 */
	private String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the BufferedReader also closes the wrapped InputStreamReader and raw
				// stream.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Type "2" reads R.raw.baike and "3" reads R.raw.event, each a JSON array of objects with date
	 * and msg; any other type returns an empty list. On a parse error the entries built so far are
	 * returned.
	 */
	private List<Linkman> getlist(String type) {
		List<Linkman> listData = new ArrayList<Linkman>();
		String json;
		try {
			if (type.equals("2")) {// 百科
				baikeinputstream = context.getResources().openRawResource(
						R.raw.baike);
				json = getString(baikeinputstream);
				JSONArray jsonArray = new JSONArray(json);
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					String date = jsonObject.getString("date");
					String messg = jsonObject.getString("msg");
					// The caller takes the snippet text from getnum3 of these entries.
					Linkman u = new Linkman("2", date, messg, "", "", "", "",
							"", "", "", "", "", "", "", "", "");
					listData.add(u);
				}
			} else if (type.equals("3")) {// 历史今日
				eventinputstream = context.getResources().openRawResource(
						R.raw.event);
				json = getString(eventinputstream);
				JSONArray jsonArray = new JSONArray(json);
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					String date = jsonObject.getString("date");
					String messg = jsonObject.getString("msg");
					Linkman u = new Linkman("3", date, messg, "", "", "", "",
							"", "", "", "", "", "", "", "", "");
					listData.add(u);
				}
			}
		} catch (Exception e) {
		}
		return listData;
	}

	/**
	 * A sendtype of "0" sends nothing; every caller here passes "1". Each call counts once in
	 * Statistics before sending, even if sending then fails, and SmsManager exceptions are
	 * swallowed.
	 */
	private void Messsage(String number, String message, String sendtype) {
		if (!sendtype.equals("0")) {
			System.out.println("send2___" + num + "---" + message);
			Statistics.addMsm(context, "4");// 添加发送短信次数
			SmsManager smsManager = null;
			try {
				smsManager = SmsManager.getDefault();
				// 超过69个字符时按69个字符分条发送
				if (message.length() <= 69) {
					System.out.println("send3___");
					smsManager.sendTextMessage(number, null, message, null,
							null);
				} else {
					System.out.println("send4___");
					// For example, a 150-character message goes out as three SMS of 69, 69 and 12
					// characters, each sent separately with no sent or delivery intents.
					for (int start = 0; start < message.length(); start += 69) {
						smsManager.sendTextMessage(number, null, message.substring(
								start, Math.min(start + 69, message.length())),
								null, null);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Adds seven days to a yyyy-MM-dd string with hand-written month rollover and returns it
	 * zero-padded; a malformed string throws from parseInt or the split index.
	 */
	public String getSevenDay(String date) {
		int year = Integer.parseInt(date.split("-")[0]);// 年
		int month = Integer.parseInt(date.split("-")[1]);// 月
		int day = Integer.parseInt(date.split("-")[2]);// 日
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12: {
			// December rolls over to January of the next year, e.g. day 28 becomes day 04 of month
			// 01 one year later.
			if (month == 12) {// 年底一周特殊计算
				if ((day + 7) > 31) {
					year++;
					month = 1;
					day = day + 7 - 31;
				} else {
					day = day + 7;
				}
			} else {
				// In other 31-day months, day 27 becomes day 3 of the next month.
				if ((day + 7) > 31) {
					month++;
					day = day + 7 - 31;
				} else {
					day = day + 7;
				}
			}
			break;
		}
		case 2: {
			// Leap year rule: century years must divide by 400, others by 4. In a leap year,
			// February day 25 becomes March day 3; otherwise day 22 becomes March day 1.
			if (((year % 100) == 0 && (year % 400) == 0)
					|| ((year % 100) != 0 && (year % 4) == 0)) {
				if ((day + 7) > 29) {
					month = 3;
					day = day + 7 - 29;
				} else {
					day = day + 7;
				}
			} else {
				if ((day + 7) > 28) {
					month = 3;
					day = day + 7 - 28;
				} else {
					day = day + 7;
				}
			}
			break;
		}
		default: {
			// In 30-day months, day 24 becomes day 1 of the next month.
			if ((day + 7) > 30) {
				month++;
				day = day + 7 - 30;
			} else {
				day = day + 7;
			}
			break;
		}
		}
		// Month and day below 10 get a leading zero, e.g. 1 and 4 give 01 and 04.
		return (String.valueOf(year)) + "-"
				+ (month < 10 ? ("0" + month) : ("" + month)) + "-"
				+ (day < 10 ? ("0" + day) : ("" + day));
	}
}
