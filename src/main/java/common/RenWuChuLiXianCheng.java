/*
 * Turns pending SMS send tasks into rows of the send queue. onPostExecute loads the tasks whose
 * completion flag is false and filters them by payment state, validity dates, last execution date
 * and a non-empty contact list. It then uses the task type and a solar or lunar cycle (each year,
 * this year once, each month, each week, each day) to decide whether a task is due. A due task
 * yields one queue row per contact, and afterwards its submit state or execution date is written
 * back through renWuDao. 资讯赠阅 tasks due on a weekly or daily cycle go through huoQuZiXunNeiRong
 * instead, which fills the content from a weather query or a random entry of a bundled JSON
 * resource and passes the task to the handler for the same enqueue and date update. The three DAOs
 * built in the constructor are shared by all these methods.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import client.Linkman;

import com.v2.common.DoDateTime;
import com.v2.common.WeatherDao;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.RiZhiZhaiYao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.Cal_LunarCalendar;
import tools.SolarLunarChange;

/*
 * 执行任务处理线程，对需要执行的任务进行处理，将任务转换成短信发送队列放入队列中等待处理
 */

public class RenWuChuLiXianCheng extends AsyncTask<Void, Void, Void> {
		
	/**
	 * The three DAOs are built once in the constructor. renWuDao reads and updates tasks,
	 * faSongDuiLieDao inserts queue rows, and riZhiBiaoDao stores the run and error log rows.
	 */
	private DuanXinFaSongRenWuDao renWuDao = null; 
	private FaSongDuiLieDao faSongDuiLieDao = null;
	private RiZhiZhaiYaoDao riZhiBiaoDao = null;
	/**
	 * Holds the raw resource stream most recently opened by getlist for type "2"
	 * (baikeinputstream) and type "3" (eventinputstream). Each call reopens the resource and
	 * closes the stream after reading it into a string.
	 */
	private InputStream baikeinputstream = null;
	private InputStream eventinputstream = null;
	/**
	 * Replaced on each onPostExecute run by the tasks read from the database; nothing else reads
	 * it.
	 */
	private List<DuanXinFaSongRenWu> reWuLieBiao = new ArrayList<DuanXinFaSongRenWu>();
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object.
	 * Weather results posted from the background thread in huoQuZiXunNeiRong are therefore handled
	 * on that thread. Messages posted synchronously for 生活百科 and 那些事儿 are handled later, when that
	 * looper reaches them.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat") 
		@Override
		public void handleMessage(Message msg) {
	        // Only what == 1 is handled; any other message is dropped. The message object must be
	        // a DuanXinFaSongRenWu whose content huoQuZiXunNeiRong has already replaced.
	        switch (msg.what) {
	        case 1:
	        	DuanXinFaSongRenWu duanXinFaSongRenWuDuiXiang = (DuanXinFaSongRenWu)msg.obj;	        	
				//立即将短信任务写入到队列中
				SimpleDateFormat riQiGeShi1 = new SimpleDateFormat("yyyy-MM-dd");
				String riQi = riQiGeShi1.format(new Date());
				// The loop count comes from the phone-number list, while the body also indexes the
				// contact list at the same i. The two comma lists must hold the same number of
				// entries. This handler has no try/catch, so a short contact list ends the message
				// with an exception.
				for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",").length ; i++){
					String neiRong = "";
					// The marker must be followed by at least one more character; content that
					// equals the marker exactly is sent unchanged. When the marker leads,
					// huoQuChengHu supplies either the contact's nickname plus a comma or an empty
					// string in its place.
					if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
					{
						if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
							neiRong = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
						}
						else
						{
							neiRong = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
						}
					}else
					{
						neiRong = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
					}
					// Priority and state start at 0. The send time is the stored send date plus
					// the send time, and the task type and ID travel with the row so the queue
					// entry can be traced back to its task. The signature is appended after the
					// content.
					DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
							duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
							duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
							duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
							0,	///短信优先级
							0,	///短信状态
							duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
							duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
							neiRong + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
							duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
							duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
							false,
							"",
							"",
							duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
							duanXinFaSongRenWuDuiXiang.getID(),///任务ID		
							"",	///短信ID
							false);
					//判断是否按周周期任务
					if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().equals("每周")){//按周循环任务
						
						// In this file huoQuZiXunNeiRong is reached only from the weekly and daily
						// branches of onPostExecute, so the else branch below covers the daily
						// case. The two branches differ only in the log text stored with the new
						// execution date.
						System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按公历周循环任务插入队列中..........");
						// The row is inserted for each contact, and the execution date is
						// rewritten inside the same loop. Setting it to today makes the 'not
						// already run today' gates in onPostExecute skip this task on later runs
						// that day.
						faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
						//将当前任务的执行时间改成当前时间												
						renWuDao.xiuGaiZhiXingShiJian(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), riQi, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按周循环每"+ duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingZhouJi());							
					}else{
						System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按公历日循环任务插入队列中..........");
						// Same insert as the weekly branch; the execution date is set to today
						// with a daily-cycle log text.
						faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
						renWuDao.xiuGaiZhiXingShiJian(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), riQi,duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按日循环");									
					}
				}				
	        break;
	        }
		}
	};
	
	/**
	 * Used by huoQuChengHu, isNetworkAvailable and getlist, so it must remain valid for as long as
	 * those can run.
	 */
	private Context context;
	
	/**
	 * The fields are still null when the constructor body runs, so all three DAOs are created here
	 * from the given context.
	 */
	public RenWuChuLiXianCheng(Context context) {
		//初始化数据库操作对象 
		if(renWuDao == null) renWuDao = new DuanXinFaSongRenWuDao(context);
		if(faSongDuiLieDao == null) faSongDuiLieDao = new FaSongDuiLieDao(context);
		if(riZhiBiaoDao == null) riZhiBiaoDao = new RiZhiZhaiYaoDao(context);
		this.context = context;
		
	}
	
	/**
	 * No background work is done. All database reads, inserts and resource parsing happen in
	 * onPostExecute, which AsyncTask runs on the UI thread once execute() finishes this empty
	 * step.
	 */
	@Override
	protected Void doInBackground(Void... arg0) {
	
		return null;
	}
	
	
	/**
	 * 判断日期是否有效性
	 * @param kaiShiRiQi
	 * @param jieSuRiQi
	 * @return
	 */
	public boolean panDuanRiQiYouXiaoXing(String kaiShiRiQi, String jieSuRiQi, String xianZaiRiQi, String ID){
		// The check is a plain string comparison, which orders dates correctly only when every
		// value is zero-padded yyyy-MM-dd. Without padding, month "9" sorts after "10".
		boolean jieGuo = true;
		//@start 记录日志信息
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", ID, "判断日期是否在有效期内开始", false, Config.YUNXINGRIZHI);
		
		// A log row is written before and after the comparison. The same RiZhiZhaiYao object is
		// reused with new content for the second insert.
		try {
			//记录日志信息
			riZhiBiaoDao.insert(riZhiZhaiYao);
			
			//判断日期
			if(xianZaiRiQi.compareTo(kaiShiRiQi) >= 0 && xianZaiRiQi.compareTo(jieSuRiQi) <= 0)
			{
				// Both bounds are inclusive, so a task whose start or end date equals today counts
				// as valid.
				jieGuo = true;
			}
			else
			{
				jieGuo = false;
			}
			
			//@start 记录日志信息
			riZhiZhaiYao.setRiZhiNeiRong("判断日期是否在有效期内完成");
			riZhiBiaoDao.insert(riZhiZhaiYao);
			//@end 记录日志信息
		} catch (Exception e) {
			//@start 记录日志信息
			jieGuo = true;
			// If logging or comparing throws, for example on a null date, the result is true, so
			// the task still goes on to the later checks. An error-type log row records the
			// failure.
			e.printStackTrace();
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiZhaiYao.setRiZhiNeiRong("判断日期是否在有效期内异常");
			riZhiBiaoDao.insert(riZhiZhaiYao);
		}
		// The result feeds the first gate in onPostExecute.
		return jieGuo;
	}
	
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 * 取出需要执行的任务
	 */
	@SuppressLint("SimpleDateFormat") 
	@Override
	protected void onPostExecute(Void result) {
		// 启动线程处理数据
		
		//@start 记录日志信息
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表", "", "短信任务处理线程开始", false, Config.YUNXINGRIZHI);
		// Runs the whole scheduling pass inside one try. The first exception stops the loop, so
		// later tasks in the list are not examined until the next run.
		try {
			//记录日志信息
			riZhiBiaoDao.insert(riZhiZhaiYao);
			
			SimpleDateFormat riQiGeShi1 = new SimpleDateFormat("yyyy-MM-dd");
			// riQi is today's solar date as yyyy-MM-dd. It is compared with stored execution dates
			// and written back as the new execution date for solar tasks.
			String riQi = riQiGeShi1.format(new Date());
			// Selects tasks by the ShiFouWanCheng column equal to "false" and replaces any list
			// from an earlier run.
			reWuLieBiao = renWuDao.genJuZiDuanBianLi("ShiFouWanCheng", "false");
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//要求插入的时间格式为时间如:2014-08-09 12:10:01
			// Taken once per run, so every task in the pass is measured against the same instant.
			// It is used for the weekly time check and the last-execution comparison.
			String chaRuShiJian = sDateFormat.format(new Date());
			System.out.println("任务处理线程..............." + "启动");
			for(DuanXinFaSongRenWu duanXinFaSongRenWuDuiXiang : reWuLieBiao){
				// A payment status of "0" excludes the task from all further processing.
				if(duanXinFaSongRenWuDuiXiang.getFuKuanQiKuang()
						.equals("0")){
					continue;
				}
				//广东违章信息提醒
				if((duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().equals("资讯赠阅")&&duanXinFaSongRenWuDuiXiang.getRenWuBiaoTi().equals("广东违章提醒"))
						){
					// This one 资讯赠阅 title is excluded before any date check, so it never reaches
					// the cycle branches.
					continue;
				}
				
				// Repeats the completion test on the loaded object, so a task returned by the
				// query with its flag set is still skipped.
				if(duanXinFaSongRenWuDuiXiang.isShiFouWanCheng()==false){
					System.out.println("任务类型:"+duanXinFaSongRenWuDuiXiang.getRenWuLeiXing()+"结束.......");
					// Three gates apply to every type: the validity dates, an execution date that
					// differs from today's solar date, and a non-empty contact list. The last gate
					// also stops split(",") from producing a single empty recipient. Lunar tasks
					// store a lunar execution date, so this solar comparison does not prevent
					// their repeats; the lunar branches make their own same-day check.
					if(panDuanRiQiYouXiaoXing(duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(), duanXinFaSongRenWuDuiXiang.getRenWuShiXiaoRiQi(), riQi, duanXinFaSongRenWuDuiXiang.getID()) && !duanXinFaSongRenWuDuiXiang.getZhiXingRiQi().equals(riQi) && !duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().equals(""))
					{
						// Immediate and invite tasks ignore send time and cycle. They are queued
						// as soon as they pass the three gates, and the submit state is then
						// changed instead of the execution date.
						if(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().trim().equals("立即发送") || duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().trim().equals("邀请好友")){ //即时任务被拉到队列中
							System.out.println("立即发送任务处理..............");
							//立即将短信任务写入到队列中
							for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
								// Example of the marker rule: with content "@联系人称呼，" followed by a
								// greeting, a contact with nickname N gets "N," plus the greeting,
								// and a contact without a nickname gets the greeting alone. The
								// signature is added afterwards in the constructor call.
								String neiRong1;
								if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
								{
									if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
										neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
									}
									else
									{
										neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
									}
								}else
								{
									neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
								}
								// Contact and phone number are taken from the same position i of
								// their comma lists. A list with fewer entries throws here, and
								// the outer catch then ends the run.
								DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
										duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
										duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
										duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
										0,	///短信优先级
										0,	///短信状态
										duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
										duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
										neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
										duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
										duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
										false,
										"",
										"",
										duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
										duanXinFaSongRenWuDuiXiang.getID(),///任务ID
										"",	///短信ID
										false);
								System.out.println("即时任务插入队列中..........");
								// One row per contact is inserted. After the loop the task's
								// submit state is updated once, keyed by the parsed integer ID.
								faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
							}
							//修改任务提交状态
							renWuDao.xiuGaiTiJiaoZhuangTai(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), duanXinFaSongRenWuDuiXiang.getRenWuLeiXing());
							
						}else{
						// Timed and memo tasks are checked first against their solar date and
						// time. If they are not yet due, control falls through to the cycle checks
						// below, as any other type does from the start.
						if(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().trim().equals("定时发送") || duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().trim().equals("临时备忘")){ //定时任务处理
							System.out.println("定时发送任务处理...............");
							// The timed check uses the stored solar date field, not the send date
							// used by the cycle branches. A result of zero or less is treated as
							// the time having arrived.
							long jiaoGe = DoDateTime.getTime("0", duanXinFaSongRenWuDuiXiang.getGongLiRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
							System.out.println("时间差:" + jiaoGe+ "结束.........");
							if(jiaoGe <= 0){ //定时时间已到
								for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
									String neiRong1;
									if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
									{
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
											neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
										}
										else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
									}else
									{
										neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
									}
									DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
											duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
											duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
											duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
											0,	///短信优先级
											0,	///短信状态
											duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
											duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
											neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
											duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
											duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
											false,
											"",
											"",
											duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
											duanXinFaSongRenWuDuiXiang.getID(),///任务ID
											"",	///短信ID
											false);
									System.out.println("定时任务插入队列中..........");
									faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
								}
								//修改任务提交状态
								renWuDao.xiuGaiTiJiaoZhuangTai(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi());
								// Skips the cycle branches, so a timed task that has just been
								// queued is not queued again by its cycle in the same pass.
								continue;
							}
						}
						//定时时间未到的任务继续按循环方式判断
						if(duanXinFaSongRenWuDuiXiang.getXunHuanRiLiXingZhi().trim().equals("按公历循环")){
							System.out.println("按公历循环任务处理.....指定日期:" + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + "结束");
							// 如果是定制按日期循环任务,如果按周期执行看当前时间是否在周期内--按周循环任务，首先要判断当前日期中是否有指周的情况
							SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
							// Today's month and day as zero-padded MM-dd, used by the yearly,
							// this-year and monthly solar checks.
							String dangQiShiJian = sdf.format(new Date());

							//如果当前时间在指定时间--任务类型**年**月循环
							if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().trim().equals("每年"))	{
								
								// The default of -1 lets the condition pass when no execution date
								// is stored yet.
								long biCiZhiXingShiJianChaZhi = -1;
								//当日任务是否已经执行过
								if(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi() != null && !duanXinFaSongRenWuDuiXiang.getZhiXingRiQi().equals("")){
									// Measures the last execution date plus the send time against
									// this run's timestamp. Only a result of zero or less lets the
									// task fire.
									biCiZhiXingShiJianChaZhi = DoDateTime.getTime(chaRuShiJian, duanXinFaSongRenWuDuiXiang.getZhiXingRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
									
								}								
								
								// Month and day must be stored as two-digit strings. "03" and "05"
								// build "03-05", which can equal the formatted date, while "3" and
								// "5" build "3-5", which never matches.
								String xunHuanZhiDingYueFen = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingYueFen();
								String xunHuanZhiDingRi = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingRi();
								// 判断时间差
								long jiaoGe = DoDateTime.getTime("0", duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
								//节日任务按节日对应的日期计算时间差
								if(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().equals("节日")){
									// Festival tasks take their date from Cal_LunarCalendar.map,
									// keyed by the trimmed title without the legacy plans' 祝福
									// (七夕节 stands there as 七夕情人节), instead of the stored send date.
									String jieRi = duanXinFaSongRenWuDuiXiang.getRenWuBiaoTi().trim().replace("祝福", "");
									jiaoGe = DoDateTime.getTime("0", Cal_LunarCalendar.map.get(jieRi.equals("七夕节") ? "七夕情人节" : jieRi) + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
								}
								// All four conditions must hold: today is the configured
								// month-day, the send time has been reached, the task has not run
								// today, and the last-execution check allows it.
								if(dangQiShiJian.equals(xunHuanZhiDingYueFen + "-" + xunHuanZhiDingRi) && jiaoGe <= 0 && !riQi.equals(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi())&& biCiZhiXingShiJianChaZhi <= 0 ){
									for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
										String neiRong1;
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
										{
											if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
												neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
											}
											else
											{
												neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
											}
										}else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
										DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
												duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
												0,	///短信优先级
												0,	///短信状态
												duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
												duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
												neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
												duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
												duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
												false,
												"",
												"",
												duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
												duanXinFaSongRenWuDuiXiang.getID(),///任务ID
												"",	///短信ID
												false);
										System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按公历年循环任务插入队列中..........");
										// Inserted once per contact. After the loop the execution
										// date becomes today, so the same-day gates stop a second
										// send in later passes that day.
										faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
									}
									//将当前任务的执行时间改成当前时间												
									renWuDao.xiuGaiZhiXingShiJian(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), riQi, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按年循环每年" + dangQiShiJian);
								}
							}else if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().trim().equals("今年")){//今年的任务（一次任务）
								
								// Same checks as the yearly branch but without the festival date
								// override.
								long biCiZhiXingShiJianChaZhi = -1;
								//当日任务是否已经执行过
								if(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi() != null && !duanXinFaSongRenWuDuiXiang.getZhiXingRiQi().equals("")){
									biCiZhiXingShiJianChaZhi = DoDateTime.getTime(chaRuShiJian, duanXinFaSongRenWuDuiXiang.getZhiXingRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
									
								}								
								String xunHuanZhiDingYueFen = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingYueFen();
								String xunHuanZhiDingRi = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingRi();
								// 判断时间差
								long jiaoGe = DoDateTime.getTime("0", duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
								// After a match the task is updated through
								// xiuGaiZhiXingShiJianDanCi, the single-run variant, instead of
								// xiuGaiZhiXingShiJian.
								if(dangQiShiJian.equals(xunHuanZhiDingYueFen + "-" + xunHuanZhiDingRi) && jiaoGe <= 0 && !riQi.equals(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi())&& biCiZhiXingShiJianChaZhi <= 0 ){
									for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
										String neiRong1;
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
										{
											if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
												neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
											}
											else
											{
												neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
											}
										}else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
										DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
												duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
												0,	///短信优先级
												0,	///短信状态
												duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
												duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
												neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
												duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
												duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
												false,
												"",
												"",
												duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
												duanXinFaSongRenWuDuiXiang.getID(),///任务ID
												"",	///短信ID
												false);
										System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按公历单次任务(今年)插入队列中..........");
										faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
									}
									//将当前任务的执行时间改成当前时间												
									renWuDao.xiuGaiZhiXingShiJianDanCi(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), riQi, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "公历单次任务今年" + dangQiShiJian);
								}
							}else if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().trim().equals("每月")){
								// Only the day part is configured for the monthly cycle; the month
								// is ignored.
								String xunHuanZhiDingRi = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingRi();

								long jiaoGe = DoDateTime.getTime("0", duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());

								// split("-")[1] takes the day from MM-dd, for example "05". The
								// stored day must therefore be two-digit. This branch has no
								// last-execution time check; only the same-day date test guards
								// against repeats.
								if(dangQiShiJian.split("-")[1].equals(xunHuanZhiDingRi) && jiaoGe <= 0 && !riQi.equals(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi())){
									for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
										String neiRong1;
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
										{
											if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
												neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
											}
											else
											{
												neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
											}
										}else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
										DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
												duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
												0,	///短信优先级
												0,	///短信状态
												duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
												duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
												neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
												duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
												duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
												false,
												"",
												"",
												duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
												duanXinFaSongRenWuDuiXiang.getID(),///任务ID
												"",	///短信ID
												false);
										System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按公历月循环任务插入队列中..........");
										// The log text parses the day as an integer, so "05" is
										// written as 5. A non-numeric day throws here after the
										// rows are inserted, and the outer catch then ends the
										// run.
										faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
									}
									//将当前任务的执行时间改成当前时间												
									renWuDao.xiuGaiZhiXingShiJian(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), riQi, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按月循环每" + Integer.parseInt(xunHuanZhiDingRi) + "日");
								}
							}
							else if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().trim().equals("每周")){//按周循环任务
								
								// The weekly check pairs today's date from chaRuShiJian with the
								// send time and compares that against chaRuShiJian itself. Only
								// today's clock time matters, not the stored send date.
								long jiaoGe = DoDateTime.getTime(chaRuShiJian, chaRuShiJian.split(" ")[0] + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
								//今天已到发送时间、今天未执行过且今天是指定的星期几
								if(jiaoGe <= 0 && !riQi.equals(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi()) && duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingZhouJi().trim().contains(getDayofweek(riQi))){
									// The day match uses contains, so the configured weekday text
									// can name several days, such as 周一 and 周三 together.
									// getDayofweek returns labels of the form 周一 to 周日.
									if(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().equals("资讯赠阅")){
										// For news-gift tasks, content lookup and enqueueing are
										// handed over. The rows and the new execution date are
										// written only if the handler later receives the filled
										// task.
										huoQuZiXunNeiRong(duanXinFaSongRenWuDuiXiang);
										// Skips the generic enqueue below, which would otherwise
										// send the task's stored template content.
										continue;
									}
									for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
										String neiRong1;
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
										{
											if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
												neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
											}
											else
											{
												neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
											}
										}else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
										DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
												duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
												0,	///短信优先级
												0,	///短信状态
												duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
												duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
												neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
												duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
												duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
												false,
												"",
												"",
												duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
												duanXinFaSongRenWuDuiXiang.getID(),///任务ID
												"",	///短信ID
												false);
										System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按公历周循环任务插入队列中..........");
										faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
									}
									//将当前任务的执行时间改成当前时间												
									renWuDao.xiuGaiZhiXingShiJian(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), riQi, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按周循环每"+ duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingZhouJi());							
								}
							}else if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().trim().equals("每日")){//直接插入到发送队列中去
								
								long jiaoGe = DoDateTime.getTime("0", duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
								// The daily cycle needs only the send time to have passed and no
								// run yet today.
								if(jiaoGe <= 0 && !riQi.equals(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi())){
									if(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing().equals("资讯赠阅")){
										// Same hand-over as in the weekly branch: the queue rows
										// and execution date depend on the handler receiving the
										// filled task.
										huoQuZiXunNeiRong(duanXinFaSongRenWuDuiXiang);
										continue;
									}
									for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
										String neiRong1;
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
										{
											if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
												neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
											}
											else
											{
												neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
											}
										}else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
										DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
												duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
												0,	///短信优先级
												0,	///短信状态
												duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
												duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
												neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
												duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
												duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
												false,
												"",
												"",
												duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
												duanXinFaSongRenWuDuiXiang.getID(),///任务ID
												"",	///短信ID
												false);
										System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按公历日循环任务插入队列中..........");
										faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
									}
									//将当前任务的执行时间改成当前时间												
									renWuDao.xiuGaiZhiXingShiJian(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), riQi, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按日循环");
								}
							}
						}else if(duanXinFaSongRenWuDuiXiang.getXunHuanRiLiXingZhi().trim().equals("按农历循环")){
							// Lunar tasks compare against today's date converted to the lunar
							// calendar, and they store that lunar string as their execution date.
							System.out.println("按农历循环任务处理.....指定日期:" + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + "结束");
							// 如果是定制按日期循环任务,如果按农历周期执行看当前时间是否在周期内--按周循环任务，首先要判断当前日期中是否有指周的情况

							//将系统时间转换成农历日期
							String nongLiDangQianShiJian = SolarLunarChange.solarTolunar(riQi);
							// Drops the first five characters of the lunar date string. The
							// remainder is compared with the task's month-day string.
							String dangQiShiJian = new String(nongLiDangQianShiJian.toCharArray(), 5, nongLiDangQianShiJian.length()-5);
							//如果当前时间在指定时间
							if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().trim().equals("每年"))	{		
								// The send time is checked against the stored send date converted
								// back to solar.
								System.out.println("农历每年任务处理......nongLiDangQianShiJian" + nongLiDangQianShiJian +"结束");

								String xunHuanZhiDingYueFen = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingYueFen();
								String xunHuanZhiDingRi = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingRi();
								// 判断时间差
								long jiaoGe = DoDateTime.getTime("0", SolarLunarChange.lunarTosolar(duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi()) + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());

								// The same-day guard compares the stored execution date with
								// today's lunar string, which is also what this branch writes back
								// after enqueueing.
								if(dangQiShiJian.equals(xunHuanZhiDingYueFen + "-" + xunHuanZhiDingRi) && jiaoGe <= 0 && !nongLiDangQianShiJian.equals(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi())){
									for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
										String neiRong1;
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
										{
											if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
												neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
											}
											else
											{
												neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
											}
										}else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
										DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
												duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
												0,	///短信优先级
												0,	///短信状态
												duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
												duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
												neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
												duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
												duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
												false,
												"",
												"",
												duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
												duanXinFaSongRenWuDuiXiang.getID(),///任务ID
												"",	///短信ID
												false);
										System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按农历年循环任务插入队列中..........");
										faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
									}
									//将当前任务的执行时间改成当前时间												
									renWuDao.xiuGaiZhiXingShiJian(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), nongLiDangQianShiJian, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按年循环每年农历" + dangQiShiJian);
								}
							}else if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().trim().equals("今年")){//今年的任务（一次任务）
								
								// Same as the lunar yearly branch, but the execution date is
								// written through the single-run update.
								System.out.println("农历今年(一次)任务处理......nongLiDangQianShiJian" + nongLiDangQianShiJian +"结束");
								
								String xunHuanZhiDingYueFen = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingYueFen();
								String xunHuanZhiDingRi = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingRi();
								// 判断时间差
								long jiaoGe = DoDateTime.getTime("0", SolarLunarChange.lunarTosolar(duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi()) + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
								// A match requires today's lunar month-day, the send time reached,
								// and no execution stored for today's lunar date.
								if(dangQiShiJian.equals(xunHuanZhiDingYueFen + "-" + xunHuanZhiDingRi) && jiaoGe <= 0 && !nongLiDangQianShiJian.equals(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi())){
									for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
										String neiRong1;
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
										{
											if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
												neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
											}
											else
											{
												neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
											}
										}else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
										DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
												duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
												0,	///短信优先级
												0,	///短信状态
												duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
												duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
												neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
												duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
												duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
												false,
												"",
												"",
												duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
												duanXinFaSongRenWuDuiXiang.getID(),///任务ID
												"",	///短信ID
												false);
										System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按农历今年(一次)任务插入队列中..........");
										faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
									}
									//将当前任务的执行时间改成当前时间												
									renWuDao.xiuGaiZhiXingShiJianDanCi(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), nongLiDangQianShiJian, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "今年(一次)农历" + dangQiShiJian);
								}
							}else if(duanXinFaSongRenWuDuiXiang.getXunHuanZhouQi().trim().equals("每月")){
								System.out.println("农历每月任务处理......nongLiDangQianShiJian" + nongLiDangQianShiJian +"结束");
								// Only the lunar day is configured; it is matched against the part
								// after the dash in the lunar month-day string.
								String xunHuanZhiDingRi = duanXinFaSongRenWuDuiXiang.getXunHuanZhiDingRi();

								long jiaoGe = DoDateTime.getTime("0", SolarLunarChange.lunarTosolar(duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi()) + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian());
								// As in the solar monthly branch, the day comparison is by string,
								// so the stored day must have the same form as the converted lunar
								// day.
								if(dangQiShiJian.split("-")[1].equals(xunHuanZhiDingRi) && jiaoGe <= 0 && !nongLiDangQianShiJian.equals(duanXinFaSongRenWuDuiXiang.getZhiXingRiQi())){
									for(int i =0; i<	duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",").length ; i++){
										String neiRong1;
										if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().length()>"@联系人称呼，".length())
										{
											if(duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，")){
												neiRong1 = huoQuChengHu(duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i]) + duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong().substring("@联系人称呼，".length());
											}
											else
											{
												neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
											}
										}else
										{
											neiRong1 = duanXinFaSongRenWuDuiXiang.getDuanXinNeiRong();
										}
										DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(
												duanXinFaSongRenWuDuiXiang.getSuoShuYongHuID(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoBianMa(),
												duanXinFaSongRenWuDuiXiang.getZhiDingTongDaoMingCheng(),	
												0,	///短信优先级
												0,	///短信状态
												duanXinFaSongRenWuDuiXiang.getMuBiaoLianXiRen().split(",")[i],
												duanXinFaSongRenWuDuiXiang.getMuBiaoShouJiHaoMa().split(",")[i],
												neiRong1 + duanXinFaSongRenWuDuiXiang.getDuanXinQianMing(),
												duanXinFaSongRenWuDuiXiang.getRenWuShengXiaoRiQi(),
												duanXinFaSongRenWuDuiXiang.getZhiDingFaSongRiQi() + " " + duanXinFaSongRenWuDuiXiang.getZhiDingFaSongShiJian(),
												false,
												"",
												"",
												duanXinFaSongRenWuDuiXiang.getRenWuLeiXing(),	///任务类型
												duanXinFaSongRenWuDuiXiang.getID(),///任务ID
												"",	///短信ID
												false);
										System.out.println(duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "按农历月循环任务插入队列中..........");
										faSongDuiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
									}
									//将当前任务的执行时间改成当前时间												
									renWuDao.xiuGaiZhiXingShiJian(Integer.parseInt(duanXinFaSongRenWuDuiXiang.getID()), nongLiDangQianShiJian, duanXinFaSongRenWuDuiXiang.getRenWuLeiXing() + "农历按月循环初" + xunHuanZhiDingRi);
								}
							}
						}
						}
					}
				}
			}
			//@start 记录日志信息
			riZhiZhaiYao.setRiZhiNeiRong("短信任务处理线程完成");
			// The log object created at the start is reused with completion text for a second row.
			riZhiBiaoDao.insert(riZhiZhaiYao);
			//@end 记录日志信息
		} catch (Exception e) {
			// Any exception in the pass lands here. Tasks after the failing one wait for the next
			// run, and an error-type row records the failure.
			System.out.println("任务处理线程..............." + "异常");
			//@start 记录日志信息
			riZhiZhaiYao.setRiZhiNeiRong("短信任务处理线程异常");
			riZhiZhaiYao.setRiZhiLeiXing(Config.BAOCUORIZHI);
			riZhiBiaoDao.insert(riZhiZhaiYao);
			e.printStackTrace();
		}
	}
	
	/*
	 * 从数据库中获取称呼
	 */
	public String huoQuChengHu(String id){
		// The argument is one entry of the task's contact list. Only the first matching record is
		// used.
		List<Linkman> linkman = DB_Constant.getInstance(context).getAlldata4nick(id, "3");
		if (linkman.size() <= 0){
			return "";
		}else{
			// The value read through getnum2 is returned with a trailing comma so it can stand in
			// front of the rest of the message; no match returns an empty string.
			String nicksName = linkman.get( 0 ).getnum2();
			return nicksName + ",";
		}
		
	}
	
	
   /**
    * 判断网络是否可用
    * @return
    */
   public boolean isNetworkAvailable() 
   { 
	   // Returns true as soon as any network reports CONNECTED. A missing connectivity service, a
	   // null array or no connected entry returns false.
	   ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService
	   (Context.CONNECTIVITY_SERVICE); 
	   if (connectivity == null) { 
		   return false; 
	   } else { 
		   NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
		   if (info != null) { 
			   for (int i = 0; i < info.length; i++) {
				   if (info[i].getState() == NetworkInfo.State.CONNECTED) 
				   { 
					   return true; 
				   } 
			   } 
		   } 
	   } 
	   return false; 
   }
	
   
    
   /**
    * Fills a news-gift task's content by title and hands it to the handler with what = 1. Only
    * weather, 生活百科 and 那些事儿 are handled; any other title leaves the task unchanged and queues
    * nothing.
    */
   public void huoQuZiXunNeiRong(final DuanXinFaSongRenWu reWu){	   
		if(reWu.getRenWuBiaoTi().equals("天气预报")){
			// The weather lookup runs on its own thread because it goes over the network. The
			// handler then carries the result back to its looper thread for the database writes.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String msg;
					// Built from Config.IpWeather with the task's target city as location and JSON
					// output requested.
					String url = Config.IpWeather + "?location="+reWu.getMuBiaoChengShi()+"&output=json&ak=YOUR_BAIDU_AK";
			        if(isNetworkAvailable()){
			                //网络可用
			                msg = WeatherDao.getWeatherInfo(Func.get(url));
			                // Nothing is queued when there is no network, the result is null or
			                // empty, or it is the 暂无数据 text, so the task stays due for a later
			                // pass.
			                if(msg != null && !msg.equals("") && !msg.equals("暂无数据")){//信息是有效的
								Message mes = handler.obtainMessage();
								mes.what = 1;
								// The task object is changed in place. If its template began with
								// the contact-name marker, the marker is kept in front of the new
								// text so the handler can still insert each contact's nickname.
								if(reWu.getDuanXinNeiRong().length()>"@联系人称呼，".length()
										&& reWu.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，"))
								{
									reWu.setDuanXinNeiRong("@联系人称呼，" + msg);
								}else
								{
									reWu.setDuanXinNeiRong(msg);
								}
				                mes.obj = reWu;
				                handler.sendMessage(mes);
			                }else{
			                	System.out.println("数据为空，不写入队列中.....");
			                }
			        }else
			        {
			        	System.out.println("没有网络............");
			        	//无网络
			        }
				}
			}).start(); 
		}
		//从百科知识库中取数据
		if(reWu.getRenWuBiaoTi().equals("生活百科")){
			// Reads entries from the bundled baike resource; an empty or unreadable resource means
			// nothing is queued.
			List<Linkman> lss = getlist("2");
			System.out.println("生活百科入口资料数据2:" + lss.size());
			if(lss.size()<=0){
				System.out.println("生活百科没有数据，不写入队列..........");
				return;
			}
			int size = lss.size();
			// Picks a random index in 0 to size-1. With 10 entries and Math.random() at 0.37, the
			// product 3.7 truncates to index 3.
			int m = (int) (Math.random() * size);
			// Unlike the weather case, this message is posted from the calling thread, so the
			// handler processes it after the current onPostExecute pass returns control to the
			// looper.
			Message mes = handler.obtainMessage();
            mes.what = 1;
			if(reWu.getDuanXinNeiRong().length()>"@联系人称呼，".length()
					&& reWu.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，"))
			{
				reWu.setDuanXinNeiRong("@联系人称呼，" + lss.get(m).getnum3());
			}else
			{
				reWu.setDuanXinNeiRong(lss.get(m).getnum3());
			}
            mes.obj = reWu;
            handler.sendMessage(mes);
		}
		if(reWu.getRenWuBiaoTi().equals("那些事儿")){
			// Same flow as 生活百科 but reads the event resource.
			List<Linkman> lss = getlist("3");
			System.out.println("那些事儿入口资料数据2:" + lss.size());
			if(lss.size()<=0){
				System.out.println("那些事儿没有数据，不写入队列..........");
				return;
			}
			int size = lss.size();
			int m = (int) (Math.random() * size);
			Message mes = handler.obtainMessage();
            mes.what = 1;
			if(reWu.getDuanXinNeiRong().length()>"@联系人称呼，".length()
					&& reWu.getDuanXinNeiRong().substring(0, "@联系人称呼，".length()).equals("@联系人称呼，"))
			{
				reWu.setDuanXinNeiRong("@联系人称呼，" + lss.get(m).getnum3());
			}else
			{
				reWu.setDuanXinNeiRong(lss.get(m).getnum3());
			}
            mes.obj = reWu;
            handler.sendMessage(mes);
		}
	}
   
   /*
    * 从百科知识库中取数据
    */
   private List<Linkman> getlist(String type) {
   		// Returns the entries parsed so far if parsing fails partway, an empty list if it fails at
   		// once, and an empty list for a type other than "2" or "3".
   		List<Linkman> listData = new ArrayList<Linkman>();	
		try {
			if(type.equals("2"))
			{
				// The whole resource is read into memory through getString before being parsed as
				// one JSON array.
				baikeinputstream = context.getResources().openRawResource(R.raw.baike);
				String json = getString(baikeinputstream);
				baikeinputstream.close();
				JSONArray jsonArray = new JSONArray(json);
				for (int j = 0; j < jsonArray.length(); j++) {
					// Each array element must be an object with string fields date and msg; a
					// missing field throws and is caught below.
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					String date = jsonObject.getString("date");
					String messg = jsonObject.getString("msg");
					// The type, date and message are passed first and the remaining fields are
					// left empty. huoQuZiXunNeiRong later reads the text through getnum3.
					Linkman u = new Linkman(type,
							date,
							messg,
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"");
						listData.add(u);
					
					}
					// The baike branch returns here, so the event branch is reached only for type
					// "3".
					return listData;
			}
			if(type.equals("3"))
			{
				eventinputstream = context.getResources().openRawResource(R.raw.event);
				String json = getString(eventinputstream);
				eventinputstream.close();
				JSONArray jsonArray = new JSONArray(json);
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					String date = jsonObject.getString("date");
					String messg = jsonObject.getString("msg");
					Linkman u = new Linkman(type,
							date,
							messg,
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"");
						listData.add(u);	
				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
   }
   
   
   /**
    * Reads the stream as UTF-8 line by line and joins the lines, so the JSON text keeps its line
    * structure.
    */
   private String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				// A newline is added after every line, including the last, so the result ends with
				// one.
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a read error the text gathered up to that point is returned, and the JSON parser in
		// getlist then rejects it.
		return sb.toString();
   }
   
   /**
    * Maps a yyyy-MM-dd date to a label from 周日 to 周六; an empty string means today.
    */
   public String getDayofweek(String date) {
		 	// Every DAY_OF_WEEK value has a case below, so this starting value is always replaced.
		 	String weekString = "周日";//设置默认星期为周日
		    Calendar cal =Calendar.getInstance();
			if (date.equals(""))
			    cal.setTime(new Date(System.currentTimeMillis()));
			else
			    cal.setTime(new Date(getDateByStr2(date).getTime()));
			switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
			    weekString = "周日";
			    break;
			case Calendar.MONDAY:
			    weekString = "周一";
			    break;
			case Calendar.TUESDAY:
			    weekString = "周二";
			    break;
			case Calendar.WEDNESDAY:
			    weekString = "周三";
			    break;
			case Calendar.THURSDAY:
			    weekString = "周四";
			    break;
			case Calendar.FRIDAY:
			    weekString = "周五";
			    break;
			case Calendar.SATURDAY:
			    weekString = "周六";
			    break;
			}
			weekString = weekString.trim();
			return weekString;	    
		 }	
   
    @SuppressLint("SimpleDateFormat") 
    public  Date  getDateByStr2(String dd){
    	// Parses yyyy-MM-dd with the default lenient SimpleDateFormat and returns null when the
    	// text cannot be parsed.
    	SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");  
    	Date date =null;
    	try {
			date=sd.parse(dd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
    	
    }

}
