/*
 * Orders Linkman contacts by the text of their sort key, comparing its GB2312 bytes as unsigned
 * values through the ISO-8859-1 mapping.
 */
package com.v2.common;

import client.Linkman;

import java.util.Comparator;

/**
 * 拼音排序排序(联系人)
 * 
 */
public class PinyinComparator2 implements Comparator<Object> {
	
	public int compare(Object o1, Object o2) {
		int flag = 0;
		try {
			// A null sort key or a non-Linkman argument throws here, and the pair then compares as
			// equal (0).
			byte[] name1Byte = ((Linkman) o1).getSortKey().toString().getBytes("GB2312");
			byte[] name2Byte = ((Linkman) o2).getSortKey().toString().getBytes("GB2312");
			String name1 = new String(name1Byte, "ISO-8859-1");
			String name2 = new String(name2Byte, "ISO-8859-1");
			
			flag = name1.compareTo(name2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return flag;
	}
}
