/*
 * Persists app settings in several SharedPreferences files and reads them back. Each constructor
 * overload writes one kind of data: a single profile field chosen by a numeric code, a timestamped
 * action appended to a log buffer held in Config, five backup flags taken by list position, or a
 * notice type and time. The static getters reopen the same preference files and return strings or
 * lists, filling in defaults where a value is missing. getSign instead reads rows from DB_Constant
 * and turns them into Sign objects. The static preference and editor fields are reassigned on
 * every call, so each call works from a fresh handle.
 */
package client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import common.Config;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User {
	private static SharedPreferences userinfoSharedPreferences;
	private static SharedPreferences userloginSharedPreferences;
	private static Editor userloginEditor;
	private Editor userinfoEditor;
	private static SharedPreferences back_upSharedPreferences;
	private static Editor back_upEditor;
	private static SharedPreferences user_doSharedPreferences;
	private Editor user_doEditor;
	private static SharedPreferences back_uptimeSharedPreferences;
	private static Editor back_uptimeEditor;
	private static SharedPreferences messagesendSharedPreferences;
	private static Editor messagesendEditor;
	private static SharedPreferences set_helPreferences;
	private static Editor set_helpEditor;

	/**
	 * extra is parsed as an integer that picks the profile key for temp: 0 main_account, 1 nick, 2
	 * phone, 3 pername, 4 sex, 5 business, 6 company, 7 address. A value outside 0..7 matches no
	 * case, so commit runs with nothing written. A non-numeric extra makes Integer.valueOf throw
	 * NumberFormatException before anything is stored.
	 */
	public User(Context context, String extra, String temp) {
		userinfoSharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userinfoEditor = userinfoSharedPreferences.edit();
		switch (Integer.valueOf(extra)) {
		case 0:
			userinfoEditor.putString("main_account", temp);

			break;
		case 1:
			userinfoEditor.putString("nick", temp);
			break;
		case 2:
			userinfoEditor.putString("phone", temp);
			break;
		case 3:
			userinfoEditor.putString("pername", temp);
			break;
		case 4:
			userinfoEditor.putString("sex", temp);
			break;
		case 5:
			userinfoEditor.putString("business", temp);
			break;
		case 6:
			userinfoEditor.putString("company", temp);
			break;
		case 7:
			userinfoEditor.putString("address", temp);
			break;
		}

		userinfoEditor.commit();

	}

	/**
	 * Appends one line of the form "text:yyyy-MM-dd HH:mm:ss" plus a newline to the shared Config
	 * buffer. It then stores the whole buffer under "do", so the saved log holds every entry
	 * appended to that buffer, not just the latest one.
	 */
	public User(Context context, String stringBuffer) {
		user_doSharedPreferences = context.getSharedPreferences("do", Context.MODE_PRIVATE);
		user_doEditor = user_doSharedPreferences.edit();

		Config.user_dosStringBuffer.append(stringBuffer + ":" + gettime()
				+ "\n");
		user_doEditor.putString("do", Config.user_dosStringBuffer.toString());
		user_doEditor.commit();
		System.out.println("is_in___:"
				+ user_doSharedPreferences.getString("do", ""));

	}

	/**
	 * The list is read by position and must have at least five elements, in the order auto,
	 * whatnet, constant, msm, myremeber, which matches what getBackUp returns. With fewer elements
	 * get throws IndexOutOfBoundsException before commit, so none of the five values is saved.
	 */
	public User(Context context, List<String> str) {

		back_upSharedPreferences = context.getSharedPreferences("back_up", Context.MODE_PRIVATE);
		back_upEditor = back_upSharedPreferences.edit();
		back_upEditor.putString("back_up_auto", str.get(0));
		back_upEditor.putString("back_up_whatnet", str.get(1));
		back_upEditor.putString("back_up_constant", str.get(2));
		back_upEditor.putString("back_up_msm", str.get(3));
		back_upEditor.putString("back_up_myremeber", str.get(4));

		back_upEditor.commit();

	}

	/**
	 * Returns five values in the order the list constructor writes them. A missing or empty key
	 * becomes a default: "2" for whatnet and "0" for the other four. On a fresh install the result
	 * is therefore [0, 2, 0, 0, 0].
	 */
	public static List<String> getBackUp(Context context) {

		back_upSharedPreferences = context
				.getSharedPreferences("back_up", Context.MODE_PRIVATE);
		List<String> back_up = new ArrayList<String>();
		if (!back_upSharedPreferences.getString("back_up_auto", "").equals("")) {
			back_up.add(back_upSharedPreferences.getString("back_up_auto", ""));
		} else {
			back_up.add("0");
		}
		System.out.println("back_upSharedPreferences.getString___:"
				+ back_upSharedPreferences.getString("back_up_whatnet", ""));
		if (!back_upSharedPreferences.getString("back_up_whatnet", "").equals(
				"")) {
			back_up.add(back_upSharedPreferences
					.getString("back_up_whatnet", ""));
		} else {
			back_up.add("2");

		}
		if (!back_upSharedPreferences.getString("back_up_constant", "").equals(
				"")) {
			back_up.add(back_upSharedPreferences.getString(
					"back_up_constant", ""));
		} else {
			back_up.add("0");
		}
		if (!back_upSharedPreferences.getString("back_up_msm", "").equals("")) {
			back_up.add(back_upSharedPreferences.getString("back_up_msm", ""));
		} else {
			back_up.add("0");

		}
		if (!back_upSharedPreferences.getString("back_up_myremeber", "")
				.equals("")) {
			back_up.add(back_upSharedPreferences.getString("back_up_myremeber",
					""));
		} else {
			back_up.add("0");
		}
		return back_up;
	}

	public static void saveBackupTime(Context context, String time) {
		back_uptimeSharedPreferences = context.getSharedPreferences(
				"back_up_time", Context.MODE_PRIVATE);
		back_uptimeEditor = back_uptimeSharedPreferences.edit();
		back_uptimeEditor.putString("back_up_time", time);
		back_uptimeEditor.commit();

	}

	/**
	 * Returns an empty string if saveBackupTime has never run.
	 */
	public static String getBackupTime(Context context) {
		back_uptimeSharedPreferences = context.getSharedPreferences(
				"back_up_time", Context.MODE_PRIVATE);
		String time = back_uptimeSharedPreferences.getString("back_up_time",
				"");
		return time;
	}

	/**
	 * A notice_type from 0 to 4 is stored as its decimal string, for example 3 becomes "3". Any
	 * other value leaves notic_type as it was, or absent, but notice_time is still written.
	 */
	public User(Context context, int notice_type, String notice_time) {

		set_helPreferences = context
				.getSharedPreferences("notic", Context.MODE_PRIVATE);
		set_helpEditor = set_helPreferences.edit();
		switch (notice_type) {
		case 0:

			set_helpEditor.putString("notic_type", notice_type + "");
			break;
		case 1:
			set_helpEditor.putString("notic_type", notice_type + "");

			break;
		case 2:

			set_helpEditor.putString("notic_type", notice_type + "");
			break;
		case 3:
			set_helpEditor.putString("notic_type", notice_type + "");

			break;
		case 4:
			set_helpEditor.putString("notic_type", notice_type + "");
			break;

		}
		set_helpEditor.putString("notice_time", notice_time);
		set_helpEditor.commit();
	}

	/**
	 * Returns the stored notice type, or "0" when none has been saved or the saved value is empty.
	 */
	public static String get_notic_type(Context cont) {
		set_helPreferences = cont
				.getSharedPreferences("notic", Context.MODE_PRIVATE);
		String type = "";
		if (!set_helPreferences.getString("notic_type", "").equals("")
				&& !set_helPreferences.getString("notic_type", "").equals(null)) {
			type = set_helPreferences.getString("notic_type", "");
		}
		if (type.equals("")) {
			type = 0 + "";
		}
		return type;
	}

	/**
	 * Returns notice_time only when a non-empty notic_type is stored, and "" otherwise. For
	 * example, if the first notice constructor call passes type 7, the time is saved but no type
	 * is, so this method still returns "".
	 */
	public static String get_notic_time(Context cont) {
		set_helPreferences = cont
				.getSharedPreferences("notic", Context.MODE_PRIVATE);
		String type = "";
		if (!set_helPreferences.getString("notic_type", "").equals("")
				&& !set_helPreferences.getString("notic_type", "").equals(null)) {
			type = set_helPreferences.getString("notice_time", "");

		}

		return type;

	}

	/**
	 * Returns nine strings in fixed order, with "" for any missing key. The first eight match the
	 * codes 0 to 7 of the profile constructor. The ninth, photo_id, is not written by any code in
	 * this class.
	 */
	public static List<String> get_userinfo(Context context) {
		List<String> s = new ArrayList<String>();
		userinfoSharedPreferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		s.add(userinfoSharedPreferences.getString("main_account", ""));
		s.add(userinfoSharedPreferences.getString("nick", ""));
		s.add(userinfoSharedPreferences.getString("phone", ""));
		s.add(userinfoSharedPreferences.getString("pername", ""));
		s.add(userinfoSharedPreferences.getString("sex", ""));
		s.add(userinfoSharedPreferences.getString("business", ""));
		s.add(userinfoSharedPreferences.getString("company", ""));
		s.add(userinfoSharedPreferences.getString("address", ""));
		s.add(userinfoSharedPreferences.getString("photo_id", ""));
		return s;
	}

	/**
	 * Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss. This is the
	 * timestamp the action-log constructor appends.
	 */
	public static String gettime() {
		long l = System.currentTimeMillis();
		Date date = new Date(l);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}

	/**
	 * Same as gettime but date only, yyyy-MM-dd.
	 */
	public static String getday() {
		long l = System.currentTimeMillis();
		Date date = new Date(l);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);

	}

	/**
	 * Fetches records through getAlldata4 with the argument "1" and copies the four num fields of
	 * each into a Sign, keeping their order. An empty result gives an empty list.
	 */
	public static List<Sign> getSign(Context cont) {
		List<Sign> s = new ArrayList<Sign>();
		List<Linkman> list = new ArrayList<Linkman>();
		DB_Constant db_Constant = DB_Constant.getInstance(cont);
		list = db_Constant.getAlldata4("1");

		for (int i = 0; i < list.size(); i++) {
			Sign signsub = new Sign(list.get(i).getnum1(), list.get(i)
					.getnum2(), list.get(i).getnum3(), list.get(i).getnum4());
			s.add(signsub);
		}

		return s;
	}

}
