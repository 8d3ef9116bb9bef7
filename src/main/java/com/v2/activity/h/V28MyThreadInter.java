/*
 * Declares a search callback taking a BirthdayBean query and a flag, plus a refresh.
 */
package com.v2.activity.h;

import com.v28.bean.BirthdayBean;

public interface V28MyThreadInter {
	
	public void searchList(BirthdayBean query,boolean beforeTextChanged);
	
	public void refresh();

}
