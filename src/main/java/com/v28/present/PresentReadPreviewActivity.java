/*
 * Shows a read-only preview whose title is picked from the "present_id" intent extra and whose
 * body comes from the static forcastweather field of PresentReadShowActivity. The body text is
 * normalized and then shown, prefixed or replaced by a default sentence for id "1". When the body
 * is empty, tapping it can trigger a refetch: onClick posts message 1, the handler starts run() on
 * a new thread, run() posts the weather request and stores the reply in json, and message 2 parses
 * it back on the UI thread. Back and retry taps are also recorded through ShiJianCaiJiDao.
 */
package com.v28.present;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import client.PhoneVector;
import client.Task;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气赠阅预览
 */
public class PresentReadPreviewActivity extends Activity 
	implements Runnable, OnClickListener{
	
    private Button mBackBtn;
    private TextView mTitleTextView,mContentTextView;
    /**
     * Current body text: onClick checks it to decide whether a retry is allowed, and handler
     * message 2 overwrites it.
     */
    private String string = "";
    private String mPresentIdString = "";
    
    /**
     * Written by the worker thread in run() and read by the handler only after message 2 is
     * posted.
     */
    private String json = "";
    /**
     * Shown for id "1" when the text equals "暂无数据"; the empty case is handled earlier, so this is
     * the only way to reach it.
     */
    private String preString = "今天广州晴,气温30~19℃,风力:微风。紫外线强度:中等。天气较好,"
    		+ "户外运动请注意防晒。推荐您进行室内运动。";
	  //事件表
    private String pageName = "CustomCareActivity";
    /**
     * One record is reused for every click: the page name is set once in onCreate and only the
     * event name changes before each insert.
     */
    private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_1_weather_forecast_preview);
        
	    //事件表
        dao = new ShiJianCaiJiDao(getApplication());
	    eventRecord.setPageName(pageName);
	    
        initParam();
        initClick();
    }

    /**
     * 功能：初始化参数
     */
    private void initParam() {
        // Requires the intent to carry extras with "present_id". Ids outside "1" to "4" keep the
        // layout's default title.
        mPresentIdString = getIntent().getExtras().getString("present_id");
        
        mTitleTextView = (TextView) findViewById(R.id.title);
        if (mPresentIdString.equals("1")) {
        	mTitleTextView.setText("天气赠阅预览");
		} else if (mPresentIdString.equals("2")) {
			mTitleTextView.setText("生活百科预览");
		}else if (mPresentIdString.equals("3")) {
			mTitleTextView.setText("那些事儿预览");
		}else if (mPresentIdString.equals("4")) {
			mTitleTextView.setText("违章提醒预览");
		}
        
        mContentTextView = (TextView) findViewById(R.id.id_weather_forecase_preview_tv);
        mBackBtn = (Button) findViewById(R.id.weather_forecast_preview_layout_back_btn);
        
        // The shared static value is passed through Task.ToDBC and then Task.stringFilter before
        // any emptiness check.
        string = PresentReadShowActivity.forcastweather;
        string = Task.ToDBC(string);
        string = Task.stringFilter(string);
        System.out.println("string___:"+string);
        // Only an empty result makes the content view clickable, which is the only path to the
        // refetch below.
        if (string.equals(""))
        {
        	mContentTextView.setText("获取数据失败，请检查网络，点击可重新获取数据");
        	mContentTextView.setOnClickListener(this);
        }
        else {
        	// Only id "1" gets the "今天" prefix or the default sentence; every other id shows the
        	// text as is.
        	if (mPresentIdString.equals("1")) {
				if (!string.equals("") && !string.equals("暂无数据"))
				{
					mContentTextView.setText("今天" + string);
				}else {
					mContentTextView.setText(preString);
				}
			}else {
				mContentTextView.setText(string);
			}
		}
        
        //动态设置TITLE项目名称清空
        PresentReadSettingActivity.titleType = "";
        // This line and the one above it clear the static title fields of
        // PresentReadSettingActivity each time the preview is built.
        PresentReadSettingActivity.addTitleTextView = "";
    }

    /**
     * 功能：初始按钮事件
     */
    private void initClick() {
        mBackBtn.setOnClickListener(this);
    }

    /**
     * 功能：点击事件处理
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weather_forecast_preview_layout_back_btn:// 返回

			//事件表
	        eventRecord.setEventName("click back");

	        dao.insert(eventRecord);
	        
			this.finish();
			break;
		case R.id.id_weather_forecase_preview_tv://点击重新访问
	        eventRecord.setEventName("click weather forecase preview");

	        dao.insert(eventRecord);

			// A retry needs empty text and a connection, and only id "1" refetches. Empty text
			// without a connection shows a toast. Non-empty text does nothing.
			if (string.equals("") && PhoneVector.isConnect(this)) {
				if (mPresentIdString.equals("1")) {
					mhandler.sendEmptyMessage(1);
				}
			}else if (string.equals("")) {
				Toast.makeText(PresentReadPreviewActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so both messages run there: message 1 starts run() off the UI
	 * thread, and message 2 updates views safely.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:			
				new Thread(PresentReadPreviewActivity.this).start();
				break;
				
			case 2:
				try
				{
					// Each element must contain all six keys or getString throws, and the catch
					// then leaves the view unchanged. With two elements, the second element's msg
					// wins. An empty array leaves string unchanged.
					JSONArray jsonArray = new JSONArray(json.replace("\n", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// 这些字段必须存在，否则解析失败
						jsonObject.getString("status1");
						jsonObject.getString("status2");
						jsonObject.getString("savedate");
						jsonObject.getString("temperature1");
						jsonObject.getString("temperature2");
						String msgs = jsonObject.getString("msg");
						string = msgs;
					}
					mContentTextView.setText(string.equals("") ? "" : "今天" + string);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void run()
	{
		try
		{
			// Falls back to "广州" and writes that back into the shared Config.CityName.
			if (Config.CityName.equals(""))
			{
				Config.CityName = "广州";
			}
			// Cleared first so a failed request cannot leave the previous reply in place.
			json=null;
			json = Func.setPost("getWeather?", "cityname="
					+ java.net.URLEncoder.encode(Config.CityName, "UTF-8"));
			// Spaces and newlines are stripped before comparing with Config.json_nonew, and a
			// match posts nothing. Any exception is swallowed, so a failure leaves the screen as
			// it was.
			if (json!=null && !(json.replace("\n", "").replace(" ", "").trim().equals(Config.json_nonew)))
			{
				mhandler.sendEmptyMessage(2);
			}
		}
		catch (Exception e) {	
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page as shown (true) here and as hidden (false) in onPause.
        Func.countByChannel(this, "PresentReadPreviewActivity", true, 0);
    }
    
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "PresentReadPreviewActivity", false, 0);
	}
}
