/*
 * Orders BirthdayBean items by contact name, looked up in ContactDao.nameMap through each bean's
 * contact id, then compared as GB2312 bytes so Chinese names fall roughly in pinyin order.
 */
package com.v2.common;

import com.v28.bean.BirthdayBean;

import java.util.Comparator;

/**
 * 生日拼音排序
 * 
 */
public class PinyinComparator5 implements Comparator<Object> {
	
	public int compare(Object o1, Object o2) {
		int flag = 0;
		
		try {
			// Names are looked up by contact id; a missing name sorts as "".
			String n1 = ContactDao.nameMap.get(((BirthdayBean) o1).getLianXiRenID());
			String n2 = ContactDao.nameMap.get(((BirthdayBean) o2).getLianXiRenID());
			byte[] name1Byte = (n1 == null ? "" : n1).getBytes("GB2312");
			byte[] name2Byte = (n2 == null ? "" : n2).getBytes("GB2312");
			// The ISO-8859-1 decode keeps one char per byte, so compareTo ranks the unsigned
			// GB2312 bytes.
			String name1 = new String(name1Byte, "ISO-8859-1");
			String name2 = new String(name2Byte, "ISO-8859-1");
			
			flag = name1.compareTo(name2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return flag;
	}
}
