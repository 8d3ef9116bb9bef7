/*
 * Reads and writes rows of the RiZhiZhaiYao table in the SQLite database opened through
 * ShuJuKuLianJie, mapping each row to and from a RiZhiZhaiYao bean. Each method gets its own
 * database handle from the helper and closes it before returning, so the methods can be called in
 * any order. The query methods that fill the list field through bianLiYouBiao all return that same
 * list object, and the next such call clears and refills it. Reads map cursor columns by position,
 * so they depend on the column order that ShuJuKuLianJie.onCreate gives the table.
 */
package com.v28.db.duanxinduilie;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.v28.bean.RiZhiZhaiYao;

import common.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志摘要
 */
public class RiZhiZhaiYaoDao {

	/**
	 * Shared result buffer for select, getListByElement and getListByIndex. Each of them returns
	 * this same instance, so a caller that keeps a returned list will see its contents replaced by
	 * the next query.
	 */
	private List<RiZhiZhaiYao> riZhiLieBiao = new ArrayList<RiZhiZhaiYao>();
	private SQLiteDatabase shuJuKuLianJieDuiXiang = null;
	private ShuJuKuLianJie shuJuKuLianJie = null;
	/**
	 * Column names of the table, used as ContentValues keys and in where clauses; they must match
	 * the names created in ShuJuKuLianJie.onCreate.
	 */
	private String ID = "ID";
	private String YongHuBianHao = "YongHuBianHao";
	private String FaShengShiJian = "FaShengShiJian";
	private String FangWenIP = "FangWenIP";
	private String ChuLiBiaoMing = "ChuLiBiaoMing";
	private String ChuLiJiLu_ID = "ChuLiJiLu_ID";
	private String RiZhiNeiRong = "RiZhiNeiRong";
	private String Disable = "Disable";
	private String RiZhiLeiXing = "RiZhiLeiXing";
	private String biao_ming = "RiZhiZhaiYao";
	private Context context;

	/**
	 * Only builds the helper, and no database is opened until a method asks for one. The context
	 * is kept for getUserIdOrIMEI and for rebuilding the helper.
	 */
	public RiZhiZhaiYaoDao(Context context) {	
		shuJuKuLianJie = new ShuJuKuLianJie(context);
		this.context = context;
	}

	@SuppressLint("SimpleDateFormat")
	public void insert(RiZhiZhaiYao riZhiZhaiYaoDuiXiang){
		// A local handle is used here rather than the field, so closing it leaves the field's
		// handle as it was.
		SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
		ContentValues contentValuesDuiXiang = new ContentValues();
		contentValuesDuiXiang.put(YongHuBianHao, riZhiZhaiYaoDuiXiang.getYongHuBianHao());
		contentValuesDuiXiang.put(ChuLiJiLu_ID, riZhiZhaiYaoDuiXiang.getChuLiJiLuID());
		contentValuesDuiXiang.put(FangWenIP, riZhiZhaiYaoDuiXiang.getFangWenIP());
		contentValuesDuiXiang.put(ChuLiBiaoMing, riZhiZhaiYaoDuiXiang.getChuLiBiaoMing());
		String faShengShiJian = riZhiZhaiYaoDuiXiang.getFaShengShiJian();
		// A null or empty event time is replaced by the current local time as yyyy-MM-dd HH:mm:ss,
		// a 19-character string; a non-empty value is stored exactly as given.
		contentValuesDuiXiang.put(FaShengShiJian, faShengShiJian == null || faShengShiJian.equals("") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : faShengShiJian);
		contentValuesDuiXiang.put(RiZhiNeiRong, riZhiZhaiYaoDuiXiang.getRiZhiNeiRong());
		// The boolean is stored as the text true or false, which the readers turn back into a
		// boolean with Boolean.parseBoolean.
		contentValuesDuiXiang.put(Disable, String.valueOf(riZhiZhaiYaoDuiXiang.isDisable()));
		contentValuesDuiXiang.put(RiZhiLeiXing, riZhiZhaiYaoDuiXiang.getRiZhiLeiXing());
		// ID is not put, so SQLite assigns the next AUTOINCREMENT key.
		shuJuKuLianJieDuiXiang.insert(biao_ming, null, contentValuesDuiXiang);
		shuJuKuLianJieDuiXiang.close();
	}
	
	/**
	 * 当获取用户标示为null或者为"",则获取手机IMEI号
	 * @return
	 */
	public String getUserIdOrIMEI(){
		// Prefers the configured user id. Only a null or empty one falls back to the device id
		// from TelephonyManager, which needs a non-null context.
		String userId = Config.userId ;		
		if(userId == null || userId.equals("")){			
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			userId = tm.getDeviceId();
		}
		return userId;
	}

	public List<RiZhiZhaiYao> select(){
		System.out.println("RiZhiBiaoDao select...");
		if(shuJuKuLianJie==null){
			shuJuKuLianJie=new ShuJuKuLianJie(context);
		}
		shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();
		// Newest rows come first, because ID grows with each insert.
		Cursor youBiao = shuJuKuLianJieDuiXiang.rawQuery("select * from "+biao_ming+" ORDER BY ID desc", null);
		bianLiYouBiao(youBiao);
		shuJuKuLianJieDuiXiang.close();
		youBiao.close();
		return riZhiLieBiao;
	}
	
	public Map<String,List<RiZhiZhaiYao>> selectByGroup(){
		Map<String,List<RiZhiZhaiYao>> riZhiJiHe=new HashMap<String,List<RiZhiZhaiYao>>();
		System.out.println("RiZhiBiaoDao selectByGroup...");
		if(shuJuKuLianJie==null){
			shuJuKuLianJie=new ShuJuKuLianJie(context);
		}
		shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();
		Cursor youBiao = shuJuKuLianJieDuiXiang.rawQuery("select * from "+biao_ming+" where tag = ?", new String[]{"0"});
		while(youBiao.moveToNext()){
			RiZhiZhaiYao riZhiZhaiYaoDuiXiang = new RiZhiZhaiYao();
			riZhiZhaiYaoDuiXiang.setID(youBiao.getString(0));
			riZhiZhaiYaoDuiXiang.setYongHuBianHao(youBiao.getString(1));
			riZhiZhaiYaoDuiXiang.setFaShengShiJian(youBiao.getString(2));
			riZhiZhaiYaoDuiXiang.setFangWenIP(youBiao.getString(3));
			riZhiZhaiYaoDuiXiang.setChuLiBiaoMing(youBiao.getString(4));
			riZhiZhaiYaoDuiXiang.setChuLiJiLuID(youBiao.getString(5));
			riZhiZhaiYaoDuiXiang.setRiZhiNeiRong(youBiao.getString(6));
			// A null Disable column reads as false, and so does any text other than true in any
			// letter case.
			riZhiZhaiYaoDuiXiang.setDisable(youBiao.getString(7) == null ? false : Boolean.parseBoolean(youBiao.getString(7)));
			riZhiZhaiYaoDuiXiang.setRiZhiLeiXing(youBiao.getString(8));
			// Groups rows by YongHuBianHao. A user's first row creates a one-element list and
			// later rows append to it, so each list keeps the cursor's order.
			if(riZhiJiHe.containsKey(riZhiZhaiYaoDuiXiang.getYongHuBianHao())){
				List<RiZhiZhaiYao> l = riZhiJiHe.get(riZhiZhaiYaoDuiXiang.getYongHuBianHao());
				l.add(riZhiZhaiYaoDuiXiang);
				riZhiJiHe.remove(riZhiJiHe.get(riZhiZhaiYaoDuiXiang.getYongHuBianHao()));
				riZhiJiHe.put(riZhiZhaiYaoDuiXiang.getYongHuBianHao(), l);				
			}else{
				List<RiZhiZhaiYao> l = new ArrayList<RiZhiZhaiYao>();
				l.add(riZhiZhaiYaoDuiXiang);
				riZhiJiHe.put(riZhiZhaiYaoDuiXiang.getYongHuBianHao(), l);
			}
		}
		youBiao.close();
		shuJuKuLianJieDuiXiang.close();
		return riZhiJiHe;
	}


	/**
	 * Reads columns by index 0 to 8 in the table's creation order. The cursor is left open for the
	 * caller to close.
	 */
	public void bianLiYouBiao(Cursor youBiao){
		// Clearing first means the list holds only this cursor's rows, in the same object that
		// earlier calls returned.
		riZhiLieBiao.clear();
		while(youBiao.moveToNext()){
			RiZhiZhaiYao riZhiZhaiYaoDuiXiang = new RiZhiZhaiYao();
			riZhiZhaiYaoDuiXiang.setID(youBiao.getString(0));
			riZhiZhaiYaoDuiXiang.setYongHuBianHao(youBiao.getString(1));
			riZhiZhaiYaoDuiXiang.setFaShengShiJian(youBiao.getString(2));
			riZhiZhaiYaoDuiXiang.setFangWenIP(youBiao.getString(3));
			riZhiZhaiYaoDuiXiang.setChuLiBiaoMing(youBiao.getString(4));
			riZhiZhaiYaoDuiXiang.setChuLiJiLuID(youBiao.getString(5));
			riZhiZhaiYaoDuiXiang.setRiZhiNeiRong(youBiao.getString(6));
			riZhiZhaiYaoDuiXiang.setDisable(youBiao.getString(7) == null ? false : Boolean.parseBoolean(youBiao.getString(7)));
			riZhiZhaiYaoDuiXiang.setRiZhiLeiXing(youBiao.getString(8));
			riZhiLieBiao.add(riZhiZhaiYaoDuiXiang);
		}
	}
	
	/**
	 * 根据日志表里面的任意字段名来查询日志
	 * @param element:字段名
	 * @param value:字段值
	 * @return List<RiZhiZhaiYao> 满足元素名及属性值的日志列表
	 */
	public List<RiZhiZhaiYao> getListByElement(String element, String value){
		System.out.println("日志表根据不同的字段名来查询开始...");
		if(shuJuKuLianJie==null){
			shuJuKuLianJie=new ShuJuKuLianJie(context);
		}
		shuJuKuLianJieDuiXiang = shuJuKuLianJie.getReadableDatabase();
		// The column name is joined into the SQL text while only the value is bound, so element
		// must be the name of one of the table's columns.
		String sql = "select * from " + biao_ming + " where " + element + " = ?";
		Cursor cursor = shuJuKuLianJieDuiXiang.rawQuery(sql, new String[]{value});
		bianLiYouBiao(cursor);
		cursor.close();
		shuJuKuLianJieDuiXiang.close();
		System.out.println("日志表根据不同的字段名来查询结束...");
		return riZhiLieBiao;
	}
	/**
	 * 根据日志表里面的任意字段标识来查询日志
	 * @param index:0，1，2。。。。。
	 * @param value:字段值
	 * @return List<RiZhiZhaiYao> 满足元素名及属性值的日志列表
	 */
	public List<RiZhiZhaiYao> getListByIndex(int index, String value){
		String ziDuan = "";
		try{
			// Indexes 0 to 7 follow the table's column order, and any other index, negative or
			// above 7, falls to RiZhiLeiXing. For example, index 3 gives the query where FangWenIP
			// = ?.
			switch(index){
			case 0:
				ziDuan = ID;
				break;
			case 1:
				ziDuan = YongHuBianHao;
				break;
			case 2:
				ziDuan = FaShengShiJian;
				break;
			case 3:
				ziDuan = FangWenIP;
				break;
			case 4:
				ziDuan = ChuLiBiaoMing;
				break;
			case 5:
				ziDuan = ChuLiJiLu_ID;
				break;
			case 6:
				ziDuan = RiZhiNeiRong;
				break;
			case 7:
				ziDuan = Disable;
				break;
			default:
				ziDuan = RiZhiLeiXing;
				break;
		}		
		}catch(Exception e){
			System.out.println("日志表getListByIndex异常....");
			return null;
		}		
		return getListByElement(ziDuan, value);
	}

	/**
	 * 删除全部日志
	 */
	public void shanChuSuoYouShuJu(){
		// With no context nothing is deleted. Otherwise every row is removed, and a delete with no
		// where clause does not reset the AUTOINCREMENT counter, so new IDs continue from the old
		// maximum.
		if(context!=null){
			if(shuJuKuLianJie==null){
				shuJuKuLianJie=new ShuJuKuLianJie(context);
			}
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			shuJuKuLianJieDuiXiang.delete(biao_ming, null, null);
			shuJuKuLianJieDuiXiang.close();
		}
	}
	
	public void xiuGaiShiXiaoBiaoShi(int id){
		try{
			System.out.println("日志表修改失效标识开始....");
			if(shuJuKuLianJie==null){
				shuJuKuLianJie=new ShuJuKuLianJie(context);
			}
			shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
			// Writes the text true, the same form insert stores, so readers parse the row as
			// disabled. An ID that matches no row updates nothing, and any exception is printed
			// and swallowed.
			String sql = "update "+biao_ming+" set Disable='true' where ID=?";
			shuJuKuLianJieDuiXiang.execSQL(sql, new String[]{String.valueOf(id)});
		}catch(Exception yiChang){
			yiChang.printStackTrace();
			System.out.println("日志表修改失效标识异常.....");
		}finally{
			// Runs after success and after failure, so the handle stored in the field is closed
			// either way.
			if(shuJuKuLianJieDuiXiang!=null){
				shuJuKuLianJieDuiXiang.close();
			}
			System.out.println("日志表修改失效标识结束....");
		}		
	}
	
	/**
	 * 根据用户ID删除日志
	 * @param userId
	 */
	public void deleteByUserId(String userId){
		System.out.println("根据用户ID删除日志...");
		if(shuJuKuLianJie==null){
			shuJuKuLianJie=new ShuJuKuLianJie(context);
		}
		SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
		
		// The given value is compared with the user column.
		String where = YongHuBianHao+"=?";
		String[] whereValue = new String[] {userId } ;
		// Removes every row whose user column equals userId; if no row matches, the table is
		// unchanged.
		shuJuKuLianJieDuiXiang.delete(biao_ming, where, whereValue) ;
		shuJuKuLianJieDuiXiang.close();
	}

	/**
	 * Rewrites every column except ID of the row with the given id, so a field left null in the
	 * bean overwrites the stored value with null.
	 */
	@SuppressLint("SimpleDateFormat")	
	public void update(int id, RiZhiZhaiYao riZhiZhaiYaoDuiXiang){
		System.out.println("更新日志记录...");
		if(shuJuKuLianJie==null){
			shuJuKuLianJie=new ShuJuKuLianJie(context);
		}
		SQLiteDatabase shuJuKuLianJieDuiXiang = shuJuKuLianJie.getWritableDatabase();
		String where = ID + "=?" ;
		String[] whereValue = { String.valueOf(id)};
		ContentValues contentValuesDuiXiang = new ContentValues();
		contentValuesDuiXiang.put(YongHuBianHao, riZhiZhaiYaoDuiXiang.getYongHuBianHao());
		contentValuesDuiXiang.put(ChuLiJiLu_ID, riZhiZhaiYaoDuiXiang.getChuLiJiLuID());
		contentValuesDuiXiang.put(FangWenIP, riZhiZhaiYaoDuiXiang.getFangWenIP());
		contentValuesDuiXiang.put(ChuLiBiaoMing, riZhiZhaiYaoDuiXiang.getChuLiBiaoMing());
		SimpleDateFormat sDateFormat   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		String date = sDateFormat.format(new Date());
		// The same time rule as insert: a missing or empty time becomes the timestamp computed
		// above, which is built even when it is not used.
		if(riZhiZhaiYaoDuiXiang.getFaShengShiJian()==null || riZhiZhaiYaoDuiXiang.getFaShengShiJian().equals("")){
			contentValuesDuiXiang.put(FaShengShiJian, date);
		}
		else{		
			contentValuesDuiXiang.put(FaShengShiJian, riZhiZhaiYaoDuiXiang.getFaShengShiJian());
		}
		contentValuesDuiXiang.put(RiZhiNeiRong, riZhiZhaiYaoDuiXiang.getRiZhiNeiRong());
		contentValuesDuiXiang.put(Disable, String.valueOf(riZhiZhaiYaoDuiXiang.isDisable()));
		contentValuesDuiXiang.put(RiZhiLeiXing, riZhiZhaiYaoDuiXiang.getRiZhiLeiXing());
		shuJuKuLianJieDuiXiang.update(biao_ming, contentValuesDuiXiang, where, whereValue) ;
		shuJuKuLianJieDuiXiang.close();
	}
}
