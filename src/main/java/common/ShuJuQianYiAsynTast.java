/*
 * Runs on a background thread and copies the app's older scheduled-SMS records into send tasks,
 * stored through DuanXinFaSongRenWuDao. It covers plain SMS, care, festival, temporary memo and
 * subscription records. doInBackground calls five migration methods in a fixed order. Each method
 * reads its own source table, maps every Linkman row into a DuanXinFaSongRenWu, and inserts it
 * with chaRuShuJu. Each method creates the shared DAO if it is still null, so any one of them can
 * also be called on its own. The helpers below resolve contact IDs, city codes and weekdays for
 * those mappings.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import client.Linkman;

import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import data.DB_Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 数据迁移   异步线程
 */
public class ShuJuQianYiAsynTast extends AsyncTask<Void, Void, Void>{
	private Context context;
	/**
	 * Created lazily by whichever migration method runs first, then reused by the rest.
	 */
	private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao=null;
	private List<Linkman> duanXinList= new ArrayList<Linkman>();//短信列表集合
	private List<Linkman> jieRiList = new ArrayList<Linkman>();//节日祝福列表集合
	private List<Linkman> linShiList = new ArrayList<Linkman>();//临时备忘列表集合
	private List<Linkman> ziXunList = new ArrayList<Linkman>();//资讯赠阅列表集合
	private List<ArrayList<Linkman>> list = new ArrayList<ArrayList<Linkman>>();//关怀列表集合 
	private CareDao careDao =null;

	public ShuJuQianYiAsynTast(Context context) {
		super();
		this.context = context;
		if (careDao==null) {
			careDao = new CareDao(context);//实例化关怀数据库
		}

	}

	/**
	 * No migration step depends on another's output. The order only fixes the sequence in which
	 * rows are inserted.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		ShuJuQianYiAsynTast.this.duanXinFaSongQianYi();
		ShuJuQianYiAsynTast.this.guanHuaiQianYi();
		ShuJuQianYiAsynTast.this.jieRiZhuFuQianYi();
		ShuJuQianYiAsynTast.this.linShiBeiWangQianYi();
		ShuJuQianYiAsynTast.this.ziXunZengYueQianYi();
		return null;
	}

	/**
	 * 短信迁移
	 */
	public void duanXinFaSongQianYi(){
		if (duanXinFaSongRenWuDao==null) {
			duanXinFaSongRenWuDao= new DuanXinFaSongRenWuDao(context);
		}
		// Loads the plain SMS rows stored under type "7". A null or empty result skips the
		// migration.
		duanXinList = DB_Constant.getInstance(context).getdata1all("7");
		if(duanXinList !=null && duanXinList.size() !=0){

			// Declared outside the loop, so a row whose num10 is neither "0" nor "1" inherits the
			// previous row's value.
			boolean  shiFoWangCheng = false;
			for (Linkman l : duanXinList) {
				if (l.getnum10().equals("0")) {
					shiFoWangCheng = false;
				}
				if (l.getnum10().equals("1")) {
					shiFoWangCheng = true;
				}
				// A num9 of "即时" becomes an immediate-send task, and any other value becomes a
				// timed task. num7 must hold "date time" separated by a space. Its first part
				// fills both the date slot and the later send-date slot.
				if (l.getnum9().equals("即时")) {
					DuanXinFaSongRenWu  duanXinFaSongRenWu= new DuanXinFaSongRenWu("手机发送", "手机", "立即发送", "", "短信立即发送",getContactID(l.getnum14(),l.getnum6() ), l.getnum14(), l.getnum3(),l.getnum7().split(" ")[0] ,l.getnum7().split(" ")[1] ,false , "", "", "", "", "", "", "", "", shiFoWangCheng, "", l.getnum7().split(" ")[0] , false,huoQuQianMing(l.getnum3(),l.getnum7(),"6"), "1","");
					duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
				}else {
					DuanXinFaSongRenWu  duanXinFaSongRenWu= new DuanXinFaSongRenWu("手机发送", "手机", "定时发送", "", "短信定时发送",getContactID(l.getnum14(),l.getnum6() ), l.getnum14(), l.getnum3(),l.getnum7().split(" ")[0] ,l.getnum7().split(" ")[1] , false, "", "", "", "", "", "", "", "", shiFoWangCheng, "", l.getnum7().split(" ")[0] , false,huoQuQianMing(l.getnum3(),l.getnum7(),"6"), "1","");
					duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
				}
			}
		}
	}

	//获取签名（当前始终为空）    msg  短信内容  dateTime  发送时间
	public String huoQuQianMing(String msg,String dateTime,String stype) {
		String obj = "";
		return obj;
	}

	/**
	 * 通过phones获取sTcontactId
	 * @param phoenes   phones下面可能有两个号码 (例如：手机和家里的电话 )
	 * @param sTname  联系人姓名  可能也为两个name
	 * @return
	 */
	public String getContactID(String phoenes,String sTname) {
		// Pairs the i-th comma-separated number with the i-th comma-separated name. The name list
		// therefore needs at least as many entries as the number list. Matching ignores spaces and
		// searches MyContactActivity.allList, which must already be filled. Only the first
		// matching contact per pair is taken. The IDs are joined with commas, e.g. two matched
		// pairs give "12,40". If nothing matches, the result is "".
		String sTcontactId = "";
		String[] numString = phoenes.split(",");
		String[] nameString = sTname.split(",");
		for (int i = 0; i <numString.length; i++) {
			for (ContactListViewEntity c : MyContactActivity.allList) {
				if (numString[i].replace(" ", "").equals(c.getNumber().replace(" ", ""))&& nameString[i].replace(" ", "").equals(c.getName().replace(" ", ""))) {
					if (sTcontactId.equals("")) {
						sTcontactId = c.getContactId();
					} else {
						sTcontactId = sTcontactId + "," + c.getContactId();
					}
					break;
				}
			}
		}
		return sTcontactId;
	}

	/**
	 * 关怀短信迁移
	 */
	public void guanHuaiQianYi(){
		if (duanXinFaSongRenWuDao == null) {
			duanXinFaSongRenWuDao= new DuanXinFaSongRenWuDao(context);
		}
		// Iterates every group returned by CareDao with empty filters. Rows with an empty or null
		// num1 are skipped.
		list = careDao.getCareList("","");
		for (List<Linkman> ls : list) {
			for (Linkman l : ls) {
				// Defaults to solar-calendar, this-year repetition. num11 "1" switches to lunar.
				// num15 "0" means yearly and "2" means monthly, and any other value keeps "今年".
				String xunHuanRiLiXingZhi = "按公历循环";  //这是循环历守的类型数据 值为  按公历循环  或  按农历循环
				String xunHuanZhouQi = "今年";  //这是循环历守的类型数据  值为  今年 每月 每年
				String dateString = l.getnum4();
				String nick = "";
				if (l.getnum14().equals("1")) {
					nick = "@联系人称呼，";
				}
				if (l.getnum11().equals("1")) {
					xunHuanRiLiXingZhi = "按农历循环";
				}
				if (l.getnum15().equals("0")) {
					xunHuanZhouQi = "每年";
				}
				if (l.getnum15().equals("2")) {
					xunHuanZhouQi = "每月";
				}
				if (l.getnum1() != null && !l.getnum1().equals("")) {
					// dateString from num4 must be in "yyyy-MM-dd" form. Its month and day parts
					// fill the repeat fields, so "2020-05-08" yields month "05" and day "08".
					DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu( "手机发送", "手机", "关怀", "", l.getnum3(),l.getnum1(), l.getnum8(), nick+ l.getnum6(), dateString, l.getnum5(),true, xunHuanRiLiXingZhi, xunHuanZhouQi, dateString.split("-")[1], dateString.split("-")[2], dateString.split("-")[1], "", "", "", false, "", l.getnum12(), false,l.getnum13(), "1", "");
					duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
				}
			}
		}
	}

	/**
	 * 节日祝福
	 */
	public void jieRiZhuFuQianYi(){
		if (duanXinFaSongRenWuDao==null) {
			duanXinFaSongRenWuDao= new DuanXinFaSongRenWuDao(context);
		}
		String[] festivalName = {"元旦", "情人节", "除夕", "春节", "元宵节",// 公历 + 农历
				"妇女节", "清明节", "劳动节", "儿童节", "端午节",
				"七夕情人节", "教师节", "中秋节", "国庆节", "重阳节", "圣诞节" };
		// Queries each festival name separately and appends every hit to jieRiList. Festivals with
		// no rows are skipped.
		for (String s : festivalName) {
			List<Linkman> lk = DB_Constant.getInstance(context).getAlldata3(s);
			if (lk != null && lk.size() > 0) {
				jieRiList.addAll(lk);
			}
		}
		for (Linkman l : jieRiList) {
			String nick = "";
			if (l.getnum14().equals("1")) {
				nick = "@联系人称呼，";
			}
			// Festival tasks always repeat yearly on the solar calendar, using the month and day
			// from num4's date part.
			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu("手机发送", "手机", "节日", "", l.getnum12(),
					l.getnum1(), l.getnum3(), nick + l.getnum10(),
					l.getnum4().split(" ")[0], l.getnum4().split(" ")[1], true, "按公历循环",
					"每年", l.getnum4().split(" ")[0].split("-")[1],
					l.getnum4().split(" ")[0].split("-")[2], "", "",
					"", "", false, "", l.getnum4().split(" ")[0], false,
					l.getnum15(), "1", "");
			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
		}
	}

	/**
	 * 短信临时备忘
	 */
	public void linShiBeiWangQianYi(){
		if (duanXinFaSongRenWuDao==null) {
			duanXinFaSongRenWuDao= new DuanXinFaSongRenWuDao(context);
		}
		// Temporary memo rows are created as one-off tasks with no repetition.
		linShiList = DB_Constant.getInstance(context).getdata1schedule("","3");

		for (Linkman l : linShiList) {
			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu( "手机发送", "手机", "临时备忘", "", "临时备忘", l.getnum1(), l.getnum14(), l.getnum3(),l.getnum4().split(" ")[0], l.getnum4().split(" ")[1],false, "", "", "", "", "", "", "", "", false, "", l.getnum4().split(" ")[0], false, "", "1", "");
			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
		}

	}

	/**
	 * 资讯赠阅
	 */
	public void ziXunZengYueQianYi(){
		if (duanXinFaSongRenWuDao==null) {
			duanXinFaSongRenWuDao= new DuanXinFaSongRenWuDao(context);
		}
		// Collects rows stored under the keys "1", "2" and "3" into ziXunList.
		for (int i = 1; i < 4;  i++) {
			List<Linkman> lk = DB_Constant.getInstance(context).getAlldata3(i+ "");
			if (lk != null && lk.size() > 0) {
				ziXunList.addAll(lk);
			}
		}
		// Declared outside the loop, so a row whose num12 is not "1", "2" or "3" reuses the
		// previous row's title.
		String biaoTi = "";
		for (Linkman l : ziXunList) {
			if (l.getnum12().equals("1")) {
				biaoTi = "天气预报";
			}
			if (l.getnum12().equals("2")) {
				biaoTi = "生活百科";
			}
			if (l.getnum12().equals("3")) {
				biaoTi = "那些事儿";
			}
			String nick = "";
			if (l.getnum14().equals("1")) {
				nick = "@联系人称呼，";
			}
			String todydata = l.getnum13();
			// A num8 of "七天一次" repeats weekly and anything else repeats daily. The weekday is
			// derived from num13's date part, and the city name in num7 is turned into a code for
			// the message body. The raw city name is also passed as the last argument.
			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu("手机发送", "手机", "资讯赠阅", "", biaoTi,l.getnum1(), l.getnum3(), nick + getCityNumber(l.getnum7()),todydata.split(" ")[0], l.getnum4(), true, "按公历循环",l.getnum8().equals("七天一次") ? "每周" : "每日", todydata.split(" ")[0].split("-")[1], todydata.split(" ")[0].split("-")[2], getDayofweek(todydata.split(" ")[0]), "", "", "", false, "", todydata.split(" ")[0], false,l.getnum15(), "1", l.getnum7());
			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);
		}
	}

	/**
	 * 通过城市名字获取城市编号（省份序号两位 + 城市序号两位）
	 *
	 * @param cityName
	 * @return
	 */
	public String getCityNumber(String cityName) {
		String number = "";
		// Scans the resource arrays listed in Config.city in order and stops at the first exact
		// name match. Both indexes are zero-padded to two digits. For example, array 3 and item 12
		// give "0312", and array 12 and item 5 give "1205". An unmatched name returns "".
		EXIT: for (int i = 0; i < Config.city.length; i++) {
			int pro = i;
			String[] city = context.getResources().getStringArray(Config.city[i]);
			boolean result = false;
			for (int j = 0; j < city.length; j++) {
				if (city[j].equals(cityName)) {
					int cit = j;
					result = true;
					number = pro < 10 ? ("0" + pro) + (cit < 10 ? ("0" + cit): cit): String.valueOf(pro) + (cit < 10 ? ("0" + cit) : cit);
					break;
				}
			}
			if (result) {
				break EXIT;
			}
		}
		return number;
	}

	/**
	 * 通过日期（yyyy-MM-dd）获取星期
	 *
	 * @param date
	 * @return
	 */

	public String getDayofweek(String date) {
		Calendar cal = Calendar.getInstance();
		// An empty string means today. Otherwise the text is parsed as "yyyy-MM-dd".
		if (date.equals("")) {
			cal.setTime(new Date(System.currentTimeMillis()));
		} else {
			cal.setTime(new Date(getDateByStr2(date).getTime()));
		}
		String xingQi = "";

		// Calendar's DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value is mapped to
		// its Chinese weekday label.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			xingQi = "周一";
			break;
		case Calendar.TUESDAY:
			xingQi = "周二";
			break;
		case Calendar.WEDNESDAY:
			xingQi = "周三";
			break;
		case Calendar.THURSDAY:
			xingQi = "周四";
			break;
		case Calendar.FRIDAY:
			xingQi = "周五";
			break;
		case Calendar.SATURDAY:
			xingQi = "周六";
			break;
		case Calendar.SUNDAY:
			xingQi = "周日";
			break;
		}
		return xingQi.trim();
	}

	/**
	 * 把日期字符串 转化位  Date   类型   的数据   类型
	 *
	 * @param dd
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public Date getDateByStr2(String dd) {
		// Returns null when the text does not parse, after printing the stack trace.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sd.parse(dd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}


}
