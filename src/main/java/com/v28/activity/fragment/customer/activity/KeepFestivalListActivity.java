/*
 * Lists sixteen festivals for scheduling greeting messages. Each entry shows how many distinct
 * phone numbers already have tasks for that festival, plus a day count derived from its date, and
 * the list is sorted by PinyinComparator4. Picking a festival first runs check against existing
 * send tasks. If the launching intent carries a contact id, the settings screen opens for that
 * contact and this activity finishes; otherwise the detail plan screen opens with the day count.
 * getDate rebuilds listData and the adapter at creation and after a RESULT_OK return for request
 * 0. The scroll position is captured when scrolling stops, saved in onPause and restored in
 * onResume and after a rebuild.
 */
package com.v28.activity.fragment.customer.activity;

import activity.KeepFestivalDetailPlanActivity;
import activity.KeepFestivalPlanSettingsActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import client.FestivalBlessingListEntity;

import com.v2.common.PinyinComparator4;
import com.v28.activity.fragment.customer.adapter.FestivalCareBlessingAdapter;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import common.Func;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.Cal_LunarCalendar;
import tools.Date_Time;
import tools.SolarLunarChange;

/**
 * 	节日祝福-节日列表
 */	

public class KeepFestivalListActivity extends Activity  {
	public static List<String> fesdata = new ArrayList<String>();
	private Button mBackButton;
	private ListView mFestivalBlessingListView;
	private FestivalCareBlessingAdapter mAdapter;
	private List<FestivalBlessingListEntity> listData = new ArrayList<FestivalBlessingListEntity>();
	/**
	 * festivalName and festivalDate pair up by index; for example, index 2 is 除夕, whose date
	 * getDate overwrites.
	 */
	private String [] festivalName= new String[]{"元旦","情人节","除夕","春节","元宵节"
			,"妇女节","清明节","劳动节","儿童节","端午节",
			"七夕情人节","教师节","中秋节","国庆节","重阳节","圣诞节"};
	private String [] festivalDate= new String[]{"01-01","02-14","02-18","02-19","03-05"
			,"03-08","04-05","05-01","06-01","06-20",
			"08-20","09-10","09-27","10-01","10-21","12-25"};
	
	/**增加参数，节日设置时自动加contactid**/
	private String contactId = "";
	/**
	 * Comma-separated phone numbers from the contactNum extra; check pairs the i-th number here
	 * with the i-th id in contactId.
	 */
	private String contactNum = "";
	
	/**
	 * top is the pixel offset of the first visible row and index is its adapter position; both are
	 * set when scrolling stops and persisted across pause and resume.
	 */
	private int top;
	private int index;
	
	private final String LISTVIEW_PREFERENCES = "listview_preferences";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.festival_blessing_list_layout);
		// dao and eventRecord are fields declared further down; instance initialisers run before
		// onCreate, so eventRecord already exists here.
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		initParam();
		setClick();
	}
	
	private void initParam (){
		
		mBackButton = (Button) findViewById(R.id.id_back_btn);
		mFestivalBlessingListView = (ListView)findViewById(R.id.id_festival_blessing_lv);
		getDate();
		mFestivalBlessingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// contactId must be set before check runs, because check uses it to decide whether
				// to look at recipients at all.
				contactId = getIntent().getStringExtra("id");
				// A festival already scheduled for this contact only shows a toast and opens
				// nothing.
				if(check(listData.get(position).getFestivalBlessing())){
					Toast.makeText(getApplication(), "您已设置过此祝福!", Toast.LENGTH_SHORT).show();
				}else{
					eventRecord.setEventName("mFestivalBlessingListView setOnItemClickListener");
					dao.insert(eventRecord);
					if(contactId != null && !contactId.equals("") ){
						// With a contact, the settings screen receives the festival's date, its
						// name, datanum "0", the contact id and the numbers, and this list closes
						// right after starting it.
						Intent intent=new Intent(KeepFestivalListActivity.this,
								KeepFestivalPlanSettingsActivity.class).putExtra("data", listData.get(position).getDate()).putExtra("dataname", listData.get(position).getFestivalBlessing()).putExtra("datanum", "0");
						contactNum = getIntent().getStringExtra("contactNum");
						intent.putExtra("id", contactId);
						intent.putExtra("contactNum", contactNum);
						KeepFestivalListActivity.this.startActivityForResult(intent, 0);
						finish();
					}
					else{
						// Without a contact, the detail plan screen also receives the day count
						// computed in getDate.
						Intent intent=new Intent(getApplication(),
								KeepFestivalDetailPlanActivity.class).putExtra("count", listData.get(position).getDateCount()).putExtra("data", listData.get(position).getDate()).putExtra("dataname", listData.get(position).getFestivalBlessing());
						KeepFestivalListActivity.this.startActivityForResult(intent, 0);
					}
					
					}
				}
		});
		
		Toast.makeText(getApplication(), "选择节日设置定时祝福", Toast.LENGTH_SHORT).show();
		mFestivalBlessingListView.setOnScrollListener(new OnScrollListenerImple());
	}
	
	public boolean check(String source){
		boolean result = false;
		// Fetches send tasks through genJuZiDuanBianLi with the column RenWuBiaoTi and the
		// festival name; with no contact id the method returns false without examining them.
		List<DuanXinFaSongRenWu> reWu = new DuanXinFaSongRenWuDao(getApplication()).genJuZiDuanBianLi("RenWuBiaoTi",source);
		if (contactId != null && !contactId.equals("") ) {

			contactNum = getIntent().getStringExtra("contactNum");
			for (DuanXinFaSongRenWu d : reWu) {
				// Coarse pre-filter: the task's recipient ids and numbers, with spaces removed,
				// must contain this activity's ids and numbers as substrings.
				if (d.getMuBiaoLianXiRen().replace(" ", "")
						.contains(contactId.replace(" ", "")) 
						&& d.getMuBiaoShouJiHaoMa().replace(" ", "").contains(contactNum.replace(" ", ""))
						) {
					boolean b = false;
						// Exact pass: the task's j-th id and j-th number must equal the i-th id
						// and i-th number passed in, so id and number have to match at aligned
						// positions. Example: task ids "5,7" with numbers "111,222" match
						// contactId "7" and contactNum "222" at j = 1, i = 0.
						for (int j = 0; j < d.getMuBiaoLianXiRen().split(",").length; j++) {
							for (int i = 0; i < contactId.split(",").length; i++) {
								if (d.getMuBiaoLianXiRen().split(",")[j].trim()
										.equals(contactId.split(",")[i].replace(" ", "")) 
										&& d.getMuBiaoShouJiHaoMa().split(",")[j].trim().equals(contactNum.split(",")[i].replace(" ", ""))
										) 
								{
									result = true;
									b = true;
									break;
								}
							}
						}
					// The break leaves only the inner loop; b then returns true once the outer
					// loop ends, so later tasks are not examined.
					if (b)
						return result;
				}
			}
		}
		return result;
	}
	
	private ShiJianCaiJi eventRecord=new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private String pageName="KeepFestivalListFragment";

	private void setClick(){
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				eventRecord.setEventName("KeepFestivalListFragment finish");
				dao.insert(eventRecord);
				finish();
				
			}
		});
	}
	
	private void getDate(){
		
		// Cleared first because getDate runs again after a result returns.
		listData.clear();
		// Copies 5 characters starting at index 5 of the map value, which is the MM-dd part when
		// the value has the form yyyy-MM-dd.
		festivalDate[2] = new String((Cal_LunarCalendar.map.get("除夕")).toCharArray(),5,5);
		festivalDate[3] = new String((Cal_LunarCalendar.map.get("春节")).toCharArray(),5,5);
		Date date = new Date(System.currentTimeMillis());
		DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(
				getApplication());
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy");

		for (String i : festivalName) {
			FestivalBlessingListEntity entity = new FestivalBlessingListEntity();
			entity.setFestivalBlessing(i);
			Map<String, String> temp = new HashMap<String, String>();
			// temp keeps each phone number once across all tasks for this festival, so tasks sent
			// to "a,b" and to "b,c" count as 3.
			for (DuanXinFaSongRenWu duan : dao.huoQuJieRiShuJu("节日", i)) {

				for (String s : duan.getMuBiaoShouJiHaoMa().split(",")) {
					if (!temp.containsKey(s))
						temp.put(s, s);
				}
			}
			entity.setCount(temp.size() + "");

			String ds = Cal_LunarCalendar.map.get(i);

			// Example: if Date_Time.between returns 40, count is -10 here and becomes 355 below.
			long count = 30 - Date_Time.between(ds);
			if (count < 0) {
				count += 365;
				// For three lunar festivals the date is also recomputed from next year's lunar
				// calendar: 春节 uses lunar 01-01, 除夕 the day before that, and 元宵节 lunar 01-15. The
				// other festivals keep their map date.
				if (i.equals("春节"))
					ds = SolarLunarChange
							.lunarTosolar((Integer.parseInt(formatter2
									.format(date)) + 1) + "-01-01");
				if (i.equals("除夕")) {
					ds = SolarLunarChange
							.lunarTosolar((Integer.parseInt(formatter2
									.format(date)) + 1) + "-01-01");
					ds = getNextDay(ds);
				}
				if(i.equals("元宵节"))
						ds = SolarLunarChange.lunarTosolar((Integer.parseInt(formatter2
									.format(date)) + 1) + "-01-15");

			}

			entity.setDate(ds);
			entity.setDateCount(count + "");
			listData.add(entity);
		}
		
		// Sorting reorders listData, so the click handler's position and the saved scroll index
		// refer to the sorted order, not the festivalName order.
		Collections.sort(listData, new PinyinComparator4());
		mAdapter = new FestivalCareBlessingAdapter(getApplication(), listData);
		mFestivalBlessingListView.setAdapter(mAdapter);
		mFestivalBlessingListView.setSelection(0);
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getNextDay(String d) {

		// Returns the calendar day before d, formatted as yyyy-MM-dd, with Calendar handling month
		// and year rollover. If d does not parse, the calendar keeps the current time and the day
		// before today is returned.
		Calendar ca = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dd = f.parse(d);
			ca.setTime(dd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ca.add(Calendar.DATE, -1);
		Date dt = ca.getTime();
		return f.format(dt);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only RESULT_OK with request code 0 rebuilds the list and scrolls it back to the stored
		// index and top.
		if(resultCode == RESULT_OK){
			
			switch(requestCode){
			case 0:
				getDate();
				mAdapter.notifyDataSetChanged();
				mFestivalBlessingListView.setSelectionFromTop(index, top);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// countByChannel is called with true here and with false in onPause, both for the
		// "KeepFestList" key.
		Func.countByChannel(getApplication(), "KeepFestList", true, 0);
		// Restores the row position and pixel offset saved by onPause; both are 0 when nothing has
		// been stored yet.
		SharedPreferences sharedPreferences = getApplication().getSharedPreferences(LISTVIEW_PREFERENCES, MODE_PRIVATE);
		top = sharedPreferences.getInt("listViemItemTop", 0);
		index = sharedPreferences.getInt("position", 0);
		mFestivalBlessingListView.setSelectionFromTop(index, top);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(getApplication(), "KeepFestList", false, 0);
		SharedPreferences mySharedPreferences = getApplication().getSharedPreferences(LISTVIEW_PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		// Saves the last position captured by the scroll listener, not a fresh read of the list at
		// pause time.
		edit.putInt("listViemItemTop", top);
		edit.putInt("position", index);
		// commit writes synchronously, so the values are stored before onPause returns.
		edit.commit();
	}
	
	private class OnScrollListenerImple implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView listView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView listview, int scrollState) {
			// The position is captured only when scrolling comes to rest, so positions passed
			// mid-fling are not recorded.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				index = mFestivalBlessingListView.getFirstVisiblePosition(); // ListView可见区域顶端的child的索引
				View itemView = mFestivalBlessingListView.getChildAt(0);
				// getChildAt(0) is the first visible row; when the list shows no rows it is null
				// and the offset falls back to 0.
				top = (itemView == null) ? 0 : itemView.getTop(); // ListView可见区域的top
				
				System.out.println("---> listViemItemTop=" + top);
			}
			
		}
	}
}
