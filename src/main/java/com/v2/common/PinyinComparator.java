/*
 * Orders ContactListViewEntity items by name, with a null name treated as empty, using GB2312 byte
 * order so Chinese names fall roughly in pinyin order.
 */
package com.v2.common;

import com.v2.client.ContactListViewEntity;

import java.util.Comparator;

/**
 * 拼音排序排序
 * 
 */
public class PinyinComparator implements Comparator<Object> {
	
	public int compare(Object o1, Object o2) {
		int flag = 0;
		try {
			byte[] name1Byte = nameOf(o1).getBytes("GB2312");
			byte[] name2Byte = nameOf(o2).getBytes("GB2312");
			// Each ISO-8859-1 char holds one GB2312 byte (0 to 255), so compareTo ranks the raw
			// bytes as unsigned values; GB2312 lists its common characters by pinyin.
			String name1 = new String(name1Byte, "ISO-8859-1");
			String name2 = new String(name2Byte, "ISO-8859-1");
			
			flag = name1.compareTo(name2);

		} catch (Exception e) {
			// A failure, such as an unsupported encoding, returns 0.
			e.printStackTrace();
		}
	
		return flag;
	}

	private static String nameOf(Object o) {
		Object name = ((ContactListViewEntity) o).getName();
		return name == null ? "" : name.toString();
	}
}
