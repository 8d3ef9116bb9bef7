/*
 * Started service that, on each start, reads records from DB_Constant.getAllTypeData3 and
 * constructs a Task for each distinct five-character getnum4 whose getnum8 is 每天一次 or 七天一次. Each
 * Task gets getnum16, today's date joined to getnum4, and AlarmManager.INTERVAL_DAY. onStart calls
 * Init(0), which records the time, sets context and posts message 1, so the scan runs on the
 * handler's looper.
 */
package service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import client.Linkman;
import client.Task;

import data.DB_Constant;
import data.DataBase_Manager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdataInit extends Service {
	private Context context;
	private String todydata = "";
	private List<Linkman> alreadylist = new ArrayList<Linkman>();
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					Date date = new Date(System.currentTimeMillis());// 获取当前时间
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					// Replaced by a fresh query on every run.
					alreadylist = DB_Constant.getInstance(context)
							.getAllTypeData3();

					// Keys are the getnum4 values already seen, so the first record for a time
					// decides it; later records with the same getnum4 are skipped even when the
					// first matched neither repeat value.
					Map<String, String> time = new HashMap<String,String>();

					for (int i = 0; i < alreadylist.size(); i++) {
						// substring(0, 11) of the formatted time is yyyy-MM-dd plus the space, so
						// a five-character getnum4 completes a yyyy-MM-dd HH:mm string.
						if (alreadylist.get(i).getnum4().length() == 5 ) {
							if(!time.containsKey(alreadylist.get(i).getnum4())){
							if (alreadylist.get(i).getnum8()
									.equals("每天一次")) {
								System.out.println("1__:"+alreadylist.get(i)
										.getnum16() + "2___:"+dateFormat.format(date).substring(0, 11)+alreadylist.get(i).getnum4());
								new Task(context, alreadylist.get(i).getnum16(),
										dateFormat.format(date)
												.substring(0, 11)
												+ alreadylist.get(i).getnum4(),
										AlarmManager.INTERVAL_DAY);
							} else if (alreadylist.get(i).getnum8()
									.equals("七天一次")) {
								// Both repeat values pass the same one-day interval to Task.
								new Task(context, alreadylist.get(i).getnum16(),
										dateFormat.format(date)
												.substring(0, 11)
												+ alreadylist.get(i).getnum4(),
										AlarmManager.INTERVAL_DAY);

							}
							time.put(alreadylist.get(i).getnum4(), "");
						}
							
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		};
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private DataBase_Manager dbmanger;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Init(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * onStart always passes 0; type 1 builds a DataBase_Manager from the current context into
	 * dbmanger.
	 */
	private void Init(int type) {
		switch (type) {
		case 0:
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			todydata = dateFormat.format(date);

			context = this;
			mHandler.sendEmptyMessage(1);
			break;
		case 1:
			dbmanger = new DataBase_Manager(context, 1);
			break;
		default:
			break;
		}
	}

}
