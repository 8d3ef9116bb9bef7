/*
 * Builds the festival list from festivalName and festivalDate, read by shared index. Festivals
 * whose MM-dd is today or later come first in array order, followed by earlier ones. Each row gets
 * the plan count from DB_Constant.getAlldata3 and the count of distinct comma-separated getnum2
 * values across those plans. fesname and fesdata are filled in the same order as the rows, so a
 * tapped position maps to the date and name sent to KeepFestivalDetailPlanActivity. The scroll
 * position is captured when scrolling stops, saved to preferences on pause, and restored on resume
 * and after a detail screen returns OK.
 */
package activity;

import adapter.FestivalBlessingListAdapter;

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
import client.Linkman;

import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 节日设置
public class KeepFestivalListActivity extends Activity {

	private Button mBackButton;
	private ListView mFestivalBlessingListView;
	private FestivalBlessingListAdapter mAdapter;
	private List<FestivalBlessingListEntity> listData = new ArrayList<FestivalBlessingListEntity>();
	private List<Linkman> festivalPlan = new ArrayList<Linkman>();

	/**
	 * Indexed together with festivalDate using this array's length, so both must keep equal length
	 * and matching order.
	 */
	private String[] festivalName = { "元旦祝福", "除夕祝福", "春节祝福", "元宵节祝福",
			"妇女节祝福", "清明节祝福", "劳动节祝福", "儿童节祝福", "端午节祝福", "七夕节祝福",
			"教师节祝福", "中秋节祝福", "国庆节祝福", "重阳节祝福" };
	private Map<String, String> festivalnameMap = null;
	// 节日的日期
	private String[] festivalDate = { "01-01", "01-30", "01-31", "02-14",
			"03-08", "04-05", "05-01", "06-01", "06-02", "07-07", "09-10",
			"09-08", "10-01", "10-02" };
	// fesname,fesdata节日名称和日期
	public static List<String> fesname = new ArrayList<String>();
	/**
	 * Static and rebuilt on each getDate call; entry i belongs to list row i.
	 */
	public static List<String> fesdata = new ArrayList<String>();

	private final String LISTVIEW_PREFERENCES = "listview_preferences";
	/**
	 * Pixel offset of the first visible row and that row's position, fed to setSelectionFromTop.
	 */
	private int top;
	private int index;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.festival_blessing_list_layout);
		initParam();
		setClick();
	}

	/***
	 * 初始化参数
	 */
	private void initParam() {
		mBackButton = (Button) findViewById(R.id.id_back_btn);
		mFestivalBlessingListView = (ListView) findViewById(R.id.id_festival_blessing_lv);
		getDate();
		mFestivalBlessingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position. It is valid for fesname and fesdata because getDate
				// appends to all three lists together.
				Intent intent = new Intent(KeepFestivalListActivity.this,
						KeepFestivalDetailPlanActivity.class)
						.putExtra("data", fesdata.get(arg2))
						.putExtra("dataname", fesname.get(arg2));
				startActivityForResult(intent, 0);
			}
		});
		Toast.makeText(KeepFestivalListActivity.this, "选择节日设置定时祝福",
				Toast.LENGTH_SHORT).show();

		

		mFestivalBlessingListView
				.setOnScrollListener(new OnScrollListenerImple());
	}

	/***
	 * 监听
	 */
	private void setClick() {
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeepFestivalListActivity.this.finish();
			}
		});
	}

	/**
	 * calc
	 */
	private void getDate() {
		listData.clear();
		fesname.clear();
		fesdata.clear();
		// 得到现在的日期
		Date date1 = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
		// For example, on March 10 this yields "0310", compared as 310; "03-08" becomes 308 and is
		// treated as past.
		String tiString = dateFormat1.format(date1).replace("-", "");
		// 遍历节日
		int k = -1;
		for (int i = 0; i < festivalName.length; i++) {
			if (Integer.valueOf(festivalDate[i].replace("-", "")) >= Integer
					.valueOf(tiString)) {
				festivalPlan = DB_Constant.getInstance(
						KeepFestivalListActivity.this).getAlldata3(
						festivalName[i]);
				festivalnameMap = new HashMap<String, String>();
				int count11 = 0;
				// Counts distinct values across all plans: "a,b" and "b,c" give 3, while planCount
				// is 2. An empty getnum2 splits to one empty value and counts once.
				for (int n = 0; n < festivalPlan.size(); n++) {
					String[] spStr = festivalPlan.get(n).getnum2().split(",");
					for (int m = 0; m < spStr.length; m++) {
						if (!festivalnameMap.containsKey(spStr[m])) {
							count11 += 1;
							festivalnameMap.put(spStr[m], "");
						}
					}
				}
				FestivalBlessingListEntity fb = new FestivalBlessingListEntity();
				fb.setFestivalBlessing(festivalName[i]);
				fb.setCount(count11 + "");
				fb.setPlanCount(festivalPlan.size() + "");
				fesname.add(festivalName[i]);
				fesdata.add(festivalDate[i]);
				listData.add(fb);
			} else {
				// k ends at the last index dated before today, or stays -1 if none is. The second
				// loop appends entries 0..k.
				k = i;
			}
		}
		// 再从头遍历到K，把已过去的节日排在后面
		for (int j = 0; j <= k; j++) {
			// Same counting as above, for the earlier festivals.
			festivalPlan = DB_Constant.getInstance(
					KeepFestivalListActivity.this).getAlldata3(festivalName[j]);
			festivalnameMap = new HashMap<String, String>();
			int count11 = 0;
			for (int i = 0; i < festivalPlan.size(); i++) {
				String[] spStr = festivalPlan.get(i).getnum2().split(",");
				for (int m = 0; m < spStr.length; m++) {
					if (!festivalnameMap.containsKey(spStr[m])) {
						count11 += 1;
						festivalnameMap.put(spStr[m], "");
					}
				}
			}
			FestivalBlessingListEntity fb = new FestivalBlessingListEntity();
			fb.setFestivalBlessing(festivalName[j]);
			fb.setCount(count11 + "");
			fb.setPlanCount(festivalPlan.size() + "");
			fesname.add(festivalName[j]);
			fesdata.add(festivalDate[j]);
			listData.add(fb);

		}

		mAdapter = new FestivalBlessingListAdapter(
				KeepFestivalListActivity.this, listData);
		mFestivalBlessingListView.setAdapter(mAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Counts are rebuilt after the detail screen returns, then the list jumps back to
				// the saved index and offset.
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
		Func.countByChannel(this, "KeepFestList", true, 0);
		SharedPreferences sharedPreferences = getSharedPreferences(
				LISTVIEW_PREFERENCES, MODE_PRIVATE);
		// Both default to 0, the top of the list, when nothing was saved.
		top = sharedPreferences.getInt("listViemItemTop", 0);
		index = sharedPreferences.getInt("position", 0);
		mFestivalBlessingListView.setSelectionFromTop(index, top);

	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "KeepFestList", false, 0);
		SharedPreferences mySharedPreferences = getSharedPreferences(
				LISTVIEW_PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		// Saves whatever the fields last held, from the scroll listener or from the restore in
		// onResume.
		edit.putInt("listViemItemTop", top);
		edit.putInt("position", index);
		edit.commit();
	}



	private class OnScrollListenerImple implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView listView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView listview, int scrollState) {

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				// Runs only once scrolling stops. getChildAt(0) is the first visible row view,
				// null for an empty list, and its top is negative when the row is partly scrolled
				// off.
				index = mFestivalBlessingListView.getFirstVisiblePosition();
				View itemView = mFestivalBlessingListView.getChildAt(0);
				top = (itemView == null) ? 0 : itemView.getTop();
				System.out.println("---> listViemItemTop=" + top);
			}
		}
	}
}
