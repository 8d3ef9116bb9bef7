/*
 * Schedules and cancels AlarmManager broadcasts through its constructors, and offers static
 * helpers for reminder and SMS dispatch, date strings, sorting, phone and SIM details, text
 * cleanup and small files on external storage. Each constructor does its work as a side effect: it
 * builds an Intent whose action names a receiver, wraps it in a PendingIntent keyed by the alarm
 * id and hands it to AlarmManager, so the created object keeps no state. An alarm set with an
 * AlarmActivity or Msm_AlarmActivity action is cancelled by the (Context, String, int) constructor
 * given the same numeric id and type, because PendingIntent matching compares action and request
 * code but not extras. Static state is written in two places: getHandSetInfo stores the device ID
 * in Config.sim, and Pay fills ExternalPartner's static fields before starting it.
 */
package client;

import alipay.ExternalPartner;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.evlavan.adapter.model.SecNoteSubInfo;
import com.v2.client.TimerMsm;
import com.v2.common.DoDateTime;
import com.v2.data.DBTimerMsm;
import com.v28.bean.DuanXinFaSongRenWu;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tools.Date_Time;

import ui.UiTip;

public class Task {

	/**
	 * Sets a one-shot wake-up alarm that fires time milliseconds from now; type 0 targets the
	 * AlarmActivity action and any other value the Msm_AlarmActivity action. With flags 0, an
	 * existing matching PendingIntent is reused as it is.
	 */
	@SuppressWarnings("deprecation")
	public Task(Context context, int alarm_id, Long time, int type) {
		Intent intent1 = new Intent();
		if (type == 0) {
			intent1.setAction("receiver.AlarmActivity");
		} else {
			intent1.setAction("receiver.Msm_AlarmActivity");
		}
        PendingIntent sender = PendingIntent.getBroadcast(context, alarm_id, intent1, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time, sender);
	}
	
	/**
	 * Schedules a one-shot alarm; for a non-zero type the extras carry the number, text and send
	 * type, and broadcastid joins id, number and content with dashes, e.g. "7-555-hi". alarm_id
	 * must parse as an int or Integer.valueOf throws NumberFormatException.
	 */
	public Task(Context context, String alarm_id, String time, int type, String num, String content, String sendtype) {
		Intent intent1 = new Intent();
		if (type == 0) {
			intent1.setAction("receiver.AlarmActivity");
		} else {
			intent1.setAction("receiver.Msm_AlarmActivity");
			intent1.putExtra("broadcastid", alarm_id+"-"+num+"-"+content);
			intent1.putExtra("num", num);
			intent1.putExtra("weames", content);
			intent1.putExtra("type", sendtype);
		}
	      // The time string must be exactly 16 characters, the length of the "yyyy-MM-dd HH:mm"
	      // pattern from getTodayDate, and Date_Time.getTime must give a positive value, which is
	      // then used as the delay in milliseconds; anything else schedules nothing.
	      if (!time.equals("") && time.length() == 16 && Date_Time.getTime("0", time)>0) {
			// FLAG_UPDATE_CURRENT replaces the extras of a pending broadcast already registered
			// under the same id, so rescheduling an id delivers the newest number and text.
			PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(alarm_id), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+Date_Time.getTime("0", time), sender);
		}
	}

	
	/**
	 * Sets a repeating alarm: the first broadcast comes after the delay derived from starttime,
	 * then one every jiangetime milliseconds, parsed with Long.valueOf so a non-numeric interval
	 * throws. Unlike the one-shot variant, broadcastid here is the bare alarm id.
	 */
	public Task(Context context, String alarm_id, String starttime, String jiangetime, String num, String content, String sendtype) {
		Intent intent = new Intent();
		intent.setAction("receiver.Msm_AlarmActivity");
		intent.putExtra("broadcastid", alarm_id);
		intent.putExtra("num", num);
		intent.putExtra("weames", content);
		intent.putExtra("type", sendtype);
        // The PendingIntent is registered with its extras even when the start-time check below
        // fails and no alarm is set.
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(alarm_id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	      if (!starttime.equals("") && starttime.length() == 16 && Date_Time.getTime("0", starttime)>0) {
	        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
	        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+Date_Time.getTime("0", starttime), Long.valueOf(jiangetime), sender);
	      }
	}
	
	/**
	 * One-shot alarm for the MsmPreAlarmReceiver action, using the same 16-character and
	 * positive-delay rule as the other string-time constructors.
	 */
	public Task(Context context, String alarm_id, String starttime, long jiangetime) {
		System.out.println("发送天气广播");
		Intent intent = new Intent();
		intent.setAction("receiver.MsmPreAlarmReceiver");
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(alarm_id), intent, 0);
	      if (!starttime.equals("") && starttime.length() == 16 && Date_Time.getTime("0", starttime)>0) {
	        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
	        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+Date_Time.getTime("0", starttime), sender);
	      }
	}
	
	
	
	
	
	/**
	 * One-shot alarm for the BroadrestTest action, time milliseconds from now, keyed by the
	 * numeric alarm_id.
	 */
	public Task(Context context, String alarm_id, long time) {
		Intent intent1 = new Intent();
		intent1.setAction("com.v2.receiver.BroadrestTest");
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(alarm_id), intent1, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time, sender);
	}
	
	
	/**
	 * The fixed request code 800 makes each call replace the previous BroadrestTest1 alarm instead
	 * of adding another.
	 */
	public Task(Context context, long time) {
		Intent intent1 = new Intent();
		intent1.setAction("com.v2.receiver.BroadrestTest1");
        PendingIntent sender = PendingIntent.getBroadcast(context, 800, intent1, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time, sender);
	}
	
	
	
	/**
	 * Fixed request code 900 and a fixed 60000 ms delay, so calling this again moves the
	 * BatteryReceiver alarm to one minute after the latest call.
	 */
	public Task(Context context) {
		Intent intent1 = new Intent();
		intent1.setAction("com.v2.receiver.BatteryReceiver");
        PendingIntent sender = PendingIntent.getBroadcast(context, 900, intent1, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+60000, sender);
	}
	
	
	/**
	 * type1 "1", "2" or "3" selects the MsmWishAlarmReceiver, MsmHoldReceiver or TimerMsmReceiver
	 * action; any other value leaves the intent without an action. Time rule as in the
	 * constructors above.
	 */
	public Task(Context context, String alarm_id, String time, String type1, String type2) {
		Intent intent1 = new Intent();
		if (type1.equals("1")) {
			intent1.setAction("receiver.MsmWishAlarmReceiver");
		}else if (type1.equals("2")) {
			intent1.setAction("receiver.MsmHoldReceiver");
		}else if (type1.equals("3")) {
			intent1.setAction("com.v2.receiver.TimerMsmReceiver");
		}
	      if (!time.equals("") && time.length() == 16 && Date_Time.getTime("0", time)>0) {
			PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(alarm_id), intent1, 0);
			AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+Date_Time.getTime("0", time), sender);
		}
	}
	
	
	/**
	 * Rebuilds an intent with the same action and request code and cancels it; since extras are
	 * ignored when PendingIntents are matched, this also removes alarms that were registered with
	 * extras.
	 */
	public Task(Context context, String alarm_id, int type) {
		Intent intent1 = new Intent();
		if (type == 0) {
			intent1.setAction("receiver.AlarmActivity");
		} else {
			intent1.setAction("receiver.Msm_AlarmActivity");
		}
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(alarm_id), intent1, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        am.cancel(sender);

	}
	
	/**
	 * Returns any int, negatives included, as a decimal string, using a fresh Random each call.
	 */
	public static String getRandom() {
		Random rd1 = new Random();
		return rd1.nextInt()+"";
	}
	
	 /**
	  * Returns the MD5 as 32 lowercase hex characters, or an empty string if the algorithm cannot
	  * be obtained.
	  */
	 public static String MD5(String password){
		  MessageDigest digest;
		  try{
		   //Create MessageDigest object for MD5
		   digest = MessageDigest.getInstance("MD5");
		  }catch(Exception e){
			  e.printStackTrace();
			  return "";
		  }

		  //Only the low byte of each char is hashed
		  char[] chars = password.toCharArray();
		  // For ASCII input the bytes equal the UTF-8 encoding, so "abc" gives the standard
		  // 900150983cd24fb0d6963f7d28e17f72.
		  byte[] bytes = new byte[chars.length];
		  for (int i = 0; i < chars.length; i++) {
			  bytes[i] = (byte) chars[i];
		  }
		  byte[] md5Bytes = digest.digest(bytes);

		  //Converts message digest value in base 16 (hex), two digits per byte
		  StringBuffer hash = new StringBuffer();
		  for (int i = 0; i < md5Bytes.length; i++) {
			  int val = md5Bytes[i] & 0xff;
			  // A value below 16, e.g. 10, becomes "0a", so every byte takes two characters.
			  if (val < 16) {
				  hash.append("0");
			  }
			  hash.append(Integer.toHexString(val));
		  }
		  return hash.toString();
		 }
	 
	 /**
	  * Returns null when the package lookup throws.
	  */
	 public static String getVersion(Context context){
		 String versionName=null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName=info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return versionName;
	 }
	 
	 
	 /**
	  * On a new thread, gathers model, OS release, subscriber ID, SIM operator and device ID,
	  * stores the device ID in Config.sim and assembles these with the Android ID and two string
	  * resources into a URL query string; every exception, including a SecurityException when
	  * phone-state permission is missing, is dropped.
	  */
	 public static void getHandSetInfo(final Context context){
		 new Thread() {
			 public void run() {
				 try{
					 String product = "手机型号:" + android.os.Build.MODEL + ","
							//SDK版本
							+ "SDK版本:" + android.os.Build.VERSION.SDK + ","
							//系统版本
							+ "系统版本:" + android.os.Build.VERSION.RELEASE + "";
					 String os=android.os.Build.MODEL;
					 String ver=Build.VERSION.RELEASE;
					 TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
					 String IMSI = phoneMgr.getSubscriberId();
					 String operName=phoneMgr.getSimOperatorName();
					 String operator="";
					 // When the SIM gives no operator name, the first five IMSI digits (country
					 // and network code) are matched against a fixed set; an unmatched prefix
					 // leaves operator empty, and an IMSI shorter than five characters throws into
					 // the catch.
					 if (operName.equals("")) {
						 if (IMSI!=null) {
							 IMSI = IMSI.substring(0,5);
							 if (IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46007")) {
								 operator="中国移动";
							 } else if (IMSI.equals("46001")) {
								 operator="中国联通";
							 } else if (IMSI.equals("46003")) {
								 operator="中国电信";
							 }
						}
					}else {
						operator=phoneMgr.getSimOperatorName();
					}
					 String sim = phoneMgr.getDeviceId();
					 // Written before the later lookups, so Config.sim stays set even if a later
					 // step throws.
					 Config.sim = sim;
					 String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
					 String appLogreturn = null;
					 String re = context.getResources().getString(R.string.referer);
					 String channel = context.getResources().getString(R.string.Package);
					 // URLEncoder.encode without a charset uses the platform default; the model is
					 // encoded as UTF-8 explicitly, while the Android ID, re, sim and channel are
					 // inserted unencoded.
					 String param = "code=" + ANDROID_ID + "&os=" + ver + "&carrier=" + URLEncoder.encode(operator) + "&ver="+ URLEncoder.encode(os, "UTF-8") + "&re=" + re
									+ "&sim=" + sim + "&channel="+channel;
					 System.out.println("appLogreturn____:"+appLogreturn);
				 }catch (Exception e) {
				}
			}
		 }.start();
		
	}
	 
	 /**
	   * 全角转半角
	   * 
	   * @param input
	   *            String.
	   * @return 半角字符串.
	   */
	  public static String ToDBC(String input) {
	    char[] c = input.toCharArray();
	    for (int i = 0; i < c.length; i++) {
	      // 12288 is the ideographic space U+3000, mapped to an ASCII space.
	      if (c[i] == 12288) {
	        c[i] = (char) 32;
	        continue;
	      }

	      // Full-width forms U+FF01 to U+FF5E lie exactly 65248 above ASCII 33 to 126, so 'Ａ'
	      // (65313) becomes 'A' (65); all other characters pass through unchanged.
	      if (c[i] > 65280 && c[i] < 65375)
	        c[i] = (char) (c[i] - 65248);
	    }
	    return new String(c);
	  }
	 
	/**
	 * Example: "【A】！ b\n" becomes "[A]!b"; only ASCII spaces and newlines are removed, so
	 * full-width spaces remain.
	 */
	public static String stringFilter(String str) {
		str = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":").replace("\n", "")
				.replace(" ", "");// 替换中文标号
		String regEx = "[『』]"; // 清除掉特殊字符
		String aa = "";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		aa = m.replaceAll("").trim();
		return aa;
	}
	 
	 
	 /**
	  * Rounds to a whole number with HALF_UP, which moves .5 away from zero: "2.5" gives "3",
	  * "-2.5" gives "-3"; non-numeric text throws NumberFormatException.
	  */
	 public static String getnumber(String num){
			 BigDecimal bd1 = new BigDecimal(num).setScale(0, BigDecimal.ROUND_HALF_UP); 
			 return bd1+"";
	 }
	 
	 /**
	  * Sorts args ascending in place by comparing each position with every later one and swapping,
	  * so the returned array is the argument itself: {3, 1, 2} becomes {1, 2, 3}.
	  */
	 public static int[] bubbleSort(List<Linkman> List, int[] args){ 
		 List<Linkman> aList = new ArrayList<Linkman>();
		 for(int i = 0;i<args.length-1;i++){  
			 for(int j = i+1;j<args.length;j++){
				 if(args[i] > args[j]){
					 int temp = args[i];  
                    args[i] = args[j];  
                    args[j] = temp;
                }  
            }  
        }  
        return args;  
    }  
	 
	 
	 /**
	  * Handles one due item by type: 0 for a Linkman reminder, 1 for a Mess message, 2 for a
	  * Linkman entry matched by time. is_cancel suppresses the tip and the sending, but the record
	  * is still marked or rewritten, so a cancelled item does not fire again. Only type 2 reads
	  * data1.
	  */
	 public static void getData(Context context, int type, Linkman linkman, Mess mess, boolean is_cancel, String data1){
		 switch (type) {
			case 0:
				// Proceeds only when num10 is "0" and Date_Time.getTime for num9 is not positive.
				if (linkman.getnum10().equals("0") && (Date_Time.getTime("0", linkman.getnum9())<=0)) {
					if (!is_cancel) {
						if (linkman.getnum2().equals("3")) {
							UiTip.show(context, 1, "业务提醒", linkman.getnum7()+"的"+linkman.getnum3()+"快到了", null, null, "2");
						}else if (linkman.getnum2().equals("4")) {
							UiTip.show(context, 1, "生日提醒", linkman.getnum7()+"的生日快到了", null, null, "2");
						}else if (linkman.getnum2().equals("5")) {
							UiTip.show(context, 1, "纪念日提醒", linkman.getnum7()+"的"+linkman.getnum3()+"快到了", null, null, "2");
						}else if (linkman.getnum2().equals("7")) {
							UiTip.show(context, 1, "家人关怀提醒", linkman.getnum7()+"的"+linkman.getnum3()+"的"+linkman.getnum12()+"快到了", null, null, "2");	
						}
						 // An SMS goes out only when num6 holds text; it is sent to num8 and
						 // copied into the sent box.
						 if (!linkman.getnum6().equals("")) {
								 Messsage.sendMesssage(linkman.getnum8(),
										 linkman.getnum6(), "1");
								 Messsage.saveinsendbox1(context, linkman.getnum6(), linkman.getnum8(), "");
						}
					}
					// A failure to mark the record is swallowed, which leaves it eligible to fire
					// again.
					try {
						DB_Constant.getInstance(context)
						.upDateIsSend(linkman.getnum16());
					} catch (Exception e) {
					}
				 }
				break;
			case 1:
				String num1 = mess.getnum3();
				String name = mess.getnum2();
				String content = mess.getnum9();
				System.out.println("mes_____:"+mess.getnum3()+"-"+mess.getnum2()+"-"+mess.getnum9()+"-"+mess.getnum4());
				if (mess.getnum6().equals("0") && Date_Time.getTime("0", mess.getnum4())<=0) {
					// num3 and num2 are parallel comma-separated lists; names must have at least
					// as many entries as numbers or names[j] throws
					// ArrayIndexOutOfBoundsException.
					if (num1.contains(",")) {
						String[] nums = num1.split(",");
						String[] names = name.split(",");
						// num10 "1" prefixes each text with that recipient's name and a comma,
						// giving "name,content".
						if (mess.getnum10().equals("1")) {
							for (int j = 0; j < nums.length; j++) {
								if (!is_cancel) {
									Messsage.sendMesssage(nums[j],
											names[j]+","+content, "1");
									Messsage.saveinsendbox1(context, names[j]+","+content, nums[j], "");
								}
							}
							Messsage.getInstance(context).upDateIsSend(mess.getnum16());
						}else {
							for (int j = 0; j < nums.length; j++) {
								if (!is_cancel) {
									Messsage.sendMesssage(nums[j],
											content, "1");
									Messsage.saveinsendbox1(context, content, nums[j], "");
								}
							}
							Messsage.getInstance(context).upDateIsSend(mess.getnum16());
						}
					}else {
						if (mess.getnum10().equals("1")) {
							 if (!is_cancel) {
								 Messsage.sendMesssage(num1, name+","+content, "1");
								 Messsage.saveinsendbox1(context, name+","+content, num1, "");
							 }
							   Messsage.getInstance(context).upDateIsSend(mess.getnum16());
						}else {
							 if (!is_cancel) {
									 Messsage.sendMesssage(num1, content, "1");
									 Messsage.saveinsendbox1(context, content, num1, "");
								 }
							 Messsage.getInstance(context).upDateIsSend(mess.getnum16());
						}
					}
				}
				break;
			case 2:
				String num = linkman.getnum3();
				// Looks up entries for data1 and num12; only the first match is used, its num3
				// followed by num15 forming the text sent to this entry's num3.
				List<Linkman> lss = DB_VictorDatabase.getInstance(context).getdata7bytime(data1, linkman.getnum12());
				System.out.println("ls____:"+lss.size());
				if (lss.size()>0) {
					if (!is_cancel) {
						// With num14 "1" the entry's num2 and a comma are prefixed, and this
						// branch does not copy the text into the sent box.
						if (linkman.getnum14().equals("1")) {
							content = linkman.getnum2()+","+lss.get(0).getnum3()+linkman.getnum15();
							Messsage.sendMesssage(
									num, content, "1");
						}else {
							content = lss.get(0).getnum3()+linkman.getnum15();
							System.out.println("send1___");
							System.out.println("send1content___:"+num+"____:"+content);
							content = lss.get(0).getnum3()+linkman.getnum15();
							Messsage.sendMesssage(
									num, content, "1");
							Messsage.saveinsendbox1(context, content, num, "");
						}
					}
					// The record keyed by num16 is deleted and saved again with data1 and "2" as
					// its fifth field; errors here are swallowed.
					try {
						DB_Constant.getInstance(context).deleteOnedata4(linkman.getnum16());
						Linkman u = new Linkman(linkman.getnum16(), data1, linkman.getnum4(),
								"", "2", "", "", "", "", "", "", "", "", "",
								"", "");
						DB_Constant.getInstance(context).savedata4(u);
					} catch (Exception e) {
					}
				}
				break;

			default:
				break;
			}
	 }
	 
	 /**
	  * True only when the installed package has FLAG_EXTERNAL_STORAGE set; an unknown package name
	  * logs the exception and gives false.
	  */
	 public static boolean isInstallOnSDCard(Context context, String packageName) {  
		    boolean isInstallOnSDCard = false;  
		    PackageManager packageManager = context.getPackageManager();  
		    try {  
		    	ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);  
		    	if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {  
		    		isInstallOnSDCard = true;  
		    	}  
		    } catch (PackageManager.NameNotFoundException e) {  
		    	e.printStackTrace();  
		    }  
		    return isInstallOnSDCard;  
		}
	 
	 
	 /**
	  * Passes the order details through ExternalPartner's static fields, so they must be set
	  * before the activity starts, and each call overwrites the previous values.
	  */
	 public static void Pay(Context context, String body, String price, String subject, String outTradeNo){
		 ExternalPartner.body = body;
		 ExternalPartner.price = price;
		 ExternalPartner.subject = subject;
		 ExternalPartner.outTradeNo = outTradeNo;
		 Intent intent11 = new Intent(context,ExternalPartner.class);
		 context.startActivity(intent11);
	 }
	 
	 /**
	  * Builds outgoing TimerMsm entries from stored records of type "6": it walks them in stored
	  * order, handles only the first whose sendtime is due against todydata, marks it with
	  * DBTimerMsm.updateNum and stops, so each call returns at most one record's messages.
	  */
	 @SuppressLint("SimpleDateFormat")
	 public static List<TimerMsm> sendTimeMes(Context context, String todydata){
		 List<TimerMsm> allContactData = new ArrayList<TimerMsm>();
		 String sendtime,msm,name,num,sign;
		 String[] numStrings,nameStrings,clientidStrings;
		 String clientid;
		 allContactData = DBTimerMsm.getdata_onetype("data1", context, "6");
		 List<TimerMsm> sendmsm = new ArrayList<TimerMsm>();
		 for (int i = 0; i < allContactData.size(); i++) {
			 System.out.println("tim____:"+allContactData.get(i).getString("type")+"---"+allContactData.get(i).getString("issend")+"---"+allContactData.get(i).getString("sendtime"));
			 // Only messages whose send time has been reached are sent
			 if (DoDateTime.getTime(todydata, allContactData.get(i).getString("sendtime"))<=0) {
				 sendtime = allContactData.get(i).getString("sendtime");
				 msm = allContactData.get(i).getString("content");
				 name = allContactData.get(i).getString("name");
				 num = allContactData.get(i).getString("num");
				 sign = "";
				 clientid = allContactData.get(i).getString("clientid");
			// A comma in num splits the record into one message per number; name and clientid are
			// split the same way and need at least as many entries.
			if (num.contains(",")) {
				numStrings = num.split(",");
				nameStrings = name.split(",");
				clientidStrings = clientid.split(",");
				for (int j = 0; j < numStrings.length; j++) {
					sign = allContactData.get(i).getString("sign");
					msm = allContactData.get(i).getString("content");
					// nick "1" puts the contact's num2, looked up in DB_Constant by client id,
					// before the text, and a non-empty sign is appended: text "Hi" with nickname
					// "N" and sign "S" becomes "N,HiS".
					if (allContactData.get(i).getString("nick").equals("1")) {
						List<Linkman> linkman = DB_Constant.getInstance(context).getAlldata4nick(clientidStrings[j]+"", "3");
						if (linkman.size()>0) {
							msm = linkman.get(0).getnum2()+","+msm;
						}
					}
					if (!sign.equals("")) {
						msm = msm+sign;
					}
				TimerMsm send = new TimerMsm(nameStrings[j], msm, numStrings[j], sendtime);
				sendmsm.add(send);
			}
				DBTimerMsm.updateNum("data1", allContactData.get(i).getString("id"), context);
				// Returns from inside the loop, so due records after this one wait for the next
				// call.
				return sendmsm;
			}else {
				if (!allContactData.get(i).getString("sign").equals("")) {
					 sign = allContactData.get(i).getString("sign");
				}else {
					sign = allContactData.get(i).getString("sign");
				}
				if (allContactData.get(i).getString("nick").equals("1")) {
					List<Linkman> linkman = DB_Constant.getInstance(context).getAlldata4nick(clientid+"", "3");
					if (linkman.size()>0) {
						msm = linkman.get(0).getnum2()+","+msm;
					}
				}
				if (!sign.equals("")) {
					msm = msm+sign;
				}
			TimerMsm send = new TimerMsm(name, msm, num, sendtime);
			sendmsm.add(send);
				DBTimerMsm.updateNum("data1", allContactData.get(i).getString("id"), context);
				// Single-number record: one message, then break ends the scan just as the return
				// above does.
				break;
			}
		}else {
			continue;
		}
		}
		 return sendmsm;
	 }
	 
	 /**
	  * java.sql.Date extends java.util.Date, so SimpleDateFormat still prints the time of day, in
	  * the device's default time zone; the 16-character result has the shape the alarm
	  * constructors expect.
	  */
	 public static String getTodayDate() {
			Date dat = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String nowString = dateFormat.format(dat);
			return nowString;
		}
	 
	 /**
	  * Date only, without a time part.
	  */
	 public static String getTodayDate01() {
			Date dat = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String nowString = dateFormat.format(dat);
			return nowString;
		}
	 
	
		/**
		 * Includes seconds, so the 19-character result does not pass the 16-character check in the
		 * alarm constructors.
		 */
		public static String getTodayDatess() {
			Date dat = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowString = dateFormat.format(dat);
			return nowString;
		}


		/**
		 * Counts characters 1 to 126 as half a unit and all others as one, then rounds half up:
		 * "ab" gives 1, "abc" gives 2 (1.5 rounded), "ab中" gives 2.
		 */
		public static long calculateLength(CharSequence c) {   
	        double len = 0;   
	        for (int i = 0; i < c.length(); i++) {   
	            int tmp = (int) c.charAt(i);   
	            if (tmp > 0 && tmp < 127) {   
	                len += 0.5;   
	            } else {   
	                len++;   
	            }   
	        }   
	        return Math.round(len);   
	    }  
	
		  /**
		   * Returning flag - flag * 2 negates the comparison, so the list ends in descending
		   * sendtime order; string order matches time order only while every sendtime shares one
		   * fixed-width format.
		   */
		  @SuppressWarnings("unchecked")
			public static void sortlist(List<TimerMsm> Datanew) {
			    Collections.sort(Datanew, new Comparator<TimerMsm>() {
			    	public int compare(TimerMsm o1, TimerMsm o2) {

			    		int flag = o1.getString("sendtime").compareTo(o2.getString("sendtime"));
			    		System.out.println("compareto____:"+flag);
			    		return flag - flag * 2;
			    	}
			    });
			  }
		  
		  /**
		   * Same descending order, keyed on the date and time joined by a space.
		   */
		  public static void sortlist01(List<DuanXinFaSongRenWu> Datanew) {
			    Collections.sort(Datanew, new Comparator<DuanXinFaSongRenWu>() {
			    	public int compare(DuanXinFaSongRenWu o1, DuanXinFaSongRenWu o2) {
			    		
			    		int flag = (o1.getZhiDingFaSongRiQi()+" "+o1.getZhiDingFaSongShiJian()).compareTo(o2.getZhiDingFaSongRiQi()+" "+o2.getZhiDingFaSongShiJian());
			    		System.out.println("compareto____:"+flag);
			    		return flag - flag * 2;
			    	}
			    });
			  }
		  
		  /**
		   * Ascending sendtime order, the reverse of sortlist.
		   */
		  @SuppressWarnings("unchecked")
			public static void sortlist1(List<TimerMsm> Datanew) {
			    Collections.sort(Datanew, new Comparator<TimerMsm>() {
			    	public int compare(TimerMsm o1, TimerMsm o2) {
			    		int flag = o1.getString("sendtime").compareTo(o2.getString("sendtime"));
			    		System.out.println("compareto____:"+flag);
			    		return flag;
			    	} 
			    });
			  }
		  
		  /**
		   * Ascending order by the natural compareTo of the warn time.
		   */
		  public static void softNoteList(List<SecNoteSubInfo> list) {
			  Collections.sort(list, new Comparator<SecNoteSubInfo>() {
				
				@Override
				public int compare(SecNoteSubInfo lhs, SecNoteSubInfo rhs) {
					int flag = lhs.getWarnTime().compareTo(rhs.getWarnTime());
					return flag;
				}
			});
		  }
		
		
		 /**
		  * Strips "-", "+86" and spaces, then accepts exactly 11 digits starting 13x, 15x other
		  * than 154, or 18x: "+86 138-1234-5678" passes, "15412345678" fails.
		  */
		 public  static boolean isMoileNo(String mobiles) {
			String regex="^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
			 	Pattern p = Pattern.compile(regex);
			 	Matcher m = p.matcher(mobiles.replaceAll("-", "").replace("+86","").replaceAll(" ", "").replaceAll("  ", ""));
				return m.matches();
		 }
	 
		
		
		 /**
		  * Going through Double.toString gives BigDecimals with the short decimal forms, so 0.1 *
		  * 3 yields 0.3 rather than the 0.30000000000000004 of plain double multiplication; the
		  * product is turned back into a double at the end.
		  */
		 public static double mul(double v1,double v2){
			 BigDecimal b1 = new BigDecimal(Double.toString(v1));
			 BigDecimal b2 = new BigDecimal(Double.toString(v2));
			return b1.multiply(b2).doubleValue();
		 }
		 
		 /**
		  * Returns '@'-separated fields in fixed order: SIM state label, SIM serial, SIM operator
		  * code and name, SIM country, network operator code and name, and network type, with
		  * placeholder text for each missing value. A SIM state not listed in the switch adds
		  * nothing, so the string then starts with "@".
		  */
		 public static String readSIMCard(Context context){ 
		       TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
		       StringBuffer sb = new StringBuffer();
		    	 switch (tm.getSimState()) { // getSimState()取得sim的状态 有下面6中状态  
		         case TelephonyManager.SIM_STATE_ABSENT :  
		        	 sb.append("无卡");
		        	 break;  
		         case TelephonyManager.SIM_STATE_UNKNOWN :
		        	 sb.append("未知状态");
		        	 break;  
		         case TelephonyManager.SIM_STATE_NETWORK_LOCKED :  
		        	 sb.append("需要NetworkPIN解锁");
		        	 break;  
		         case TelephonyManager.SIM_STATE_PIN_REQUIRED :  
		        	 sb.append("需要PIN解锁");
		        	 break;  
		         case TelephonyManager.SIM_STATE_PUK_REQUIRED :  
		        	 sb.append("需要PUK解锁");
		        	 break;  
		         case TelephonyManager.SIM_STATE_READY :  
		        	 sb.append("良好");
		        	 break;  
		       }  
		       if (tm.getSimSerialNumber() != null) {  
		    	   sb.append("@"+tm.getSimSerialNumber().toString());
			    }else {
			    	sb.append("@"+"无法取得SIM卡号");
			    }  
		         
		       if (tm.getSimOperator().equals("")) {  
		    	   sb.append("@"+"无法取得供货商代码");
			    }else {
		    	   sb.append("@"+tm.getSimOperator().toString());
			    }  
			       
		       if (tm.getSimOperatorName().equals("")) {  
		    	   sb.append("@"+"无法取得供货商");
		    	   }else {
		    		   sb.append("@"+tm.getSimOperatorName().toString());
			    }  
		       if (tm.getSimCountryIso().equals("")) {  
		    	   sb.append("@"+"无法取得国籍");
		    	   }else {
		    		   sb.append("@"+tm.getSimCountryIso().toString());
			    }  
		       if (tm.getNetworkOperator().equals("")) {  
		    	   sb.append("@"+"无法取得网络运营商"); 
				 }else {
					 sb.append("@"+tm.getNetworkOperator());
				}
		       if (tm.getNetworkOperatorName().equals("")) {  
		    	   sb.append("@"+"无法取得网络运营商名称");
				  }else { 
					  sb.append("@"+tm.getNetworkOperatorName());
					  } 
		       // 0 is NETWORK_TYPE_UNKNOWN; any other type is appended as its numeric constant.
		       if(tm.getNetworkType()==0){
		    	   sb.append("@"+"无法取得网络类型");
		    	   }else {
		    		   sb.append("@"+tm.getNetworkType());
				}
			return sb.toString();
		 }
		 
		 public static boolean isWorked(Context context, String servicename){
				 return true;
		 }
		 
		 /**
		  * Writes writestr as UTF-8 to fileName plus ".txt" in the updateApkFile folder on
		  * external storage, replacing earlier content; mkdir creates only that one level. Errors,
		  * such as missing storage permission, are printed and not passed to the caller.
		  */
		 public static void writeFile(Context context, String fileName, String writestr) throws IOException 
		    {
			 try {
				 File file = new File(
							new StringBuilder(String.valueOf(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()))
							.append("/updateApkFile/").toString());
					if (!file.exists()) {
						file.mkdir();
					}
					String apkFile = null;
					apkFile = new StringBuilder(String.valueOf(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()))
					.append("/updateApkFile/")
					.append(fileName)
					.append(".txt")
					.toString();
					File ApkFile = new File(apkFile);
		      FileOutputStream fos = new FileOutputStream(ApkFile);
			 	try {
			 	//按UTF-8编码写入，以支持中文
			 	fos.write(writestr.getBytes("utf-8"));
			 	} finally {
			 	fos.close();
			 	}
			 }
			 catch(Exception e) {
				 e.printStackTrace();
			 }
		    }
		 
		 /**
		  * Reads back what writeFile stored under the same name; a missing file throws
		  * FileNotFoundException to the caller. ByteArrayOutputStream.toString decodes with the
		  * platform default charset, which on Android is UTF-8 and so matches writeFile.
		  */
		 public static String readFile(String fileName) throws IOException 
		    {
			 String apkFile = null;
			 apkFile = new StringBuilder(String.valueOf(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath()))
				.append("/updateApkFile/")
				.append(fileName)
				.append(".txt")
				.toString();
			 File file = new File(apkFile);
			 FileInputStream inStream = new FileInputStream(file);
			 ByteArrayOutputStream stream = new ByteArrayOutputStream();
			 try {
			 byte[] buffer = new byte[20480];
			 int length = -1;
			 while((length = inStream.read(buffer)) != -1)
			 {
				 stream.write(buffer, 0, length);
			 }
			 } finally {
			 inStream.close();
			 }
			 stream.close();
			 return stream.toString();
		    }
		 
		 /**
		  * Colours occurrences of key in content with R.color.oranger and sets the result on
		  * textView. With sub true the text is cut to its first seven characters plus "...", and
		  * when a match starts past index 6 only the "..." is coloured and the loop stops. key
		  * must be non-empty, since its length divides the count.
		  */
		 public static void findTextColor(Context context, TextView textView, String content, String key, boolean sub){
			 int index = content.indexOf(key);  
			 // Occurrence count from the length difference: content "abcab" with key "ab" gives (5
			 // - 1) / 2 = 2.
			 int num = (content.length()  - content.replace(key, "").length())/key.length();
			 SpannableStringBuilder stype = new SpannableStringBuilder(content);  
			 System.out.println("num____:"+num);
			 for (int i = 0; i < num; i++) {
				 if (i!=0) {
				 // Once content has been shortened, later searches run on the shortened text and
				 // return -1 when the key no longer appears there.
				 index = content.indexOf(key,index+1);  
				}
				 if (index>6) {
					 if (sub) {
						 content=content.substring(0, 7)+"..."; 
						 stype = new SpannableStringBuilder(content); 
						 stype.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oranger)), content.length()-3,content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					 }
					 
					 stype.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oranger)), index,key.length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else {
					System.out.println("index____:"+content+"---"+index+"---"+key);
					// The builder is rebuilt from the shortened text only on the first pass, so
					// spans set earlier are not lost on later passes.
					if (content.length()>7&&sub) {
						content=content.substring(0, 7)+"..."; 
						if (i == 0) {
							stype = new SpannableStringBuilder(content);  
						}
					}
					if (index==-1) {
						break;
					}
					stype.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oranger)), index,key.length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			 }
			 textView.setText(stype);
		 }
		 
}
