/*
 * Builds a list of fixed festivals and shows it; each row has how many distinct phone numbers have
 * festival send tasks, plus a day count. Tapping a row opens a detail plan screen. getDate builds
 * the list and runs twice: from the handler half a second after the view is created, and again
 * when the detail screen returns RESULT_OK. The scroll listener records index and top, onPause
 * saves them to shared preferences, and onResume and onActivityResult restore the scroll position
 * from them. eventLog and dao record page events on each click.
 */
package com.v28.activity.fragment.customcare.fragment;

import activity.KeepFestivalDetailPlanActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import client.FestivalBlessingListEntity;

import com.v2.common.PinyinComparator4;
import com.v28.activity.fragment.customcare.adapter.FestivalBlessingAdapter;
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
 * 维护节日列表
 */
public class KeepFestivalListFragment extends Fragment{
	
	private ListView mFestivalBlessingListView;
	private Button mBackButton;
	private FestivalBlessingAdapter mAdapter;
	/**
	 * Filled by getDate and shared with the adapter; the item click reads it by position, so its
	 * sorted order is the row order.
	 */
	private List<FestivalBlessingListEntity> listData = new ArrayList<FestivalBlessingListEntity>();
	/**
	 * top and index hold the first visible row's top offset and position, written by the scroll
	 * listener and persisted across pause and resume.
	 */
	private int top;
	private int index;
	private RelativeLayout title;
	/**
	 * getDate loops in this order, and each name is both the key into Cal_LunarCalendar.map and
	 * the value used to query send tasks, so renaming an entry changes both lookups.
	 */
	private String[] festivalName = {"元旦","情人节","除夕","春节","元宵节","妇女节",
			"清明节","劳动节","儿童节","端午节","七夕情人节","教师节","中秋节","国庆节","重阳节","圣诞节"};
	/**
	 * Only positions 2 and 3 change, rewritten by getDate on each build.
	 */
	private String[] festivalDate = {"01-01","02-14","02-18","02-19","03-05","03-08","04-05",
			"05-01","06-01","06-20","08-20","09-10","09-27","10-01","10-21","12-25"};
	public static List<String> fesdata = new ArrayList<String>();
	
	private final String LISTVIEW_PREFERENCES = "listview_preferences";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.festival_blessing_list_layout, null);
		dao=new ShiJianCaiJiDao(getActivity());
		eventLog.setPageName(pageName);
		initParam(view);
		setClick();
		return view;
	}

	private void initParam(View view) {
		title = (RelativeLayout) view.findViewById(R.id.title);
		title.setVisibility(View.GONE);
		mBackButton = (Button) view.findViewById(R.id.id_back_btn);
		mFestivalBlessingListView = (ListView) view.findViewById(R.id.id_festival_blessing_lv);
		
		// The list is filled 500 ms later when the handler calls getDate; onDestroyView drops the
		// message if it is still pending.
		handler.sendMessageDelayed(new Message(), 500);
		
		mFestivalBlessingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				eventLog.setEventName("mFestivalBlessingListView setOnItemClickListener");
				dao.insert(eventLog);
				Intent intent = new Intent(getActivity(), KeepFestivalDetailPlanActivity.class);
				// position indexes listData directly, which matches the rows because the adapter
				// is built from that same list after sorting.
				intent.putExtra("count", listData.get(position).getDateCount());
				intent.putExtra("data", listData.get(position).getDate());
				intent.putExtra("dataname", listData.get(position).getFestivalBlessing());
				// Request code 0 is the only code onActivityResult acts on.
				startActivityForResult(intent, 0);
			}
		});
		mFestivalBlessingListView.setOnScrollListener(new OnScrollListenerImple());
	}
	
	
	private class OnScrollListenerImple implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView listview, int state) {
	
			// Only the idle state is recorded, so the saved values describe where the list came to
			// rest.
			if(state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				index=mFestivalBlessingListView.getFirstVisiblePosition();  
				View v=mFestivalBlessingListView.getChildAt(0);  
		   		// getChildAt(0) is null when the list has no rows shown, so top falls back to 0.
		   		top=(v==null)?0:v.getTop();
		   		System.out.println("---> listViemItemTop="+top);
				
			}
		}
	}
	
	private void setClick() {
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				eventLog.setEventName("KeepFestivalListFragment finish");
				dao.insert(eventLog);
				getActivity().finish();
				
			}
		});
	}
	
	//生成节日列表，过期的农历节日换算为下一年的公历日期
	private void getDate() {
		listData.clear();
		// Reads 5 characters starting at offset 5; for a value shaped yyyy-MM-dd that is the MM-dd
		// part. A missing map entry makes get return null and this line throw.
		festivalDate[2] = new String(Cal_LunarCalendar.map.get("除夕").toCharArray(), 5, 5);
		festivalDate[3] = new String(Cal_LunarCalendar.map.get("春节").toCharArray(), 5, 5);

		Date currentDate = new Date(System.currentTimeMillis());// 获得系统当前时间

		DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(getActivity());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy");
		for (String data : festivalName) {

			FestivalBlessingListEntity festivalBlessingListEntity = new FestivalBlessingListEntity();
			festivalBlessingListEntity.setFestivalBlessing(data);
			// Used as a set of numbers, so a number repeated within one task or across tasks
			// counts once; targets "a,b" and "b,c" give a count of 3.
			Map<String, String> mobileMap = new HashMap<String, String>();

			List<DuanXinFaSongRenWu> da = dao.huoQuJieRiShuJu("节日",
					data);
			for (DuanXinFaSongRenWu duanXinFaSongRenWu : da) {
				String mubiao = duanXinFaSongRenWu.getMuBiaoShouJiHaoMa();
				String mubiaoarr[] = mubiao.split(",");
				for (String mubiaohao : mubiaoarr) {
					
					if (!mobileMap.containsKey(mubiaohao)) {
						mobileMap.put(mubiaohao, mubiaohao);
					}
				}

			}
			festivalBlessingListEntity.setCount(mobileMap.size()+"");
			String currentDay = Cal_LunarCalendar.map.get(data);
			// If between returns 40, count is 30 - 40 = -10, so the branch below turns it into 365
			// - 10 = 355.
			long count = 30 - Date_Time.between(currentDay);
			if (count < 0) {
				count = 365+count;
				// Only these three lunar festivals get a new date, taken from next year's lunar
				// calendar; for the others, only count changes and currentDay keeps this year's
				// value.
				if (data.equals("春节"))
					currentDay = SolarLunarChange.lunarTosolar((Integer.parseInt(sf.format(currentDate)) + 1)
							+ "-01-01");

				if (data.equals("除夕")) {
					currentDay = SolarLunarChange.lunarTosolar((Integer.parseInt(sf.format(currentDate)) + 1)
							+ "-01-01");
					// 除夕 is taken as the day before next year's 春节 solar date; getNextDay moves a
					// date one day back.
					currentDay = getNextDay(currentDay);
				}

				if (data.equals("元宵节"))
					currentDay = SolarLunarChange.lunarTosolar((Integer.parseInt(sf.format(currentDate)) + 1)
							+ "-01-15");

			}
			festivalBlessingListEntity.setDate(currentDay);
			festivalBlessingListEntity.setDateCount(count+"");
			listData.add(festivalBlessingListEntity);
		}

		// Sorting happens after every entry is built, so adapter rows and click positions both
		// follow the comparator's order.
		Collections.sort(listData, new PinyinComparator4());
		mAdapter = new FestivalBlessingAdapter(getActivity(), listData);
		mFestivalBlessingListView.setAdapter(mAdapter);
		// Every rebuild scrolls to the top; onActivityResult then sets its own position after this
		// call.
		mFestivalBlessingListView.setSelection(0);
	}
	
	@SuppressLint("SimpleDateFormat") 
	public String getNextDay(String d) {
		Date date;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");

		try {
			date = s.parse(d);
			c.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		c.add(Calendar.DATE, -1);

		date = c.getTime();
		return s.format(date);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				getDate();
				mAdapter.notifyDataSetChanged();
				// Puts back the position the scroll listener recorded before the detail screen
				// opened.
				mFestivalBlessingListView.setSelectionFromTop(index, top);
				break;
			}

		}
	}
	
	
	
	@Override
	public void onDestroyView() {
		// Drops the delayed message posted in initParam, so getDate cannot run against a view that
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(getActivity(),"KeepFestList",true,0);
		SharedPreferences sp = getActivity().getSharedPreferences(LISTVIEW_PREFERENCES,Activity.MODE_PRIVATE);
		// Values come from the keys onPause writes; both default to 0 when nothing was saved.
		top=sp.getInt("listViemItemTop",0);
		index = sp.getInt("position", 0);
		mFestivalBlessingListView.setSelectionFromTop(index, top);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(getActivity(),"KeepFestList",false,0);
		SharedPreferences my = getActivity().getSharedPreferences(LISTVIEW_PREFERENCES,Activity.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = my.edit();
		mEditor.putInt("listViemItemTop", top);
		mEditor.putInt("position", index);
		// commit writes synchronously, so the position is stored before the fragment goes further
		// into the background.
		mEditor.commit();
	}
	private String pageName = "KeepFestivalListFragment";
	private ShiJianCaiJi eventLog=new ShiJianCaiJi();
	private ShiJianCaiJiDao dao=null;
	
	/**
	 * Created without a looper argument, so it handles messages on the thread that created the
	 * fragment; the message content is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			getDate();
		}
	};
}
