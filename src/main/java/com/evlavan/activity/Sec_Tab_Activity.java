/*
 * Builds the reminder home screen: a list of five reminder categories whose counts arrive by
 * broadcast, a collapsible weather header, and a Baidu map used only to locate the user and turn
 * the fix into a city name. onCreate runs init and then initView, which wires the views, registers
 * both receivers, and sets up the map manager, the location listener and the search object in that
 * order. Location updates start in onResume and stop in onPause. Each fix goes through MKSearch to
 * MySearchListener, which writes the city into Config.CityName. run() posts that name for weather
 * and hands the JSON to mhandler, which stores one entry's status and temperature in Config for
 * WeatherView to read.
 */
package com.evlavan.activity;

import adapter.MyDialog;
import adapter.SecExplvAdapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.example.jamesuiforcalendar.Cal_Activity;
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

/**
 * 提醒主页
 */
public class Sec_Tab_Activity extends MapActivity implements Runnable {

	/**
	 * Set by MySearchListener to the reverse-geocoded city and null until the first address result
	 * arrives.
	 */
	public static String my_LocationString;// 当前定位地址
	/**
	 * 定义业务类型接口
	 */
	public interface ISecViewType {
		/**
		 * These values 0 to 4 also serve as Sec_List_Adapter view types, which is why
		 * getViewTypeCount returns 5; SEC_TYPE_BIRTHDAY takes 0, the value the adapter's switch
		 * leaves in place.
		 */
		int SEC_TYPE_NOTE = 1;// 我的备忘
		int SEC_TYPE_BUSINESS = 2;// 业务提醒  
		int SEC_TYPE_HOLIDAY = 3;// 节日提醒
		int SEC_TYPE_BIRTHDAY = 0; // 纪念日提醒
		int SEC_TYPE_GUIDE = 4;// 使用指引
	}

	/**
	 * Action of the broadcast carrying updated category counts; MySecMainRecver merges its "data"
	 * list into mData.
	 */
	public static String SEND_BORAD_SEC_MAIN = "com.phone.borad.sec.main";
	private BroadcastReceiver broadcastReceiver;
	private BroadcastReceiver busReceiver;
	/**
	 * Action whose "data" extra is a list of SecBusinessSubInfo, which getBus appends to
	 * businessSubInfos.
	 */
	public static String SEND_BORAD_SEC_SUB_BUSINESS = "com.evlavan.borad.sec.sub.business";
	protected MyProgressDialog mProgressDialog = null;
	private Button titilebar_iv_left;
	private Button titlebar_iv_right;
	private XListView lsv = null;// 显示提醒分类
	private Sec_List_Adapter mAdapter = null;// 提醒分类列表适配器
	private TextView cityname;

	/**
	 * Sec_List_Adapter keeps this same list object, so MySecMainRecver must update its entries in
	 * place rather than replace the list.
	 */
	private List<SecInfo> mData = new ArrayList<SecInfo>();// 数据源

	private ExpandableListView secExplv;// 展示子条目ListView
	private SecExplvAdapter secExplvAdapter;// 分支ListView数据源

	private static MapView veitor_map = null;
	private BMapManager mapManager;
	private MKSearch mMKSearch;
	/**
	 * Static, so it outlives this activity instance; getView reapplies BaseViewHolder.subIsShowed
	 * to it after binding each row.
	 */
	private static BaseViewHolder prvViewHolder = null;
	/**
	 * Latest fix in degrees, written by the location listener.
	 */
	private double baiDu_Lat = 0;
	private double baiDu_Lon = 0;
	private LocationListener mLocationListener = null;// 注册位置监听
	private MyLocationOverlay mLocationOverlay = null;// 定位Overlay

	private String json = "";
	private List<Weathermes> lsList = new ArrayList<Weathermes>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.common_1_activity_tab_sec);

		this.init();

		this.initView();

	}

	private void init() {
		mProgressDialog = this.createProgressBox(this, this
				.getString(R.string.loading), 0, this
				.getString(R.string.Waiting));

		// Stays registered for the life of the activity and is released in onDestroy.
		IntentFilter filter = new IntentFilter(SEND_BORAD_SEC_MAIN);
		broadcastReceiver = new MySecMainRecver();
		this.registerReceiver(broadcastReceiver, filter);

	}

	private MyProgressDialog createProgressBox(Context con, String tip,
			int icon, String msg) {

		MyProgressDialog m_pDialog = new MyProgressDialog(con);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setTitle(tip);
		m_pDialog.setMessage(msg);

		// Passing 0, as init does, leaves the dialog without an icon.
		if (icon > 0) {
			m_pDialog.setIcon(icon);
		}
		m_pDialog.setIndeterminate(false);
		// Not cancelable, so the back key cannot dismiss it.
		m_pDialog.setCancelable(false);

		return m_pDialog;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LinearLayout ly = (LinearLayout) findViewById(R.id.layout_weather);
		WeatherView wv = new WeatherView(this);
		// The header starts collapsed; the user opens it by tapping the arrow or swiping.
		wv.openWeatherView(false);
		ly.addView(wv.getView());

		lsv = (XListView) findViewById(R.id.lsv_main);

		titilebar_iv_left = (Button) this.findViewById(R.id.titilebar_iv_left);// 日历
		titlebar_iv_right = (Button) this.findViewById(R.id.titlebar_iv_right);// 定位
		cityname = (TextView) findViewById(R.id.city);
		// Worked case: from 0 this makes 1 and the dialog shows; a button click then makes 2 and
		// shows nothing. After a successful geocode resets it to 0, the next click reaches 1 and
		// shows the dialog again.
		Config.id_dialog++;// 记录当前用户所在位置dialog的点击次数
		if (Config.id_dialog==1)
		{
			new MyDialog(titlebar_iv_right);
		}
		titlebar_iv_right.setBackgroundResource(R.drawable.location);
		titlebar_iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Config.id_dialog++;
				// Only the click that brings the counter to exactly 1 hides the city label and
				// reopens the dialog.
				if (Config.id_dialog==1)
				{
					cityname.setVisibility(View.GONE);
					new MyDialog(titlebar_iv_right);
				}
				
			}
		});

		// 打开日历
		titilebar_iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Sec_Tab_Activity.this,
						Cal_Activity.class);
				intent.putExtra("notic", "-1");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		lsv.setPullLoadEnable(false);// 禁止上拉
		lsv.setPullRefreshEnable(false);// 禁止下拉
		// All five categories start with number -1, which getView draws as a loading indicator
		// until a count arrives.
		mData = getData(0);
		mAdapter = new Sec_List_Adapter(mData);
		lsv.setAdapter(mAdapter);

		// 注册获取Bus广播
		IntentFilter filter = new IntentFilter(SEND_BORAD_SEC_SUB_BUSINESS);
		busReceiver = new getBus();
		this.registerReceiver(busReceiver, filter);
		secExplv = (ExpandableListView) this.findViewById(R.id.sec_explv);

		// 初始化explistview
		// 实例化AdapterSecExplvAdapter
		secExplvAdapter = new SecExplvAdapter(Sec_Tab_Activity.this, mData,
				null);
		secExplv.setAdapter(secExplvAdapter);

		// Order matters: mLocation needs veitor_map from initmap, and the listener's
		// reverseGeocode needs mMKSearch, which is ready before onResume registers the listener.
		initmap();
		mLocation();// 开始定位
		mMKSearch = new MKSearch();
		mMKSearch.init(mapManager, new MySearchListener());// 注册地址搜索监听

	}

	/**
	 * 获取初始数据
	 * 
	 * @param pageIndex
	 *            分页码
	 * @return 提醒分类列表
	 */
	private List<SecInfo> getData(int pageIndex) {
		List<SecInfo> res = new ArrayList<SecInfo>();

		SecInfo item = new SecInfo();
		item.setTitle("业务提醒");
		item.setType(ISecViewType.SEC_TYPE_BUSINESS);
		item.setNumber(-1);
		res.add(item);

		SecInfo item1 = new SecInfo();
		item1.setTitle("纪念日提醒");
		item1.setType(ISecViewType.SEC_TYPE_BIRTHDAY);
		item1.setNumber(-1);
		res.add(item1);

		SecInfo item2 = new SecInfo();
		item2.setTitle("节日提醒");
		item2.setType(ISecViewType.SEC_TYPE_HOLIDAY);
		item2.setNumber(-1);
		res.add(item2);

		SecInfo item3 = new SecInfo();
		item3.setTitle("我的备忘");
		item3.setType(ISecViewType.SEC_TYPE_NOTE);
		item3.setNumber(-1);
		res.add(item3);

		SecInfo item4 = new SecInfo();
		item4.setTitle("使用指引");
		item4.setType(ISecViewType.SEC_TYPE_GUIDE);
		item4.setNumber(-1);
		res.add(item4);

		return res;

	}

	
	/**
	 * 初始化MAP
	 */
	private void initmap() {
		mapManager = new BMapManager(getApplication());
		mapManager.init("YOUR_BAIDU_MAP_API_KEY",// 百度地图授权 API Key
				null);
		mapManager.start();
		// Binds this MapActivity to the manager before the MapView is looked up and used.
		super.initMapActivity(mapManager);

		// 显示地图
		veitor_map = (MapView) findViewById(R.id.vitcor_map);
	}

	/**
	 * 定位监听
	 */
	public void mLocation() {
		// Only builds the overlay and listener; no fixes are delivered until onResume registers
		// the listener.
		mLocationOverlay = new MyLocationOverlay(this, veitor_map);
		veitor_map.getOverlays().add(mLocationOverlay);
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					baiDu_Lat = location.getLatitude();
					baiDu_Lon = location.getLongitude();

					// GeoPoint takes microdegrees, so a latitude of 31.23 becomes 31230000, with
					// the int cast truncating any remainder.
					GeoPoint geoPoint = new GeoPoint(
							(int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));

					// A failing reverseGeocode is dropped, so that fix simply brings no city
					// update.
					try {
						mMKSearch.reverseGeocode(geoPoint);
					} catch (Exception e) {
					}

				}

			}
		};
	}

	private class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {

			if (result != null) {

				MKGeocoderAddressComponent kk = result.addressComponents;
				String city = kk.city;// 获取城市

				// The full address and each POI address are assembled and printed, but only the
				// city is kept below.
				StringBuffer sb = new StringBuffer();
				sb.append(result.strAddr).append("\n");
				if (result.poiList != null) {
					for (MKPoiInfo poiInfo : result.poiList) {
						sb.append("地址").append(poiInfo.address).append("\n");
					}
				}

				my_LocationString = sb.toString();
				String[] spStr = my_LocationString.split("\n");
				System.out.println("city1_:" + spStr[0]);
				System.out.println("city2_:" + city);

				my_LocationString = "";
				my_LocationString = city;

				// An empty city leaves the label, the dialog counter and Config.CityName
				// untouched.
				if (!my_LocationString.equals("")) {
					cityname.setVisibility(View.VISIBLE);
					cityname.setText(my_LocationString);
					// Resetting the counter lets the next location-button click show the dialog
					// again.
					Config.id_dialog=0;
					// Every 市 is removed, so 广州市 becomes 广州 for the weather request.
					Config.CityName = my_LocationString.replace("市", "");
				}

				
			}

		}

		/**
		 * The remaining callbacks are required by MKSearchListener; only address results are used.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}

	public void onResume() {
		Func.countByChannel(this, "SecTabActivity", true, 0);
		// mapManager is null only after onDestroy; the overlay and listener were created alongside
		// it in initView.
		if (mapManager != null) {
			mapManager.getLocationManager().setNotifyInternal(10, 5);// 设置定位事件间隔和位置变化通知距离
			mapManager.getLocationManager().requestLocationUpdates(
					mLocationListener);
			mLocationOverlay.enableMyLocation();
			mLocationOverlay.enableCompass();
			mapManager.start();

		}
		super.onResume();

	}

	@Override
	public void onPause() {
		System.out.println("pause____:");
		if (mapManager != null) {
			// Mirrors onResume, so no fixes or compass updates arrive while the screen is paused.
			mapManager.getLocationManager().removeUpdates(mLocationListener);
			mLocationOverlay.disableMyLocation();
			mLocationOverlay.disableCompass();
			mapManager.stop();
		}

		Func.countByChannel(this, "SecTabActivity", false, 0);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		System.out.println("Destroy____:");

		// Unregistering a receiver that was never registered throws, so this relies on init and
		// initView having both run.
		this.unregisterReceiver(broadcastReceiver);
		// Registered in initView.
		this.unregisterReceiver(busReceiver);

		// 销毁百度地图
		if (mapManager != null) {
			// Nulling the field makes the checks in onResume and onPause skip the released
			// manager.
			mapManager.destroy();
			mapManager = null;
		}

		super.onDestroy();
	}

	/**
	 * 接收业务提醒子选项信息
	 */
	public class getBus extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			String getBusAction = arg1.getAction();
			// Other actions are ignored, and a broadcast without a "data" extra adds nothing.
			if (getBusAction.equals(SEND_BORAD_SEC_SUB_BUSINESS)) {
				if (arg1.hasExtra("data")) {
					List<SecBusinessSubInfo> list = arg1
							.getParcelableArrayListExtra("data");

					// Each broadcast appends a new list and earlier ones are kept, so the
					// collection grows with every message.
					businessSubInfos.add(list);// 获取信息加入到集合中

				}

			}

		}

	}

	public class MySecMainRecver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(SEND_BORAD_SEC_MAIN)) {

				if (intent.hasExtra("data")) {
					List<SecInfo> list = new ArrayList<SecInfo>();
					list = intent.getParcelableArrayListExtra("data");

					// Each incoming entry overwrites the first mData entry of the same type. Types
					// not in mData are ignored, and if the incoming list repeats a type, the last
					// copy wins.
					for (SecInfo r : list) {
						for (SecInfo d : mData) {
							if (d.getType() == r.getType()) {
								d.setNumber(r.getNumber());
								d.setState(r.getState());
								d.setSubTitle(r.getSubTitle());
								d.setTitle(r.getTitle());
								break;

							}
						}
					}

					// Redraws the rows so the received counts replace the loading indicators.
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Adapts the shared mData list to rows built by SecBarFactory, one view type per category
	 * type.
	 */
	public class Sec_List_Adapter extends BaseAdapter {

		private List<SecInfo> mList = null;
		public boolean ShowDot = true;

		/**
		 * 提醒分类列表适配器
		 * 
		 * @param list
		 */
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

		@Override
		public int getItemViewType(int position) {
			// Maps each category type to a view type: NOTE gives 1, BUSINESS 2, HOLIDAY 3 and
			// GUIDE 4. BIRTHDAY matches no case and keeps 0.
			int res = 0;
			int i = 0;
			SecInfo entity = mList.get(position);
			switch (entity.getType()) {
			case ISecViewType.SEC_TYPE_NOTE:
				i = 1;
				break;
			case ISecViewType.SEC_TYPE_BUSINESS:
				i = 2;
				break;
			case ISecViewType.SEC_TYPE_HOLIDAY:
				i = 3;
				break;
			case ISecViewType.SEC_TYPE_GUIDE:
				i = 4;
				break;
			}
			res = i;

			return res;
		}

		@Override
		public int getViewTypeCount() {
			// Must exceed the largest value getItemViewType returns, which is 4.
			return 5;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final int pos = position;
			BaseViewHolder holder = null;

			final SecInfo data = mList.get(position);
			if (data != null) {

				// A view is built once per recycled slot; its holder is stored in the tag and read
				// back on reuse.
				if (convertView == null) {

					holder = SecBarFactory.createSecBar(
							Sec_Tab_Activity.this, data.getType(),
							new BaseViewHolder.OnChangedDisplayView() {
								// When a row's sublist toggles, its holder becomes prvViewHolder,
								// the list rebinds, and it scrolls to the position captured when
								// this view was built.
								@Override
								public void ChagedDisplayView(
										BaseViewHolder view) {
									prvViewHolder = view;
									notifyDataSetChanged();
									lsv.setSelection(pos);
								}
							});

					convertView = holder.getView();
					convertView.setTag(holder);
				} else {
					holder = (BaseViewHolder) convertView.getTag();
				}

				// -1 marks a count not yet received.
				if (data.getNumber() == -1) {
					holder.pb_loading.setVisibility(View.VISIBLE);
					holder.tv_number.setVisibility(View.GONE);
				} else {
					holder.pb_loading.setVisibility(View.GONE);
					holder.tv_number.setVisibility(View.VISIBLE);
				}
				// Each bound row is collapsed first, so only the last toggled holder can show its
				// sublist, using the shared subIsShowed flag.
				holder.showSubList(false);
				if (prvViewHolder != null) {
					prvViewHolder
							.showSubList(BaseViewHolder.subIsShowed);
				}

				// Cleared first so a recycled row keeps no stale text. A GUIDE row with count 0
				// has no hint below and stays blank.
				holder.tv_info.setText("");

				// A zero count shows a per-type default hint; BIRTHDAY reuses the business hint.
				if (data.getNumber() == 0) {
					if (data.getType() == ISecViewType.SEC_TYPE_NOTE)
						holder.tv_info
								.setText(Sec_Tab_Activity.this
										.getString(R.string.note_default_hine));
					else if (data.getType() == ISecViewType.SEC_TYPE_BUSINESS) {
						holder.tv_info
								.setText(Sec_Tab_Activity.this
										.getString(R.string.sec_default_hint));
					} else if (data.getType() == ISecViewType.SEC_TYPE_HOLIDAY) {
						holder.tv_info
								.setText(Sec_Tab_Activity.this
										.getString(R.string.holiday_default_hint));
					} else if (data.getType() == ISecViewType.SEC_TYPE_BIRTHDAY) {
						holder.tv_info
								.setText(Sec_Tab_Activity.this
										.getString(R.string.sec_default_hint));
					}

				} else {
					holder.tv_info.setText(data.getSubTitle());
				}

				holder.tv_title.setText(data.getTitle());

				holder.tv_number.setText(String.valueOf(data.getNumber()));

				return convertView;
			}
			// A null entry yields no row view.
			return null;
		}

		public boolean sortBy() {
			this.notifyDataSetChanged();
			return true;
		}

	}
	/**
	 * Grows by one list for each business broadcast that getBus receives.
	 */
	private List<List<SecBusinessSubInfo>> businessSubInfos = new ArrayList<List<SecBusinessSubInfo>>();// 存放接受的提醒业务子信息集合
	private int page =1;
	private int rows =21;
	private int maxPage=0;
	
	//获取天气
	Handler mhandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 3 parses the weather JSON stored by run(), and message 4 copies one entry
			// into Config. Message 3 sends 4 only after parsing succeeds.
			switch (msg.what) {
			case 3:
				lsList.clear();
				try {
					// If json is null or malformed, the exception is caught and printed, lsList
					// stays empty, and message 4 is not sent.
					JSONArray jsonArray=new JSONArray(json.replace("\n", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						String status1 = jsonObject.getString("status1");
						String status2 = jsonObject.getString("status2");
						String temperature1 = jsonObject.getString("temperature1");
						String temperature2 = jsonObject.getString("temperature2");
						String msgs = jsonObject.getString("msg");
						Weathermes weathermes=new Weathermes(status1, status2, temperature1, temperature2, msgs);
						lsList.add(weathermes);
					}
					System.out.println("lsit___;"+lsList.size());
					mhandler.sendEmptyMessage(4);
					
				} catch (Exception c) {
					c.printStackTrace();
				}
				break;
			case 4:
				// Only the second entry is used: its status1 goes to Config.weatherString and its
				// temperature2 to Config.temString. With fewer than two entries, Config keeps its
				// old values.
				for (int i = 0; i < lsList.size(); i++) {
					if (i==1) {
						Config.weatherString=lsList.get(1).getstatus1();
						Config.temString=lsList.get(1).gettemperature2();
					}
				}
				
				break;
			}
		}
	};
	
		@Override
	public void run() {
			// json is cleared first. If the request throws, the exception is swallowed before
			// message 3 is sent, so json stays null and no message goes out.
			try {
				json=null;

				String rand1 = Task.getRandom();
				String rand2 = Task.getRandom();
				String address = Config.Ip + "getWeather?";
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("cityname", Config.CityName));
				nameValuePairs.add(new BasicNameValuePair("rand1", rand1));
				nameValuePairs.add(new BasicNameValuePair("rand2", rand2));
				nameValuePairs.add(new BasicNameValuePair("connstr", Task.MD5(rand1
						+ Config.ApiKey + rand2)));
				nameValuePairs
						.add(new BasicNameValuePair("wstr", Task.MD5(Task.MD5(rand1
								+ Config.ApiKey + rand2)
								+ Config.ApiKeyWrite)));
				// Sends only the city name, using whatever value MySearchListener last wrote to
				// Config.CityName.
				json=Func.setPost("getWeather?", "cityname="+Config.CityName);
				mhandler.sendEmptyMessage(3);
			}catch (Exception e) {
			}
	}
}
