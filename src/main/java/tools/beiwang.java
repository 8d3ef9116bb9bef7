/*
 * Shows how memo records go through DB_Constant, which each method obtains from a Context. Saving
 * builds a Linkman with "3" as its second argument and passes it to savedata1. Reading fetches
 * records with getdata1schedule and checks each getnum2 for "3". Editing deletes one record by id,
 * then saves a replacement.
 */
package tools;

import android.content.Context;

import client.Linkman;

import data.DB_Constant;

import java.util.List;

public class beiwang {
    //备忘数据存储demo
	private void saveschedule(Context con)
	{
		//新建一条备忘记录
		Linkman u1=new Linkman("linkmanid",
				"3","备忘明细","备忘时间",
				"0"
				,"","","","",
				"","","","","","","");
		//插入新建备忘记录数据表中
		DB_Constant.getInstance(con).savedata1(u1);//存储一条新建的数据
}
	private void readschedule(Context con)
	{
		//从数据库读去备忘数据
		List<Linkman> linkmans = DB_Constant.getInstance(con).getdata1schedule("日期", "3");
        for (int i = 0; i < linkmans.size(); i++) {
			//日程标示
        	if(linkmans.get(i).getnum2().equals("3"))
        	{
        	}
        }
}
	
	private void editschedule(Context con)
	{
		//删除此条数据
		DB_Constant.getInstance(con).deleteOnedata1("此条数据id");
		//新建一条备忘记录
				Linkman u1=new Linkman("linkmanid",
						"3","备忘明细","备忘时间",
						"提醒标示位","0"
								,"","","",
						"","","","","","","");
		//插入新建备忘记录数据表中
		DB_Constant.getInstance(con).savedata1(u1);//存储一条新建的数据
		
	}
	
}
