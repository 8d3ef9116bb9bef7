/*
 * Screen for writing an SMS and either sending it at once through SmsManager or saving it as a
 * timed plan. Intent extras prefill the text and the recipient, and the checkbox switches between
 * immediate and timed mode by showing or hiding the date and time rows. Picker dialogs, contact
 * selection and the plan list are started for a result and handled in onActivityResult by request
 * code: 0 is the date, 1 the time, 2 the contacts and 3 a plan. The recipients live in the static
 * fields name and num, as comma-joined lists that match by position.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Mess;
import client.Messsage;
import client.Task;

import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.example.jamesuiforcalendar.shao.pwd.WheelDialog;
import com.alvazo.phone.win.R;

import common.Func;

import java.util.ArrayList;
import java.util.List;

import shareactivity.SelectContactActivity;

import tools.Date_Time;

public class KeepSendSmsActivity extends BaseActivity implements View.OnClickListener{
	private Button mBackButton;
	private RelativeLayout mSendSmsLayoutBtn;
	private RelativeLayout mSendDateLayoutBtn;
	private RelativeLayout mSendTimeLayoutBtn;
	private CheckBox mSendSmsBox;
	private TextView mTimeTextView;
	private TextView mDateTextView;
	private TextView mSendTimeRemindTextView;
	private Button mLookPlanListButton;
	private EditText num_sel;
	/**
	 * Mirrors the checkbox: true means the send button saves a timed plan instead of sending now.
	 */
	private boolean is_timer_mes=false;
	private Button send_msg_btn;
	/**
	 * Contacts chosen in the contact screen; read in request 2 only when it returns back "1".
	 */
	public static List<Linkman> list=new ArrayList<Linkman>();
	/**
	 * Display names, joined by commas; the entry at each index belongs to the number at the same
	 * index in num.
	 */
	public static String name="";
	public static String num="";
	private View view;
	private String datastr="";
	private String timstr="";
	/**
	 * Combined "date time" string for a plan, rebuilt from datastr and timstr on every save.
	 */
	private String tiemstr="";
	private boolean isaddname=false;
	private TextView addname;
	/**
	 * Id of the plan opened from the list; empty means a new plan, non-empty means saving deletes
	 * that plan first.
	 */
	private String dateid="";
	private EditText id_send_content_ed;
	private String content="";
	private TextView seleContactButton;
	/**
	 * Set once a plan was loaded from the list, so back returns to the list instead of closing.
	 */
	private boolean is_change=false;
	/**
	 * Cleared before each immediate send and set by Messsage when any number throws.
	 */
	private boolean send_failed=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hold_together_send_sms_layout);
		initParam();
		initClick();
	}

	private void initParam() {
		mBackButton = (Button) findViewById(R.id.id_back_btn);
		mSendSmsLayoutBtn = (RelativeLayout) findViewById(R.id.id_send_sms_layout_btn);
		mSendDateLayoutBtn = (RelativeLayout) findViewById(R.id.id_send_date_layout_btn);
		mSendTimeLayoutBtn = (RelativeLayout) findViewById(R.id.id_send_time_layout_btn);
		mSendSmsBox = (CheckBox) findViewById(R.id.id_send_sms_cb);
		mTimeTextView = (TextView) findViewById(R.id.id_time_tv);
		// Date and time labels start at the current moment, and the cached strings match them
		// until a picker changes one.
		mTimeTextView.setText(getCurrentTime() );
		mDateTextView = (TextView) findViewById(R.id.id_date_tv);

		addname=(TextView)findViewById(R.id.addname);
		id_send_content_ed=(EditText)findViewById(R.id.id_send_content_ed);
		send_msg_btn=(Button)findViewById(R.id.send_msg_btn);
		num_sel=(EditText)findViewById(R.id.num_sel);
		mDateTextView.setText(getCurrentDate());
		seleContactButton=(TextView)findViewById(R.id.sele_contect);
		tiemstr=getCurrentDate()+" "+getCurrentTime();
		datastr=getCurrentDate();
		timstr=getCurrentTime();
		mLookPlanListButton = (Button) findViewById(R.id.id_look_plan_list_btn);
		mSendTimeRemindTextView = (TextView) findViewById(R.id.id_send_explain_tv);
		Intent intent=getIntent();
		content=intent.getStringExtra("content");
		name=intent.getStringExtra("name");
		num=intent.getStringExtra("num");
		String is_timer_mes1=intent.getStringExtra("is_timer_mes");
		id_send_content_ed.setText(content);
		// Immediate mode is forced when text came in or the extra is_timer_mes is "0". The
		// listener is attached later in initClick, so setChecked here does not fire it, and the
		// rows and labels are switched by hand.
		if(!content.equals("")||is_timer_mes1.equals("0")){
			mSendSmsBox.setChecked(false);
			is_timer_mes=false;
			mSendDateLayoutBtn.setVisibility(View.GONE);
			mSendTimeLayoutBtn.setVisibility(View.GONE);
			mSendTimeRemindTextView.setText("短信将立即发出");

			send_msg_btn.setText("立即发送");
		}

		if(!name.equals("")){
			num_sel.setText(name);
		}
		
		// A toast is shown only when content, name and num are all empty.
		if(content.equals("")&&name.equals("")&&num.equals("")){
			Toast.makeText(this, "发短信", Toast.LENGTH_SHORT).show();
		}
	}

	private void initClick() {
		mSendSmsLayoutBtn.setOnClickListener(this);
		mSendDateLayoutBtn.setOnClickListener(this);
		mSendTimeLayoutBtn.setOnClickListener(this);
		addname.setOnClickListener(this);
		seleContactButton.setOnClickListener(this);
		send_msg_btn.setOnClickListener(this);
		mLookPlanListButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mSendSmsBox.setOnCheckedChangeListener(new SendSmsCheckBoxChangeListener());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed on both down and up, but acts only on up, so one press is
			// handled once.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if(is_change){
					Intent intent=new Intent(KeepSendSmsActivity.this,KeepTimeMessaggListActivity.class);
					startActivityForResult(intent, 3);
				}else{
					finish();
				}
			}
			return true;
		};
		// Other keys are still passed on to the default handling.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back_btn:
			if(is_change){
				Intent intent=new Intent(KeepSendSmsActivity.this,KeepTimeMessaggListActivity.class);
				startActivityForResult(intent, 3);
			}else{
				finish();
			}
			break;
		case R.id.id_send_sms_layout_btn:
			if (mSendSmsBox.isChecked()) {
				mSendSmsBox.setChecked(false);
			} else {
				mSendSmsBox.setChecked(true);
			}
			break;
		case R.id.id_send_date_layout_btn:
			Intent dateIntent=new Intent(KeepSendSmsActivity.this,WheelDialog.class);
			// The picker gets the date shown now as its start value.
			dateIntent.putExtra("data", mDateTextView.getText().toString());
			startActivityForResult(dateIntent, 0);
			break;
		case R.id.id_send_time_layout_btn:
			// Seconds are appended because the label holds only hours and minutes.
			String time = mTimeTextView.getText().toString() + ":00";
			Intent intent = new Intent(KeepSendSmsActivity.this,TimeSelectorDialog.class);
			intent.putExtra("time", time);
			startActivityForResult(intent, 1);
			break;
		case R.id.id_look_plan_list_btn:
			// 查看计划列表
			Intent planintent=new Intent(KeepSendSmsActivity.this,KeepTimeMessaggListActivity.class);
			startActivityForResult(planintent, 3);
			break;
		case R.id.sele_contect:
			Intent intent2=new Intent(KeepSendSmsActivity.this,SelectContactActivity.class); 
			intent2.putExtra("operateType", "common");
			intent2.putExtra("operateText", "2");
			startActivityForResult(intent2, 2);
		
			break;
		// Toggles a marker at the start of the text, which stands for each contact's name; saving
		// and sending strip it again.
		case R.id.addname:
			isaddname=!isaddname;
			if(isaddname){
				addname.setText("添加通讯录名称");
				id_send_content_ed.setText("@联系人名称,"+id_send_content_ed.getText().toString());
			}else{
				addname.setText("不添加通讯录名称");
				id_send_content_ed.setText(id_send_content_ed.getText().toString().replace("@联系人名称,",""));
			}
			break;
		case R.id.send_msg_btn:
			// Exactly 11 typed characters that differ from the chosen names are taken as a phone
			// number, used as both name and number. With a name still empty, both toasts can show
			// before the return.
			if(num_sel.getText().toString().length()==11&&!num_sel.getText().toString().equals(name)){
				name=num_sel.getText().toString();
				num=num_sel.getText().toString();
			}else if(name.equals("")){
				Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
			}
			if(name.equals("")){
				Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
				return;
			}
			if(id_send_content_ed.getText().toString().equals("")){
				Toast.makeText(this, "请输入发送内容", Toast.LENGTH_SHORT).show();
				return;
			}
			if(is_timer_mes){
				tiemstr=datastr+" "+timstr;
				 // The plan is saved only when Date_Time.getTime gives a positive value for the
				 // combined string; otherwise the expired-time toast shows and nothing is stored.
				 if(Date_Time.getTime("0", tiemstr)>0L){
					String addString="";
					if(isaddname)
						addString="1";
					else
						addString="0";
					if(!dateid.equals(""))
						Messsage.getInstance(KeepSendSmsActivity.this).delete5bysortid(dateid);
					Mess mess = new Mess("", name, num, tiemstr, "1","0", "", "", id_send_content_ed.getText().toString().replace("@联系人名称,",""),addString, "", "", "", "", "", "");
					Messsage.getInstance(KeepSendSmsActivity.this).savedata5(mess);
					System.out.println("data____:"+datastr+"***"+timstr+"***"+tiemstr);
					// The Task key is "1" plus chars 8 to 15 of tiemstr without separators: for
					// "yyyy-MM-dd HH:mm", "dd HH:mm" becomes ddHHmm, so the key is "1ddHHmm".
					new Task(KeepSendSmsActivity.this,"1"+tiemstr.substring(8, 16).replace(":", "").replace("-", "").replace(" ", ""),tiemstr, "2", "");
					Intent intent3=new Intent(KeepSendSmsActivity.this,KeepTimeMessaggListActivity.class);
					startActivityForResult(intent3, 3);	
				}else{
					Toast.makeText(this, "时间已过期,请选择正确时间", Toast.LENGTH_SHORT).show();
					return;
				}
				
			}else{
				send_failed=false;
				// Each number is sent its own message. With names on, the name at the same index
				// is prepended with a comma.
				if(isaddname){
					String[]namess=name.split(",");
					String[]nums=num.split(",");
					for(int i=0;i<namess.length;i++){
						Messsage(nums[i], namess[i]+","+id_send_content_ed.getText().toString().replace("@联系人名称,",""), "1");
					}
				}else{
					String[]nums=num.split(",");
					for(int i=0;i<nums.length;i++){
						Messsage(nums[i], id_send_content_ed.getText().toString().replace("@联系人名称,",""),"1");
					}
				}
				// One failing number shows the failure toast and keeps the screen open, though the
				// other numbers were still tried.
				if(send_failed){
					Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(this, "已发送", Toast.LENGTH_SHORT).show();
				finish();
			}
		
			break;

		}
	}

	/**
	 * Keeps the layout in step with the checkbox: timed mode shows the date and time rows and
	 * turns the button into plan submit.
	 */
	class SendSmsCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				is_timer_mes=true;
				mSendSmsLayoutBtn.setBackgroundResource(R.drawable.top_input);
				mSendDateLayoutBtn.setVisibility(View.VISIBLE);
				mSendTimeLayoutBtn.setVisibility(View.VISIBLE);
				mSendTimeRemindTextView.setText("短信将按照以上时间发出");
				send_msg_btn.setText("提交计划");
			} else {
				is_timer_mes=false;
				mSendSmsLayoutBtn.setBackgroundResource(R.drawable.input);
				mSendDateLayoutBtn.setVisibility(View.GONE);
				mSendTimeLayoutBtn.setVisibility(View.GONE);
				mSendTimeRemindTextView.setText("短信将立即发出");
				send_msg_btn.setText("立即发送");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if(data!=null&&data.getExtras()!=null){
			int mYear=data.getExtras().getInt("Y");
			int mMonth=data.getExtras().getInt("M");
			int mDay=data.getExtras().getInt("D");
			// Each part is padded to two digits: month 3 and day 7 give "03" and "07". The same
			// string goes to the label and to datastr.
			mDateTextView.setText(new StringBuilder()
					.append(mYear < 10 ? "0" + mYear : mYear).append("-")
					.append((mMonth < 10) ? "0" + mMonth : mMonth).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
			datastr= new StringBuilder()
					.append(mYear < 10 ? "0" + mYear : mYear).append("-")
					.append((mMonth < 10) ? "0" + mMonth : mMonth).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay).toString();
			}
			break;
		case 1:
			 try {
				 if(data!=null&&data.getExtras()!=null){
		             // Hour 9 and minute 5 become "09:05" for both the label and timstr. Any
		             // exception here is swallowed, and the old time stays.
		             int h = data.getExtras().getInt("H");
		             int m = data.getExtras().getInt("M");
		             String timestr="";
		             String minutestr="";
		             if (h < 10) {
		            	 timestr = "0" + h;
		             } else {
		            	 timestr = h + "";
		             }
		             if (m < 10) {
		            	 minutestr = "0" + m;
		             } else {
		            	 minutestr = m + "";
		             }
		             String timestr1=timestr + ":" + minutestr;
		             mTimeTextView.setText(timestr1);
		             timstr=timestr1;
				 }
			 }catch (Exception e) {
				
			}
	       
	        break;

		case 2:
			if(data.getExtras().getString("back").equals("1")){
				name="";
				num="";
		    	// Rebuilds name and num from the static list in order, so each name and its number
		    	// share an index.
		    	for(int i=0;i<list.size();i++){  	
		    		name=name.equals("")?list.get(i).getname():name+","+list.get(i).getname();
		    		num=num.equals("")?list.get(i).getnum():num+","+list.get(i).getnum();
		    	}
		    	num_sel.setText(name);
			}
			break;
		case 3:
			// A non-empty id loads that plan. Chars 0 to 9 of the stored time give the date and
			// chars 11 to 15 the time, as in "yyyy-MM-dd HH:mm".
			if(!data.getExtras().getString("id").equals("")){
			is_change=true;
			dateid=data.getExtras().getString("id");
			List<Mess> timemes=new ArrayList<Mess>();
			timemes=Messsage.getInstance(KeepSendSmsActivity.this).getdata5bysortid(dateid);
			if(timemes.size()>0){
				name=timemes.get(0).getnum2();
				num=timemes.get(0).getnum3();
				datastr=timemes.get(0).getnum4().substring(0, 10);
				timstr=timemes.get(0).getnum4().substring(11, 16);
				num_sel.setText(name);
				mDateTextView.setText(datastr);
				mTimeTextView.setText(timstr);
				// A stored flag of "1" restores the name marker in front of the saved text.
				if(timemes.get(0).getnum10().equals("1")){
					isaddname=true;
					addname.setText("添加通讯录名称");
					id_send_content_ed.setText("@联系人名称,"+timemes.get(0).getnum9());
				}else{
					isaddname=false;
					addname.setText("不添加通讯录名称");
					id_send_content_ed.setText(timemes.get(0).getnum9());
				}
			}
			}else{
				// An empty id means nothing was chosen, so the form is reset to a new plan at the
				// current date and time.
				is_change=false;
				name="";
				num="";
				datastr=getCurrentDate();
				timstr=getCurrentTime();
				num_sel.setText(name);
				mDateTextView.setText(datastr);
				mTimeTextView.setText(timstr);
				id_send_content_ed.setText("");
				addname.setText("不添加通讯录名称");
				isaddname=false;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void Messsage(String number,String contentxt,String sendtype) {
		// A sendtype of "0" sends nothing; every call in this class passes "1".
		if(!sendtype.equals("0")){
		System.out.println("send2___");
		 try{
			  SmsManager smsManager = SmsManager.getDefault(); 
			  // 70 characters fit in one Unicode SMS. Longer text is split with divideMessage and
			  // sent as one multipart message. Failures set send_failed and no sent or delivery
			  // intents are registered.
			  if(contentxt.length()<=70){
				  System.out.println("send3___");
				  smsManager.sendTextMessage(number, null, contentxt, null, null);
			  }else{
				  System.out.println("send4___");
			  ArrayList<String> smsDivs = smsManager.divideMessage(contentxt);
			  smsManager.sendMultipartTextMessage(number, null, smsDivs, null, null);
			  }
			  }catch(Exception e){
				  send_failed=true;
			  } 
		}
	}
	 @Override
	 public void onResume() {
		 super.onResume();
		 // Paired with the call in onPause using the same screen name, with true on resume and
		 // false on pause.
		 Func.countByChannel(this, "KeepSendSmsActivity", true, 0);
	 }

	 @Override
		public void onPause() {
		 super.onPause();
		 Func.countByChannel(this, "KeepSendSmsActivity", false, 0);
	 }
}
