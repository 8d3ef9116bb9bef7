/*
 * Shows a care coefficient: the percentage of the four care types that are set across the phone's
 * contacts, capped at 100 and shown to one decimal place. Each onResume starts an asynchronous
 * query of the contacts' phone rows. MyAsyncQueryHandler takes one row per contact ID, looks up
 * that contact's care records and counts which types are set. It then posts message 1 to mHandler,
 * which turns the counters into the displayed number. Taps on the care tiles open contact or list
 * screens with a type code, log an analytics event, or show a toast based on the last formatted
 * coefficient.
 */
package com.v2.fragment;

import activity.Contact;
import activity.KeepFestivalListActivity;
import activity.KeepSendSmsActivity;
import activity.SMSLibraryActivity;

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
	private RelativeLayout mBusinessRemindLayoutBtn,mBirthdayBlessingLayoutBtn,mSmsLibraryLayoutBtn,mFamilyBlessinglayout_btn,republic_day_layout_btn,mFestivalLayoutBtn,mTopLayout;
	private TextView mKeepCoefficientTextView,mPercentTextView;
	/**
	 * Screen width in pixels, set in initParam and public static so other code can read it without
	 * an instance.
	 */
	public static int width;
	private Button mOpenContactListBtn;

	private AsyncQueryHandler asyncQuery;
	/**
	 * Rebuilt on each completed query; keyed by contact ID so repeated phone rows of one contact
	 * are counted once.
	 */
	private  Map<Integer, Linkman> contactIdMap = null;
	/**
	 * Keyed by phone number; only the first row of each contact reaches it, and a later contact
	 * with the same number replaces the earlier entry.
	 */
	private  Map<String, Linkman> festivalMap = null;
	/**
	 * Kept as doubles so the division in mHandler is floating point without casts.
	 */
	private double peoplenumall = 0.0,peoplenumbusyness = 0.0,peoplenumbirthday = 0.0,peoplenumfestival = 0.0,peoplenumfamily = 0.0;
	/**
	 * Last formatted coefficient; onClick compares against it to pick a toast.
	 */
	private String debalString = "0.0";


	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// Percentage of the four care types set across all contacts, capped at 100
					double debal = (peoplenumbusyness + peoplenumbirthday + peoplenumfestival + peoplenumfamily) / (peoplenumall * 4.0d) * 100.0d;
					if(debal > 100){
						debal = 100;
					}
					// Example: 10 contacts with 3 business, 5 birthday, 2 festival and 0 family
					// gives 10 / 40 * 100 = 25, formatted as "25.0".
					DecimalFormat df=null;
					debalString = "0.0";
					// Locale.US fixes '.' as the decimal separator so Double.valueOf can parse the
					// result on any device locale.
					df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
					debalString = df.format(debal);
					// Passing through Double normalises the pattern's output, e.g. "#.0" formats
					// zero as ".0", which is shown as "0.0".
					mKeepCoefficientTextView.setText("" + Double.valueOf(debalString));
					break;

			}
		};

	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_care, null);
		// Views must be bound before initClick attaches listeners to them.
		initParam(view);
		initClick();
		return view;
	}

	private void initParam(View view){
		mBusinessRemindLayoutBtn = (RelativeLayout)view.findViewById(R.id.id_business_remind_keep_home_layout_btn);
		mBirthdayBlessingLayoutBtn = (RelativeLayout)view.findViewById(R.id.id_birthday_blessing_keep_home_layout_btn);
		mFestivalLayoutBtn = (RelativeLayout)view.findViewById(R.id.festival_day_keep_home_layout_btn);
		mSmsLibraryLayoutBtn = (RelativeLayout)view.findViewById(R.id.sms_library_layout_btn);
		mFamilyBlessinglayout_btn = (RelativeLayout)view.findViewById(R.id.family_blessing_keep_home_layout_btn);
		republic_day_layout_btn = (RelativeLayout)view.findViewById(R.id.id_memorial_day_keep_home_layout_btn);
		DisplayMetrics dm = new DisplayMetrics();
		// Needs the fragment to be attached, since getActivity() supplies the window manager and
		// assets.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		mKeepCoefficientTextView = (TextView)view.findViewById(R.id.id_keep_coefficient_tv);
		Typeface tf=Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Light.ttf");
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
		republic_day_layout_btn.setOnClickListener(this);
		mTopLayout.setOnClickListener(this);
		mOpenContactListBtn.setOnClickListener(this);
	}

	private void init(){
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		// Token 0 and a null cookie; rows arrive sorted by sort key in
		// MyAsyncQueryHandler.onQueryComplete.
		asyncQuery.startQuery(0, null, uri, projection, null, null,"sort_key COLLATE LOCALIZED asc");
	}

	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(getActivity(), "KeepMainActivity",true , 0);
		// A fresh handler and query on every resume recomputes the coefficient after the user
		// returns from the screens opened in onClick.
		asyncQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());
		init();
		KeepSendSmsActivity.name = "";
	}

	public class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// With no rows, the counters, maps and displayed text keep their previous values; the
			// cursor is still closed below.
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<Integer, Linkman>();
				festivalMap = new HashMap<String, Linkman>();
				// Counters restart at zero so a repeated query does not add to the last result.
				peoplenumbusyness = 0;
				peoplenumbirthday = 0;
				peoplenumfestival = 0;
				peoplenumfamily = 0;
				peoplenumall = 0;
				cursor.moveToFirst();
				// Declared once outside the loop and cleared after each counted contact.
				boolean is_busyness = false,is_birthdayness = false,is_festival = false,is_family = false;
				for (int counter = 0;counter < cursor.getCount();counter++) 
				{
					cursor.moveToPosition(counter);

					String id = cursor.getString(0);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					// The phone table has one row per number, so a contact with two numbers shows
					// up twice; only its first row is counted.
					if (!contactIdMap.containsKey(contactId)) {
						// Care records for this contact; getnum2 holds the type code as a string.
						List<Linkman> careList = DB_Constant.getInstance(getActivity()).getdata2(contactId+"");

						for(int k = 0;k < careList.size();k++)
						{
							// Codes 3, 4/5, 6 and 7 map to business, birthday, festival and
							// family; other codes are ignored, and a non-numeric code throws
							// NumberFormatException.
							switch(Integer.valueOf(careList.get(k).getnum2()))
							{
							case 3:
								is_busyness = true;
								break;
							case 4:
							case 5:
								is_birthdayness =true;
								break;
							case 6:
								is_festival = true;
								break;
							case 7:
								is_family = true;
								break;
							}
						}
						// Each type counts a contact at most once, however many matching records
						// it has.
						if(is_busyness == true)
						{
							peoplenumbusyness++;
						}
						if(is_birthdayness == true)
						{
							peoplenumbirthday++;
						}
						if(is_festival == true)
						{
							peoplenumfestival++;
						}
						if(is_family == true)
						{
							peoplenumfamily++;
						}
						// Without this reset the next contact would inherit this contact's flags.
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
						peoplenumall ++;
					}
				}
				// Sent only after every row is processed, so mHandler reads complete counts.
				mHandler.sendEmptyMessage(1);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Below 100 shows the first prompt; a value of exactly 100 shows the other message.
		case R.id.care_top_layout :
			System.out.println("debalString____:"+debalString);
			if(debalString=="0.0"){
				Toast.makeText(getActivity(), "添加您的关怀，提高关怀系数吧", Toast.LENGTH_SHORT).show();
			}else if(debalString!="0.0"&&debalString!=null&&Double.valueOf(debalString)<Double.valueOf(100)){
				Toast.makeText(getActivity(), "添加您的关怀，提高关怀系数吧", Toast.LENGTH_SHORT).show();
			}else if(Double.valueOf(debalString)==100.0){
				Toast.makeText(getActivity(), "Good Job ，继续努力", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.id_business_remind_keep_home_layout_btn:
			MobclickAgent.onEvent(getActivity(), "keepbusiness");

			// The "type" extra uses the same codes that onQueryComplete counts; "title_name" is
			// the title for the opened screen.
			Intent business = new Intent(getActivity(),Contact.class)
					.putExtra("type", "3");
			business.putExtra("title_name", "业务提醒");
			startActivity(business);
			Contact.is_keep = true;
			break;
		case  R.id.festival_day_keep_home_layout_btn:
			startActivity(new Intent(getActivity(),KeepFestivalListActivity.class));
			MobclickAgent.onEvent(getActivity(), "keepfestival");
			break;
		case R.id.id_birthday_blessing_keep_home_layout_btn:
			MobclickAgent.onEvent(getActivity(), "keepbirthday");

			Intent birthday = new Intent(getActivity(),Contact.class)
					.putExtra("type", "4");
			birthday.putExtra("title_name", "生日祝福");
			startActivity(birthday);
			Contact.is_keep = true;
			break;
		case R.id.id_memorial_day_keep_home_layout_btn:
			MobclickAgent.onEvent(getActivity(), "keeprepublicday");
			// Sends code 5, which the counting treats the same as birthday.
			Intent republic_day = new Intent(getActivity(),Contact.class)
					.putExtra("type", "5");
			republic_day.putExtra("title_name", "纪念日祝福");
			startActivity(republic_day);
			Contact.is_keep = true;
			break;
		case R.id.family_blessing_keep_home_layout_btn:
			MobclickAgent.onEvent(getActivity(), "keepfamily");

			Intent hold_other = new Intent(getActivity(),Contact.class)
					.putExtra("type", "7");
			hold_other.putExtra("title_name", "家人祝福");
			startActivity(hold_other);
			Contact.is_keep = true;
			break;
		case R.id.sms_library_layout_btn:
			MobclickAgent.onEvent(getActivity(), "keepmsmdata");

			Intent smsLib = new Intent(getActivity(),SMSLibraryActivity.class);
			smsLib.putExtra("open_app", "WKT");
			// Request code 0; onActivityResult only passes the result to the superclass.
			startActivityForResult(smsLib, 0);
			break;
		case R.id.id_open_contact_list_btn:
			// An empty type opens the contact list without a care type.
			Intent i = new Intent(getActivity(),Contact.class).putExtra("type", "");
			startActivity(i);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the true call in onResume to mark leaving this screen.
		Func.countByChannel(getActivity(), "KeepMainActivity",false , 0);
	}
}
