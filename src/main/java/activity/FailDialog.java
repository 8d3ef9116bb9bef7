/*
 * Counts failed scheduled sends from three local stores, shows the user a summary of them, and
 * then resends or discards them when a button is pressed. onCreate runs getData to load the lists
 * and work out the counts and reason text, initParam to show them, and sendDoDailInfo to upload
 * the same summary as a log. Either button posts message 1 to mHandler, which shows a loading
 * dialog and starts runabledosend on a worker thread. That loop passes each item to Task.getData,
 * or for weather care items looks up or fetches the forecast and sends through handler cases 3 and
 * 4. When the loop ends, the activity closes.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Linkman;
import client.Mess;
import client.Messsage;
import client.PhoneVector;
import client.Task;

import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.Date_Time;

//失败log记录信息页面
public class FailDialog extends Activity implements View.OnClickListener{
	/* 节点*/
	private LinearLayout confirm_del;
	/* 标题*/
	private TextView title_text;
	/* 联系人*/
	private TextView contact_text;
	/* 按钮*/
    private Button cancel_btn;
    private Button confirm_btn;
    /* 弹出框Dialog*/
    private AlertDialog dialog;
    
    /**
     * Failure counts filled by getData; they drive the summary text, the log value, and whether
     * the activity stays open.
     */
    private int care = 0;
    private int alarmmes = 0;
    private int gift = 0;
    
    /**
     * because is the sentence shown to the user, while because1 below is the short tag sent as the
     * log event.
     */
    private String because = "";
    private List<Linkman> ls1 = new ArrayList<Linkman>();
    private List<Mess> ls2 = new ArrayList<Mess>();
    private List<Linkman> ls3 = new ArrayList<Linkman>();
    
    /**
     * Formatted as yyyy-MM-dd HH:mm, so substring(0,10) gives the date part that is used as the
     * day key throughout.
     */
    private String todydata = "";
    
    private String num = "";//发送号码
    private String content = "";//发送内容
    
    /**
     * numString, id, sendtime, addname and signString are written by the worker loop for each
     * weather contact and read by handler case 4 when it sends.
     */
    private String numString = "";
    
    private String id = "";
    
    private Map contactIdMap = new HashMap();
    
    private String sendtime = "";
    
    private String json;
    
    private String because1 = "";
    
    /**
     * Stays true unless the confirm button is pressed, so by default items go to Task.getData as
     * cancelled and weather texts are not sent.
     */
    private boolean is_cancel = true;
    private String addname = "";
    private String signString = "";
    private String nameString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.important_notice_layout);
    	
    	// getData must run before initParam and sendDoDailInfo, because both build their text from
    	// the counts and reasons it sets.
    	initdialog();

    	getData();
    	
    	initParam();
    	sendDoDailInfo();
    }
    /*初始化对话框*/
    private void initdialog(){
    	// The dialog wraps the load_infomation layout and is shown while the resend loop runs.
    	View view = LayoutInflater.from(FailDialog.this).inflate(R.layout.load_infomation, null);
    	dialog = new AlertDialog.Builder(FailDialog.this).setView(view).create();
    }
    /*初始化参数*/
    private void initParam()
    {
    	confirm_del = (LinearLayout) findViewById(R.id.confirm_del);
    	title_text = (TextView) findViewById(R.id.title_text);
    	contact_text = (TextView) findViewById(R.id.contact_text);
    	cancel_btn = (Button) findViewById(R.id.cancel_btn);
    	confirm_btn = (Button) findViewById(R.id.confirm_btn);
    	confirm_del.setVisibility(View.VISIBLE);
    	
    	title_text.setText("维客秘书");
    	// Zero counts are left out, e.g. care=2, alarmmes=0, gift=1 gives
    	// because+"你有2个关怀短信,1个送礼,发送失败。".
    	contact_text.setText(because+"你有"+((care>0)?care+"个关怀短信,":"")+((alarmmes>0)?alarmmes+"个定时短信,":"")+((gift>0)?gift+"个送礼,":"")+"发送失败。");
    	cancel_btn.setText("取消发送");
    	confirm_btn.setText("重新发送");
    	
    	cancel_btn.setOnClickListener(this);
    	confirm_btn.setOnClickListener(this);
    }
    /*
     *  事件点击
     */
	@Override
	public void onClick(View arg0) {
		// sendEmptyMessage only queues message 1, so setting is_cancel after it still takes effect
		// before handleMessage runs on the main thread.
		switch (arg0.getId()) {
		case R.id.confirm_btn: // 重新发送
			mHandler.sendEmptyMessage(1);
			is_cancel = false;
			break;
		case R.id.cancel_btn: // 放弃发送
			is_cancel = true;
			mHandler.sendEmptyMessage(1);
			break;
		}
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1://显示对话框并开始处理失败的短信

				
			    try {
			    	System.out.println("iscancel_____:"+is_cancel);
			    	dialog.show();
					// The resend loop runs on its own thread, as it may fetch the weather. It
					// hands messages 3 and 4 to the handler there and then, so each send reads
					// the contact fields it was given.
					new Thread(runabledosend).start();
				} catch (Exception e) {
				}
			    
				break;
			// Parses the fetched forecast array and caches every day through savedata7, then picks
			// today's entry for the message text.
			case 3://天气数据处理
			
				try {
					Date date = new Date(System.currentTimeMillis());
					
					JSONArray jsonArray = null;
					jsonArray = new JSONArray(json.replace("\n", "").trim());
					
					for (int i = 0; i < jsonArray.length(); i++) {

						// 数据格式，一天的天气情况数据
						JSONObject jsonTodayObject = jsonArray.getJSONObject(i);
						String status1 = jsonTodayObject.getString("status1");// 白天状况
						String status2 = jsonTodayObject.getString("status2"); // 夜间状况
						String temperature1 = jsonTodayObject.getString("temperature1");// 白天温度
						String temperature2 = jsonTodayObject.getString("temperature2"); // 夜间温度
						String msgs = jsonTodayObject.getString("msg"); // 天气和温度
						String savedate = jsonTodayObject.getString("savedate"); // 日期
						

						//把今日天气缓存到本地数据库中
						
						Linkman weather_s = new Linkman("1", savedate, msgs, Config.CityName, "","","", "", "","", "", 
								"", "", "", "", "");
						DB_VictorDatabase.getInstance(FailDialog.this).savedata7(weather_s);
						
						if(todydata.substring(0,10).equals(savedate))
						{
							// sendtime starts with a two-digit hour, e.g. "13:30" gives 13 >= 12,
							// so the text is prefixed "明天"; "09:00" gets "今天".
							if(Integer.valueOf(sendtime.substring(0,2))>=12)
							{
								content = "明天"+msgs;
							}
							else
							{
								content = "今天"+msgs;
							}
							break;
						}
				
					}
					System.out.println("content___:"+content);
					// If no entry matches today, content stays "" and case 4 sends nothing.
					mHandler.dispatchMessage(mHandler.obtainMessage(4));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
					
				break;
			case 4://发送短信
					
					// Sends only when there is text and the user chose resend, then replaces the
					// data4 row for this id with one dated today with status "2".
					if(!content.equals("") && !is_cancel)
					{
						
							Messsage.sendMesssage(numString, addname+content+signString, "1");
						    Messsage.saveinsendbox1(FailDialog.this, addname+content+signString, numString, "");
						    
							DB_Constant.getInstance(FailDialog.this).deleteOnedata4(id);
							Linkman linkman4 = new Linkman(id, todydata.substring(0,10), sendtime, "", "2", "", "", "", "", "", "", "", "", "", "","");
							DB_Constant.getInstance(FailDialog.this).savedata4(linkman4);
					
					}
			
				
				break;

			default:
				break;
			}
		}
	};
	//重新发送或放弃发送失败的短信
	Runnable runabledosend = new Runnable() {  
		  
        @Override  
        public void run() {  
        	  try {
		          
		          // Care and timed messages go to Task.getData with types 0 and 1, and the current
		          // is_cancel flag decides between sending and discarding.
		          for (int i = 0; i < ls1.size(); i++) {

						num = ls1.get(i).getnum8();
						content = ls1.get(i).getnum6();
						Linkman linkman = ls1.get(i);
						Task.getData(FailDialog.this, 0, linkman,null, is_cancel,"");
						
					}
			
				for (int i = 0; i < ls2.size(); i++) {
				
						num = ls2.get(i).getnum3();
						content = ls2.get(i).getnum9();
                        Mess mess = ls2.get(i);
						Task.getData(FailDialog.this, 1, null, mess, is_cancel,"");
						
				}

					
					for (int i = 0; i < ls3.size(); i++) {	
						
						// Type "1" and "2" items always qualify; type "3" items qualify only once
						// Date_Time.getTime of today plus the item's time returns <= 0.
						if(ls3.get(i).getnum12().equals("1") == true || ls3.get(i).getnum12().equals("2") == true 
								|| (ls3.get(i).getnum12().equals("3") == true && Date_Time.getTime("0",todydata.substring(0,10)+" "+ls3.get(i).getnum4())<=0))
						{
							
								List<Linkman> ls4 = DB_Constant.getInstance(FailDialog.this).getAlldata4doFail(ls3.get(i).getnum16(),todydata.substring(0,10),
										ls3.get(i).getnum4());
								// An empty result means there is no data4 record for this id, day
								// and time yet, so the item is still pending.
								if(ls4.size() == 0)
								{
									
									num = ls3.get(i).getnum3();
								
									if(ls3.get(i).getnum12().equals("2") == true || ls3.get(i).getnum12().equals("3") == true)
									{
										Linkman linkman = ls3.get(i);
										Task.getData(FailDialog.this, 2, linkman,null, is_cancel,todydata.substring(0,10));
									}
									else
									{
									    sendtime = ls3.get(i).getnum4();
									   //发送天气关怀短信
										if(is_cancel == false)
										{
								
										    // Cleared before the contact loop so a contact can
										    // only send text found for it or for an earlier
										    // contact.
										    content = "";
										    contactIdMap = new HashMap();
										    List<Linkman> alreadylist = new ArrayList<Linkman>();
										    System.out.println("天气————————————入口");
										    // Loads every type "1" contact scheduled at this send
										    // time; each one is sent individually.
										    alreadylist = DB_Constant.getInstance(FailDialog.this).getdata3ByTime(sendtime,"1");
									        System.out.println("alreadylist————————————入口"+alreadylist.size());
									        
									        for (int j = 0; j < alreadylist.size(); j++) {
												
												String weather_city = alreadylist.get(j).getnum7();
												nameString = alreadylist.get(j).getnum2();
												numString = alreadylist.get(j).getnum3();
												id = alreadylist.get(j).getnum16();
												sendtime = alreadylist.get(j).getnum4();
												numString = alreadylist.get(j).getnum3();
												// The contact's name is put in front of the text
												// only when getnum14 is "1".
												addname = alreadylist.get(j).getnum14().equals("1")?nameString+",":"";
												signString = alreadylist.get(j).getnum15();
												
												System.out.println("weather_city1___:"+weather_city);
												// Contacts with an empty city are skipped.
												if(!weather_city.equals(""))
												{
													List<Linkman> list_temp1 = new ArrayList<Linkman>();
													list_temp1 = DB_VictorDatabase.getInstance(FailDialog.this).getdata7Weatherbytime(todydata.substring(0,10),alreadylist.get(j).getnum12(),weather_city);
													// No cached forecast for today, so one is fetched
													// from the server by city name.
													if(list_temp1.size() == 0)
													{
														//建立链接，获取天气数据，并处理更新到json中
														String temp = "cityname=" + URLEncoder.encode(weather_city,"UTF-8");

														json = Func.setPost("getWeather?", temp);

														// On an empty reply, because1 is set to "数据异常" and
														// case 4 runs with whatever content is current.
														if (json == null || json.equals(""))// 返回字符串为空的处理
														{
															because1 = "数据异常";
															mHandler.dispatchMessage(mHandler.obtainMessage(4));
														} else {
															mHandler.dispatchMessage(mHandler.obtainMessage(3));
														}
													}
													else
													{
														// Cache hit: the stored forecast text gets the same
														// hour-based prefix as in case 3, without a network
														// call.
														String msg = list_temp1.get(0).getnum3();
														
														if(Integer.valueOf(sendtime.substring(0,2))>=12)
														{
															content = "明天"+msg;
														}
														else
														{
															content = "今天"+msg;
														}
												
														mHandler.dispatchMessage(mHandler.obtainMessage(4));
													}
													
												}
											  
												contactIdMap.put(weather_city, "");
											}
								
										}
										else
										{
											
												// On cancel, the item gets the same status "2" data4
												// row for today as a sent one.
												DB_Constant.getInstance(FailDialog.this).deleteOnedata4(ls3.get(i).getnum16());
												Linkman linkman5 = new Linkman(ls3.get(i).getnum16(), todydata.substring(0,10), sendtime, "", "2", "", "", "", "", "", "", "", "", "","","");
												DB_Constant.getInstance(FailDialog.this).savedata4(linkman5);
										
										}
									}
								}
							
							
							
						}
						
						
					}
				
          } catch (Exception e) {
			e.printStackTrace();
          } finally {
			// Runs whether the loop finishes or throws, so the dialog is always dismissed and the
			// activity closed.
			dialog.cancel();
            finish();
          }
        }
	  };	
	/*
	 *  获取fail数据
	 */
	private void getData()
	{
		Date date = new Date(System.currentTimeMillis()); //获取当前时间 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		todydata = formatter.format(date);

		care = 0;//发送失败关怀短信个数
	    alarmmes = 0;//发送失败定时短信个数
	    gift = 0;//发送失败送礼个数
	    	
		because = "";//失败原因
		try {
			ls1 = DB_Constant.getInstance(FailDialog.this).getdata2all();
			ls2 = Messsage.getInstance(FailDialog.this).getAlldata5("1");
			ls3 = DB_Constant.getInstance(FailDialog.this).getAllTypeData3();
		} catch (Exception e) {
		}

		
	
		
		// The first reason depends on connectivity; it is overridden below when no gift failed.
		if(PhoneVector.isConnect(FailDialog.this))
		{
			because = "由于获取数据失败原因发送失败,";
			because1 = "数据";
	    }
	    if(!PhoneVector.isConnect(FailDialog.this))
	    {
			because = "由于网络原因获取数据失败,";
			because1 = "网络";
	    }
	    
		for (int i = 0; i < ls1.size(); i++) {
			// Counted when getnum10 and getnum14 match and Date_Time.getTime with "0" and with
			// getnum17 fall on opposite sides of zero; an empty getnum17 is treated as "0".
			if(ls1.get(i).getnum10().equals("0") == true && ls1.get(i).getnum14().equals("1") == true && Date_Time.getTime("0",ls1.get(i).getnum9())<=0
					&&  Date_Time.getTime(ls1.get(i).getnum17().equals("")?"0":ls1.get(i).getnum17(),ls1.get(i).getnum9())>0)
			{
				care++;
			}
		}
		for (int i = 0; i < ls2.size(); i++) {
			if(ls2.get(i).getnum6().equals("0") == true && Date_Time.getTime("0",ls2.get(i).getnum4())<=0)
			{
				alarmmes++;
			}
		}
		
		for (int i = 0; i < ls3.size(); i++) {	
			
			// Only times in five-character HH:mm form are considered.
			if(ls3.get(i).getnum4().length() == 5)
			{
				if(Date_Time.getTime("0",todydata.substring(0,10)+" "+ls3.get(i).getnum4())<=0 && !ls3.get(i).getnum13().equals(todydata.substring(0,10)))
				{
	
					if(ls3.get(i).getnum8().equals("每天一次") == true)
					{
						
						List<Linkman> ls4 = DB_Constant.getInstance(FailDialog.this).getAlldata4doFail(ls3.get(i).getnum16(),todydata.substring(0,10),ls3.get(i).getnum4());
						if(ls4.size() == 0)
						{
							gift++;
						}
					}
					else
					{
						// For non-daily gifts, the day difference decides the count: 0 counts,
						// e.g. 14 gives 14/7=2 and 2.0==2 so it counts, while 10 gives 1 against
						// 1.43 so it is skipped.
						long startTime = Date_Time.betweenTwoDay(ls3.get(i).getnum13(),formatter.format(date).substring(0,10));
						if(startTime == 0)
						{
							List<Linkman> ls4 = DB_Constant.getInstance(FailDialog.this).getAlldata4doFail(ls3.get(i).getnum16(),todydata.substring(0,10),ls3.get(i).getnum4());
							if(ls4.size() == 0)
							{
								gift++;
							}
						}
						else if(startTime >= 7)
						{
							int temp = Integer.valueOf(startTime/7+"");
							if(startTime/7.0*1.0 == temp)
							{
								List<Linkman> ls4 = DB_Constant.getInstance(FailDialog.this).getAlldata4doFail(ls3.get(i).getnum16(),todydata.substring(0,10),ls3.get(i).getnum4());
								if(ls4.size() == 0)
								{
									gift++;
								}
							}
						}
					}
			
				}
		
			}
		}
		
		System.out.println("care___:"+care+"-----------"+alarmmes+"--------------"+gift);
	    // finish only schedules closing, so onCreate still goes on to initParam and the log
	    // upload.
	    if(care == 0 && alarmmes == 0 && gift == 0)
	    {
	    	finish();
	    }
	    else if(gift == 0)
	    {
	    
			// When gifts are not among the failures, the reason becomes a SIM problem.
			because = "由于sim卡异常原因发送失败,";
			because1 = "sim卡";
	    }
	
    
	}
	   //发送失败日志
		private void sendDoDailInfo(){
			// The upload runs on its own thread because Func.setPost is a network call; its result
			// is only printed.
			new Thread(){
				public void run() {
					try {
					String user_id = "";
					
					// An empty user id is sent as 0.
					if(Config.userId.equals(""))
					{
						user_id = 0+"";
					}
					else
					{
						user_id = Config.userId;
					}
					String temp1="user_id="+user_id+"&dev_str="+Config.sim+"&event="+URLEncoder.encode(because1,"UTF-8")+
							"&value="+URLEncoder.encode(((care+alarmmes+gift)+""),"UTF-8")+"&log="+URLEncoder.encode(because+"你有"+((care>0)?care+"个关怀短信,":"")+((alarmmes>0)?alarmmes+"个定时短信,":"")+((gift>0)?gift+"个送礼,":"")+"发送失败。","UTF-8");
					String json = Func.setPost("apkLog?", temp1);
					System.out.println("sendDoDailInfosendDoDailInfo____:"+json);
					} catch (Exception e) {
					}
					
				};
				}.start();
		
		}
		/*--- 拦截返回键事件 ---*/
		@Override  
		   public boolean dispatchKeyEvent(KeyEvent event) { 
			   // Consumes the first back key press so it does not close the activity; one of the
			   // two buttons is expected instead.
			   if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
			   		&& event.getAction() == KeyEvent.ACTION_DOWN 
			          && event.getRepeatCount() == 0) {
			   		return true;
		 		}
				return super.dispatchKeyEvent(event);
		  }
		
		@Override
		public void onResume() {
			super.onResume();  
			// Reported with true on resume and false on pause, under the same "FailDialog" name.
			Func.countByChannel(this, "FailDialog", true,0); 
		}
		@Override
		public void onPause() {
			super.onPause();  
			Func.countByChannel(this, "FailDialog", false,0); 
		}
}
