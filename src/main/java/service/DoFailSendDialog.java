package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import client.Linkman;
import client.Mess;

import java.util.ArrayList;
import java.util.List;

/**
 * On start this service only stores itself as context and logs. Its lists, counters and date
 * string are not used anywhere in this class.
 */
public class DoFailSendDialog extends Service {

	private int care = 0;
	private int alarmmes = 0;
	private int gift = 0;
	private Context context;

	private List<Linkman> ls1 = new ArrayList<Linkman>();
	private List<Mess> ls2 = new ArrayList<Mess>();
	private List<Linkman> ls3 = new ArrayList<Linkman>();
	private String todydata = "";

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		context = DoFailSendDialog.this;
		System.out.println("DoFailSendDialog___________:");
	}

	@Override
	public void onDestroy() {


		super.onDestroy();
	}


	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

}
