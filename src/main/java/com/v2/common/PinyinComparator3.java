/*
 * Orders BirthdayBean items by their day count, held as a string and parsed as an integer,
 * smallest first.
 */
package com.v2.common;

import com.v28.bean.BirthdayBean;

import java.util.Comparator;

/**
 * 距离今天的天数生日排序排序
 * 
 */
public class PinyinComparator3 implements Comparator<Object> {
	
	public int compare(Object o1, Object o2) {
		int flag = 0;
		try {
			int name1 = Integer.parseInt(((BirthdayBean) o1).getJuLiTianShu());
			int name2 = Integer.parseInt(((BirthdayBean) o2).getJuLiTianShu());
			
			// Counts "3" and "10" give -7, so the bean 3 days away comes first; an unparsable
			// count makes the pair equal.
			flag = name1 - name2;

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return flag;
	}
}
