/*
 * Declares a refresh callback and a deleteContacts callback taking two strings and a count.
 */
package com.v2.activity.h;

public interface MyThreadInter {
	
	public void refresh();
	
	public void deleteContacts(String checkString,String string,int count);

}
