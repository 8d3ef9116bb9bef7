/*
 * Lists present entries from the local database, filling the database from bundled JSON resources
 * when it has none, and opens PresentReadShowActivity for a tapped entry. onCreate wires the views
 * and posts handler messages. Message 1 starts a banner that cycles four images every five
 * seconds. Message 4 loads the list, from the database or else through a worker-thread import of
 * the raw files. Message 5 binds listData to a new adapter, and onResume also sends it. A tap
 * stores the entry's id and price and sends message 3, which launches the detail screen. On
 * create, the screen also opens PresentHomeFunctionGuide while that guide's preference key is not
 * "0".
 */
package com.v28.present;

import adapter.PresentHomeListViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import client.Linkman;
import client.PresentHomeListViewEntity;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.guide.PresentHomeFunctionGuide;
import com.alvazo.phone.win.R;

import data.DB_VictorDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresentHome extends Activity implements View.OnClickListener {

	private ListView mPresentListView;
	private Button pre_back;// 返回按钮
	private ProgressBar pre_dialog;
	private ImageSwitcher preswitcher;
	private String json = "";
	private String todydata = "";
	private boolean isonclick = false;
	private String jsonstr = "";
	private List<Linkman> alreadylist = new ArrayList<Linkman>();
	private List<PresentHomeListViewEntity> listData = new ArrayList<PresentHomeListViewEntity>();
	private PresentHomeListViewAdapter mAdapter = null;
	/**
	 * Sent as present_id to the detail screen and replaced by each accepted tap. The worker import
	 * also stamps its current value, "1" until a tap, on every baike and event row it saves.
	 */
	private String mPresentIdString = "1";
	private InputStream prelistinputstream = null;
	private InputStream eventinputstream = null;
	private InputStream baikeinputstream = null;
	/**
	 * Banner images in display order; the runnable wraps its index at 4, the length of this array.
	 */
	private int[] imageId = new int[] { R.drawable.precar, R.drawable.preweather, R.drawable.prelife, R.drawable.premoreevent };
	private int index = 0;
	/**
	 * Price of the last accepted tap, public and static so any class can read it after the detail
	 * screen opens.
	 */
	public static String mPrice;
	private String pageName = "PresentHome";

	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private static SharedPreferences isguideSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_present);
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		isguideSharedPreferences = getApplication().getSharedPreferences("isguide", MODE_PRIVATE);
		initParam();

		// The guide writes "0" under this key when destroyed, so it is launched here only until it
		// has been closed once. An absent key reads as "" and launches it.
		String isguide = isguideSharedPreferences.getString("PresentHomeFunctionGuide", "");
		if (!isguide.equals("0"))
		{
			Intent intent = new Intent(getApplication(), PresentHomeFunctionGuide.class);
			startActivity(intent);
		}
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		mPresentListView = (ListView) findViewById(R.id.pre_home_lv);
		pre_back = (Button) findViewById(R.id.pre_back);
		pre_dialog = (ProgressBar) findViewById(R.id.pre_dialog);
		preswitcher = (ImageSwitcher) findViewById(R.id.preswitcher);
		// All three streams are opened on every create, but they are read only by getListViewData,
		// and only when the database has no list rows.
		prelistinputstream = getResources().openRawResource(R.raw.madta);
		eventinputstream = getResources().openRawResource(R.raw.event);
		baikeinputstream = getResources().openRawResource(R.raw.baike);

		pre_back.setOnClickListener(this);

		mPresentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				eventRecord.setEventName("list item click listener");
				dao.insert(eventRecord);
				pre_dialog.setVisibility(View.VISIBLE);
				// Blocks a second tap until message 3 has run and cleared the flag.
				if (!isonclick) {
					isonclick = true;
					mPresentIdString = listData.get(arg2).getId();
					mPrice = listData.get(arg2).getPrice();
					// The id and price are kept in fields rather than in the message, so case 3
					// uses the values from the latest accepted tap.
					mHandler.sendEmptyMessage(3);
				} else {
					Toast.makeText(PresentHome.this, "请稍候", Toast.LENGTH_SHORT).show();
				}
			}
		});

		preswitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		preswitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
		preswitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(PresentHome.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return imageView;
			}
		});
		preswitcher.setImageResource(imageId[0]);
		// Schedules the first banner change five seconds out; the runnable then reschedules
		// itself.
		mHandler.sendEmptyMessage(1);
		// 得到系统当前时间
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
		todydata = dateformat1.format(date);
		// The handler was created on the main thread, so message 4 runs after onCreate returns,
		// once all views are already bound.
		mHandler.sendEmptyMessage(4);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the adapter on every return to the screen, including the first. At that point
		// listData may still be empty until message 4 or the import fills it.
		mHandler.sendEmptyMessage(5);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending banner post, so the self-reposting runnable no longer changes the
		// switcher after destroy.
		mHandler.removeCallbacks(runable);
		super.onDestroy();
	}

	/**
	 * Decodes the stream as UTF-8 line by line and appends a newline after each line, so a
	 * two-line input "a\nb" comes back as "a\nb\n". Read errors are printed, and the text read so
	 * far is returned.
	 */
	private String getString(InputStream inputSream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputSream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	private void getListViewData() {
		// Imports only when the database has no row for id "1" of type "5"; otherwise the method
		// does nothing.
		List<PresentHomeListViewEntity> list = DB_VictorDatabase.getInstance(PresentHome.this).getPresentHomeListViewDataById("1", "5");
		if (list.size() == 0) {
			listData = new ArrayList<PresentHomeListViewEntity>();
			String mData = getString(prelistinputstream);
			org.json.JSONArray ja;
			try {
				// Removes newlines and every space before parsing, so spaces inside values such as
				// names are removed as well.
				ja = new JSONArray(mData.replace("\n", "").replace(" ", "").replace("  ", "").trim());

				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					// Every entry is saved with the fixed type "5", the same type that case 4
					// queries.
					PresentHomeListViewEntity listViewEntity = new PresentHomeListViewEntity(jo.getString("id"), jo.getString("name"), jo.getString("info"), jo.getString("type"), jo.getString("created"), "5", jo.getString("price"), jo.getString("ver"), jo.getString("channel"), jo.getString("icon"), jo.getString("img"), jo.getString("uped"), jo.getString("sort"));
					DB_VictorDatabase.getInstance(PresentHome.this).savePresentHomeListViewData(listViewEntity);
					listData.add(listViewEntity);
				}
				// listData is a new list filled off the main thread, so the shown adapter's list
				// never changes under it; message 5 builds the adapter on the handler's thread.
				mHandler.sendEmptyMessage(5);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure in the list file returns before the baike and event files are
				// imported, and entries saved before the failure stay in the database.
				return;
			}
			try {
				json = getString(baikeinputstream);
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String date = jsonObject.getString("date");
					String messg = jsonObject.getString("msg");
					// Only the id, date and message are filled; every other field is an empty
					// string.
					Linkman u = new Linkman(mPresentIdString, date, messg, "", "", "", "", "", "", "", "", "", "", "", "", "");
					DB_VictorDatabase.getInstance(PresentHome.this).savedata7(u);
				}

				json = getString(eventinputstream);
				jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String date = jsonObject.getString("date");
					String messg = jsonObject.getString("msg");
					Linkman u = new Linkman(mPresentIdString, date, messg, "", "", "", "", "", "", "", "", "", "", "", "", "");
					DB_VictorDatabase.getInstance(PresentHome.this).savedata7(u);
				}
			} catch (Exception e) {

			}
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mHandler.postDelayed(runable, 5000);
				break;
			case 4:
				try {
					// If the query throws, listData keeps its previous value, which on the first
					// call is the empty list from field initialisation.
					listData = DB_VictorDatabase.getInstance(PresentHome.this).getPresentHomeListViewData("5");
				} catch (Exception e) {

				}
				if (listData.size() > 0) {
					mHandler.sendEmptyMessage(5);
				} else {
					// With nothing stored, the import runs on a worker thread so that parsing and
					// inserts stay off the main thread. The import sends message 5 itself after a
					// successful parse.
					new Thread() {
						@Override
						public void run() {
							getListViewData();
						}
					}.start();

				}
				break;
			case 5:
				// A new adapter is built each time instead of notifying the old one, because
				// listData may now refer to a different list object.
				mAdapter = new PresentHomeListViewAdapter(PresentHome.this, listData);
				mPresentListView.setAdapter(mAdapter);
				break;
			case 3:
				pre_dialog.setVisibility(View.GONE);
				isonclick = false;
				Intent intent = new Intent(PresentHome.this, PresentReadShowActivity.class);
				intent.putExtra("present_id", mPresentIdString);
				startActivity(intent);

			default:
				break;
			}
		}

	};

	Runnable runable = new Runnable() {
		@Override
		public void run() {
			try {
				// Advances the banner with wraparound: from index 3 it becomes 4, which resets to
				// 0 and shows imageId[0] again.
				index++;
				if (index == 4) {
					index = 0;
				}
				preswitcher.setImageResource(imageId[index]);
				// Reposting after each change keeps a 5000 ms cycle. The loop stops if onDestroy
				// removes it, or if setting the image throws before this line.
				mHandler.postDelayed(this, 5000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pre_back:
			// Records the back click as an event before the screen closes.
			eventRecord.setEventName("click back");
			dao.insert(eventRecord);
			finish();
			break;
		default:
			break;
		}

	}

}
