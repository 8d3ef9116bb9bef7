/*
 * Shows the care options for one contact whose id, name, number and typeString arrive as intent
 * extras. Each category button forwards those extras plus a type code to CareNewActivity with
 * request code 1; when that returns RESULT_OK with "back" set to "1", this screen opens
 * CaredListActivity for the same contact and finishes. The contact-way button instead opens
 * ContactInfoNew and sets two static flags.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import shareactivity.CareNewActivity;
import shareactivity.ContactInfoNew;

public class CareNoActivity extends Activity implements OnClickListener {

	private RelativeLayout mBusinessLayoutBtn;
	private RelativeLayout mHoliDayLayoutBtn;
	private RelativeLayout mBirthdayDayLayoutBtn;
	private RelativeLayout mRepublicDayLayoutBtn;
	private RelativeLayout mFamilyCaRelativeLayoutBtn;
	private Button more_edit_back;
	
	private TextView mTitleTextView;  //关怀标头
	private Button mContactWayButton; //联系方式
	
	/**
	 * Static, so it is shared with any other instance of this class; onResume and onActivityResult
	 * reload it from this activity's own intent.
	 */
	public static String id = "";
	private String name ="";
	private String num="";
	private String typeString="";
	/**
	 * Set to true when the contact-way button opens ContactInfoNew; nothing in this class sets it
	 * back to false.
	 */
	public static boolean isactivity=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_no_care_layout);
		initParam();

		initClick();
	}

	private void initParam() {

		mRepublicDayLayoutBtn = (RelativeLayout) findViewById(R.id.republic_day_layout_btn);
		mBirthdayDayLayoutBtn = (RelativeLayout) findViewById(R.id.birthday_layout_btn);
		mBusinessLayoutBtn = (RelativeLayout) findViewById(R.id.business_layout_btn);
		mHoliDayLayoutBtn = (RelativeLayout) findViewById(R.id.holiday_layout_btn);
		mFamilyCaRelativeLayoutBtn = (RelativeLayout) findViewById(R.id.id_family_care_layout_btn);
		more_edit_back = (Button) findViewById(R.id.more_edit_back);
		
		
		
		mTitleTextView = (TextView) findViewById(R.id.id_no_care_title_tv);
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		num = intent.getStringExtra("num");
		typeString = intent.getStringExtra("typeString");
		
		String nameStr = name;
		// Names longer than 9 characters are cut to their first 9 plus "...", so a 12-character
		// name shows 9 characters followed by the dots.
		if(nameStr.length()>9)
		{
			nameStr = nameStr.substring(0,9)+"...";
		}
		mTitleTextView.setText("对"+nameStr+"的关怀");
		
		mContactWayButton = (Button) findViewById(R.id.id_contact_way_btn);
		
		// Shown each time the activity is created.
		Toast.makeText(this, "查看关怀", Toast.LENGTH_SHORT).show();
	}

	private void initClick() {
		mRepublicDayLayoutBtn.setOnClickListener(this);
		mBirthdayDayLayoutBtn.setOnClickListener(this);
		mBusinessLayoutBtn.setOnClickListener(this);
		mHoliDayLayoutBtn.setOnClickListener(this);
		more_edit_back.setOnClickListener(this);
		mFamilyCaRelativeLayoutBtn.setOnClickListener(this);
		
		mContactWayButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built before the switch but used only by the five category branches; the back and
		// contact-way branches ignore it.
		Intent intent = new Intent(this,CareNewActivity.class);
		switch (v.getId()) {
		case R.id.more_edit_back:
			// 退出事件
			this.finish();
			break;
		case R.id.id_contact_way_btn:
			// Config.constant_edit_add and isactivity are static values that stay set after this
			// screen starts ContactInfoNew.
			Config.constant_edit_add="1";
			isactivity=true;
			System.out.println("id____:"+id);
			Intent intent4Way = new Intent(CareNoActivity.this,ContactInfoNew.class);
			intent4Way.putExtra("name", name);
			intent4Way.putExtra("num", num);
			intent4Way.putExtra("id", id);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing ContactInfoNew in the task forward and
			// removes the activities above it, rather than stacking a second copy.
			intent4Way.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent4Way);
			break;
		case R.id.business_layout_btn:
			MobclickAgent.onEvent(this, "carbusiness");
			// Type codes per category: "3" business, "6" holiday, "4" birthday, "5" republic day,
			// "7" family; all five use request code 1, so onActivityResult handles their results
			// alike.
			intent.putExtra("type", "3");
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("num", num);
			intent.putExtra("typeString", typeString);
			startActivityForResult(intent, 1);
			break;
		case R.id.holiday_layout_btn://节假日祝福
			MobclickAgent.onEvent(this, "carfestival");
			intent.putExtra("type", "6");
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("num", num);
			intent.putExtra("typeString", typeString);
			
			startActivityForResult(intent, 1);
			break;
		case R.id.birthday_layout_btn:
			MobclickAgent.onEvent(this, "carbirthday");
			intent.putExtra("type", "4");
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("num", num);
			intent.putExtra("typeString", typeString);
			
			startActivityForResult(intent, 1);
			break;
		case R.id.republic_day_layout_btn:
			MobclickAgent.onEvent(this, "carrepublicday");
			intent.putExtra("type", "5");
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("num", num);
			intent.putExtra("typeString", typeString);

			startActivityForResult(intent, 1);
			break;
		case R.id.id_family_care_layout_btn://家人关怀
			MobclickAgent.onEvent(this, "carfamily");
			intent.putExtra("type", "7");
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			intent.putExtra("num", num);
			intent.putExtra("typeString", typeString);

			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloaded from this activity's own intent because the static id may have been changed by
		// another instance while CareNewActivity was open.
		id = getIntent().getStringExtra("id");
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(this,CaredListActivity.class);
			boolean backBoolean = false;
			switch (requestCode) {
			case 1:
				// Only a "back" value of "1" moves on to the list screen, which also receives
				// "notic" as "-1"; any other value leaves this screen open.
				String back = data.getExtras().getString("back");
				if(back.equals("1"))
				{
					backBoolean = true;
				}
				if (backBoolean) {
					intent.putExtra("id", id);
					intent.putExtra("name", name);
					intent.putExtra("num", num);
					intent.putExtra("typeString", typeString);
					intent.putExtra("notic", "-1");
					
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
		}

	}
	
	
	
	
	public void onResume() {
		super.onResume();
		id = getIntent().getStringExtra("id");
		// Passes true with the "CareNoActivity" tag here and false in onPause.
		Func.countByChannel(this, "CareNoActivity", true,0);
	}

	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "CareNoActivity", false,0);
	}
	
}
