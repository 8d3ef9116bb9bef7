/*
 * Shows one gift item, chosen by the "present_id" extra, and lists who has received it: item 1
 * builds a live weather preview, items 2 and 3 show fixed text, and item 4 hides the preview.
 * onCreate binds the views and queues handler message 4, which loads the item's name and price.
 * For item 1, message 1 starts run() on a new thread; run() fetches weather JSON into jsonString
 * and posts message 2, which parses and stores each day, then message 3 fills the preview.
 * onResume queues message 6, which counts distinct recipients and rebinds the list. For item 4 it
 * also polls purchase records, which message 5 applies before refreshing again. All view updates
 * happen in the handler on the main thread, and state passes between steps through fields and
 * static strings.
 */
package com.v28.present;

import activity.BaseActivity;

import adapter.PresentReadContactSelectAdapter;
import adapter.PresentReadShowAdapter;
import adapter.PresentReadShowAdapter1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.PresentHomeListViewEntity;
import client.Weathermes;

import com.v2.common.WeatherDao;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.guide.PresentShowGuide;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import data.DB_Constant;
import data.DB_VictorDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.QuickAlphabeticBar;

/**
 * Implements Runnable so the activity itself is the network-fetch task that message 1 starts on a
 * fresh thread.
 */
public class PresentReadShowActivity extends BaseActivity implements
		View.OnClickListener, Runnable {

	/* 天气预报数据 */
	private List<Weathermes> lsList = new ArrayList<Weathermes>();
	/**
	 * Static forecast texts for today, tomorrow and the day after, written by message 3; being
	 * static, they keep the last values after the activity is gone.
	 */
	public static String forcastweather = "";
	public static String forcastweather1 = "";
	public static String forcastweather2 = "";
	/**
	 * Today's date as yyyy-MM-dd, set in initParam; message 3 queries stored weather with its
	 * first ten characters.
	 */
	public static String todydata = "";

	private TextView weather_city;
	private TextView w11, w12, w13, w23, w33, w13_new;
	private ProgressBar logo_get;
	private Button confirm_del;
	private Button mAddPresenrReadButton;
	public static TextView mPresentReadCountTextView;// 已赠阅x人
	private TextView mPresentReadTitleTextView;// 赠阅标题
	private TextView mPreviewTextView;// 预览内容
	private Button mBackButton;// 返回按钮
	private TextView mPriceTextView;// 价格提示
	private TextView mPreviewPromptTextView;// 预览提示
	public static ScrollView mNoPresentPromptLayout;// 未赠阅提示
	private RelativeLayout mTemperatureLayout;// 温度布局
	private LinearLayout mLocationLayout;// 位置布局

	private ListView mPresentReadListView;

	private PresentReadShowAdapter mAdapter = null;
	private PresentReadShowAdapter1 mAdapter01 = null;
	/**
	 * Read from the intent in initParam; it decides the layout, the preview text and which data
	 * source message 6 counts. Being static, it holds the most recently opened item.
	 */
	public static String mPresentIdString = "1";// 1---->天气预报;2---->生活百科;3---->那些事儿;4---->违章提醒
	public static String ispayfinish = "-1";
	public static String mNameString;
	private String mPriceString;
	/**
	 * Filled from the task DAO by message 6 for every item except "4".
	 */
	private List<DuanXinFaSongRenWu> isPresentReadList = new ArrayList<DuanXinFaSongRenWu>();
	/**
	 * Filled from DB_Constant by message 6 when the item is "4".
	 */
	private List<Linkman> presentReadList = new ArrayList<Linkman>();

	// 预览图片
	private ImageView id_big_img_iv;
	private RelativeLayout mInfoIntroduceTv;

	/**
	 * Written by run() on the worker thread and read by message 2 on the main thread; the message
	 * is sent only after the write, so the handler sees the new response.
	 */
	private String jsonString = "";
	private static SharedPreferences isguideSharedPreferences;

	public static String rand1;
	public static String rand2;

	/**
	 * Raw purchase-list response, set by the onResume thread and parsed by message 5.
	 */
	public static String json;

	/** 自定义的一个排序and检索View */
	private QuickAlphabeticBar alpha;
	/** 显示排序and检索的文字 */
	private TextView mLetterHintTv;

	private String pageName = "PresentReadShowActivity";
	/**
	 * One record reused for every click: the page name is set once in onCreate, and the event name
	 * is overwritten before each insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private DuanXinFaSongRenWuDao reWuDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_present_read_show_layout);
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);

		isguideSharedPreferences = getApplication().getSharedPreferences(
				"isguide", Context.MODE_PRIVATE);
		reWuDao = new DuanXinFaSongRenWuDao(getApplication());
		// Must run before initClick, which reads mPresentIdString and the views assigned here.
		initParam();
		initClick();
		// The guide opens unless the stored flag is exactly "0"; a missing key defaults to empty,
		// so a first run shows it.
		if (!isguideSharedPreferences.getString("PresentShowGuide", "").equals(
				"0")) {
			Intent startIntent = new Intent(getApplication(),
					PresentShowGuide.class);
			startActivity(startIntent);
		}
	}

	/** 初始化控件 */
	private void initParam() {
		mLocationLayout = (LinearLayout) findViewById(R.id.id_location_layout);
		mTemperatureLayout = (RelativeLayout) findViewById(R.id.id_temperature_layout);
		// Every later branch compares this value, so the intent must carry "present_id".
		mPresentIdString = this.getIntent().getExtras()
				.getString("present_id");
		mInfoIntroduceTv = (RelativeLayout) findViewById(R.id.info_introduce_tv);
		mNoPresentPromptLayout = (ScrollView) findViewById(R.id.id_no_present_prompt_layout);
		mPreviewPromptTextView = (TextView) findViewById(R.id.id_preview_prompt_tv);
		mPreviewTextView = (TextView) findViewById(R.id.id_preview_tv);
		mPresentReadTitleTextView = (TextView) findViewById(R.id.id_present_read_title_tv);
		mBackButton = (Button) findViewById(R.id.id_weather_present_read_back_btn);
		mPriceTextView = (TextView) findViewById(R.id.id_price_tv);
		id_big_img_iv = (ImageView) findViewById(R.id.id_big_img_iv);

		confirm_del = (Button) findViewById(R.id.confirm_del);
		confirm_del.setOnClickListener(this);

		logo_get = (ProgressBar) findViewById(R.id.logo_get);
		weather_city = (TextView) findViewById(R.id.weather_city);// 天气---城市---名称
		w13_new = (TextView) findViewById(R.id.w13_new);

		// The handler processes this only after onCreate returns, so the title and price views
		// bound in this method are ready by then.
		mhandler.sendEmptyMessage(4);// 加载赠阅名称及价格

		weather_city.setText(Config.CityName);
		w11 = (TextView) findViewById(R.id.w11);
		w12 = (TextView) findViewById(R.id.w12);
		w13 = (TextView) findViewById(R.id.w13);
		w23 = (TextView) findViewById(R.id.w23);
		w33 = (TextView) findViewById(R.id.w33);

		// Item 1 starts with an empty preview, which message 3 fills after the fetch.
		if (mPresentIdString.equals("2")) {
			forcastweather = "告诉您五大护水果①柑橘：清凉提神，去除头屑。②奇异果：维持水分，防止头发干燥。③杨桃：保湿及增强弹性的作用。④苹果：抑制头皮屑的生长、镇定头皮和止痒⑤蜜桃：高度保湿和滋润，增强头发的柔软度。 【生活百科】";
		} else if (mPresentIdString.equals("3")) {
			forcastweather = "告诉您五子登科的由来：清朝两广总督周馥三子周明扬的5个儿子。周明扬五个儿子各执毕业证书的合影。左起：周治良、周艮良、周一良、周珏良、周以良。其中周一良曾执教于清华历史系，周珏良曾执教于清华外文系。这张照片被戏称为”五子登科“。【那些事儿】";
		} else if (mPresentIdString.equals("1")) {
			forcastweather = "";
		}
		mPreviewTextView.setText(forcastweather);
		try {
			// A non-numeric id throws here; the exception is caught below, which also skips the
			// todydata assignment.
			switch (Integer.valueOf(mPresentIdString)) {
			case 1:
				mLocationLayout.setVisibility(View.VISIBLE);
				mTemperatureLayout.setVisibility(View.VISIBLE);

				Typeface tf = Typeface.createFromAsset(getAssets(),
						"fonts/Roboto-Light.ttf");
				w13_new.setTypeface(tf);
				// Placeholder until message 3 writes the average temperature.
				w13_new.setText("0");

				id_big_img_iv.setBackgroundResource(R.drawable.weather_pre);

				// Starts the first weather fetch automatically; the confirm button repeats it.
				mhandler.sendEmptyMessage(1);
				break;
			case 2:
				mTemperatureLayout.setVisibility(View.GONE);
				mLocationLayout.setVisibility(View.GONE);
				id_big_img_iv.setBackgroundResource(R.drawable.prelife01);
				break;

			case 3:
				mTemperatureLayout.setVisibility(View.GONE);
				mLocationLayout.setVisibility(View.GONE);
				id_big_img_iv.setBackgroundResource(R.drawable.premoreevent01);
				break;

			case 4:
				mLocationLayout.setVisibility(View.GONE);
				// Item 4 has no weather refresh and no preview text, so both are hidden.
				confirm_del.setVisibility(View.GONE);
				id_big_img_iv.setBackgroundResource(R.drawable.precar01);
				mTemperatureLayout.setVisibility(View.GONE);
				mPreviewPromptTextView.setVisibility(View.GONE);
				mPreviewTextView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			Date nd = new Date(System.currentTimeMillis());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			todydata = formatter.format(nd);

		} catch (Exception e) {
			e.printStackTrace();
		}

		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		mPresentReadCountTextView = (TextView) findViewById(R.id.present_read_count_tv);
		mLetterHintTv = (TextView) findViewById(R.id.fast_position);
		// 赠阅列表
		mPresentReadListView = (ListView) findViewById(R.id.present_read_lv);
		mAddPresenrReadButton = (Button) findViewById(R.id.add_present);
		mPresentReadCountLayout = (RelativeLayout) findViewById(R.id.present_read_count_layout);
	}

	private RelativeLayout mPresentReadCountLayout;

	/** 初始化点击事件 */
	private void initClick() {
		mBackButton.setOnClickListener(this);
		mAddPresenrReadButton.setOnClickListener(this);

		// For item 4 the count row gets no click listener and the intro panel is hidden.
		if (!mPresentIdString.equals("4")) {
			mPresentReadCountLayout.setOnClickListener(this);
		} else {
			mInfoIntroduceTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.id_weather_present_read_back_btn:
			eventRecord.setEventName("click back");
			dao.insert(eventRecord);
			// -1 is Activity.RESULT_OK.
			this.setResult(-1, new Intent());
			this.finish();
			break;

		// 点击添加按钮
		case R.id.add_present:
			eventRecord.setEventName("click add present");
			dao.insert(eventRecord);
			Intent addPresent = new Intent(this,
					PresentReadContactSelectActivity.class);
			// Resets the selector adapter's static repeat flag before each new selection screen.
			PresentReadContactSelectAdapter.isRepeat = false;
			addPresent.putExtra("present_id", mPresentIdString);
			addPresent.putExtra("sele_object", "isPresentRead");
			// mPriceString stays null if message 4 found no row for this item.
			addPresent.putExtra("price", mPriceString);
			startActivity(addPresent);
			break;

		case R.id.confirm_del:
			eventRecord.setEventName("click confirm");
			dao.insert(eventRecord);
			// Only the weather item refreshes: the spinner shows and the button hides until
			// message 3 or a failure path restores them.
			if (mPresentIdString.equals("1")) {
				logo_get.setVisibility(View.VISIBLE);
				confirm_del.setVisibility(View.GONE);
				mhandler.sendEmptyMessage(1);
			}

			break;

		// 赠阅人数布局点击事件
		case R.id.present_read_count_layout:
			eventRecord.setEventName("click present read");
			dao.insert(eventRecord);
			Intent preview = new Intent(this,
					PresentReadPreviewActivity.class);
			preview.putExtra("present_id", mPresentIdString);
			startActivity(preview);
			break;

		// 点击赠阅价格提示
		case R.id.id_price_tv:
			// Same navigation as the add button.
			eventRecord.setEventName("click add present");
			dao.insert(eventRecord);
			Intent addPresentRead = new Intent(this,
					PresentReadContactSelectActivity.class);
			PresentReadContactSelectAdapter.isRepeat = false;
			addPresentRead.putExtra("present_id", mPresentIdString);
			addPresentRead.putExtra("sele_object", "isPresentRead");
			addPresentRead.putExtra("price", mPriceString);
			startActivity(addPresentRead);
			break;
		}
	}

	/**
	 * 获取天气信息
	 */
	@Override
	public void run() {
		try {
			// An empty city falls back to a default so the URL always has a location; this writes
			// the global Config.CityName.
			if (Config.CityName.equals("")) {
				Config.CityName = "广州";
			}
			String basicUrl = Config.IpWeather + "?";
			String urlName = basicUrl + "location=" + Config.CityName
					+ "&output=json&ak=YOUR_BAIDU_AK";
			// Func.get blocks, which is why this runs on a worker thread; any failure posts the
			// view reset to the handler because views may only be touched on the main thread.
			jsonString = Func.get(urlName);
			mhandler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					logo_get.setVisibility(View.GONE);
					confirm_del.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each message 1 starts a new thread with this activity as the Runnable.
				new Thread(PresentReadShowActivity.this).start();
				break;
			case 2:
				// Cleared so a repeated fetch does not append a second set of days.
				lsList.clear();
				try {
					String jsonarray = jsonString;
					JSONObject json = new JSONObject(jsonarray);
					String savedate = json.getString("date"); // 时间
					// A date like "Y-M-D" splits into three parts: year, month and day.
					String[] array = savedate.split("-");// 取yyyy--MM--dd
					JSONArray jArray = json.getJSONArray("results");

					// Only the first result is read, since the request names one city.
					JSONObject childjOjbect = jArray.getJSONObject(0);
					JSONArray childArray = childjOjbect
							.getJSONArray("weather_data");

					if (childArray == null) {
						Toast.makeText(getApplication(), "暂无数据！",
								Toast.LENGTH_SHORT).show();
						break;
					} else {
						for (int k = 0; k < childArray.length(); ++k) {

							JSONObject obj = childArray.getJSONObject(k);
							String status1 = obj.getString("weather");
							String status2 = status1;

							/***************** 时间-写入数据库 ***************************************/
							Calendar cal = Calendar.getInstance();
							SimpleDateFormat sf = new SimpleDateFormat(
									"yyyy-MM-dd");
							// Calendar months are zero-based, hence the minus one; adding k days
							// then gives entry k the date k days after the response date.
							cal.set(Integer.parseInt(array[0]),
									Integer.parseInt(array[1]) - 1,
									Integer.parseInt(array[2]));

							sf.format(cal.getTime());

							cal.add(Calendar.DAY_OF_YEAR, k);
							String savedate01 = sf.format(cal.getTime());

							/***************** 获取温差-写入数据库 ***************************************/
							String temp = obj.getString("temperature");
							// Example "25 ~ 18℃": splitting on "~" gives "25 " and " 18℃", so the
							// first becomes "25" and the second is cut at ℃ to "18". Without "~",
							// "25℃" gives 25 for both. A parse failure leaves both at "0".
							String[] array01 = temp.split("~");
							String temperature1 = "0";
							String temperature2 = "0";
							try {

								if (array01.length > 1) {
									temperature1 = array01[0].trim();
									temperature2 = array01[1].split("℃")[0]
											.trim();
								} else {
									// a single temperature ("25℃") stands for both
									temperature1 = array01[0].split("℃")[0].trim();
									temperature2 = temperature1;
								}

							} catch (Exception localException) {
								localException.printStackTrace();
							}

							// Built from the whole response, not from this day's object.
							String msgs = WeatherDao.getWeatherInfo(jsonString);

							Weathermes mWeathermes = new Weathermes(status1,
									status2, temperature1, temperature2, msgs);
							// The first four fields hold the item id, this day's date, the message
							// and the city; the rest are empty.
							Linkman mLinkman = new Linkman(mPresentIdString,
									savedate01, msgs, Config.CityName, "", "",
									"", "", "", "", "", "", "", "", "", "");

							DB_VictorDatabase.getInstance(
									PresentReadShowActivity.this).savedata7(
									mLinkman);
							lsList.add(mWeathermes);
						}
					}

					// Sent only after every day is saved and lsList is built. Any JSON error goes
					// to the catch instead, which restores the button and sends no message 3.
					mhandler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
					logo_get.setVisibility(View.GONE);
					confirm_del.setVisibility(View.VISIBLE);
				}
				break;

			case 3:
				// Only the first three entries are shown: index 0 is today, 1 is tomorrow and 2 is
				// the day after; the loop stops at 3.
				for (int i = 0; i < lsList.size(); i++) {

					if (i == 3) {
						i = 3;
						break;
					}

					if (i == 0) {

						w12.setText(lsList.get(i).getstatus1());

						w13.setText(lsList.get(i).gettemperature1() + "°/"
								+ lsList.get(i).gettemperature2() + "°今天");

						try {
							// Integer average of the high and low, e.g. 25 and 18 give 43 / 2 =
							// 21. If a value still carries ℃, the fallback strips it and averages
							// again.
							w13_new.setText(new StringBuilder(
									String.valueOf((Integer.valueOf(lsList.get(
											i).gettemperature1())
											+ Integer.valueOf(lsList.get(i)
													.gettemperature2())) / 2))
									.toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
							String[] t01 = lsList.get(i).gettemperature1()
									.split("℃");
							String[] t02 = lsList.get(i).gettemperature2()
									.split("℃");

							w13_new.setText(new StringBuilder(
									String.valueOf((Integer.valueOf(t01[0])
											+ Integer.valueOf(t02[0])) / 2))// （高温+低温）/2=近似温度
									.toString());
						}

						// Sunny needs an exact match. Cloud is tested before rain, so a status
						// with both characters gets the cloudy icon; no match leaves the previous
						// background.
						if (lsList.get(i).getstatus1().equals("晴")) {

							w11.setBackgroundResource(R.drawable.common_1_sunshine);

						} else if (lsList.get(i).getstatus1().contains("阴")
								|| lsList.get(i).getstatus1().contains("云")) {

							w11.setBackgroundResource(R.drawable.cloudy);

						} else if (lsList.get(i).getstatus1().contains("雨")) {

							w11.setBackgroundResource(R.drawable.rainhail);

						} else if (lsList.get(i).getstatus1().contains("雪")) {

							w11.setBackgroundResource(R.drawable.spit);
						}

						forcastweather = lsList.get(i).getmsg();
						// An empty message is replaced by a fixed sample sentence so the preview
						// is never blank.
						if (forcastweather.length() == 0) {
							forcastweather = "广州晴，气温25~24℃，无持续风向，风力<3级，紫外线最弱，户外活动不适宜在中午前后展开。";
						}
						mPreviewTextView.setText(forcastweather);

					} else if (i == 1) {
						w23.setText(lsList.get(i).gettemperature1() + "°/"
								+ lsList.get(i).gettemperature2() + "°明天");
						forcastweather1 = lsList.get(i).getmsg();

					} else {
						w33.setText(lsList.get(i).gettemperature1() + "°/"
								+ lsList.get(i).gettemperature2() + "°后天");
						forcastweather2 = lsList.get(i).getmsg();

					}

				}
				// Fetch finished: hide the spinner and bring back the refresh button.
				logo_get.setVisibility(View.GONE);
				confirm_del.setVisibility(View.VISIBLE);

				// Reads today's stored rows for item "1" and the current city; only their count is
				// logged.
				List<Linkman> weathermes = DB_VictorDatabase.getInstance(
						PresentReadShowActivity.this).getdata7Weatherbytime(
						todydata.substring(0, 10), "1", Config.CityName);
				System.out.println("weathermes____:" + weathermes.size());

				break;
			case 4:

				List<PresentHomeListViewEntity> PresentHomeListViewDataById = DB_VictorDatabase
						.getInstance(PresentReadShowActivity.this)
						.getPresentHomeListViewDataById(mPresentIdString, "5");
				// With no row, the title and price text keep their layout defaults and
				// mPriceString stays null.
				if (PresentHomeListViewDataById == null
						|| PresentHomeListViewDataById.size() == 0) {
					return;
				}
				mNameString = PresentHomeListViewDataById.get(0).getName();
				mPriceString = PresentHomeListViewDataById.get(0).getPrice();
				// A price of "0" picks the free wording; otherwise the price is appended in yuan,
				// per person for item 4 and per gift for the others.
				if (mPriceString.equals("0")) {
					if (mPresentIdString.equals("4")) {
						mPriceTextView
								.setText("你还没有赠阅违章提醒给客户，请点击右上角的加号进行设置。提醒免费，但是会消耗你的短信条数");
					} else {
						mPriceTextView
								.setText("你还没有赠阅资讯给客户，请点击右上角的加号进行设置。资讯免费，但是会消耗你的短信条数");
					}
				} else {
					if (mPresentIdString.equals("4")) {
						mPriceTextView.setText("你还没有赠阅违章提醒给客户，请点击右上角的加号进行设置。每人每次需要花费"
								+ mPriceString + "元");
					} else {
						mPriceTextView.setText("你还没有赠阅资讯给客户，请点击右上角的加号进行设置。每送礼次需要花费"
								+ mPriceString + "元");
					}
				}
				mPresentReadTitleTextView.setText(mNameString);
				break;
			case 5:
				try {
					// Newlines are removed before parsing; the body must be a JSON array of
					// objects with "flag" and "out_trade_no".
					String newjsonString = json.replace("\n", "").trim();

					JSONArray jArray = new JSONArray(newjsonString);

					for (int i = 0; i < jArray.length(); ++i) {
						JSONObject obj = jArray.getJSONObject(i);
						String flag = obj.getString("flag");
						String out_trade_no = obj.getString("out_trade_no");
						System.out.println("flag___:" + flag);
						System.out.println("out_trade_no___:" + out_trade_no);
						// Only entries flagged "2" update their purchase row through upDate3Buy;
						// the rest are only printed.
						if (flag.equals("2")) {// 付款成功
							DB_Constant.getInstance(
									PresentReadShowActivity.this)
									.upDate3Buy(out_trade_no);
						}
					}

					// Refreshes the list after the updates; a parse failure skips this refresh.
					mhandler.sendEmptyMessage(6);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 显示赠阅列表
			case 6:
				if (mPresentIdString.equals("4")) {
					presentReadList.clear();
					// Deletes rows through deletedata3byno before reading all rows for this item,
					// so the count uses what remains.
					DB_Constant.getInstance(PresentReadShowActivity.this)
							.deletedata3byno();
					presentReadList = DB_Constant.getInstance(
							PresentReadShowActivity.this).getAlldata3(
							mPresentIdString);
					// The map acts as a set of phone numbers with spaces removed, so "12 34" and
					// "1234" count as one recipient.
					Map<String, String> people = new HashMap<String, String>();
					for (int i = 0; i < presentReadList.size(); i++) {
						if (mPresentIdString.equals("4")) {
							// For item 4 only rows whose num15 is "1" count as gifted.
							if (presentReadList.get(i).getnum15().equals("1")) {
								if (!people.containsKey(presentReadList.get(i)
										.getnum3().replace(" ", ""))) {
									people.put(presentReadList.get(i)
											.getnum3().replace(" ", ""), "");
								}
							}
						} else {
							if (!people.containsKey(presentReadList.get(i)
									.getPhoneNum().replace(" ", ""))) {
								people.put(presentReadList.get(i).getPhoneNum()
										.replace(" ", ""), "");
							}
						}
					}
					Log.i("people联系人数", "people= " + people.size());
					Log.i("PresentReadShowActivity", "全部联系人数是= "
							+ allContactData.size());

					// The not-gifted figure is allContactData's size minus the distinct count;
					// e.g. 50 and 12 show 12 gifted and 38 not. A non-empty list hides the empty
					// prompt and the price hint; an empty one shows the prompt.
					if (presentReadList.size() > 0) {
						mPresentReadCountTextView.setText("已赠阅"
								+ people.size()
								+ "人，未赠阅"
								+ (allContactData.size() - people.size())
								+ "人");
						mNoPresentPromptLayout.setVisibility(View.GONE);
						mPriceTextView.setVisibility(View.GONE);
					} else {
						mPresentReadCountTextView.setText("已赠阅0人，未赠阅"
								+ allContactData.size() + "人");
						mNoPresentPromptLayout.setVisibility(View.VISIBLE);
					}
					set_Adapter01(presentReadList);
				} else {
					if (isPresentReadList != null) {
						isPresentReadList.clear();
					}
					// Loads tasks whose RenWuBiaoTi equals mNameString, which message 4 sets. If
					// message 4 returned early, the static name is null or left over from an
					// earlier item.
					isPresentReadList = reWuDao.genJuZiDuanBianLi(
							"RenWuBiaoTi", mNameString);
					if (isPresentReadList != null) {
						Map<String, String> people = new HashMap<String, String>();
						for (int i = 0; i < isPresentReadList.size(); i++) {
							if (mPresentIdString.equals("4")) {
								if (isPresentReadList.get(i).getFuKuanQiKuang()
										.equals("1")) {
									if (!people
											.containsKey(isPresentReadList
													.get(i)
													.getMuBiaoShouJiHaoMa()
													.replace(" ", ""))) {
										people.put(isPresentReadList.get(i)
												.getMuBiaoShouJiHaoMa()
												.replace(" ", ""), "");
									}
								}
							} else {
								// Here every task's target number counts once, whatever its
								// payment state.
								if (!people.containsKey(isPresentReadList
										.get(i).getMuBiaoShouJiHaoMa()
										.replace(" ", ""))) {
									people.put(isPresentReadList.get(i)
											.getMuBiaoShouJiHaoMa()
											.replace(" ", ""), "");
								}
							}
						}
						Log.i("people联系人数", "people= " + people.size());
						Log.i("PresentReadShowActivity", "全部联系人数是= "
								+ allContactData.size());

						if (isPresentReadList.size() > 0) {
							mPresentReadCountTextView.setText("已赠阅"
									+ people.size()
									+ "人，未赠阅"
									+ (allContactData.size() - people.size())
									+ "人");
							mNoPresentPromptLayout.setVisibility(View.GONE);
							mPriceTextView.setVisibility(View.GONE);
						} else {
							mPresentReadCountTextView.setText("已赠阅0人，未赠阅"
									+ allContactData.size() + "人");
							mNoPresentPromptLayout
									.setVisibility(View.VISIBLE);
						}
						// Rebinds the list only when the DAO returned a list.
						set_Adapter(isPresentReadList);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// A background thread keeps the 5-second wait and the POST off the main thread; results
		// return through handler messages.
		Thread thread = new Thread() {
			public void run() {
				try {
					// Shows the list from local data straight away, before any network call.
					mhandler.sendEmptyMessage(6);

					// Only item 4 with a signed-in user goes on to poll purchases.
					if (!mPresentIdString.equals("4")) {
						return;
					}

					if (Config.userId.equals("")) {
						return;
					}
					// Waits 5 seconds before querying purchases.
					Thread.sleep(5000);
					json = "";
					String param = "uid=" + Config.userId + "&sim="
							+ Config.sim;
					// Posts the user id and sim; the response lands in the static json field.
					json = Func.setPost("presentBuyList?", param);
					// An empty response just refreshes the list; otherwise message 5 applies it
					// first. Any exception, including an interrupted sleep, is swallowed and sends
					// nothing.
					if (json.equals("") || json.equals(null)) {
						mhandler.sendEmptyMessage(6);
					} else {
						System.out.println("json____:" + json);
						mhandler.sendEmptyMessage(5);
					}

				} catch (Exception e) {

				}
			}
		};
		thread.start();
	}

	/**
	 * <p>
	 * 暂停
	 * </p>
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Static, so it is shared across instances; the back key reads it and clears it after hiding
	 * the delete buttons.
	 */
	public static boolean showDelBtn = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// While delete buttons are showing, the first back press hides them instead of
			// leaving; if mAdapter is null, nothing happens and the flag stays set.
			if (showDelBtn) {
				if (mAdapter != null) {
					mAdapter.hideDelBtn();
					mAdapter.notifyDataSetChanged();
					showDelBtn = false;
				}

			} else {
				this.finish();
			}
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Used for item 4's Linkman rows. Each refresh builds a new adapter in place of the old one,
	 * then wires the alphabet bar to the list and hides it.
	 */
	private void set_Adapter01(List<Linkman> list) {
		mAdapter01 = new PresentReadShowAdapter1(this, list, alpha);

		mPresentReadListView.setAdapter(mAdapter01);
		mAdapter01.notifyDataSetChanged();
		alpha.init(this, mLetterHintTv);
		alpha.setListView(mPresentReadListView);
		alpha.setHight(alpha.getHeight());
		alpha.setVisibility(View.GONE);
	}

	/**
	 * Used for the task rows of the other items, with the same adapter replacement and hidden
	 * alphabet bar as set_Adapter01.
	 */
	private void set_Adapter(List<DuanXinFaSongRenWu> list) {
		mAdapter = new PresentReadShowAdapter(this, list, alpha);

		mPresentReadListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		alpha.init(this, mLetterHintTv);
		alpha.setListView(mPresentReadListView);
		alpha.setHight(alpha.getHeight());
		alpha.setVisibility(View.GONE);
	}
}
