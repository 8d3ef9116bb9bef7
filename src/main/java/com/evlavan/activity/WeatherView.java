/*
 * Builds a collapsible date-and-weather header that Sec_Tab_Activity creates with a context and
 * adds to its layout, rather than starting it as an activity. The constructor inflates the layout
 * and fills the date, lunar date, weather icon and temperature once from Config. It then attaches
 * a swipe detector to the panel and the arrow: swiping opens or closes the top panel, tapping the
 * arrow toggles it, and tapping the panel opens the calendar.
 */
package com.evlavan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import client.Weathermes;

import com.example.jamesuiforcalendar.Cal_Activity;
import com.evlavan.ui.xlistView.IBlockView;
import com.evlavan.utils.BuileGestureExt;
import com.alvazo.phone.win.R;

import common.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.Cal_LunarCalendar;
import tools.Date_Time;

public class WeatherView extends Activity implements IBlockView,
		View.OnClickListener {
	private Context mCon = null;

	private GestureDetector gestureDetector;
	/**
	 * Reset on every ACTION_DOWN and set by the gesture callback, so it describes a single touch
	 * sequence.
	 */
	private boolean swiped = false;// 本次触摸已识别为滑动

	private View _view = null;// view控件
	private LayoutInflater _layoutInflater = null;
	private ImageView _iv_down = null;
	private View _layout_top = null;
	private TextView tv_date = null;// 表头日期
	private TextView tv_date_old = null;// 表头农历
	private TextView tv_weather = null;// 具体天气
	private TextView tv_temperature = null;// 具体气温

	private String json = "";
	private List<Weathermes> lsList = new ArrayList<Weathermes>();
	private String weatherString = "";
	private String temString = "";

	/**
	 * Leaves every view null; only the context constructor builds the header.
	 */
	public WeatherView() {
	}

	public WeatherView(Context con) {
		mCon = con;
		_layoutInflater = LayoutInflater.from(mCon);

		// Must run before the touch listeners are attached, since it creates _layout_top and
		// _iv_down.
		this.initView();

		this.gestureDetector = new BuileGestureExt(mCon,
				new BuileGestureExt.OnGestureResult() {
					@Override
					public void onGestureResult(int direction) {
						swiped = true;
						// Direction 0 collapses the panel and 1 expands it; any other value
						// changes nothing.
						switch (direction) {
						case 0:
							openWeatherView(false);
							break;
						case 1:
							openWeatherView(true);
							break;
						default:
							break;
						}

					}

				}).Buile();

		// The clickable panel and arrow cover the whole view and take its touches, so the detector
		// listens on them. A recognised swipe cancels the tap, so no click follows it.
		View.OnTouchListener swipe = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					swiped = false;
				}
				gestureDetector.onTouchEvent(event);
				if (swiped && event.getAction() == MotionEvent.ACTION_UP) {
					// The cancel goes out as a copy so the original event is left unchanged, and
					// the copy is recycled once delivered.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					v.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				// Without a swipe, the event continues to the view's own handling, so plain taps
				// still click.
				return false;
			}
		};
		_layout_top.setOnTouchListener(swipe);
		_iv_down.setOnTouchListener(swipe);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {

		super.onDestroy();
	}

	private void initView() {
		// 获取当前日期
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println("tiame1___:" + dateFormat.format(date));

		// LUNAR SET start
		Cal_LunarCalendar lc = new Cal_LunarCalendar();
		// Year, month and day are cut from fixed positions of the yyyy-MM-dd string: 0 to 4, 5 to
		// 7 and 8 to 10.
		String lunarDay = lc.getLunarDate(Integer.valueOf(dateFormat.format(
				date).substring(0, 4)), Integer.valueOf(dateFormat.format(date)
				.substring(5, 7)), Integer.valueOf(dateFormat.format(date)
				.substring(8, 10)), true);
		// LUNAR SET end

		_view = _layoutInflater.inflate(R.layout.common_1_weather_view, null);
		_iv_down = (ImageView) _view.findViewById(R.id.iv_down);
		_iv_down.setOnClickListener(this);

		_layout_top = (TableLayout) _view.findViewById(R.id.lay_weather_top);// 气象模板
		tv_date = (TextView) _view.findViewById(R.id.tv_date);// 表头日期
		tv_date_old = (TextView) _view.findViewById(R.id.tv_date_old);// 表头农历
		// Positions 5 to 10 give MM-dd, shown as MM/dd followed by the weekday name.
		tv_date.setText(dateFormat.format(date).substring(5, 10)
				.replace("-", "/")
				+ " " + Date_Time.getWeek(dateFormat.format(date)));
		tv_weather = (TextView) _view.findViewById(R.id.tv_weather);// 具体天气
		tv_temperature = (TextView) _view.findViewById(R.id.tv_temperature);// 具体气温
		System.out.println("weatherString___;"+Config.weatherString);
		// Config is read only here, so weather stored later appears only in a newly built view.
		// The tests run in order: a value containing both 阴 and 雨 gets the cloudy icon because
		// that check comes first.
		if (Config.weatherString.equals("晴")) {
			tv_weather.setBackgroundResource(R.drawable.sunshineb);// 设置天气图片,晴天
		} else if (Config.weatherString.contains("阴")
				|| Config.weatherString.contains("多云")) {
			tv_weather.setBackgroundResource(R.drawable.cloudyb);// 设置天气图片,阴天
		} else if (Config.weatherString.contains("雨")) {
			tv_weather.setBackgroundResource(R.drawable.rainhailb);// 设置天气图片,雨天
		} else if (Config.weatherString.contains("雪")) {
			tv_weather.setBackgroundResource(R.drawable.spitb);// 设置天气图片
		} else {
			tv_weather.setBackgroundResource(R.drawable.nob);// 设置天气图片,无内容
		}

		tv_temperature.setText(Config.temString);
		_layout_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// mCon must be able to start activities; Sec_Tab_Activity passes itself.
				Intent intent = new Intent(mCon, Cal_Activity.class);
				intent.putExtra("notic", "-1");
				mCon.startActivity(intent);
			}
		});

		tv_date_old.setText("(农)" + lunarDay);

	}

	@Override
	public View getView() {
		return this._view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_down:
			// Each arrow tap flips the panel between visible and gone.
			if (this._layout_top.getVisibility() == View.VISIBLE) {
				this._layout_top.setVisibility(View.GONE);
			} else {
				this._layout_top.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	public void openWeatherView(boolean t) {
		this._layout_top.setVisibility((t ? View.VISIBLE : View.GONE));
	}

}
