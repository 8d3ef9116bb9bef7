/*
 * Records interface events, SMS sends and credit entries as typed Linkman rows through
 * DB_VictorDatabase.savedata7, and reads them back as counters. The first Linkman argument is a
 * record kind shared between writer and reader: "10" is written by addMsm and read by getMsm, "7"
 * is written by the four-argument constructor and summed by getcredit. getMsm1 works on the SMS
 * send queue from FaSongDuiLieDao instead.
 */
package com.v28.common;

import android.content.Context;
import android.content.SharedPreferences;

import client.Linkman;
import client.Task;

import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;

import data.DB_VictorDatabase;

import java.util.List;

public class Statistics {
	/**
	 * SharedPreferences两个成员变量
	 */
	private static SharedPreferences usercreditSharedPreferences;
	private static SharedPreferences.Editor usercreditEditor;
	
	/**
	 * 构造函数：插入界面点击事件
	 * 
	 * @param context
	 * @param act
	 * @param event
	 */
	public Statistics(Context context, String act, String event) {
		
		String gettime = Task.getTodayDatess();
		
	    // Kind "8" marks an interface click event; the timestamp from Task.getTodayDatess goes
	    // into the fourth slot.
	    Linkman u1 = new Linkman("8", act, event,  gettime, "", "", "", "", "", "", "", "", "", "", "", "");

        DB_VictorDatabase.getInstance(context).savedata7(u1);
		
			
	}
	
	
	/**
	 * 增加短信
	 * 
	 * @param context
	 * @param msmtype
	 */
	public static void addMsm(Context context, String msmtype) {
		
		String gettime2 = Task.getTodayDatess();
		// Characters at indices 5 and 6 of the time string become a grouping key; getMsm cuts the
		// same substring, so both sides must keep using the same slice.
		String gettime = gettime2.substring(5,7);
		
	    Linkman u1 = new Linkman("10", msmtype, gettime, gettime2, "", "", "", "", "", "", "", "", "", "", "", "");

        DB_VictorDatabase.getInstance(context).savedata7(u1);
			
	}
	
	/**
	 * 查询本月各类型短信数量
	 * 
	 * @param context
	 */
	public static int[] getMsm(Context context) {
			
		String gettime = Task.getTodayDatess().substring(5,7);
			
	    // Only kind "10" rows whose key equals the current slice are returned, so the counts cover
	    // rows written while that slice was the same.
	    List<Linkman> ls = DB_VictorDatabase.getInstance(context).getdata7_All("10",gettime);
	    
	      int[] mes = new int[4];
	      for(int i=0;i<mes.length;i++){
	    	  mes[i] = 0;
	      }
	    
	      for(int i=0;i<ls.size();i++){
	    	  // Type "1" to "4" map to indices 0 to 3; any other value is ignored, and getnum2
	    	  // must not be null or equals throws.
	    	  String type = ls.get(i).getnum2();
	    	  if(type.equals("1")){mes[0]++;}
	    	  else if(type.equals("2")){mes[1]++;}
	    	  else if(type.equals("3")){mes[2]++;}
	    	  else if(type.equals("4")){mes[3]++;}
	      }
	      
	      return mes;
				
	}
	
	/**
	 * 按来源任务类型统计发送队列中的短信条数（70字及以上按两条计）,
	 * 下标4为合计
	 * 
	 * @param context
	 */
	public static int[] getMsm1(Context context) {
			
	    FaSongDuiLieDao faSongDuiLieDao = new FaSongDuiLieDao(context);
	      
	    List<DuanXinFaSongDuiLie> xinLieBiao = faSongDuiLieDao.tongJiBianLiSuoYou();
	    
	      int[] mes = new int[6];
	      for(int i=0;i<mes.length;i++){
	    	  mes[i] = 0;
	      }
	    
	      for(int i=0;i<xinLieBiao.size();i++){
	    	  String s = xinLieBiao.get(i).getLaiYuanRenWuLeiXing();
	    	  int count = 1;
	    	  // A body of 70 or more characters counts as two messages, any shorter one as one.
	    	  if(xinLieBiao.get(i).getDuanXinNeiRong().length()>=70){
	    		  count = 2;
	    	  }
	    	  
	    	  // Unmatched labels fall through to index 2, so every queue entry lands in some
	    	  // bucket; for example an 80-character "生日" entry plus a 10-character unknown one
	    	  // give mes[5]=2, mes[2]=1.
	    	  if(s.equals("节日")){mes[0]+=count;}
	    	  else if(s.equals("关怀")){mes[1]+=count;}
	    	  else if(s.equals("立即发送") || s.equals("邀请好友")){mes[3]+=count;}
	    	  else if(s.equals("生日")){mes[5]+=count;}
	    	  else{mes[2]+=count;}
	      }
	      
	      // Index 4 is kept out of the loop and holds the total of the other five; with the
	      // example above it is 3.
	      mes[4] = mes[0] + mes[1] + mes[2] + mes[3] + mes[5];
	      
	      return mes;
				
	}
	
	/**
	 * 增加信用卡
	 * 
	 * @param context
	 * @param credit
	 * @param oneget
	 * @param month
	 */
	public Statistics(Context context, String credit, String oneget, String month) {
		
		String gettime = Task.getTodayDatess();
		
	    // Kind "7" credit record: credit, oneget, the timestamp and month fill the first slots in
	    // that order.
	    Linkman u1 = new Linkman("7", credit, oneget, gettime, month, "", "", "", "", "", "", "", "", "", "", "");

	    DB_VictorDatabase.getInstance(context).savedata7(u1);

	}
	
	/**
	 * 查询信用卡
	 * 
	 * @param context
	 */
	public static int getcredit(Context context) {
		
	    List<Linkman> ls = DB_VictorDatabase.getInstance(context).getdata7_All("7");
	
	    int mycredit = 0;
		 
	    for(int i=0;i<ls.size();i++){
	    	// Empty third fields are skipped; any other non-numeric value makes Integer.valueOf
	    	// throw NumberFormatException out of getcredit.
	    	if(!ls.get(i).getnum3().equals("")){
	    		mycredit += Integer.valueOf(ls.get(i).getnum3());
	    	}
	    }
	    
	    return mycredit;
				
	}
	
}
