/*
 * Builds the reminders screen: a weather strip above a list of five fixed reminder categories
 * whose counts and subtitles arrive later by broadcast. onCreateView registers the receivers,
 * fills the list and starts the map manager. Between onResume and onPause, location updates are
 * requested, and each fix is reverse-geocoded into a city name that starts run() on a new thread.
 * run() stores the raw weather JSON in the json field and posts message 3 to mhandler, which
 * parses it on the main thread; message 4 then copies the values of entry index 1 into Config and
 * rebuilds the weather strip.
 */
package com.v2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import client.Task;
import client.Weathermes;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MyLocationOverlay;
import com.evlavan.activity.WeatherView;
import com.evlavan.adapter.model.SecBusinessSubInfo;
import com.evlavan.adapter.model.SecInfo;
import com.evlavan.adapter.sec.factory.BaseViewHolder;
import com.evlavan.adapter.sec.factory.SecBarFactory;
import com.evlavan.ui.MyProgressDialog;
import com.evlavan.ui.xlistView.XListView;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import service.Cache;


/**
 * run() executes on a worker thread started from the reverse-geocode callback, never on the main
 * thread.
 */
public class RemindFragment extends Fragment implements Runnable {

	/**
	 * The main action updates the category rows; the sub-business action appends a list to
	 * businessSubInfos.
	 */
	public static String SEND_BORAD_SEC_MAIN = "com.phone.borad.sec.main";
	public static String SEND_BORAD_SEC_SUB_BUSINESS = "com.evlavan.borad.sec.sub.business";

	protected MyProgressDialog mProgressDialog = null;

	private XListView lsv = null;

	private Sec_List_Adapter mAdapter = null;
	/**
	 * initView replaces this with getData(0), and the adapter keeps that same list, so edits made
	 * by MySecMainRecver show after notifyDataSetChanged.
	 */
	private List<SecInfo> mData = new ArrayList<SecInfo>();
	private List<List<SecBusinessSubInfo>> businessSubInfos = new ArrayList<List<SecBusinessSubInfo>>();

	private BroadcastReceiver broadcastReceiver;
	private BroadcastReceiver broadcastReceiverbusiness;

	private LinearLayout ly;
	private BMapManager mapManager;
	private LocationListener mLocationListener = null;
	private MyLocationOverlay mLocationOverlay = null;
	/**
	 * Static, so the last geocoded city name is shared by every instance of the fragment.
	 */
	public static String my_LocationString;
	private MKSearch mMKSearch;

	/**
	 * Written by run() on the worker thread and read by mhandler case 3 on the main thread.
	 */
	private String json = "";
	private List<Weathermes> lsList = new ArrayList<Weathermes>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_remind, null);
		// init registers the main receiver and creates the dialog before initView builds the list
		// and the map objects.
		init();
		initView(view);
		return view;
	}

	private void init() {
		mProgressDialog = createProgressBox(getActivity(),
				getString(R.string.loading), 0, getString(R.string.Waiting));


		IntentFilter filter;

		filter = new IntentFilter(SEND_BORAD_SEC_MAIN);
		// When the view is recreated for the same fragment, the earlier receiver is unregistered
		// first, so only one instance handles each broadcast.
		if (broadcastReceiver != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
		}
		broadcastReceiver = new MySecMainRecver();
		getActivity().registerReceiver(broadcastReceiver, filter);

	}

	
	private MyProgressDialog createProgressBox(Context con, String tip,
			int icon, String msg) {
		MyProgressDialog m_pDialog = null;
		m_pDialog = new MyProgressDialog(con);
		m_pDialog.setProgressStyle(MyProgressDialog.STYLE_SPINNER);

		m_pDialog.setTitle(tip);
		m_pDialog.setMessage(msg);

		// Zero or a negative value means no icon; init passes 0.
		if (icon > 0)
			m_pDialog.setIcon(icon);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);

		return m_pDialog;
	}
	 
	private void initView(View view) {
		ly=(LinearLayout) view.findViewById(R.id.layout_weather);
		WeatherView wv=new WeatherView(getActivity());
		wv.openWeatherView(false);
		ly.addView(wv.getView());
		
		
		lsv = (XListView) view.findViewById(R.id.lsv_main);
		// Bumped on each view creation; the geocode callback resets it to 0 once a city is known.
		Config.id_dialog++;
		lsv.setPullLoadEnable(false);
		lsv.setPullRefreshEnable(false);

		// The page index has no effect; the result is always the same five placeholder rows.
		mData = getData(0);
		mAdapter = new Sec_List_Adapter(mData);

		lsv.setAdapter(mAdapter);

		IntentFilter filter = new IntentFilter(SEND_BORAD_SEC_SUB_BUSINESS);

		if (broadcastReceiverbusiness != null) {
			getActivity().unregisterReceiver(broadcastReceiverbusiness);
		}
		broadcastReceiverbusiness = new getBus();
		getActivity().registerReceiver(broadcastReceiverbusiness, filter);
		
		// A manager from an earlier view creation is destroyed before a new one is started.
		if (mapManager != null) {
			mapManager.destroy();
		}
		mapManager = new BMapManager(getActivity().getApplication());
		mapManager.init("YOUR_BAIDU_MAP_API_KEY", null);
		mapManager.start();
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					// Converts degrees to the SDK's integer microdegrees, e.g. latitude 39.915
					// becomes 39915000. The address comes back asynchronously in
					// MySearchListener.onGetAddrResult. mMKSearch is assigned below before any fix
					// can arrive, because updates are only requested in onResume.
					mMKSearch.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
				}
			}
		};
		mMKSearch = new MKSearch();
		mMKSearch.init(mapManager, new MySearchListener());

	}
	
	private class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// The error code is not checked; only a null result is skipped.
			if (result != null) {

				MKGeocoderAddressComponent addressComponent = result.addressComponents;
				String city = addressComponent.city;
				StringBuffer sb = new StringBuffer();
				sb.append(result.strAddr).append("\n");
				if (result.poiList != null) {
					for (MKPoiInfo poiInfo : result.poiList) {
						sb.append("地址").append(poiInfo.address).append("\n");
					}
				}

				// The multi-line address text is only printed; the city name then replaces it.
				my_LocationString = sb.toString();
				String[] spStr = my_LocationString.split("\n");
				System.out.println("city1_:" + spStr[0]);
				System.out.println("city2_:" + city);
				my_LocationString = "";
				my_LocationString = city;
				if (!my_LocationString.equals("")) {
					Config.id_dialog = 0;
					// Every "市" character is removed, so a value such as "X市" becomes "X" before
					// it is sent as the cityname parameter.
					Config.CityName = my_LocationString.replace("市", "");
					// Each non-empty result starts a new thread, so repeated location fixes start
					// repeated weather requests.
					new Thread(RemindFragment.this).start();
				}
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetRGCShareUrlResult(String url, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
		}
	}

	/**
	 * A number of -1 marks a count not yet loaded, which getView shows as a spinner. The type
	 * values follow ISecViewType: business 2, birthday 0, holiday 3, note 1, guide 4.
	 */
	private List<SecInfo> getData(int pageIndex) {
		List<SecInfo> res = new ArrayList<SecInfo>();
		SecInfo item = new SecInfo();
		item.setTitle("业务提醒");
		item.setType(2);
		item.setNumber(-1);
		res.add(item);

		SecInfo item1 = new SecInfo();
		item1.setTitle("纪念日提醒");
		item1.setType(0);
		item1.setNumber(-1);
		res.add(item1);

		SecInfo item2 = new SecInfo();
		item2.setTitle("节日提醒");
		item2.setType(3);
		item2.setNumber(-1);
		res.add(item2);

		SecInfo item3 = new SecInfo();
		item3.setTitle("我的备忘");
		item3.setType(1);
		item3.setNumber(-1);
		res.add(item3);

		SecInfo item4 = new SecInfo();
		item4.setTitle("使用指引");
		item4.setType(4);
		item4.setNumber(-1);
		res.add(item4);

		return res;
	}

	/**
	 * Holds the row holder whose sub-list was last toggled. Being static, it outlives and is
	 * shared across fragment instances.
	 */
	private static BaseViewHolder prvViewHolder = null;

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onResume() {
		
		Func.countByChannel(getActivity(), "SecTabActivity", true, 0);
		// A one-shot flag: the cache is loaded only on the first resume after it is set, and then
		// it is cleared.
		if (Config.is_new) {
			
			System.out.println("run____start");
			Config.is_new = false;
			Cache.GetCache1(getActivity());
		}
		// Location updates run only from here until onPause removes them.
		if (mapManager != null) {
			mapManager.getLocationManager().requestLocationUpdates(mLocationListener);
			mapManager.start();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapManager != null) {
			mapManager.getLocationManager()
					.removeUpdates(mLocationListener);
			mapManager.stop();
		}
		Func.countByChannel(getActivity(), "SecTabActivity", false, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(broadcastReceiver);
		getActivity().unregisterReceiver(broadcastReceiverbusiness);
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
	}


	/**
	 * These values must match the type numbers given to SecInfo rows in getData and by incoming
	 * broadcasts.
	 */
	public interface ISecViewType {
		public final static int SEC_TYPE_BIRTHDAY = 0;
		public final static int SEC_TYPE_NOTE = 1;
		public final static int SEC_TYPE_BUSINESS = 2;
		public final static int SEC_TYPE_HOLIDAY = 3;
		public final static int SEC_TYPE_GUIDE = 4;
	}

	public class Sec_List_Adapter extends BaseAdapter {
		public boolean ShowDot = true;
		private List<SecInfo> mList = null;

		public Sec_List_Adapter(List<SecInfo> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Maps types 0–4 to themselves and any other value to 0. The result must stay below
		 * getViewTypeCount, so a sixth category would need that count raised.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = 0;
			SecInfo entity = mList.get(position);
			switch (entity.getType()) {
			case ISecViewType.SEC_TYPE_NOTE:
				type = 1;
				break;
			case ISecViewType.SEC_TYPE_BUSINESS:
				type = 2;
				break;
			case ISecViewType.SEC_TYPE_HOLIDAY:
				type = 3;
				break;
			case ISecViewType.SEC_TYPE_GUIDE:
				type = 4;
				break;
			case ISecViewType.SEC_TYPE_BIRTHDAY:
				type = 0;
				break;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return 5;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			final int pos = position;
			final SecInfo data = mList.get(position);
			if (data != null) {
				BaseViewHolder viewHolder;
				// getItemViewType keeps types apart, so a recycled view always carries a holder
				// made for the same type and the tag cast holds.
				if (convertView == null) {
					viewHolder = SecBarFactory.createSecBar(getActivity(),
							data.getType(),
							new BaseViewHolder.OnChangedDisplayView() {

								// When a row toggles its sub-list, that holder is remembered, the
								// list is redrawn and scrolled back to this row.
								@Override
								public void ChagedDisplayView(
										BaseViewHolder view) {
									prvViewHolder = view;
									notifyDataSetChanged();
									lsv.setSelection(pos);
								}
							});
					view = viewHolder.getView();
					view.setTag(viewHolder);
				} else {
					viewHolder = (BaseViewHolder) convertView.getTag();
					view = convertView;
				}

				// -1 shows the spinner; any other value, zero included, shows the count.
				if (data.getNumber() == -1){
					viewHolder.pb_loading.setVisibility(View.VISIBLE);
					viewHolder.tv_number.setVisibility(View.GONE);
				}
				else{
					viewHolder.pb_loading.setVisibility(View.GONE);
					viewHolder.tv_number.setVisibility(View.VISIBLE);
				}
				// Each bound row starts collapsed; only the remembered holder then gets the shared
				// BaseViewHolder.subIsShowed state.
				viewHolder.showSubList(false);
				if (prvViewHolder != null) {
					prvViewHolder.showSubList(BaseViewHolder.subIsShowed);
				}
				viewHolder.tv_info.setText("");
				
				// A zero count shows a default hint chosen by type; birthday and business share
				// one hint, and the guide row gets empty text.
				if (data.getNumber() == 0) {
						if(data.getType() == 1){
							viewHolder.tv_info
							.setText(getActivity().getString(
									R.string.note_default_hine));
						}		
						else if(data.getType() == 2){
							viewHolder.tv_info
							.setText(getActivity().getString(
									R.string.sec_default_hint));
						}
						else if(data.getType() == 3){
							viewHolder.tv_info
							.setText(getActivity().getString(
									R.string.holiday_default_hint));
						}	
						else if(data.getType() == 0){
							viewHolder.tv_info
							.setText(getActivity().getString(
									R.string.sec_default_hint));
						}	
				}				
				else{
					// Any nonzero count, including -1 while loading, shows the broadcast subtitle.
					viewHolder.tv_info.setText(data.getSubTitle());
				}

				viewHolder.tv_title.setText(data.getTitle());
				viewHolder.tv_number.setText(String.valueOf(data.getNumber()));
			}
			return view;
		}

		/**
		 * Only refreshes the list; no ordering is changed.
		 */
		public boolean sortBy() {
			notifyDataSetChanged();
			return true;
		}
	}

	public class MySecMainRecver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each incoming entry updates the first row of the same type, and entries with no
			// matching type are dropped. For example, an entry of type 1 with number 3 sets the
			// fourth row's count to 3 and replaces its title, state and subtitle.
			if (action.equals(SEND_BORAD_SEC_MAIN) && intent.hasExtra("data")) {
				List<SecInfo> list = new ArrayList<SecInfo>();
				list = intent.getParcelableArrayListExtra("data");
				for (SecInfo e : list) {
					for (SecInfo item : mData) {
						if (item.getType() == e.getType()) {
							item.setNumber(e.getNumber());
							item.setState(e.getState());
							item.setSubTitle(e.getSubTitle());
							item.setTitle(e.getTitle());
							break;
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}


	public class getBus extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(SEND_BORAD_SEC_SUB_BUSINESS) && intent.hasExtra("data")) {
				List<SecBusinessSubInfo> list = new ArrayList<SecBusinessSubInfo>();
				list = intent.getParcelableArrayListExtra("data");
				// Each broadcast appends one more list; the list is never cleared here.
				businessSubInfos.add(list);
			}
		}
	}

	
	/**
	 * Created during field initialization, so it posts to the looper of the thread that constructs
	 * the fragment.
	 */
	Handler mhandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				lsList.clear();
				try {
					// Newlines are stripped first. Every object needs all five keys, or getString
					// throws; the exception is then caught, lsList keeps only the entries parsed
					// so far, and message 4 is not sent.
					JSONArray array = new JSONArray(json.replace("\n", "").trim());
					for(int i=0;i<array.length();i++){
						JSONObject obj=array.getJSONObject(i);
						String status1=obj.getString("status1");
						String status2=obj.getString("status2");
						String temperature1=obj.getString("temperature1");
						String temperature2=obj.getString("temperature2");
						String msg1=obj.getString("msg");
						Weathermes w=new Weathermes(status1, status2, temperature1, temperature2, msg1);
						lsList.add(w);
					}
					System.out.println("lsit___;"+lsList.size());
					
					mhandler.sendEmptyMessage(4);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				// Only index 1 is used; with fewer than two entries the Config weather strings
				// keep their earlier values.
				for(int i=0;i<lsList.size();i++){
					if(i==1){
						Config. weatherString = lsList.get(1).getstatus1();
						 Config.temString = lsList.get(1).gettemperature2();
					}
					
				}
				// Replaces the weather strip with a freshly built WeatherView.
				ly.removeAllViews();
				WeatherView wv=new WeatherView(getActivity());
				wv.openWeatherView(false);
				ly.addView(wv.getView());
				
				break;
			}
		};
	};

	
	@Override
	public void run() {
		try {
			// Reset before the request, so a failed call leaves json null and posts no message.
			json = null;

			String rand1 = Task.getRandom();
			String rand2 = Task.getRandom();

			String reqUrl = Config.Ip + "getWeather?";

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("cityname", Config.CityName));
			params.add(new BasicNameValuePair("rand1", rand1));
			params.add(new BasicNameValuePair("rand2", rand2));
			// connstr is the MD5 of rand1, ApiKey and rand2 joined; wstr is the MD5 of that digest
			// followed by ApiKeyWrite.
			params.add(new BasicNameValuePair("connstr", Task.MD5(rand1
					+ Config.ApiKey + rand2)));
			params.add(new BasicNameValuePair("wstr", Task.MD5(Task.MD5(rand1
					+ Config.ApiKey + rand2)
					+ Config.ApiKeyWrite)));

			// The response string is stored for the handler, and message 3 moves parsing onto the
			// handler's thread. Any exception here is swallowed, so the weather strip simply stays
			// unchanged.
			json = Func.setPost("getWeather?", "cityname=" + Config.CityName);
			mhandler.sendEmptyMessage(3);
		} catch (Exception ex) {
			;
		}
	}
}
