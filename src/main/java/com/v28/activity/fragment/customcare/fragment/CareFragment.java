/*
 * Shows a care coefficient: the share of the phone's contacts that have care records of four
 * kinds, as a percentage with one decimal. It also opens the care screens from tiles on the page.
 * Each onResume builds a new MyAsyncQueryHandler and calls init(), which queries phone rows sorted
 * by sort key. onQueryComplete keeps one row per contact and counts, per contact, which record
 * types DB_Constant returns for it. It stores the counts in fields and sends message 1 to
 * mHandler, which computes and displays the coefficient. onClick sends each tile to its activity,
 * giving Contact a "type" extra that matches the codes counted in the query.
 */
package com.v28.activity.fragment.customcare.fragment;

import activity.Contact;
import activity.KeepFestivalListActivity;
import activity.KeepSendSmsActivity;
import activity.SMSLibraryActivity;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.umeng.analytics.MobclickAgent;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CareFragment extends Fragment implements View.OnClickListener {

	private AsyncQueryHandler asyncQuery;
	/**
	 * Keyed by contact id so that a contact with several phone rows is counted once. It is rebuilt
	 * on every non-empty query and stays null until the first one.
	 */
	private Map<Integer,Linkman> contactIdMap = null;
	/**
	 * Keyed by phone number, so it can hold entries for rows that share a number; it is rebuilt
	 * with contactIdMap.
	 */
	private Map<String,Linkman> festivalMap = null;
	/**
	 * The counters are doubles so the coefficient division in mHandler is floating point, not
	 * integer.
	 */
	private double peoplenumall = 0;
	private double peoplenumbusyness = 0;
	private double peoplenumbirthday = 0;
	private double peoplenumfestival = 0;
	private double peoplenumfamily = 0;
	private RelativeLayout mBusinessRemindLayoutBtn;
	private RelativeLayout mBirthdayBlessingLayoutBtn;
	private RelativeLayout mFestivalLayoutBtn;
	private RelativeLayout mSmsLibraryLayoutBtn,mFamilyBlessinglayout_btn,mmemorial_day_blessing_layout_btn;
	private TextView mKeepCoefficientTextView;
	/**
	 * Public and static, so every instance overwrites it with the display width in pixels each
	 * time its view is created.
	 */
	public  static int width;
	private RelativeLayout mTopLayout;
	private TextView mPercentTextView;
	private Button mOpenContactListBtn;
	/**
	 * Last formatted coefficient, read by the top-layout click; it keeps its previous value when a
	 * query returns no rows.
	 */
	private String debalString = "0.0";
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_care,null);
		initParam(view);
		initClick();
		return view;
	}
	
	private void initParam(View view){
		mBusinessRemindLayoutBtn=(RelativeLayout)view.findViewById(R.id.id_business_remind_keep_home_layout_btn);
		mBirthdayBlessingLayoutBtn=(RelativeLayout)view.findViewById(R.id.id_birthday_blessing_keep_home_layout_btn);
		mFestivalLayoutBtn=(RelativeLayout)view.findViewById(R.id.festival_day_keep_home_layout_btn);
		mSmsLibraryLayoutBtn=(RelativeLayout)view.findViewById(R.id.sms_library_layout_btn);
		mFamilyBlessinglayout_btn = (RelativeLayout)view.findViewById(R.id.family_blessing_keep_home_layout_btn);
		mmemorial_day_blessing_layout_btn  = (RelativeLayout)view.findViewById(R.id.id_memorial_day_keep_home_layout_btn);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		mKeepCoefficientTextView = (TextView)view.findViewById(R.id.id_keep_coefficient_tv);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		mKeepCoefficientTextView.setTypeface(tf);
		mTopLayout = (RelativeLayout)view.findViewById(R.id.care_top_layout);
		mPercentTextView = (TextView)view.findViewById(R.id.id_percent_tv);
		mPercentTextView.setTypeface(tf);
		mOpenContactListBtn = (Button)view.findViewById(R.id.id_open_contact_list_btn);
	}
	
	private void initClick(){
		mBusinessRemindLayoutBtn.setOnClickListener(this);
		mBirthdayBlessingLayoutBtn.setOnClickListener(this);
		mFestivalLayoutBtn.setOnClickListener(this);
		mSmsLibraryLayoutBtn.setOnClickListener(this);
		mFamilyBlessinglayout_btn.setOnClickListener(this);
		mmemorial_day_blessing_layout_btn.setOnClickListener(this);
		mTopLayout.setOnClickListener(this);
		mOpenContactListBtn.setOnClickListener(this);
		
	}
	
	/**
	 * Needs asyncQuery to be set first, which onResume does just before calling this.
	 */
	private void init() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; 
		String[] projection ={ 
			"_id", 
			"display_name", 
			"data1", 
			"sort_key", 
			"contact_id", 
			"photo_id", 
			"lookup" 
		};
		// Token 0 and a null cookie are not checked in onQueryComplete. The sort order decides
		// which phone row of a multi-number contact is kept, because later rows for the same
		// contact id are skipped.
		asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}
	
	public class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// With a null or empty cursor no counters change and no message is sent, so the
			// displayed coefficient keeps its old value.
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<Integer,Linkman>();
				festivalMap = new HashMap<String,Linkman>();
				peoplenumbusyness = 0;
				peoplenumbirthday = 0;
				peoplenumfestival = 0;
				peoplenumfamily = 0;
				peoplenumall = 0;
				cursor.moveToFirst(); 
				boolean is_busyness = false;
				boolean is_birthdayness = false;
				boolean is_festival = false;
				boolean is_family = false;
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i); 
					String id = cursor.getString(0);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					// A contact's second and later phone numbers are skipped here, so each contact
					// adds at most one to each counter.
					if (contactIdMap.containsKey(contactId)) {
						continue;
					} else {
						// Integer.valueOf on each record's getnum2 throws NumberFormatException if
						// the value is not numeric. Codes other than 3 to 7 are ignored.
						List<Linkman> li2  = DB_Constant.getInstance(getActivity()).getdata2(contactId+"");
						for (int j = 0; j < li2.size(); j++) {
							switch (Integer.valueOf(li2.get(j).getnum2())) {
							case 3:
								is_busyness = true;
								break;
							case 4:
							// Codes 4 and 5 both count as birthday. Code 5 is also the type the
							// memorial-day tile passes to Contact.
							case 5:
								is_birthdayness = true;
								break;
							case 6:
								is_festival = true;
								break;
							case 7:
								is_family = true;
								break;
							}
						}
						if(is_busyness){
							peoplenumbusyness++;
						}

						if(is_birthdayness){
							peoplenumbirthday++;
						}

						if(is_festival){
							peoplenumfestival++;
						}

						if(is_family){
							peoplenumfamily++;
						}
						// The flags are cleared after each contact, so a contact with two type-3
						// records still adds only 1 to peoplenumbusyness.
						is_busyness = false;
						is_birthdayness = false;
						is_festival = false;
						is_family = false;

						Linkman linkman = new Linkman();
						linkman.setId(id);
						linkman.setDisplayName(name);
						linkman.setPhoneNum(number);
						linkman.setSortKey(sortKey);
						linkman.setContactId(contactId);
						linkman.setPhotoId(photoId);
						linkman.setLookUpKey(lookUpKey);
						contactIdMap.put(contactId, linkman);
						festivalMap.put(number, linkman);
						peoplenumall++;
					}
				}
				// The counters are complete at this point, so the handler reads final values.
				mHandler.sendEmptyMessage(1) ;
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each contact can add at most one to each of the four counters, so the maximum is
				// peoplenumall * 4. Example: 10 contacts with 3 busyness, 2 birthday, 1 festival
				// and 0 family give 6 / 40 * 100 = 15.0. peoplenumall is at least 1 here, because
				// the first cursor row is always added.
				double debal = (peoplenumbusyness + peoplenumbirthday + peoplenumfestival + peoplenumfamily)/(peoplenumall * 4) * 100;
				if (debal>100) {
					debal =100;
				}
				debalString = "0.0";
				// With "#.0" a value of 0 formats as ".0", and Double.valueOf turns it back into
				// 0.0 for display. Locale.US keeps the decimal separator a dot, so Double.valueOf
				// can parse it.
				DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
				debalString = df.format(debal);
				mKeepCoefficientTextView.setText(Double.valueOf(debalString)+"");
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the false call in onPause under the same page name.
		Func.countByChannel(getActivity(), "KeepMainActivity", true, 0);
		// A new handler and query on every resume, so the coefficient is recomputed after
		// returning from any care screen.
		asyncQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());	
		init();
		// Clears a static field shared with the SMS sending screen each time this page comes back.
		KeepSendSmsActivity.name = "";
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.care_top_layout:
			System.out.println("debalString____:"+debalString);
			// The first two branches show the same toast. Only a parsed value of exactly 100.0
			// reaches the third.
			if(debalString=="0.0"){
			 Toast.makeText(getActivity(), "添加您的关怀，提高关怀系数吧", Toast.LENGTH_SHORT).show();
			}else if(debalString!="0.0" && debalString!=null && Double.valueOf(debalString)<Double.valueOf(100)){
				 Toast.makeText(getActivity(), "添加您的关怀，提高关怀系数吧", Toast.LENGTH_SHORT).show();
			}else if(Double.valueOf(debalString)==100.0){
				Toast.makeText(getActivity(), "Good Job ，继续努力", Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.id_business_remind_keep_home_layout_btn:
				MobclickAgent.onEvent(getActivity(), "keepbusiness"); 
				intent = new Intent(getActivity(), Contact.class);
				// Each care tile passes a "type" string to Contact, matching the record codes
				// counted in onQueryComplete: 3, 4, 5 and 7.
				intent.putExtra("type", "3");
				intent.putExtra("title_name", "业务提醒");
				startActivity(intent);
				// A static flag on Contact. It is set after every care-tile launch, but not by the
				// open-contact-list button.
				Contact.is_keep = true;
				break;
			case R.id.festival_day_keep_home_layout_btn:
				startActivity(new Intent(getActivity(), KeepFestivalListActivity.class));
				MobclickAgent.onEvent(getActivity(), "keepfestival"); 
				break;
			case R.id.id_birthday_blessing_keep_home_layout_btn:
				MobclickAgent.onEvent(getActivity(), "keepbirthday"); 
				intent = new Intent(getActivity(), Contact.class);
				intent.putExtra("type", "4");
				intent.putExtra("title_name", "生日祝福");
				startActivity(intent);
				Contact.is_keep = true;
				break;
			case R.id.id_memorial_day_keep_home_layout_btn:
				MobclickAgent.onEvent(getActivity(), "keeprepublicday"); 
				intent = new Intent(getActivity(), Contact.class).putExtra("type", "5");
				intent.putExtra("title_name", "纪念日祝福");
				startActivity(intent);
				Contact.is_keep = true;
				break;
			case R.id.family_blessing_keep_home_layout_btn:
				MobclickAgent.onEvent(getActivity(), "keepfamily"); 
				Intent hold_other = new Intent(getActivity(), Contact.class);
				hold_other.putExtra("type", "7");
				hold_other.putExtra("title_name", "家人祝福");
				startActivity(hold_other);
				Contact.is_keep = true;
				break;
			case R.id.sms_library_layout_btn:
				MobclickAgent.onEvent(getActivity(), "keepmsmdata");
				intent = new Intent(getActivity(), SMSLibraryActivity.class);
				intent.putExtra("open_app", "WKT");
				// Request code 0 is matched in onActivityResult.
				startActivityForResult(intent, 0);
				break;
			case R.id.id_open_contact_list_btn:
				intent = new Intent(getActivity(), Contact.class);
				intent.putExtra("type", "");
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the SMS library launch, which used request code 0, are examined.
		if (requestCode == 0) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				data.getExtras().getString("sele_sms");
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(getActivity(), "KeepMainActivity", false, 0);
	}
	
}
