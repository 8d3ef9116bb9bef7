package com.v2.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.v28.bean.RiZhiZhaiYao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;

import common.Config;
import common.DuanXinFaSongXianCheng;
import common.RenWuChuLiXianCheng;

public class BroadcastService extends BaseService {

	private Context context;

	private boolean is_run = false;
	private boolean is_on = false;
	private RiZhiZhaiYaoDao riZhiBiaoDao = null;
	private static SharedPreferences issendsetSharedPreferences;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		context = BroadcastService.this;
		riZhiBiaoDao = new RiZhiZhaiYaoDao(context);
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表,短信队列表", "", "主服务开始", false, Config.YUNXINGRIZHI);
		riZhiBiaoDao.insert(riZhiZhaiYao);
		Log.v("msg", "主服务开启中................");
		startForegroundCompat();
		mHandler.sendEmptyMessage(1);
		super.onStart(intent, startId);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				if (!is_run) {
					is_run = true;
					mHandler.post(runable_HB);
					mHandler.post(runable_HB1);
					mHandler.post(runable_HB_Nofre);
				}
				break;

			default:
				break;
			}
		}

	};

	Runnable runable_HB = new Runnable() {

		@Override
		public void run() {
			try {

				mHandler.postDelayed(runable_HB, Long.valueOf(Config.FUWUXUNHUANSHIJIAN));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	Runnable runable_HB_Nofre = new Runnable() {

		@Override
		public void run() {
			try {

				new RenWuChuLiXianCheng(context).execute();
				mHandler.postDelayed(runable_HB_Nofre, Long.valueOf(Config.FUWUXUNHUANSHIJIAN));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	Runnable runable_HB1 = new Runnable() {

		@Override
		public void run() {
			try {

				new DuanXinFaSongXianCheng(getApplication()).execute();
				mHandler.postDelayed(runable_HB1, Long.valueOf(Config.DUANXINFASONGSHIJIAN));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		riZhiBiaoDao = new RiZhiZhaiYaoDao(context);
		RiZhiZhaiYao riZhiZhaiYao = new RiZhiZhaiYao("", "短信发送任务表,短信队列表", "", "主服务开始", false, Config.YUNXINGRIZHI);
		riZhiBiaoDao.insert(riZhiZhaiYao);
		context.startService(new Intent(context, BroadcastService.class));
		Log.v("msg", "onDestroyonDestroyonDestroyonDestroyonDestroy");
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startForegroundCompat() {
		try {
			startForeground(1120, null);
		} catch (Exception e) {}
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		System.out.println("onStartCommandonStartCommandonStartCommandonStartCommand");
		startForeground(1120, new Notification());
		return START_STICKY;
	}
}
