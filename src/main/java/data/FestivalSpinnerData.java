/*
 * Maps a fixed list of fourteen festival names, given as Chinese strings, to a stored date string
 * and to a position from 1 to 14, in the same order for both. Both lookups sit behind a lazily
 * created shared instance.
 */
package data;

public class FestivalSpinnerData {

	/**
	 * Public and unsynchronized, so callers can also assign it directly.
	 */
	public static FestivalSpinnerData instance;

	public static FestivalSpinnerData getInstance() {
		if (instance == null) {
			instance = new FestivalSpinnerData();
		}
		return instance;
	}

	/**
	 * 返回与节日名称对应的日期值
	 * 
	 * @param mFestivalName 一个节日的名称
	 * @return 返回该节日的日期
	 */
	public String getFestivalTime(String mFestivalName) {

		// Stays null for any name not in the list; a null argument throws NullPointerException
		// from equals.
		String fesTime = null;

		if (mFestivalName.equals("元旦")) {
			fesTime = "2015-01-01";
		} else if (mFestivalName.equals("除夕")) {
			fesTime = "2015-02-18";
		} else if (mFestivalName.equals("春节")) {
			fesTime = "2015-02-19";
		} else if (mFestivalName.equals("元宵节")) {
			fesTime = "2015-03-05";
		} else if (mFestivalName.equals("妇女节")) {
			fesTime = "2015-03-08";
		} else if (mFestivalName.equals("清明节")) {
			fesTime = "2015-04-05";
		} else if (mFestivalName.equals("劳动节")) {
			fesTime = "2015-05-01";
		} else if (mFestivalName.equals("六一儿童节")) {
			fesTime = "2015-06-01";
		} else if (mFestivalName.equals("端午节")) {
			fesTime = "2015-06-20";
		} else if (mFestivalName.equals("七夕")) {
			fesTime = "2015-08-20";
		} else if (mFestivalName.equals("教师节")) {
			fesTime = "2015-09-10";
		} else if (mFestivalName.equals("中秋节")) {
			fesTime = "2015-09-27";
		} else if (mFestivalName.equals("国庆节")) {
			fesTime = "2015-10-01";
		} else if (mFestivalName.equals("重阳节")) {
			fesTime = "2015-10-21";
		}
		return fesTime;
	}

	/**
	 * 返回节日id（1--14）
	 * 
	 * @param festival 节日名称的String类型值
	 * @return 与这个String类型值相应的id（整型：1--14）
	 */
	public int getFestivalPosition(String festival) {

		// An unlisted name returns 1, the same result as 元旦.
		int pos = 1;

		if (festival.equals("元旦")) {
			pos = 1;
		} else if (festival.equals("除夕")) {
			pos = 2;
		} else if (festival.equals("春节")) {
			pos = 3;
		} else if (festival.equals("元宵节")) {
			pos = 4;
		} else if (festival.equals("妇女节")) {
			pos = 5;
		} else if (festival.equals("清明节")) {
			pos = 6;
		} else if (festival.equals("劳动节")) {
			pos = 7;
		} else if (festival.equals("六一儿童节")) {
			pos = 8;
		} else if (festival.equals("端午节")) {
			// Example: 端午节 fails eight comparisons, matches here and returns 9, its place in the
			// same order getFestivalTime uses.
			pos = 9;
		} else if (festival.equals("七夕")) {
			pos = 10;
		} else if (festival.equals("教师节")) {
			pos = 11;
		} else if (festival.equals("中秋节")) {
			pos = 12;
		} else if (festival.equals("国庆节")) {
			pos = 13;
		} else if (festival.equals("重阳节")) {
			pos = 14;
		}
		return pos;

	}
}
