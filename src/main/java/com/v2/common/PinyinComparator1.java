/*
 * Orders ContactListViewEntity items by the text of the contact id, through the same
 * GB2312-to-ISO-8859-1 byte round trip as the other contact comparators.
 */
package com.v2.common;

import com.v2.client.ContactListViewEntity;

import java.util.Comparator;

/**
 * 历史排序排序 按联系人编号
 * 
 */
public class PinyinComparator1 implements Comparator<Object> {
	
	public int compare(Object o1, Object o2) {
		int flag = 0;
		try {
			byte[] name1Byte = ((ContactListViewEntity) o1).getContactId().toString().getBytes("GB2312");
			byte[] name2Byte = ((ContactListViewEntity) o2).getContactId().toString().getBytes("GB2312");
			String name1 = new String(name1Byte, "ISO-8859-1");
			String name2 = new String(name2Byte, "ISO-8859-1");
			
			// Byte-wise text order, not numeric: id 100 sorts before 20; any exception, such as a
			// null id, leaves the result 0.
			flag = name1.compareTo(name2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return flag;
	}
}
