/*
 * Creates or edits one scheduled festival greeting SMS plan. initParam reads the festival date,
 * title and plan data from the launching Intent, loads the stored plan when an id is passed, and
 * otherwise opens the contact picker at once. Contacts, send time and signature come back through
 * onActivityResult and are kept in fields, some of them static and shared with
 * SelectContactActivity. Confirm deletes the old row by id, saves the edited plan, and re-saves
 * any other contacts of the old plan as their own row; delete does the same without the new save.
 * Each exit sets a "back" extra: "1" after a save or delete, "0" otherwise.
 */
package com.v28.activity.fragment.customer.activity;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.v2.activity.CommonDialogActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shareactivity.SelectContactActivity;

import tools.Date_Time;

public class KeepFestivalPlanUpdateActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout mSettingsTitleLayoutBtn,mAutographTypeSettings,mSendFestivalLayout,mSendTimeLayoutBtn;  
	private CheckBox mAddTitleSwitchCheckBox;
	private TextView mFestivalNameTextView,mAutographTypeTextView;
	public static TextView mNowTimeShowTv;
	private TextView id_send_festival_tv,present_who_tv,id_plan_title_tv;
	private LinearLayout mAddContactLayoutBtn;
	private EditText content_ed;
	private Button confirm_btn, id_set_back_btn, delete_plan;
	private TextView tv_select,tv_c_count,days,datas;

	/**
	 * Created in onCreate before initParam, because initParam queries it when an existing plan id
	 * is passed.
	 */
	private DuanXinFaSongRenWuDao reWuDao;
	private List<Linkman> signLinkmans = new ArrayList<Linkman>();
	/**
	 * Holds getnum2() of each entry in signLinkmans, index for index.
	 */
	private String[] signname;
	private String signnameString;//保存选中的签名	

	// 接收变量
	private String data_2 = "";// 几月几日
	private String dataname = "";// 节日主题
	/**
	 * Holds "1" or "0", never a boolean; it is passed as a string into the saved Linkman and set
	 * by the checkbox listener.
	 */
	private String isaddname = "1";//默认自动添加称呼
	/**
	 * Zero-based plan index from the Intent; it must parse as an integer, since the title shows it
	 * plus one.
	 */
	private String plannum = "";
	private String id = "";//计划id
	/**
	 * These three are public static, so code outside this class can read or set them; for a group
	 * plan they hold comma-separated lists whose positions line up.
	 */
	public static  String name = "";// 联系人姓名
	public static String conId = "" ;//联系人ID
	public static String num = ""; // 联系人电话
	private String constantid; //联系人ID数据库对应的constantid
	/**
	 * Set only by the add-contact button, so a cancelled picker closes the screen only when the
	 * picker was opened automatically for a new plan.
	 */
	private boolean is_add=false;//防止跳过选择联系人界面
	private List<DuanXinFaSongRenWu> festivalPlan = new ArrayList<DuanXinFaSongRenWu>();
	/**
	 * True when the loaded plan also contains contacts other than constantid; those go to the *new
	 * fields and are re-saved as a separate row on confirm or delete.
	 */
	private boolean isgroup=false;//判断联系人是否有变更
	private String namenew="";
	private String numnew="";
	private String constantidnew="";
	/**
	 * Read in onActivityResult after the contact picker returns, and cleared before the picker is
	 * opened for a new plan.
	 */
	public static List<DuanXinFaSongRenWu> list = new ArrayList<DuanXinFaSongRenWu>();
	
	private  long remainingDays = 0;//相差天数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.festival_blessing_detail_plan_settings_layout01);
		reWuDao = new DuanXinFaSongRenWuDao(getApplication());
		initParam();
		initClick();
	}
	
	private void initParam()
	{
		mSettingsTitleLayoutBtn = (RelativeLayout)findViewById(R.id.id_settings_title_layout_btn);
		mAutographTypeSettings = (RelativeLayout)findViewById(R.id.id_autograph_type_layout_btn);
		mSendFestivalLayout = (RelativeLayout)findViewById(R.id.id_send_festival_layout);
		mSendTimeLayoutBtn = (RelativeLayout)findViewById(R.id.id_send_time_layout_btn);
		mAddTitleSwitchCheckBox = (CheckBox)findViewById(R.id.id_add_title_switch_cb);
		mAutographTypeTextView = (TextView)findViewById(R.id.id_autograph_type_tv);
		id_send_festival_tv = (TextView)findViewById(R.id.id_send_festival_tv);
		id_plan_title_tv = (TextView)findViewById(R.id.id_plan_title_tv);
		present_who_tv = (TextView)findViewById(R.id.present_who_tv);
		mAddContactLayoutBtn = (LinearLayout)findViewById(R.id.id_add_content_layout_btn);
		content_ed = (EditText)findViewById(R.id.content_ed);
		confirm_btn = (Button)findViewById(R.id.confirm_btn);
		id_set_back_btn = (Button)findViewById(R.id.id_set_back_btn);
		delete_plan=(Button)findViewById(R.id.delete_plan);
		tv_select = (TextView)findViewById(R.id.tv_select);
		tv_c_count = (TextView)findViewById(R.id.tv_c_count);
		days = (TextView) findViewById(R.id.days);
		datas = (TextView) findViewById(R.id.datas);
		
		// 签名存放集合
		signLinkmans = DB_Constant.getInstance(this).getAlldata4("1");
		signname = new String[signLinkmans.size()];
		for (int js = 0; js < signLinkmans.size(); js++) 
		{
			signname[js] = signLinkmans.get(js).getnum2();
		}
		signnameString = "";
		
		mNowTimeShowTv = (TextView)findViewById(R.id.id_show_time_tv);
		mNowTimeShowTv.setText(getCurrentTime());

		// 接收传参数据
		Intent intent2 = getIntent();
		data_2 = intent2.getStringExtra("data");
		dataname = intent2.getStringExtra("dataname");
		mFestivalNameTextView = (TextView)findViewById(R.id.id_festival_name_tv);
		mFestivalNameTextView.setText(dataname);
		
		//接收计划id
		plannum = intent2.getStringExtra("datanum");
		num = intent2.getStringExtra("num");
		constantid=intent2.getStringExtra("constantid");
		id=intent2.getStringExtra("id");
	
	      // 系统联系人数据集合
        // 已经选定的联系人加入选中集合
		for (Linkman temp : allContactData)
		{
			for (int i = 0; i < constantid.split(",").length; i++) 
			{
				if (temp.getContactId() == Integer.parseInt(
						constantid.split(",")[i]) 
					&& temp.getPhoneNum().trim().equals(
						num.split(",")[i].trim())) 
				{
					SelectContactActivity.isSelData.add(temp);
				}
			}
	    }
		
		Date date =new Date(System.currentTimeMillis());
		SimpleDateFormat simple =new SimpleDateFormat("MM-dd");
		SimpleDateFormat simple1 =new SimpleDateFormat("yyyy");
		String timeString = simple.format(date).replace("-", "");
		// remainingDays is 30 minus what Date_Time.between returns for this year's festival date.
		// If between returns 40, the value is -10, so the days view shows 355 and the date view
		// uses next year.
		remainingDays = 30 -(Date_Time.between(simple1.format(date)+"-"+data_2));
		
		if(remainingDays<0){
			days.setText((remainingDays+365)+"");
			datas.setText((Integer.parseInt(simple1.format(date))+1)+"-"+data_2);
		}else{
			days.setText(remainingDays+"");
			datas.setText(simple1.format(date)+"-"+data_2);
		}
		
		// Drops the word 祝福 from the festival name for the send-festival label.
		id_send_festival_tv.setText(dataname.replace("祝福", ""));
		// A plannum of "0" shows 计划1.
		id_plan_title_tv.setText("计划"+(Integer.valueOf(plannum)+1));
		
		if (id!=null&&!id.equals("")) {
			
			delete_plan.setVisibility(View.VISIBLE);
			System.out.println("id____:"+id);
			// Only the first row returned is used below; if no row comes back, name, num and conId
			// stay empty and confirm will ask for a contact.
			festivalPlan = reWuDao.genJuZiDuanBianLi("RenWuBiaoTi", dataname);
			name="";
			num = "";
			conId = "";
			if (festivalPlan.size() > 0)
			{
				name="姓名...";
				num = festivalPlan.get(0).getMuBiaoShouJiHaoMa();
				conId = festivalPlan.get(0).getMuBiaoLianXiRen();
				content_ed.setText(festivalPlan.get(0).getDuanXinNeiRong());
				content_ed.setSelection(festivalPlan.get(0).getDuanXinNeiRong().length());// 将光标移至文字末尾
				
				// The greeting marker inside the stored text decides the add-greeting flag, so the
				// flag always follows the saved content.
				isaddname = festivalPlan.get(0).getDuanXinNeiRong().contains("@联系人称呼，")?"1":"0";//自动添加称呼默认添加
				signnameString = festivalPlan.get(0).getDuanXinQianMing();
				
				Log.i("signnameString", "signnameString = "+signnameString);
				
				mAutographTypeTextView.setText(signnameString.equals("")?"不使用签名":signnameString);
			
				String num1[]=num.split(",");
				String consId[]=conId.split(",");
				String nameString[]=new String[consId.length];
				Arrays.fill(nameString, name);
				String numString[]=num.split(",");
				namenew="";
				numnew="";
				constantidnew="";
				// Splits the stored plan. The position whose id equals constantid becomes the
				// edited contact; every other position is appended to namenew, numnew and
				// constantidnew. With conId "5,7" and constantid "7", the edited contact gets the
				// second number and constantidnew becomes "5". All names are the placeholder set
				// just above.
				for (int i = 0; i < consId.length; i++) 
				{
					if (consId[i].equals(constantid)) 
					{
						name=nameString[i];
						num=numString[i];
						conId=constantid;
					}else {
						isgroup=true;
						namenew=namenew.equals("")?nameString[i]:namenew+","+nameString[i];
						numnew=numnew.equals("")?numString[i]:numnew+","+numString[i];						
						constantidnew = constantidnew.equals("")?consId[i]:constantidnew+","+consId[i];
					}
				}
				
				// Shows the count of every number in the stored plan, not just the edited one.
				present_who_tv.setText(num1.length+"");
				
				//设置指定发送时间
				mNowTimeShowTv.setText(festivalPlan.get(0).getZhiDingFaSongShiJian());
				
				// The checkbox starts checked in the layout as shown here, so it is only unchecked
				// when the stored flag is "0".
				if (isaddname.equals("0")) {
					mAddTitleSwitchCheckBox.setChecked(false);
				}
			}
		
		}else {
			list.clear();
			name="";
			Intent intent = new Intent(KeepFestivalPlanUpdateActivity.this,
					SelectContactActivity.class);
			intent.putExtra("operateType", "common");
			intent.putExtra("operateText", "5");
			
			// Request code 2 returns to the contact branch of onActivityResult.
			startActivityForResult(intent,2);
		}
		
	} // END initParam()

	private void initClick()
	{
		mSettingsTitleLayoutBtn.setOnClickListener(this);
		mAutographTypeSettings.setOnClickListener(this);
		mSendTimeLayoutBtn.setOnClickListener(this); 
		id_set_back_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		delete_plan.setOnClickListener(this);
		mAddContactLayoutBtn.setOnClickListener(this);
		mAddTitleSwitchCheckBox.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.id_settings_title_layout_btn: // 添加称呼开关点击事件
				// Toggling the checkbox fires AddTitleSwitchCbListener, which keeps isaddname in
				// step.
				if(mAddTitleSwitchCheckBox.isChecked())
				{
					mAddTitleSwitchCheckBox.setChecked(false);
				}else 
				{
					mAddTitleSwitchCheckBox.setChecked(true);
				}
				break;
				
			case R.id.id_send_time_layout_btn: // 发送时间
				// The picker receives the shown HH:mm with seconds appended.
				String tString = mNowTimeShowTv.getText().toString() + ":00"; // 默认的时间
				Intent intent1 = new Intent(KeepFestivalPlanUpdateActivity.this,TimeSelectorDialog.class);
				intent1.putExtra("time", tString);
				startActivityForResult(intent1, 0);
				break;
				
			case R.id.id_autograph_type_layout_btn: // 签名类型
				 Intent selectIntent = new Intent(KeepFestivalPlanUpdateActivity.this, CommonDialogActivity.class);
                 selectIntent.putExtra("type", "select_sign");
                 selectIntent.putExtra("title", "选择签名");
                 selectIntent.putExtra("content","");
                 selectIntent.putExtra("et_content", "");
                 selectIntent.putExtra("show_bottom_layout",true);
                 startActivityForResult(selectIntent,1);
				break;
				
			case R.id.confirm_btn: // 确定
				// Checks run in order: contact first, then content, and only one toast shows per
				// tap.
				if (num.equals("")) 
				{
					Toast.makeText(KeepFestivalPlanUpdateActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();	
				}else if (content_ed.getText().toString().equals("")) 
				{
					Toast.makeText(KeepFestivalPlanUpdateActivity.this, "请输入祝福内容", Toast.LENGTH_SHORT).show();	
				}else {
					
					if (id != null && !id.equals("")) {
						System.out.println("delete___:"+id);
						// The old row goes first, so saving below replaces the plan instead of
						// adding a second copy.
						DB_Constant.getInstance(KeepFestivalPlanUpdateActivity.this).deletedata3byid(id);
					}
					
					String send_data="";
					String sData[]=datas.getText().toString().split("-");
					// In both branches send_data is built from the date shown in datas.
					if(remainingDays<0){
						send_data=sData[0]+"-"+sData[1]+"-"+sData[2];
					}else{
						send_data=datas.getText().toString();
					}
						
					// The send time stored is the shown date plus the shown HH:mm, for example
					// "2024-01-01 08:30" style text.
					Linkman linkman=new Linkman(conId, name, num, send_data+" "+mNowTimeShowTv.getText().toString(), "0", send_data,
							"", "", data_2,content_ed.getText().toString(), "",dataname,dataname,isaddname,signnameString,"");
					System.out.println("save_festival___:"	+datas.getText().toString()+" "+mNowTimeShowTv.getText().toString());
					DB_Constant.getInstance(KeepFestivalPlanUpdateActivity.this).savedata3(linkman);
					
					System.out.println("--------:"+namenew+"---"+numnew+"--"+constantidnew+"--"+name+"--"+num+"---"+conId+"---"+isgroup+"---"+festivalPlan.size());
					if (festivalPlan.size() > 0)
					{
						// Other contacts from the old plan are saved back with the old plan's
						// time, date, title and signature; the greeting marker is removed once
						// from the content, and the flag comes from the old content.
						if (isgroup) {
							
							Linkman linkman1=new Linkman(constantidnew,namenew, numnew, 
									festivalPlan.get(0).getZhiDingFaSongShiJian(), 
									"num5()", festivalPlan.get(0).getZhiDingFaSongRiQi(),
									"","", festivalPlan.get(0).getZhiDingFaSongRiQi(),
									festivalPlan.get(0).getDuanXinNeiRong().replaceFirst("@联系人称呼，", ""),"", 
									festivalPlan.get(0).getRenWuBiaoTi(),festivalPlan.get(0).getRenWuBiaoTi(), 
									festivalPlan.get(0).getDuanXinNeiRong().contains("@联系人称呼，")?"1":"0", 
									festivalPlan.get(0).getDuanXinQianMing(),"");
							DB_Constant.getInstance(KeepFestivalPlanUpdateActivity.this).savedata3(linkman1);
						}
					}
					
					Intent rIntent = 
						new Intent().putExtra("back", "1");
					setResult(RESULT_OK, rIntent);
					finish();
				}
				
				break;
				
				
			case R.id.id_set_back_btn: //返回
				Intent intent = 
					new Intent().putExtra("back", "0");
				setResult(RESULT_OK, intent);
				finish();
				break;
				
				
			case R.id.delete_plan: //删除
				// With no id there is nothing stored to delete, so the result is "0".
				if (id != null && !id.equals("")) { 
					
					DB_Constant.getInstance(KeepFestivalPlanUpdateActivity.this).deletedata3byid(id);
					if (festivalPlan.size() > 0)
					{
						if (isgroup) {
							
							// The deleted row also held the other contacts, so they are saved
							// again as their own plan with the old plan's data.
							Linkman linkman1=new Linkman(constantidnew,namenew, numnew, 
									festivalPlan.get(0).getZhiDingFaSongShiJian(), 
									"num5()", festivalPlan.get(0).getZhiDingFaSongRiQi(),
									"","", festivalPlan.get(0).getZhiDingFaSongRiQi(),
									festivalPlan.get(0).getDuanXinNeiRong().replaceFirst("@联系人称呼，", ""),"", 
									festivalPlan.get(0).getRenWuBiaoTi(),festivalPlan.get(0).getRenWuBiaoTi(), 
									festivalPlan.get(0).getDuanXinNeiRong().contains("@联系人称呼，")?"1":"0", 
									festivalPlan.get(0).getDuanXinQianMing(),"");
							DB_Constant.getInstance(KeepFestivalPlanUpdateActivity.this).savedata3(linkman1);
						}
					}
					
					Intent rIntent = 
						new Intent().putExtra("back", "1");
					setResult(RESULT_OK, rIntent);
				}else {
					Intent intent2 = 
						new Intent().putExtra("back", "0");
					setResult(RESULT_OK, intent2);
				}
				
				finish();
				
				break;
				
				
			case R.id.id_add_content_layout_btn://添加联系人
				System.out.println("name1_____:"+name);
				is_add=true;
				Intent contactIntent = new Intent(KeepFestivalPlanUpdateActivity.this,
						SelectContactActivity.class);
				contactIntent.putExtra("operateType", "common");
				contactIntent.putExtra("operateText", "8");
				
				startActivityForResult(contactIntent,2);
				break;
		}
	}
	
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Sets a "0" result on release of the back key; the default handling then closes the
		// screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP)
		{
			Intent intent = new Intent().putExtra("back", "0");
			setResult(RESULT_OK, intent);
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		String back;
		switch (requestCode) 
		{
			case 0: //时间选择
				try
				{
					// A missing result leaves the shown time unchanged; any other error is caught
					// and ignored.
					if (data == null || data.getExtras() == null)
						break;

					int hour = data.getExtras().getInt("H");
					int minute = data.getExtras().getInt("M");
					int second = data.getExtras().getInt("S");

					// Pads each part to two digits, so hour 9 and minute 5 show as "09:05";
					// seconds are read but not shown.
					String hh = hour + "";
					if (hour < 10)
						hh = "0" + hh;

					String mm = minute + "";
					if (minute < 10)
						mm = "0" + mm;

					String ss = second + "";
					if (second < 10)
						ss = "0" + ss;

					mNowTimeShowTv.setText(hh + ":" + mm );
				} catch (Exception ee)
				{
				}
				break;
			case 1: //签名
				if(resultCode==RESULT_OK)
				{
					// All spaces are removed, so a blank choice counts as no signature and is
					// stored as an empty string.
					String autograph = data.getExtras().getString("select").replace(" ","");
					if(autograph.equals(""))
					{
						mAutographTypeTextView.setText("不使用签名");
						signnameString="";
					}else {
						signnameString = autograph;//签名
						mAutographTypeTextView.setText(autograph);
					}
				}
				break;
			case 2://添加联系人默认文本
				back = data.getExtras().getString("back");
				if (back.equals("1"))
				{
					name = "";
					num = "";
					conId="";
					Map<String, DuanXinFaSongRenWu> temp = 
							new HashMap<String, DuanXinFaSongRenWu>();
					// Rebuilds num and conId from list, keyed by phone number. A repeat of the
					// same phone and contact id is skipped; the same phone with a different id is
					// still appended. For (A,1), (A,1), (A,2), num is "A,A", conId is "1,2" and
					// the count shown is 1, the number of distinct phones.
					for (int i = 0; i < list.size(); i++)
					{
						if (temp.containsKey(list.get(i).getMuBiaoShouJiHaoMa()))
						{
							DuanXinFaSongRenWu existing = temp.get(list.get(i).getMuBiaoShouJiHaoMa());
							if (existing.getMuBiaoLianXiRen().equals(list.get(i).getMuBiaoLianXiRen()))
							{
								continue;
							}else {
								temp.put(existing.getMuBiaoShouJiHaoMa(), existing);
								//添加联系人号码
								num=num.equals("")?list.get(i).getMuBiaoShouJiHaoMa():
									num+","+list.get(i).getMuBiaoShouJiHaoMa();
								//添加联系人ID
								conId=conId.equals("")?list.get(i).getMuBiaoLianXiRen()+"":
									conId+","+list.get(i).getMuBiaoLianXiRen();
							}
						}else {
							temp.put(list.get(i).getMuBiaoShouJiHaoMa(), list.get(i));
							//添加联系人号码
							num=num.equals("")?list.get(i).getMuBiaoShouJiHaoMa():
								num+","+list.get(i).getMuBiaoShouJiHaoMa();
							//添加联系人ID
							conId=conId.equals("")?list.get(i).getMuBiaoLianXiRen()+"":
								conId+","+list.get(i).getMuBiaoLianXiRen();
						}
					}
					
					present_who_tv.setText(temp.size()+"");
				}else {
					// A cancelled picker that was opened automatically for a new plan closes this
					// screen with a "0" result.
					if (!is_add)
					{
						Intent intent = new Intent().putExtra("back", "0");
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class AddTitleSwitchCbListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// Stores "1" or "0" for the Linkman built on confirm.
			if(isChecked)
			{
				//添加称呼
				isaddname = "1";
			}else{
				//不添加称呼
				isaddname = "0";
			}
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Clears the picker's shared selection lists so the next screen does not start with these
		// contacts.
		if (SelectContactActivity.isSelData != null) 
		{
			SelectContactActivity.isSelData.clear();
			SelectContactActivity.oldList.clear();
		}
		// Clears the static time view only if it still belongs to this instance, so a newer
		// instance keeps its own view.
		if (mNowTimeShowTv != null && mNowTimeShowTv.getContext() == this) {
			mNowTimeShowTv = null;
		}
		finish();
	}
	
	public void onResume()
    {
        super.onResume();
        // Paired with the call in onPause under the same tag, with true here and false there.
        Func.countByChannel(KeepFestivalPlanUpdateActivity.this, "KeepFestivalPlanSet", true, 0);
    }
    
    public void onPause()
    {
        super.onPause();
        Func.countByChannel(KeepFestivalPlanUpdateActivity.this, "KeepFestivalPlanSet", false, 0);
    }
}
