/*
 * Runs the cloud backup and restore screen. It loads and saves five on/off backup preferences. It
 * also drives two multi-step network sequences through one main-thread Handler keyed by message
 * numbers. Upload clears the server cache, saves one table per step with saveCache while checking
 * each JSON reply's code before sending the next message, and ends with cacheDo. Restore downloads
 * six named tables in a fixed order to text files on external storage, then calls the
 * BackUpReadInfo readers. Worker threads hand replies back through the shared static json field,
 * is_up and is_down keep the two sequences from overlapping, and two Runnables animate the
 * progress text.
 */
package activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.BackUpReadInfo;
import client.Linkman;
import client.PhoneVector;
import client.Task;
import client.User;

import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *@description 备份
 */
public class MoreBackUp extends Activity implements View.OnClickListener,Runnable {

	private TextView mes1,constact1,all1,wifi1,back_up1,up1,down1,off_backup_prompt_tv,note1;
	private LinearLayout backupLayout;
	private Button mBackBtn;
	private RelativeLayout mes,constact,all,wifi,back_up,note,up,down;
	private String time;
	public static List<Linkman> groupList = new ArrayList<Linkman>();
	/**
	 * Request body that each saveCache call URL-encodes; this class fills it itself only for the
	 * LinkManMore step, and the other steps send whatever it holds after their BackUpReadInfo
	 * call.
	 */
	public static String jsonstr = "";
	/**
	 * Ticks counted by runable; the value is shown as the upload percentage, and reaching 40 ends
	 * the wait with message 20.
	 */
	private int count = 0;
	/**
	 * Static switch for run(): when true it calls cacheDo instead of a get or save; set only in
	 * case 5 after a full upload, and cleared again when a new upload or restore is confirmed.
	 */
	private static boolean is_do = false;
	/**
	 * Restore percentage advanced by runableget; set to 56 when local reading starts and never
	 * shown above 99.
	 */
	private int countget = 51;
	/**
	 * Table name sent as the name parameter by run() and by the worker threads; each step
	 * overwrites it before posting.
	 */
	public static String tableString = "";
	/**
	 * Stays true until the first tap on the back_up row, and only matters when no preferences were
	 * saved yet.
	 */
	private boolean back_fist = true;
	/**
	 * Saved preference strings in the same index order as backupBooleans; empty when nothing has
	 * been saved.
	 */
	private List<String> backList = new ArrayList<String>();
	public static List<Linkman> infogroup = new ArrayList<Linkman>();
	/**
	 * Written back as "1"/"0" strings in this index order when the screen is left.
	 */
	private Boolean[] backupBooleans = {false,false,false,false,false};// 0 打开备份方式  1 备份方式  2 联系人 3 短信 4 笔记
	private int stage = 1;
	/**
	 * In get mode, picks the message run() sends after its post: 1 sends 17, 2 sends 18.
	 */
	private int getStep = 1;
	/**
	 * When is_do is false, true makes run() call getObjData and false makes it call saveCache.
	 */
	private boolean is_get = false;
	/**
	 * Read after each buffer written in downTable; stopping there sends no message 18, so the
	 * remaining tables are not fetched.
	 */
	public static boolean isInterceptDownload = false; //默认为false不中断，true为中断
	/**
	 * While is_up or is_down is true, the up and down rows only show a toast, and leaving the
	 * screen is refused while is_down is set.
	 */
	private boolean is_up = false;
	private boolean is_down = false;
	/**
	 * Set when the first server reply arrives so that runable stops ticking without sending
	 * message 20.
	 */
	private boolean is_count = false;
	/**
	 * Wrapper built in case 10 as {"LinkManMore": jsonArrayPhone}, whose string form becomes
	 * jsonstr.
	 */
	public static JSONObject Authorization2;
	public static JSONArray jsonArrayPhone;
	public static JSONArray jsonArray_f;
	public static JSONArray jsonArray_one;
	public static String getUrl = "";
	/**
	 * Download order for restore; table_index points into it and also names each downloaded file.
	 */
	public static String[] tablename = {"LinkMan","LinkManMore","LinkManCat","LinkManMarkday","LinkManFriend","Remind"}; 
	public static int table_index = 0;
	private static String json = "";
	/**
	 * Polled by runableget; once true, the restore ends with message 22, which resets it.
	 */
	public static boolean is_getnum_finish = false;
	/**
	 * Summary text from ReadAll with the remind summary appended; shown as a toast after a
	 * successful upload, and its prefix marks a failed read.
	 */
	private String viewcount = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_backup);
		// Builds the view references, sets click listeners and restores the saved toggles in one
		// pass.
		inint();
	}
	// 初始化
	private void inint() {
		backupLayout = (LinearLayout) findViewById(R.id.l9_more);
		mBackBtn = (Button) findViewById(R.id.id_backup_back_btn);
		mBackBtn.setOnClickListener(this);
		
		up1 = (TextView) findViewById(R.id.up1);
		down1 = (TextView) findViewById(R.id.down1);
		back_up1 = (TextView) findViewById(R.id.back_up1);
		off_backup_prompt_tv = (TextView) findViewById(R.id.off_backup_prompt_tv);
		wifi1 = (TextView) findViewById(R.id.wifi1);
		all1 = (TextView) findViewById(R.id.all1);
		constact1 = (TextView) findViewById(R.id.constact1);
		mes1 = (TextView) findViewById(R.id.mes1);
		note1 = (TextView) findViewById(R.id.note1);
		
		// 备份
		back_up = (RelativeLayout) findViewById(R.id.back_up);
		wifi = (RelativeLayout) findViewById(R.id.wifi);
		all = (RelativeLayout) findViewById(R.id.all);
		constact = (RelativeLayout) findViewById(R.id.constact);
		mes = (RelativeLayout) findViewById(R.id.mes);
		note = (RelativeLayout) findViewById(R.id.note);
		up = (RelativeLayout) findViewById(R.id.up);
		down = (RelativeLayout) findViewById(R.id.down);
		
		back_up.setOnClickListener(this);
		wifi.setOnClickListener(this);
		all.setOnClickListener(this);
		constact.setOnClickListener(this);
		mes.setOnClickListener(this);
		note.setOnClickListener(this);
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		
		// If the list is non-empty and index 0 is not "0", indexes 1 to 4 must exist; if it is
		// empty or index 0 is "0", the page keeps its layout defaults with every flag false.
		backList = User.getBackUp(MoreBackUp.this);
		if (backList.size() > 0) {
			if (!backList.get(0).equals("0")) {
				back_up1.setBackgroundResource(R.drawable.common_1_on);
				off_backup_prompt_tv.setVisibility(View.GONE);
				backupLayout.setVisibility(View.VISIBLE);
				backupBooleans[0] = true;
				// 备份方式
				if (backList.get(1).equals("1")) {
					wifi1.setVisibility(View.VISIBLE);
					all1.setVisibility(View.GONE);
					backupBooleans[1] = true;
				} else if (backList.get(1).equals("0")) {
					wifi1.setVisibility(View.GONE);
					all1.setVisibility(View.VISIBLE);
				}
				if (backList.get(2).equals("0")) {
					constact1.setVisibility(View.GONE);
				} else {
					backupBooleans[2] = true;
					constact1.setVisibility(View.VISIBLE);
				}
				if (backList.get(3).equals("0")) {
					mes1.setVisibility(View.GONE);
				} else {
					mes1.setVisibility(View.VISIBLE);
					backupBooleans[3] = true;
				}
				if (backList.get(4).equals("0")) {
					note1.setVisibility(View.GONE);
				} else {
					note1.setVisibility(View.VISIBLE);
					backupBooleans[4] = true;
				}
			}
		}
		
	}

	
	/**
	 * 返回
	 * @param keyCode
	 * @param event
	 * @return
	 * @see android.app.Activity#onKeyDown(int, KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves the preferences and closes the screen unless a restore is running; an upload in
		// progress does not block leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Config.is_backup = false;
			if (!is_down) {
				List<String> lis = new ArrayList<String>();
				// Flags map to strings by index, e.g. {true,false,true,true,false} becomes
				// ["1","0","1","1","0"].
				for(int i = 0; i < backupBooleans.length; i++){
					if (backupBooleans[i]) {
						lis.add("1");
					}else {
						lis.add("0");
					}
				}
				// 是否打开备份 0 否，1 是 
				// 备份方式 1只wifi，0wifi或流量
				// 是否备份联系人 0 否，1 是
				// 是否备份短信  0 否，1 是
				// 是否备份日常笔记 0 否，1 是
				new User(MoreBackUp.this, lis);
				finish();
			}else {
				Toast.makeText(MoreBackUp.this, "正在还原请稍候", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}
	
	@Override
	public void run() {
		// Runs on a worker thread started with new Thread(this), and stores the reply in json
		// before sending its message so the handler can read it.
		try {
			// Any exception in this block is swallowed and no message is sent, so the handler
			// sequence does not continue.
			json = null;
			if (!is_do) {
				if (is_get) {
					json = Func.setPost("getObjData?", "userID=" + Config.userId +"&name=" + tableString);
					
					switch (getStep) {
					case 1:
						mHandler.sendEmptyMessage(17);
						break;
					case 2:
						mHandler.sendEmptyMessage(18);
						break;
					default:
						break;
					}
				}else {
					System.out.println("backupLinkMan____:" + jsonstr);	
					// Only jsonstr is URL-encoded, as UTF-8, because it is put into a form-style
					// parameter string; userID and name are sent as they are.
					json = Func.setPost("saveCache?", "userID=" + Config.userId +"&name=" + tableString + "&jsonstr=" + URLEncoder.encode(jsonstr, "UTF-8"));
					mHandler.sendEmptyMessage(4);
				}
				
			}else {
				json = Func.setPost("cacheDo?", "userID=" + Config.userId );
				mHandler.sendEmptyMessage(6);
			}
			
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Built without a Looper argument, so it is bound to the creating thread's looper and every
	 * case runs on the UI thread, where the TextViews may be changed.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:// 判断是否上传成功
				// Marks that a reply came, which stops runable's ticking.
				is_count = true;
				up1.setText("正在备份" + Task.getnumber((Math.random() * 10 + 40) + "") + "%");
				try {
					String code = "";
					// Brackets make a single-object reply parse as a JSONArray after the newlines
					// are removed. Only the last element's code decides, e.g. {"code":"0"} gives
					// code 0 and message 9. An empty reply gives code "", which throws in
					// Integer.valueOf and is caught, so the sequence stops.
					json = "[" + json + "]";
					JSONArray jsonArray = new JSONArray(json.replace("\n", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						code = jsonObject.getString("code");
          			}
					if (Integer.valueOf(code) >= 0) {
						mHandler.sendEmptyMessage(9);
					} else {
						up1.setText("上传本地资料到云端");
						mHandler.sendEmptyMessage(20);
					}
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				break;
			case 5:// 上传成功
				stage = 1;
				is_up = false;
				is_down = false;
				count = 0;
				is_count = false;
				up1.setText("100%");
				up1.setText("上传本地资料到云端");
				Toast.makeText(MoreBackUp.this, viewcount, Toast.LENGTH_LONG).show();
				User.saveBackupTime(MoreBackUp.this, time);
				// Switches run() to cacheDo for the closing call, which replies with message 6.
				is_do = true;
				new Thread(MoreBackUp.this).start();
				break;
			case 7:// 清除云端缓存
				json = null;
				// Starts the one-second fake progress ticker, which runs until a reply sets
				// is_count or 40 ticks pass.
				mHandler.post(runable);
				new Thread(){
					public void run() {
						json = Func.setPost("cacheClear?", "userID=" + Config.userId );
						mHandler.sendEmptyMessage(8);
					};
				}.start();
				break;
			case 8: // 读取本地资料
				
				// ReadAll runs on the UI thread here; a result starting with the failure prefix
				// ends the upload with message 20 before any save is attempted.
				viewcount = BackUpReadInfo.ReadAll(MoreBackUp.this);
				if (viewcount.startsWith("备份失败")) {
					up1.setText("上传本地资料到云端");
					mHandler.sendEmptyMessage(20);
					break;
				}
				stage = 1;
				// run() saves in save mode because onClick already cleared is_do and is_get, and
				// it replies with message 4.
				new Thread(MoreBackUp.this).start();
				break;
			
			case 9:
				// The displayed percentage is random between 50 and 55 and is not tied to real
				// transfer size.
				up1.setText("正在备份" + Task.getnumber((Math.random() * 5 + 50) + "") + "%");
				stage = 2;
				json = null;
				System.out.println("backupgroup____:" + jsonstr);	
				new Thread(){
					public void run() {
						try {
							// backUpGetGroup runs before saveCache on the same worker thread, so
							// saveCache sends the tableString and jsonstr that hold after that
							// call.
							BackUpReadInfo.backUpGetGroup(MoreBackUp.this);
							json = Func.setPost("saveCache?", "userID=" + Config.userId +"&name=" + tableString + "&jsonstr=" + URLEncoder.encode(jsonstr, "UTF-8"));
							mHandler.sendEmptyMessage(10);
						} catch (Exception e) {
							
						}
					};
				}.start();
				break;
				
			case 10:// 判断是否JsonArray
				up1.setText("正在备份" + Task.getnumber((Math.random() * 5 + 55) + "") + "%");
				try {
					json = "[" + json + "]";
					JSONArray jsonArray = new JSONArray(json.replace("\n", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String code = jsonObject.getString("code");
						// Any negative code aborts the chain; return leaves handleMessage at once,
						// so message 11 is never sent.
						if (Integer.valueOf(code) < 0) {
							up1.setText("上传本地资料到云端");
							mHandler.sendEmptyMessage(20);
							return;
						}
          			}
					// Unlike the other steps, this step builds its own body: it serialises
					// jsonArrayPhone under the LinkManMore key.
					Authorization2 = new JSONObject();
					tableString = "LinkManMore";
					
					Authorization2.put(tableString, jsonArrayPhone);
					jsonstr = String.valueOf(Authorization2);
					stage = 3;
					json = null;
					new Thread(){
						public void run() {
							try {
								System.out.println("backupLinkManMore____:" + jsonstr);	
								json = Func.setPost("saveCache?", "userID=" + Config.userId +"&name=" + tableString +"&jsonstr=" + URLEncoder.encode(jsonstr, "UTF-8"));
								mHandler.sendEmptyMessage(11);
							} catch (Exception e) {
								
							}
						};
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				break;
			case 11:// 判断是否上传成功
				up1.setText("正在备份" + Task.getnumber((Math.random() * 10 + 60) + "") + "%");
				try {
					json = "[" + json + "]";
					JSONArray jsonArray = new JSONArray(json.replace("\n", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String code = jsonObject.getString("code");
						if (Integer.valueOf(code) < 0) {
							up1.setText("上传本地资料到云端");
							mHandler.sendEmptyMessage(20);
							return;
						}
          			}
					mHandler.sendEmptyMessage(12);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				break;	
			case 12: // 商圈备份
				stage = 4;
				json = null;
				new Thread(){
					public void run() {
						try {
							BackUpReadInfo.backUpGetBusiness(MoreBackUp.this);
							System.out.println("backupBusiness____:" + jsonstr);	
							json = Func.setPost("saveCache?", "userID=" + Config.userId+ "&name=" + tableString + "&jsonstr=" + URLEncoder.encode(jsonstr, "UTF-8"));
							mHandler.sendEmptyMessage(13);
						} catch (Exception e) {
							
						}
					};
				}.start();
				break;
				
			case 13:// 判断是否上传成功
				up1.setText("正在备份" + Task.getnumber((Math.random() * 10 + 70) + "") + "%");
				try {
					json = "[" + json + "]";
					JSONArray jsonArray = new JSONArray(json.replace("\n", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String code = jsonObject.getString("code");
						if (Integer.valueOf(code) < 0) {
							up1.setText("上传本地资料到云端");
							mHandler.sendEmptyMessage(20);
							return;
						}
          			}
					mHandler.sendEmptyMessage(14);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				break;
			case 14:// 备忘备份
				stage = 5;
				json = null;
				new Thread(){
					public void run() {
						try {
							// The remind summary is appended to viewcount so the final toast in
							// case 5 includes it.
							viewcount += BackUpReadInfo.backUpGetRemind(MoreBackUp.this);
							System.out.println("backupRemind____:" + jsonstr);	
							json = Func.setPost("saveCache?", "userID=" + Config.userId+ "&name=" + tableString + "&jsonstr=" + URLEncoder.encode(jsonstr, "UTF-8"));
							mHandler.sendEmptyMessage(29);
						} catch (Exception e) {
							
						}
					};
				}.start();
				break;
			case 15:// 判断是否上传成功
				up1.setText(Task.getnumber((Math.random() * 9 + 90) + "") + "%");
				try {
					String ct = "";
					json = "[" + json + "]";
					JSONArray jsonArray = new JSONArray(json.replace("\n", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ct = jsonObject.getString("code");
          			}
					// A negative code here sends no message and leaves the busy flags as they are.
					if (Integer.valueOf(ct) >= 0) {
						mHandler.sendEmptyMessage(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				break;
			case 16:
				// Restarts run() in get mode at step 1 with the fake ticker running as well.
				is_do = false;
				is_get = true;
				getStep = 1;
				count = 0;
				is_count = false;
				mHandler.post(runable);
				new Thread(MoreBackUp.this).start();
				break;
			case 17:
				is_count = true;
				// Random percentage between 40 and 90; run() then fetches LinkMan at step 2 and
				// replies with message 18.
				down1.setText(Task.getnumber((Math.random() * 50 + 40) + "") + "%");
				getStep = 2;
				is_do = false;
				is_get = true;
				
				tableString = "LinkMan";
				new Thread(MoreBackUp.this).start();
				break;
			case 18: // 按表依次下载
					// Each finished download moves to the next table, e.g. table_index 2
					// (LinkManCat) shows 30% and sends 25, which fetches index 3. After index 5
					// the local readers run in order: read num, then 28 (Remind and main table),
					// 34 (group), 32 (friend), and finally message 33.
					switch (table_index) {
					case 0:
						down1.setText("正在还原10%");
						mHandler.sendEmptyMessage(23);
						break;
					case 1:
						down1.setText("正在还原20%");
						mHandler.sendEmptyMessage(24);
						break;
					case 2:
						down1.setText("正在还原30%");
						mHandler.sendEmptyMessage(25);
						break;
					case 3:
						down1.setText("正在还原40%");
						mHandler.sendEmptyMessage(26);
						break;
					case 4:
						down1.setText("正在还原50%");
						mHandler.sendEmptyMessage(31);
						break;
					case 5:
						is_down = true;
						// Starts the seven-second restore ticker; is_down stays true so the ticker
						// keeps running until case 22 clears it.
						mHandler.post(runableget);
						down1.setText("正在还原55%");
						countget = 56;
						BackUpReadInfo.backDownReadNum(MoreBackUp.this);
						mHandler.sendEmptyMessage(28);
						break;
					default:
						break;
					}
				break;
			case 19: //模拟进度
				
				if (is_up) {
					// Shows the tick count as the percentage, and only while an upload is marked
					// active.
					up1.setText("正在备份" + count + "%");
				}
				
				break;
				
			case 20:
				// Clears both busy flags so the rows work again; count, is_count and the row text
				// are left as they are.
				is_up = false;
				is_down = false;
				break;
			case 21: //下载table
				table_index = 0;
				tableString = tablename[table_index];
				String str = "userID=" + Config.userId + "&name=" + tableString;
				// connKey is the MD5 of Apik followed by the exact query string, so the query
				// built here must match the part appended after it character for character.
				getUrl = Config.IpNew + "getObjData?" + "connKey=" + Task.MD5(Config.Apik + str) + "&" + str;
				downTable(getUrl);
				break;
			case 22: // 还原完成
				down1.setText("下载云端资料到本地");
				count = 0;
				is_count = false;
				Toast.makeText(MoreBackUp.this, "还原成功", Toast.LENGTH_SHORT).show();
				// The is_down reset makes the already-scheduled runableget tick find it false and
				// stop.
				is_up = false;
				is_getnum_finish = false;
				is_down = false;
				break;
			case 23:
				table_index = 1;
				tableString = tablename[table_index];
				String str1 = "userID=" + Config.userId + "&name=" + tableString;
				getUrl = Config.IpNew + "getObjData?" + "connKey=" + Task.MD5(Config.Apik + str1) + "&" + str1;
				downTable(getUrl);
				break;
			case 24:
				table_index = 2;
				tableString = tablename[table_index];
				String str2 = "userID=" + Config.userId + "&name=" + tableString;
				getUrl = Config.IpNew + "getObjData?" + "connKey=" + Task.MD5(Config.Apik + str2) + "&" + str2;
				downTable(getUrl);
				break;
			case 25:
				table_index = 3;
				tableString = tablename[table_index];
				String str3 = "userID=" + Config.userId + "&name=" + tableString;
				getUrl = Config.IpNew + "getObjData?" + "connKey=" + Task.MD5(Config.Apik + str3) + "&" + str3;
				downTable(getUrl);
				break;
			case 26:
				table_index = 4;
				tableString = tablename[table_index];
				String str4 = "userID=" + Config.userId + "&name=" + tableString;
				getUrl = Config.IpNew + "getObjData?" + "connKey=" + Task.MD5(Config.Apik + str4) + "&" + str4;
				downTable(getUrl);
				break; 
			case 27:
				down1.setText("正在还原" + countget+ "%");
				break;
			case 28: // 读取数据库
				BackUpReadInfo.backDownReadRemind(MoreBackUp.this);
				BackUpReadInfo.backDownReadMainTable(MoreBackUp.this);
				mHandler.sendEmptyMessage(34);
				break;
			case 29: // 判断是否上传成功
				up1.setText("正在备份" + Task.getnumber((Math.random() * 10 + 80) + "") + "%");
				try {
					json = "[" + json + "]";
					JSONArray jsonArray = new JSONArray(json.replace("\n", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String code = jsonObject.getString("code");
						if (Integer.valueOf(code) < 0) {
							up1.setText("上传本地资料到云端");
							mHandler.sendEmptyMessage(20);
							return;
						}
          			}
					mHandler.sendEmptyMessage(5);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				break;
			case 31:
				table_index = 5;
				tableString = tablename[table_index];
				String str5 = "userID=" + Config.userId + "&name=" + tableString;
				getUrl = Config.IpNew + "getObjData?" + "connKey=" + Task.MD5(Config.Apik + str5) + "&" + str5;
				downTable(getUrl);
				break;
			case 32:
				BackUpReadInfo.backDownReadFriend(MoreBackUp.this);
				mHandler.sendEmptyMessage(33);
				break;
			case 34:
				BackUpReadInfo.backDownReadGroup(MoreBackUp.this);
				mHandler.sendEmptyMessage(32);
				break;
			default:
				break;
			}
		}
	};

	Runnable runable = new Runnable() {
		@Override
		public void run() {
			try {
				// Incremented before the test, so the first run shows 1% and the 40th run sends 20
				// instead of rescheduling.
				count++;
				if (count < 40 && !is_count) {
					mHandler.sendEmptyMessage(19);
					mHandler.postDelayed(runable, 1000);
				} else {
					// If is_count stopped the ticks before 40, no message 20 is sent because the
					// reply handler owns the result.
					if (count >= 40) {
						mHandler.sendEmptyMessage(20);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	Runnable runableget = new Runnable() {
		@Override
		public void run() {
			try {
				// Incremented on every run, e.g. from 56 the first tick shows 57 and the value
				// stays at 99 after 43 ticks; rescheduling every 7000 ms stops once is_down is
				// false.
				countget++;
				if (is_down) {
					System.out.println("countget___:" + countget);
					if (countget > 99) {
						countget = 99;
					}
					if (is_getnum_finish) {
						mHandler.sendEmptyMessage(22);
					}else {
						mHandler.sendEmptyMessage(27);
					}
					mHandler.postDelayed(runableget, 7000);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	/**
	 * 监听点击事件
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up:
			Config.is_backup = false;
			// Both busy flags must be false before the confirmation dialog opens; otherwise only a
			// toast explains which operation is running.
			if (!is_up && !is_down) {
				 View view = LayoutInflater.from(MoreBackUp.this)
	                        .inflate(R.layout.important_notice_layout, null);
	                LinearLayout linearLayout = (LinearLayout) view
	                        .findViewById(R.id.confirm_del);
	                linearLayout.setVisibility(View.VISIBLE);
	                TextView textView01 = (TextView) view
	                        .findViewById(R.id.title_text);
	                textView01.setText("温馨提示");
	                String content = "将完全替换上次备份数据，是否继续";
	                TextView contact = (TextView) view.findViewById(R.id.contact_text);
	                contact.setText(content);
	                Button ok = (Button) view.findViewById(R.id.confirm_btn);
	                Button del = (Button) view.findViewById(R.id.cancel_btn);
	                final Dialog ad = new Dialog(MoreBackUp.this,
	                        R.style.add_dialog);
	                ad.setContentView(view);
	                ad.show();
	                ok.setText("继续");
	                del.setText("取消");
	                ok.setOnClickListener(new View.OnClickListener() {

	                    @Override
	                    public void onClick(View arg0) {
	                        ad.dismiss();
	                        // The flags are set before message 7 so that a second tap during the
	                        // upload hits the busy branch.
	                        is_do = false;
	                        is_get = false;
	        				stage = 1;
	        				is_up = true;
	        				is_down = false;
	        				up1.setText("正在备份1%");
	        				mHandler.sendEmptyMessage(7);
	                    }

	                });
	                
	                del.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {

	                        ad.dismiss();
	                    }
	                });
			}else {
				if (is_up) {
					Toast.makeText(MoreBackUp.this, "正在备份请稍候...", Toast.LENGTH_SHORT).show();
				}else if (is_down) {
					Toast.makeText(MoreBackUp.this, "正在还原请稍候...", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		case R.id.down:
			// A logged-in user must have a numeric id above zero; an empty id opens the login
			// screen, and only when a network is reported connected.
			if (!Config.userId.equals("")) {
				Config.is_backup = false;
				if(Integer.valueOf(Config.userId) > 0){
					
					if (!is_up && !is_down) {
						 View view = LayoutInflater.from(MoreBackUp.this)
			                        .inflate(R.layout.important_notice_layout, null);
			                LinearLayout linearLayout = (LinearLayout) view
			                        .findViewById(R.id.confirm_del);
			                linearLayout.setVisibility(View.VISIBLE);
			                TextView textView01 = (TextView) view
			                        .findViewById(R.id.title_text);
			                textView01.setText("温馨提示");
			                String content = "将从云端恢复数据，会以合并方式恢复，不会删除你的新数据，是否继续";
			                TextView contact = (TextView) view.findViewById(R.id.contact_text);
			                contact.setText(content);
			                Button ok = (Button) view.findViewById(R.id.confirm_btn);
			                Button del = (Button) view.findViewById(R.id.cancel_btn);
			                final Dialog ad = new Dialog(MoreBackUp.this,
			                        R.style.add_dialog);
			                ad.setContentView(view);
			                ad.show();
			                ok.setText("继续");
			                del.setText("取消");
			                ok.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									ad.dismiss();
									is_do = false;
									is_get = true;
									getStep = 1;
									tableString = "LinkMan";
									is_down = true;
									is_up = false;
									down1.setText("正在还原1%");
									// Message 21 starts the six-table download at index 0; is_get
									// and getStep are set here but the download path does not read
									// them.
									mHandler.sendEmptyMessage(21);
								}
							});
			                
			                del.setOnClickListener(new View.OnClickListener() {
			                    public void onClick(View v) {

			                        ad.dismiss();
			                    }
			                });
					}else {
						if (is_up) {
							Toast.makeText(MoreBackUp.this, "正在备份请稍候...", Toast.LENGTH_SHORT).show();
						}else if (is_down) {
							Toast.makeText(MoreBackUp.this, "正在还原请稍候...", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else {
				if (PhoneVector.isConnect(MoreBackUp.this)) {
					Config.is_backup = true;
					Intent intent = new Intent(MoreBackUp.this, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(MoreBackUp.this, "请登录", Toast.LENGTH_SHORT).show();
				}
			}
		
			break;
		case R.id.back_up:// 备份
			// With saved preferences, the row toggles the panel from the current flag; without
			// them, the first tap turns every option on.
			if (backList.size()>0) {// 不是第一次
				if (backupBooleans[0]) {
					back_up1.setBackgroundResource(R.drawable.common_1_off);
					backupLayout.setVisibility(View.GONE);
				} else {
					back_up1.setBackgroundResource(R.drawable.common_1_on);
					backupLayout.setVisibility(View.VISIBLE);
					off_backup_prompt_tv.setVisibility(View.GONE);
				}
			}else {
				if (back_fist) {
					backupBooleans[0] = true;
					backupBooleans[1] = true;
					backupBooleans[2] = true;
					backupBooleans[3] = true;
					backupBooleans[4] = true;
					back_up1.setBackgroundResource(R.drawable.common_1_on);
					backupLayout.setVisibility(View.VISIBLE);
					off_backup_prompt_tv.setVisibility(View.GONE);
				} else {
					if (backupBooleans[0]) {
						back_up1.setBackgroundResource(R.drawable.common_1_off);
						backupLayout.setVisibility(View.GONE);
					} else {
						back_up1.setBackgroundResource(R.drawable.common_1_on);
						backupLayout.setVisibility(View.VISIBLE);
						off_backup_prompt_tv.setVisibility(View.GONE);
					}
				}
			}
			back_fist = false;
			// Element 0 is flipped only after the view update, so the branches above read the
			// state from before the tap.
			backupBooleans[0] = !backupBooleans[0];
			break;
		case R.id.wifi:// wifi
			// wifi and all act as a pair: each sets flag 1 only when it is not already in its own
			// state, so repeated taps on the same row do nothing.
			if (!backupBooleans[1]) {
				wifi1.setVisibility(View.VISIBLE);
				all1.setVisibility(View.GONE);
				backupBooleans[1] = !backupBooleans[1];
			}
			
			break;
		case R.id.all:// all
			if (backupBooleans[1]) {
				wifi1.setVisibility(View.GONE);
				all1.setVisibility(View.VISIBLE);
				backupBooleans[1] = !backupBooleans[1];
			}
			break;
		case R.id.constact:
			if (backupBooleans[2]) {
				constact1.setVisibility(View.GONE);
			}else {
				constact1.setVisibility(View.VISIBLE);
			}
			// Contacts, messages and notes each toggle freely, hiding the mark when the flag was
			// on.
			backupBooleans[2] = !backupBooleans[2];
			break;
		case R.id.mes:// 短信
			if (backupBooleans[3]) {
				mes1.setVisibility(View.GONE);
			}else {
				mes1.setVisibility(View.VISIBLE);
			}
			backupBooleans[3] = !backupBooleans[3];
			break;
		case R.id.note:// 日常笔记
			if (backupBooleans[4]) {
				note1.setVisibility(View.GONE);
			}else {
				note1.setVisibility(View.VISIBLE);
			}
			backupBooleans[4] = !backupBooleans[4];
			break;
		case R.id.id_backup_back_btn:// 返回
			Config.is_backup = false;
			// Same save-and-close path as the back key, refused only while a restore is running.
			if (!is_down) {
				List<String> lis = new ArrayList<String>();
				for(int i = 0; i < backupBooleans.length; i++){
					if (backupBooleans[i]) {
						lis.add("1");
					}else {
						lis.add("0");
					}
				}
				new User(MoreBackUp.this, lis);
				finish();
			}else {
				Toast.makeText(MoreBackUp.this, "正在还原请稍候", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 准备下载文件
	 */
	private void downTable(final String getUrl){
			// The parameter shadows the static getUrl field, so the thread uses the value passed
			// in even if the field changes later.
			new Thread(){
				public void run() {
					HttpURLConnection conn = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL url = new URL(getUrl);
						conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						is = conn.getInputStream();
						// mkdir creates only the last directory level under external storage.
						File file = new File(Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/updateApkFile/");
						if (!file.exists()) {
							file.mkdir();
						}
						// The file name uses table_index as set by the caller just before this
						// call, and the message 18 handler reads that same index to choose the
						// next table.
						String apkFile = Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/updateApkFile/"
								+ tablename[table_index] + ".txt";
						File ApkFile = new File(apkFile);
						fos = new FileOutputStream(ApkFile);
						byte[] buf = new byte[4096];
						int numRead = 0;
						while (true) {
							numRead = is.read(buf);
							// read returns -1 at end of stream, which counts as a finished table
							// and moves the chain on.
							if (numRead <= 0) {
								// 下载完成，继续下一张表
								mHandler.sendEmptyMessage(18);
								break;
							}
							fos.write(buf, 0, numRead);
							if (isInterceptDownload) {
								break;
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						// A failed download clears the busy flags through message 20 and fetches
						// no more tables.
						mHandler.sendEmptyMessage(20);
					} catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(20);
					} finally {
						// The streams are closed and the connection is released on every exit
						// path, including errors.
						Func.closeQuietly(fos);
						Func.closeQuietly(is);
						if (conn != null) {
							conn.disconnect();
						}
					}
				};
			}.start();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause, with true passed on resume and false on pause, under
		// the same "MoreBackUp" key.
		Func.countByChannel(MoreBackUp.this, "MoreBackUp", true, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(MoreBackUp.this, "MoreBackUp", false, 0);
	
	}
	
}
