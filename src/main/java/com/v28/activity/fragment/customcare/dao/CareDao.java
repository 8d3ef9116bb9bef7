/*
 * Stores care (关怀) records through DB_Constant and reads them back grouped for the care screens.
 * Both getCareList variants load every record of type "8" and group them by getnum3, one list per
 * category. Each list is sorted with MonthComparator and the category lists with
 * ListPinyinComparator; the two-argument variant can also filter by contact. The getLinkManById
 * methods flatten those groups into the records whose comma-separated getnum1 names a contact ID,
 * and getCareCount counts distinct IDs there. Grouping also adds unseen categories to the static
 * CustomCareFragment.titleMap, so these reads change state shared with that fragment.
 */
package com.v28.activity.fragment.customcare.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import client.Linkman;

import com.example.jamesuiforcalendar.model.Remind;
import com.v28.activity.fragment.customcare.fragment.CustomCareFragment;
import com.v28.activity.fragment.customcare.utils.ListPinyinComparator;
import com.v28.activity.fragment.customcare.utils.MonthComparator;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 关怀制作
 */
public class CareDao {

	private Context context=null;
	/**
	 * Replaced on each getCareList call by that call's type-"8" query result.
	 */
	private List<Linkman>	linkList	= new ArrayList<Linkman>();
	public CareDao(Context context){
		this.context=context;
	}
	
	/**
	 * 保存关怀信息
	 * 
	 * @param contactId 联系人Id 
	 * @param timeString 发送时间
	 * @param dateString 发送日期
	 * @param inputString 输入内容
	 * @param signString 添加签名
	 * @param nickString 昵称
	 * @param type 关怀类型
	 * @param titleString 关怀标题
	 * @param circulation 循环日历
	 * @param contactName 联系人姓名
	 * @param contactNum 联系人号码
	 * @param ls
	 * @param tdTime
	 */
    @SuppressLint("SimpleDateFormat")
	public void saveCareInfo(String contactId,String timeString,String dateString,String inputString,String signString,String nickString,String type,String titleString,String circulation,String contactName,String contactNum,String ls,String tdTime){
    	
    	// The creation stamp is the device clock at minute precision; the scheduled moment is
    	// stored separately as dateString, a space and timeString.
    	Date date = new Date(System.currentTimeMillis()); 
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		String todytime = dateFormat1.format(date); 
		Linkman careInfo = new Linkman(contactId, type, titleString, dateString, timeString, inputString, contactName, contactNum, dateString+" "+timeString, "0", ls, tdTime, signString, nickString, circulation, todytime);
		DB_Constant.getInstance(context).savedata2(careInfo);

    }

	/**
	 * 获取当前联系人多个分类的关怀
	 * 
	 * @param contactId
	 *            联系人ID
	 * @param contactNum
	 *            联系人号码
	 * @return
	 */
	public List<Linkman> getLinkManById(String contactId, String contactNum) {
		// 记录当前联系人的所有分类关怀
		List<Linkman> linkman = new ArrayList<Linkman>();
		List<ArrayList<Linkman>> list = new ArrayList<ArrayList<Linkman>>();
		// 遍历所有分类的关怀列表
		for (List<Linkman> l : getCareList(contactId, contactNum)) {
			// 遍历每个分类下的所有关怀
			for (Linkman lm : l) {
				// A record with null or empty getnum1 never matches. Otherwise getnum1 is split on
				// commas and each part is compared whole to contactId, so a record naming the ID
				// twice is added twice.
				if (lm.getnum1() != null && !lm.getnum1().equals("")) {
					String[] idString = lm.getnum1().split(",");
					for (int i = 0; i < idString.length; i++) {
						if (idString[i].equals(contactId)) {
							linkman.add(lm);
							// Matched records get name "1", the same marker getCareList sets on
							// the first record of each category.
							lm.setName("1");
						}
					}
				}
			}
		}
		return linkman;
	}

	/**
	 * Same matching as the two-argument version, but it runs over every category with no contact
	 * filter applied first.
	 */
	public List<Linkman> getLinkManById(String contactId) {
		// 记录当前联系人的所有分类关怀
		List<Linkman> linkman = new ArrayList<Linkman>();
		List<ArrayList<Linkman>> list = new ArrayList<ArrayList<Linkman>>();
		// 遍历所有分类的关怀列表
		for (List<Linkman> l : getCareList()) {
			// 遍历每个分类下的所有关怀
			for (Linkman lm : l) {
				if (lm.getnum1() != null && !lm.getnum1().equals("")) {
					String[] idString = lm.getnum1().split(",");
					for (int i = 0; i < idString.length; i++) {
						if (idString[i].equals(contactId)) {
							linkman.add(lm);
							lm.setName("1");
						}
					}
				}
			}
		}
		return linkman;
	}

	/**
	 * 获取所有分类的关怀列表
	 * 
	 * @return
	 */
	public List<ArrayList<Linkman>> getCareList() {
		// Each call queries the database again; results are not reused between calls.
		List<ArrayList<Linkman>> list = new ArrayList<ArrayList<Linkman>>();

		// 查询出所有的关怀
		linkList = DB_Constant.getInstance(context).getdata2ByType("8");
		// 按关怀分类缓存关怀
		Map<String, ArrayList<Linkman>> map = new HashMap<String, ArrayList<Linkman>>();
		// 遍历关怀列表，获取每一个关怀
		for (Linkman l : linkList) {
			// 如果包含当前关怀分类
			if (map.containsKey(l.getnum3())) {
				// An existing group gets the record appended to its stored list, so the put below
				// stores that same list again.
				ArrayList<Linkman> ls = map.get(l.getnum3());
				ls.add(l);
				map.remove(map.get(l.getnum3()));
				map.put(l.getnum3(), ls);
			}
			// 如果不包含当前关怀分类
			else {
				// The first record seen for a category registers it in the shared titleMap, with
				// getnum3 as both key and value, and gets name "1"; later records of that category
				// keep their name.
				if (!CustomCareFragment.titleMap.containsKey(l.getnum3())) {
					CustomCareFragment.titleMap.put(l.getnum3(), l.getnum3());
				}
				ArrayList<Linkman> lt = new ArrayList<Linkman>();
				l.setName("1");
				lt.add(l);
				map.put(l.getnum3(), lt);
			}
		}

		// 遍历缓存中的每一个关怀类别
		Iterator<Map.Entry<String, ArrayList<Linkman>>> i = map.entrySet()
				.iterator();
		// HashMap iteration order is undefined, so the final category order comes only from
		// ListPinyinComparator.
		while (i.hasNext()) {
			ArrayList<Linkman> lm = i.next().getValue();
			Collections.sort(lm, new MonthComparator());
			list.add(lm);
		}
		// 排序
		Collections.sort(list, new ListPinyinComparator());
		return list;
	}

	/**
	 * 获取所有分类的关怀列表，传入联系人ID时按联系人筛选
	 * 
	 * @return
	 */
	public List<ArrayList<Linkman>> getCareList(String contactId,
			String contactNum) {
		List<ArrayList<Linkman>> list = new ArrayList<ArrayList<Linkman>>();

		// 查询出所有的关怀
		linkList = DB_Constant.getInstance(context).getdata2ByType("8");
		// 按关怀分类缓存关怀
		Map<String, ArrayList<Linkman>> map = new HashMap<String, ArrayList<Linkman>>();
		// 遍历关怀列表，获取每一个关怀
		for (Linkman l : linkList) {
			// 如果包含当前关怀分类
			if (map.containsKey(l.getnum3())) {
				ArrayList<Linkman> ls = map.get(l.getnum3());
				ls.add(l);
				map.remove(map.get(l.getnum3()));
				map.put(l.getnum3(), ls);
			}
			// 如果不包含当前关怀分类
			else {
				if (!CustomCareFragment.titleMap.containsKey(l.getnum3())) {
					CustomCareFragment.titleMap.put(l.getnum3(), l.getnum3());
				}
				ArrayList<Linkman> lt = new ArrayList<Linkman>();
				l.setName("1");
				lt.add(l);
				map.put(l.getnum3(), lt);
			}
		}

		// 遍历缓存中的每一个关怀类别
		Iterator<Map.Entry<String, ArrayList<Linkman>>> i = map.entrySet()
				.iterator();
		while (i.hasNext()) {
			ArrayList<Linkman> lm = i.next().getValue();
			Collections.sort(lm, new MonthComparator());
		  
			// 传入联系人的ID
			if (contactId != null && !contactId.equals("")) {
				// 记录根据联系人ID筛选之后的关怀
				ArrayList<Linkman> man = new ArrayList<Linkman>();
				// 遍历当前分类下的所有关怀
				for (Linkman l : lm) {

					// With a contact ID given, a record stays if it has no getnum1, or if getnum1
					// equals contactId whole and getnum8 equals contactNum. For contactId "12", a
					// getnum1 of "12" stays and "12,34" is dropped.
					if (l.getnum1() != null && !l.getnum1().equals("")) {
						if (l.getnum1().equals(contactId)
								&& l.getnum8().equals(contactNum)) {
							man.add(l);
						}
					} else {
						man.add(l);
					}
				}
				// 如果本次筛选后有关怀，则放入集合
				if (man != null && man.size() > 0) {
					// Categories left empty by the filter are omitted, so the result can hold
					// fewer groups than the unfiltered call.
					list.add(man);
				}
			}
			// 传进来的id为空，直接放入集合
			else {
				list.add(lm);
			}

		}

		// 根据拼音排序
		Collections.sort(list, new ListPinyinComparator());
		return list;
	}

	/**
	 * 获取关怀涉及的联系人数量
	 * 
	 * @param list
	 * @return
	 */
	public int getCareCount(List<Linkman> list) {
 
		// 生成联系人ID集合
		Map<String, String> m = new HashMap<String, String>();
		// Counts distinct IDs across all records: getnum1 values "1,2" and "2,,3" give 1, 2 and 3,
		// so the result is 3.
		for (Linkman l : list) {
			// Empty entries, including an empty num1, are not counted as IDs.
			if (l.getnum1() != null) {
				String[] ia = l.getnum1().split(",");
				for (String s : ia) {
					if (!s.equals("") && !m.containsKey(s)) {
						m.put(s, s);
					}
				}
			}
		}
		return m.size();
	}
	
	/**
	 * 获取所有提醒消息对象集合
	 * @param context Context上下文引用
	 * @return 返回所有提醒的集合
	 */
	public  List<Remind> getRemindList(Context context){
		// Uses the context argument, not the constructor's. Each row from getdata1schedule("",
		// "3") becomes one Remind in query order, with the constant 1 as its second argument.
		List<Linkman>	linkmans=DB_Constant.getInstance(context).getdata1schedule("", "3");
		List<Remind> res = new ArrayList<Remind>();
		for (int i = 0; i < linkmans.size(); i++) {
		  res.add(new Remind(linkmans.get(i).getnum3(), 1, linkmans.get(i).getnum9(), linkmans.get(i).getnum4(), linkmans.get(i).getnum16(), linkmans.get(i).getnum8(), linkmans.get(i).getnum1()));	  
		}
		return res;
	}
}
