/*
 * Orders FestivalBlessingListEntity items by their date count string, parsed as an integer,
 * ascending.
 */
package com.v2.common;

import client.FestivalBlessingListEntity;

import java.util.Comparator;

/**
 * 距离节日的天数排序排序
 * 
 */
public class PinyinComparator4 implements Comparator<Object> {
	
	public int compare(Object o1, Object o2) {
		int flag = 0;
		try {
			int name1 = Integer.parseInt(((FestivalBlessingListEntity) o1).getDateCount());
			int name2 = Integer.parseInt(((FestivalBlessingListEntity) o2).getDateCount());
			
			// Counts "12" and "5" give 7, placing 5 before 12; a non-numeric or null count returns
			// 0.
			flag = name1 - name2;

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return flag;
	}
}
