/*
 * Builds the reminder data for five categories (business, holiday, anniversary, memo and guide) by
 * saving rows into a cache table, reading them back into static typed lists and broadcasting those
 * lists. GetCache1 does the whole pass on one background thread. It calls deldata6, loads the
 * shared record list, runs the four collectors (each saves rows with savedata6), and then calls
 * CacheSendbrodcast11. That method sorts every cached row into a list by its category code and
 * sends one broadcast per list plus a summary. The static lists are refilled on each pass, but the
 * dedupe maps are never cleared, so they keep entries across passes.
 */
package service;

import activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import client.Constact;
import client.DataTime;
import client.Linkman;
import client.PresentHomeListViewEntity;
import client.Task;
import client.User;

import com.evlavan.activity.Sec_Birthday_Sub_ListView;
import com.evlavan.activity.Sec_Holiday_Sub_ListView;
import com.evlavan.activity.Sec_Note_Sub_ListView;
import com.evlavan.activity.Sec_Tab_Activity;
import com.evlavan.adapter.model.SecBirthdaySubInfo;
import com.evlavan.adapter.model.SecBusinessSubInfo;
import com.evlavan.adapter.model.SecGuideSubInfo;
import com.evlavan.adapter.model.SecHolidaySubInfo;
import com.evlavan.adapter.model.SecInfo;
import com.evlavan.adapter.model.SecNoteSubInfo;
import com.v2.activity.MyContactActivity;

import common.Config;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.Cal_LunarCalendar;
import tools.Date_Time;

public class Cache extends BaseActivity {
	static List<DataTime> ls = new ArrayList<DataTime>();
	static List<Linkman> ln = new ArrayList<Linkman>();
	static List<String> l_home = new ArrayList<String>();

	static String lunarDay;
	private static String SEND_BORAD_SEC_MAIN = "com.phone.borad.sec.main";

	private static String fesvialname = "";

	/**
	 * These typed lists are cleared and refilled by CacheSendbrodcast11 and then passed as
	 * parcelable extras. The cast to ArrayList in those calls holds because each list is created
	 * here as an ArrayList.
	 */
	private static List<SecNoteSubInfo> scheList = new ArrayList<SecNoteSubInfo>();
	private static List<SecHolidaySubInfo> festvialList = new ArrayList<SecHolidaySubInfo>();
	private static List<SecBirthdaySubInfo> birthdaySubInfos = new ArrayList<SecBirthdaySubInfo>();
	private static List<SecGuideSubInfo> guideSubInfos = new ArrayList<SecGuideSubInfo>();
	private static List<SecBusinessSubInfo> businessSubInfos = new ArrayList<SecBusinessSubInfo>();

	/**
	 * Replaced at the start of every GetCache1 pass. get_memo uses entries whose num2 is "3", and
	 * getSec counts entries whose num2 is "1", so it must be loaded before either runs.
	 */
	private static List<Linkman> vectorperlistfamilybusiness = new ArrayList<Linkman>();

	/**
	 * These maps are used only as seen-sets, and every value is "". Because they are never
	 * cleared, an item whose equals and hashCode match an item from an earlier pass is not added
	 * to its list again.
	 */
	private static Map<SecNoteSubInfo, String> schemap = new HashMap<SecNoteSubInfo, String>();
	private static Map<SecHolidaySubInfo, String> festvialmap = new HashMap<SecHolidaySubInfo, String>();
	private static Map<SecBirthdaySubInfo, String> birthdaymap = new HashMap<SecBirthdaySubInfo, String>();
	private static Map<SecGuideSubInfo, String> guidemap = new HashMap<SecGuideSubInfo, String>();
	private static Map<SecBusinessSubInfo, String> businessmap = new HashMap<SecBusinessSubInfo, String>();

	public static void GetCache1(final Context con) {
		new Thread() {
			public void run() {
				// deldata6 runs before any savedata6 call of this pass. The collectors below then
				// save their rows, and CacheSendbrodcast11 reads them back with getdata6All.
				DB_VictorDatabase.getInstance(con).deldata6();
				// This must finish before get_memo and getSec, because both iterate
				// vectorperlistfamilybusiness.
				vectorperlistfamilybusiness = DB_Constant.getInstance(con).getdata1all();
				getBusyness(con);
				get_Birthday(con);
				get_Festival(con);
				get_memo(con);
				getSec(con);
				// This runs last on the same worker thread, so every collector has already saved
				// its rows when the cache table is read.
				CacheSendbrodcast11(con);
			}
		}.start();
	}

	/**
	 * Reads every cached row back, sorts each one into a typed list by the code in getnum16, and
	 * broadcasts the lists together with the getData summary. Any exception lands in the empty
	 * catch at the end. That includes a non-numeric code or state, a short date string, or an
	 * interrupted sleep. When that happens, no later broadcast is sent and Config.is_new is left
	 * unchanged.
	 */
	public static void CacheSendbrodcast11(Context con) {

		try {
			// Blocks the calling thread for 2500 ms before the read.
			Thread.sleep(2500L);
			birthdaySubInfos.clear();
			scheList.clear();
			festvialList.clear();
			businessSubInfos.clear();
			guideSubInfos.clear();

			List<Linkman> linkmans = DB_VictorDatabase.getInstance(con).getdata6All();

			for (int i = 0; i < linkmans.size(); i++) {
				// Integer.valueOf throws on a non-numeric code, which aborts the whole loop. Codes
				// outside 1 to 5 fall into default and are ignored.
				switch (Integer.valueOf(linkmans.get(i).getnum16())) {
				case 1: {// 节日
					SecHolidaySubInfo item = new SecHolidaySubInfo();
					item.setHolidayDate(linkmans.get(i).getnum1());
					item.setHolidayName(linkmans.get(i).getnum2());
					item.setRemainingTime(linkmans.get(i).getnum3());
					item.setState(Integer.valueOf(linkmans.get(i).getnum4()));
					// The item is kept only the first time an equal item is seen, including items
					// seen on earlier passes.
					if (!festvialmap.containsKey(item)) {
						festvialmap.put(item, "");
						festvialList.add(item);
					}
				}
					break;
				case 2: {// 纪念日
					// Field positions here mirror the Linkman built in get_Birthday. getnum3
					// carries its "1" state, getnum5 the remaining-days tip and getnum15 the
					// contact kind.
					SecBirthdaySubInfo item = new SecBirthdaySubInfo();
					// For a yyyy-MM-dd value, substring(5, 10) keeps the MM-dd part. A string
					// shorter than 10 characters throws and ends the whole method.
					item.setBirthday("每年" + linkmans.get(i).getnum1().substring(5, 10));
					item.setName(linkmans.get(i).getnum2());// 姓名
					item.setState(Integer.valueOf(linkmans.get(i).getnum3()));
					item.setTel(linkmans.get(i).getnum4());// 电话
					item.setTip(linkmans.get(i).getnum5());// 剩余天数
					item.setId(linkmans.get(i).getnum6());
					item.settype(linkmans.get(i).getnum15());// 类型内容
					item.setDisplayName(linkmans.get(i).getnum7());// 名称

					Log.i("从缓存表获取", "姓名 = " + linkmans.get(i).getnum7());
					if (!birthdaymap.containsKey(item)) {
						birthdaymap.put(item, "");
						birthdaySubInfos.add(item);
					}
				}
					break;
				case 3: {// 备忘
					// Positions mirror the Linkman saved by get_memo. getnum3 holds its "4", which
					// becomes the state here, and getnum4 becomes the warn time.
					SecNoteSubInfo item = new SecNoteSubInfo();
					item.setMsg(linkmans.get(i).getnum1());
					item.setPeople(linkmans.get(i).getnum2());
					item.setWarnTime(linkmans.get(i).getnum4());
					item.setState(Integer.valueOf(linkmans.get(i).getnum3()));
					item.setidnote(linkmans.get(i).getnum15());
					if (!schemap.containsKey(item)) {
						schemap.put(item, "");
						scheList.add(item);
					}
				}
					break;
				case 4: {// 向导
					// Positions mirror the Linkman saved by getSec, whose rows supply guide_on,
					// message, state, title and viscosity in that order.
					SecGuideSubInfo item = new SecGuideSubInfo();
					item.setGuide_on(Integer.valueOf(linkmans.get(i).getnum1()));
					item.setMsg(linkmans.get(i).getnum2());
					item.setState(Integer.valueOf(linkmans.get(i).getnum3()));
					item.setTitle(linkmans.get(i).getnum4());
					item.setViscosity(Integer.valueOf(linkmans.get(i).getnum5()));
					if (!guidemap.containsKey(item)) {
						guidemap.put(item, "");
						guideSubInfos.add(item);
					}
				}
					break;
				case 5: {// 业务
					// Positions mirror the Linkman saved by getBusyness: phone, name, state, date,
					// bill number, tip and id, with the type in getnum15.
					SecBusinessSubInfo item = new SecBusinessSubInfo();
					item.setTel(linkmans.get(i).getnum1());// 电话
					item.setName(linkmans.get(i).getnum2());// 姓名
					item.setState(Integer.valueOf(linkmans.get(i).getnum3()));// 状态
					item.settype(linkmans.get(i).getnum15());// 类型
					item.setDate("每年" + linkmans.get(i).getnum4().substring(5, 10));
					item.setBillNo(linkmans.get(i).getnum5());// 账单日
					item.setTip(linkmans.get(i).getnum6());// 时间
					item.setId(linkmans.get(i).getnum7());

					if (!businessmap.containsKey(item)) {
						businessmap.put(item, "");
						businessSubInfos.add(item);
					}
				}
					break;
				default:
					break;
				}
			}

			Intent intent = new Intent();
			intent.setAction(SEND_BORAD_SEC_MAIN);
			// The summary counts come from the lists just filled, so getData must be called after
			// the loop.
			intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) getData(1));
			con.sendBroadcast(intent);

			Intent intent3 = new Intent();
			intent3.setAction(Sec_Birthday_Sub_ListView.SEND_BORAD_SEC_SUB_BIRTHDAY);
			intent3.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) birthdaySubInfos);
			con.sendBroadcast(intent3);

			Intent intent6 = new Intent();
			intent6.setAction(Sec_Holiday_Sub_ListView.SEND_BORAD_SEC_SUB_HOLIDAY);
			intent6.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) festvialList);
			con.sendBroadcast(intent6);
			// scheList goes through Task.softNoteList before it is placed in the intent.
			Task.softNoteList(scheList);
			Intent intent9 = new Intent();
			intent9.setAction(Sec_Note_Sub_ListView.SEND_BORAD_SEC_SUB_NOTE);
			intent9.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) scheList);
			con.sendBroadcast(intent9);

			Intent intent12 = new Intent();
			intent12.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) guideSubInfos);

			con.sendBroadcast(intent12);

			Intent intent14 = new Intent();
			intent14.setAction(Sec_Tab_Activity.SEND_BORAD_SEC_SUB_BUSINESS);
			intent14.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) businessSubInfos);

			con.sendBroadcast(intent14);

			// This flag is set only when every broadcast above has been sent without an exception.
			Config.is_new = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Returns five summary entries in a fixed order with type codes 2, 3, 4, 0 and 1. Each entry
	 * reads the current size of its static list, so the result reflects the last completed
	 * CacheSendbrodcast11. The pageIndex argument is not read.
	 */
	public static List<SecInfo> getData(int pageIndex) {
		List<SecInfo> res = new ArrayList<SecInfo>();

		SecInfo item = new SecInfo();
		item.setTitle("业务提醒");
		item.setType(2);
		item.setSubTitle("你有" + businessSubInfos.size() + "笔业务待处理");
		item.setNumber(businessSubInfos.size());
		res.add(item);

		item = new SecInfo();
		item.setTitle("节日提醒");
		item.setType(3);
		item.setNumber(festvialList.size());
		if (festvialList.size() > 0) {
			// The holiday and anniversary subtitles show only the first list element. An empty
			// list gives "".
			item.setSubTitle(festvialList.get(0).getHolidayName() + "节");
		} else {
			item.setSubTitle("");
		}
		res.add(item);

		item = new SecInfo();
		item.setTitle("使用指引");
		item.setType(4);
		item.setSubTitle("你有" + guideSubInfos.size() + "个代办事项");
		item.setNumber(guideSubInfos.size());
		res.add(item);

		item = new SecInfo();
		item.setTitle("纪念日提醒");
		item.setType(0);
		item.setNumber(birthdaySubInfos.size());
		if (birthdaySubInfos.size() > 0) {
			item.setSubTitle(birthdaySubInfos.get(0).getName() + "快到了");
		} else {
			item.setSubTitle("");
		}
		res.add(item);

		item = new SecInfo();
		item.setTitle("我的备忘");
		item.setType(1);
		item.setSubTitle("本月有" + scheList.size() + "个备忘");
		item.setNumber(scheList.size());
		res.add(item);

		return res;
	}

	// 纪念日
	public static List<SecBirthdaySubInfo> get_Birthday(Context con) {
		// Builds one anniversary item per contact returned by Constact.get_birthday1 and saves it
		// to the cache with the trailing code "2", which matches case 2 in CacheSendbrodcast11.
		// The returned list is not used by GetCache1. An exception stops the remaining contacts,
		// but rows saved before it stay in the table.
		System.out.println("run____Birthday");
		// 从联系人数据库中获取信息
		List<Linkman> List1 = new ArrayList<Linkman>();
		List1.clear();
		List<SecBirthdaySubInfo> res = new ArrayList<SecBirthdaySubInfo>();

		try {
			List1 = Constact.get_birthday1(con);

			for (int i = 0; i < List1.size(); i++) {
				SecBirthdaySubInfo item = new SecBirthdaySubInfo();
				item.setBirthday(List1.get(i).getnum2());
				String content = "";
				// Text depends on the kind in getnum6. Kind "7" gives name, optional label and
				// getnum8. Kind "4" gives name, optional label and 生日. Kind "5" gives name and
				// getnum7. Any other kind leaves the content "". For example, name A with an empty
				// label and kind "4" gives A的生日.
				if (List1.get(i).getnum6().equals("7")) {
					String string = List1.get(i).getnum7();
					if (!string.equals("")) {
						string = string + "的";
					}
					content = List1.get(i).getnum1() + "的" + string + List1.get(i).getnum8();
				} else if (List1.get(i).getnum6().equals("4")) {
					String string = List1.get(i).getnum7();
					if (!string.equals("")) {
						string = string + "的";
					}
					content = List1.get(i).getnum1() + "的" + string + "生日";
				} else if (List1.get(i).getnum6().equals("5")) {
					content = List1.get(i).getnum1() + "的" + List1.get(i).getnum7();
				}

				item.setName(content);// 姓名
				item.setDisplayName(List1.get(i).getnum1());// 名称displayname
				item.setState(1);
				item.setTel(List1.get(i).getnum4());// 电话
				item.setTip(List1.get(i).getnum3());// 剩余天数
				item.setId(List1.get(i).getnum5());// id

				Linkman linkman = new Linkman(List1.get(i).getnum2(), content, "1", List1.get(i).getnum4(),
						List1.get(i).getnum3(), List1.get(i).getnum5(), List1.get(i).getnum1(), "", "", "", "", "", "",
						"", List1.get(i).getnum6(), "2");
				DB_VictorDatabase.getInstance(con).savedata6(linkman);
				res.add(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// 节日
	public static List<SecHolidaySubInfo> get_Festival(Context context) {
		// Checks today and the next 30 days (i from 0 to 30, 31 days in all) for a lunar festival
		// name, and saves each hit with the trailing code "1".
		System.out.println("run____Holiday");
		List<SecHolidaySubInfo> res = new ArrayList<SecHolidaySubInfo>();
		try {
			Cal_LunarCalendar lc = new Cal_LunarCalendar();
			ls.clear();
			for (int i = 0; i <= 30; i++) {

				// The substrings read positions 0-4, 5-7 and 8-10, so Date_Time.getDay must return
				// a yyyy-MM-dd string. Otherwise Integer.valueOf or substring throws and the scan
				// stops.
				lunarDay = lc
						.getLunarDate(
								Integer.valueOf(Date_Time.getDay(i).substring(0, 4)),
								Integer.valueOf(Date_Time.getDay(i).substring(5, 7)),
								Integer.valueOf(Date_Time.getDay(i).substring(8, 10)), false);
				// getLunarDate signals a day with no name by the text "null", not by a null
				// reference.
				if (!(lunarDay.equals("null"))) {

					DataTime date = new DataTime(Date_Time.getDay(i) + "", lunarDay, (30L - Date_Time.between(Date_Time.getDay(i))) + "");
					date.setdate(Date_Time.getDay(i) + "");
					date.setlaunch(lunarDay);
					date.setjiange((30L - Date_Time.between(Date_Time.getDay(i))) + "");

					// After the loop, this holds the name of the last festival found within the
					// window.
					fesvialname = lunarDay;

					SecHolidaySubInfo item = new SecHolidaySubInfo();
					item.setHolidayDate(Date_Time.getDay(i) + "");
					item.setHolidayName(lunarDay);
					// The remaining time is 30L minus Date_Time.between for that day. The same
					// expression is used for the DataTime, the item and the cached row.
					item.setRemainingTime((30L - Date_Time.between(Date_Time.getDay(i))) + "");
					item.setState(0);// 未读，已读
					Linkman linkman = new Linkman(Date_Time.getDay(i) + "", lunarDay, (30L - Date_Time.between(Date_Time
							.getDay(i))) + "", "0", "", "", "", "", "", "", "", "", "", "", "", "1");

					DB_VictorDatabase.getInstance(context).savedata6(linkman);
					res.add(item);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// 备忘
	public static List<SecNoteSubInfo> get_memo(Context context) {
		// Turns each record whose num2 is "3", and whose Date_Time.getTime("0", num4) is positive,
		// into a memo row saved with the trailing code "3".
		System.out.println("run____memo");
		List<SecNoteSubInfo> res = new ArrayList<SecNoteSubInfo>();
		try {

			for (int i = 0; i < vectorperlistfamilybusiness.size(); i++) {
				if (vectorperlistfamilybusiness.get(i).getnum2().equals("3") ) {
					if (Date_Time.getTime("0", vectorperlistfamilybusiness.get(i).getnum4()) > 0) {
						SecNoteSubInfo item = new SecNoteSubInfo();
						item.setMsg(vectorperlistfamilybusiness.get(i).getnum3());
						item.setPeople(vectorperlistfamilybusiness.get(i).getnum4());
						item.setState(0);
						item.setWarnTime("4");

						String name = "";

						// When num9 is empty, the names are looked up for each comma-separated id
						// in num1 against MyContactActivity.allList and joined with commas. For
						// example, ids "12,15" give "nameOf12,nameOf15". Otherwise num9 is used as
						// given.
						if (vectorperlistfamilybusiness.get(i).getnum9().equals("")) {
							String[] cid = vectorperlistfamilybusiness.get(i).getnum1().split(",");
							System.out.println("cid___:" + vectorperlistfamilybusiness.get(i).getnum1());
							for (int m = 0; m < cid.length; m++) {
								String getname = Constact.findNameByid(cid[m], MyContactActivity.allList);
								if (name.equals("")) {
									name = getname;
								} else {
									name = name + "," + getname;
								}
							}
						} else {
							name = vectorperlistfamilybusiness.get(i).getnum9();
						}

						System.out.println("name___:" + name + "-" + vectorperlistfamilybusiness.get(i).getnum9());
						Linkman linkman = new Linkman(vectorperlistfamilybusiness.get(i).getnum3(), name, "4",
								vectorperlistfamilybusiness.get(i).getnum4(), "", "", "", "", "", "", "", "", "", "",
								vectorperlistfamilybusiness.get(i).getnum16(), "3");

						DB_VictorDatabase.getInstance(context).savedata6(linkman);
						res.add(item);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// 业务
	private static List<SecBusinessSubInfo> getBusyness(Context context) {
		System.out.println("runstart3");

		// 获取收账本信息
		List<SecBusinessSubInfo> res = new ArrayList<SecBusinessSubInfo>();
		List<Linkman> linkmans1 = DB_Constant.getInstance(context).getdata2ByType("3");
		Date dat = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd");
		String year = dateFormat11.format(dat).substring(0, 4);

		String name = "";
		String num = "";
		String tip = "";
		for (int i = 0; i < linkmans1.size(); i++) {
			long day;
			// When num14 is "0" the date comes from num4, otherwise from num9. substring(4, 10)
			// keeps "-MM-dd", and that is appended to the current year.
			if (linkmans1.get(i).getnum14().equals("0")) {
				day = 365 - Date_Time.between1(year + linkmans1.get(i).getnum4().substring(4, 10));
			} else {

				day = 365 - Date_Time.between1(year + linkmans1.get(i).getnum9().substring(4, 10));
			}

			SecBusinessSubInfo item = new SecBusinessSubInfo();
			tip = "";
			item.setTel(linkmans1.get(i).getnum8());// 电话
			num = linkmans1.get(i).getnum8();// 电话
			item.setName(linkmans1.get(i).getnum7());// 姓名
			name = linkmans1.get(i).getnum7();
			item.setState(1);
			item.setDate(linkmans1.get(i).getnum4());
			item.setBillNo(linkmans1.get(i).getnum3());// 账单日

			// Relative wording for the day count. A negative count wraps by 365; for example, -10
			// becomes "还有355天".
			if (day >= 3) {
				tip = "还有" + day + "天";
			} else if (day == 2) {
				tip = "后天";
			} else if (day == 1) {
				tip = "明天";
			} else if (day == 0) {
				tip = "今天";
			} else if (day < 0) {
				tip = "还有" + (365 + day) + "天";
			}
			item.setTip(tip);
			// Only records whose num1 is a key in MyContactActivity.idmap are cached and returned.
			// Tips for the others are computed and then dropped.
			if (MyContactActivity.idmap.containsKey(linkmans1.get(i).getnum1())) {
				Linkman linkman = new Linkman(num, name, "1", linkmans1.get(i).getnum4(), linkmans1.get(i).getnum3(),
						tip, linkmans1.get(i).getnum1(), "", "", "", "", "", "", "", linkmans1.get(i).getnum2(), "5");
				DB_VictorDatabase.getInstance(context).savedata6(linkman);
				res.add(item);
			}

		}

		return res;
	}

	// 指引
	public static List<SecGuideSubInfo> getSec(Context con) {
		System.out.println("run____Sec");
		List<SecGuideSubInfo> res = new ArrayList<SecGuideSubInfo>();
		/**
		 * 消息推送向导 判断客户端推送是否开启，如果没有开启，打印“客户端消息通知”
		 */

		if (User.get_notic_type(con).equals("3") || Config.noticetype.equals("3")) {
			SecGuideSubInfo item = new SecGuideSubInfo();
			item.setGuide_on(0);
			item.setMsg("客户端消息通知提醒未打开");
			item.setState(1);
			item.setTitle("客户端消息通知");
			item.setViscosity(3);
			res.add(item);
			Linkman linkman = new Linkman("0", "客户端消息通知提醒未打开", "1", "客户端消息通知", "3", "", "", "", "", "",
					"", "", "", "", "", "4");
			DB_VictorDatabase.getInstance(con).savedata6(linkman);
		}

		// 统计联系人中已有的业务条数
		int num1 = 0;
		for (int j = 0; j < vectorperlistfamilybusiness.size(); j++) {
			if (vectorperlistfamilybusiness.get(j).getnum2().equals("1")
					&& !(vectorperlistfamilybusiness.get(j).getnum3().equals(""))) {

				if (Constact.contactIdMap.containsKey(vectorperlistfamilybusiness.get(j).getnum1())) {
					num1++;
				}
			}
		}

		// 送礼设置
		List<PresentHomeListViewEntity> listData = DB_VictorDatabase.getInstance(con).getPresentHomeListViewData("5");
		for (int i = 0; i < listData.size(); i++) {
			List<Linkman> break_rules = DB_Constant.getInstance(con).getAlldata3(listData.get(i).getId());
			SecGuideSubInfo item = new SecGuideSubInfo();
			item.setGuide_on(1);
			// The pending count is allContactData size minus the records from getAlldata3 for that
			// entry. It is shown as "0" when allContactData is empty.
			item.setMsg("您有" + (allContactData.size() > 0 ? (allContactData.size() - break_rules.size()) : "0") + "个客户未赠送，礼轻义重");
			item.setState(0);
			item.setTitle(listData.get(i).getName() + "送礼设置");
			// Viscosity is the given fraction times 10, truncated; for example, 3 of 12 gives 2.5
			// and then 2. With allContactData empty, 0/0 is NaN and casts to 0.
			item.setViscosity((int) ((Double.valueOf(break_rules.size()) / Double.valueOf(allContactData.size())) * 10));
			res.add(item);

			Linkman breakRulesLk = new Linkman("1", "您有" + (allContactData.size() - break_rules.size())
					+ "个客户未赠送，礼轻义重", "0", listData.get(i).getName() + "送礼设置", (int) ((Double.valueOf(break_rules.size()) / Double
					.valueOf(allContactData.size())) * 10) + "", "", "", "", "", "", "", "", "", "", "", "4");
			DB_VictorDatabase.getInstance(con).savedata6(breakRulesLk);
		}

		return res;
	}

}
