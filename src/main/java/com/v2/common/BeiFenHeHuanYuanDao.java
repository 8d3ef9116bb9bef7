/*
 * Copies MyContactActivity.allList into a new list of LianXiRenJiBenZiLiao beans, one per contact,
 * each carrying its lookup key, name and getCall value.
 */
package com.v2.common;

import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v28.bean.LianXiRenJiBenZiLiao;

import common.Config;

import java.util.ArrayList;
import java.util.List;

public class BeiFenHeHuanYuanDao {
	
	private List<LianXiRenJiBenZiLiao> jiBenZiLiao=null;
	
	/**
	 * Replaces the list on each call. The user id falls back to "" when Config.userId is null, and
	 * the contact code is always empty.
	 */
	public void huoQuLianXiRenJiBenZiLiao(){
		jiBenZiLiao=new ArrayList<LianXiRenJiBenZiLiao>();
		for(ContactListViewEntity  contact:MyContactActivity.allList){
			LianXiRenJiBenZiLiao l=new LianXiRenJiBenZiLiao();
			l.setYongHuID(Config.userId==null?"":Config.userId);
			l.setLianXiRenBianMa("");
			l.setAndroidLOOKUP(contact.getLookUpKey());
			l.setXingMing(contact.getName());
			l.setChengHu(contact.getCall());
			jiBenZiLiao.add(l);
		}
	}

}
