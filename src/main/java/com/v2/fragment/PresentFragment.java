/*
 * Lists the available reading items, caches their contents in DB_VictorDatabase, and opens
 * PresentReadShowActivity for a tapped item. All UI work runs through mHandler message codes. Code
 * 4 reloads the cached list (category "5"); when that list is empty, it starts a network fetch
 * that stores rows and posts 4 again. Code 5 builds the adapter and hides the progress dialog, 1
 * parses fetched item data into the database, 3 opens the reader, and 6 reports a failure. Network
 * calls run on plain threads and pass results back through the shared json field and handler
 * messages. is_loading blocks a second tap-triggered fetch until a cache hit, a parse error or the
 * next onResume clears it.
 */
package com.v2.fragment;

import adapter.PresentHomeListViewAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import client.Linkman;
import client.PhoneVector;
import client.PresentHomeListViewEntity;

import com.umeng.analytics.MobclickAgent;
import com.v28.present.PresentReadShowActivity;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_VictorDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresentFragment extends Fragment {

	/**
	 * Id of the most recently tapped item; it serves as the fetch type, the cache key and the
	 * reader's present_id extra.
	 */
	private String mPresentIdString;

	private String json = "";
	/**
	 * Today's date as yyyy-MM-dd, set in initParam and used to check whether today's data for an
	 * item is already cached.
	 */
	private String todydata = "";
	private boolean isup = false;
	private String jsonstr = "";
	private List<Linkman> alreadylist = new ArrayList<Linkman>();
	
	private List<PresentHomeListViewEntity> listData = new ArrayList<PresentHomeListViewEntity>();
	private PresentHomeListViewAdapter mAdapter = null;
	
	private boolean is_loading = false;

	private ListView mPresentListView;
	private ProgressDialog mDialog;
	
	/**
	 * Static, so it keeps the price of the last tapped item beyond this instance.
	 */
	public static String mPrice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_present, null);
		
		initParam(view);
		initClick();
		
		return view;
	}

	private void initParam(View view) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(getActivity());
			mDialog.setMessage("加载中...");
		}
		
		mPresentListView = (ListView) view.findViewById(R.id.id_present_home_lv);

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		todydata = dateFormat.format(date);
		
		// Starts the load chain from the cache; the dialog is shown only if a network fetch turns
		// out to be needed.
		mHandler.sendEmptyMessage(4);
	}

	private void initClick() {
		mPresentListView.setOnItemClickListener(new PresentListViewItemClickListener());
	}

	private void upPreReadInfo() {
		new Thread() {
			public void run() {
				try {
					// The response goes into the field json, which the handler's case 1 reads on
					// the main thread.
					json = Func.setPost("presentData?", "type="+mPresentIdString);
					System.out.println("那些事：json" + json);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Cleared before the new items are stored. A parse error clears is_loading and reports
				// a failure instead of opening the reader.
				PresentReadShowActivity.forcastweather = "";

				try {
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String date = jsonObject.getString("date");
						String messg = jsonObject.getString("msg");
						System.out.println("data_cat1__:" + date);

						Linkman u = new Linkman(
								mPresentIdString, date, messg, "", "", "", "", "",
								"", "", "", "", "", "", "", "");

						DB_VictorDatabase.getInstance(getActivity()).savedata7(
								u);
					}
					mHandler.sendEmptyMessage(3);

				} catch (Exception e) {
					is_loading = false;
					mHandler.sendEmptyMessage(6);
				}

				break;
			case 3:
				Intent i = new Intent(getActivity(),PresentReadShowActivity.class);
				i.putExtra("present_id", mPresentIdString);
				startActivityForResult(i, 1);
				break;
			case 4:
				// Exceptions are swallowed, leaving the previous listData in place; an empty
				// result falls through to a network fetch.
				try {
					listData = DB_VictorDatabase.getInstance(getActivity()).getPresentHomeListViewData("5");
				} catch (Exception e) {
					
				}
				
				if (listData.size()>0) {
					mHandler.sendEmptyMessage(5);
				} else {
					getListViewData();
				}
				break;
			case 5:
				mAdapter = new PresentHomeListViewAdapter(getActivity(), listData);
				mPresentListView.setAdapter(mAdapter);
				mDialog.dismiss();
				break;
			// Falls through into default, which only breaks.
			case 6:
				mDialog.dismiss();
				Toast.makeText(getActivity(), "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			default:
				break;
			}

		};
	};

	@Override
	public void onResume() {
		super.onResume();
		is_loading = false;
		
		Func.countByChannel(getActivity(), "PresentHomeActivity", true ,0);  

		// Rebuilds the adapter from the current listData on each resume, which also dismisses the
		// dialog. Clearing is_loading here lets taps fetch again after returning from the reader.
		mHandler.sendEmptyMessage(5);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		Func.countByChannel(getActivity(), "PresentHomeActivity", false ,0);
	}

	private void getListViewData() {
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
		
		if (PhoneVector.isConnect(getActivity())) {
			new Thread(){
				public void run() {
					String mData = Func.setPost("presentType?", "c="+getResources().getString(R.string.Package)+"&v="+getVersion());
					if (mData==null) {
						mHandler.sendEmptyMessage(6);
					} else {
						// The old category-5 rows are deleted before parsing, so after a parse
						// error the cache holds only the rows saved before the error.
						DB_VictorDatabase.getInstance(getActivity()).delPresentHomeListViewData("5");
						
						try {
							// Every newline and space is stripped from the whole body before
							// parsing, including spaces inside string values.
							JSONArray ja = new JSONArray(mData.replace("\n", "").replace(" ", "").replace("  ", "").trim());
							
							for(int i=0;i<ja.length();i++){  
								JSONObject jo = ja.getJSONObject(i);  
								PresentHomeListViewEntity listViewEntity = new PresentHomeListViewEntity(jo.getString("id"), jo.getString("name"), jo.getString("info"), jo.getString("type"), jo.getString("created"), "5", jo.getString("price"), jo.getString("ver"), jo.getString("channel"), jo.getString("icon"), jo.getString("img"), jo.getString("uped"), jo.getString("sort"));
								
								DB_VictorDatabase.getInstance(getActivity()).savePresentHomeListViewData(listViewEntity);
							}
							
							// Saved rows lead to case 4, which reads them back and shows them; an
							// empty array goes to case 5 with listData still empty.
							mHandler.sendEmptyMessage(ja.length() > 0 ? 4 : 5);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(6);
						}
					}
				};
			}.start();
			
		} else {
			mHandler.sendEmptyMessage(6);
		}
	}
	
	class PresentListViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes listData directly, so the adapter must show listData in the same
			// order.
			mPresentIdString = listData.get(position).getId();
			mPrice = listData.get(position).getPrice();
			
			switch (Integer.valueOf(mPresentIdString)) {
			case 1:
				MobclickAgent.onEventBegin(getActivity(), "weather");
				break;
			case 2:
				MobclickAgent.onEventBegin(getActivity(), "Encyclopedia");
				break;
			case 3:
				MobclickAgent.onEventBegin(getActivity(), "thosethings");
				break;
			case 4:
				MobclickAgent.onEventBegin(getActivity(), "breakrules");
				break;
			}

			// Items 1 and 4 open the reader without fetching; the others first load today's data
			// unless it is already cached.
			if (mPresentIdString.equals("1") || mPresentIdString.equals("4")) {
				mHandler.sendEmptyMessage(3);
			} else {
				// Example: a second tap while the first fetch runs sees is_loading true and only
				// gets the wait toast.
				if (!is_loading) {
					if (PhoneVector.isConnect(getActivity())) {
						is_loading = true;
						new Thread() {
							@Override
							public void run() {
								// today's data already cached locally
								if (DB_VictorDatabase
										.getInstance(getActivity()).getdata7bytime(
												todydata, mPresentIdString).size() > 0) {
									is_loading = false;
									mHandler.sendEmptyMessage(3);
								} else {
									json = Func.setPost("presentData?",
											"type=" + mPresentIdString);
									System.out.println("那些事：json" + json);
									mHandler.sendEmptyMessage(1);
								}
							}
						}.start();
					} else {
						Toast.makeText(getActivity(), "获取数据失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "加载中，请稍候",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public String getVersion() {
		String version = "";
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, the Waiting string is sent as the version parameter instead.
			version = getString(R.string.Waiting);
		}
		return version;
	}
}
