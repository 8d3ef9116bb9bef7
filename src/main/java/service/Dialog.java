package service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alvazo.phone.win.R;

import common.Config;

/*
 * 悬浮窗显示短信内容,可拖动,可关闭或删除该短信.
 */
public class Dialog extends Service {
	/**
	 * Views from the inflated layout, filled in createFloatView; each start replaces them with a
	 * new set.
	 */
	private TextView t_from;

	private ViewGroup mView;
	private Button close;
	private TextView mTextView;
	/**
	 * Static, so every instance shares one window manager and one set of layout params; the drag
	 * listener and the click handlers read these shared fields.
	 */
	private static WindowManager wm ;
	private static WindowManager.LayoutParams params ;
	private LayoutInflater mInflater;
	private TextView read ;
	private TextView del ;

	private String _id ;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		// Each start inflates and adds another floating view, and mView then points only at the
		// newest one.
		createFloatView();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}


	private void createFloatView() {


		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = (ViewGroup) mInflater.inflate(R.layout.common_1_message_dia, null);
		mView.setVisibility(View.VISIBLE);

		// Drag: on down, store the raw touch point and the window position; on move, set position
		// = stored position + finger offset. Example: down at raw (100,200) with params (10,20),
		// move to (130,190), giving params (40,10).
		mView.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;
			int paramX, paramY;


			@Override
			public boolean onTouch(View v, MotionEvent event){
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						// params is assigned before addView, so it is set before any touch can
						// arrive.
						paramX = params.x;
						paramY = params.y;
						break;
					case MotionEvent.ACTION_MOVE:
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
						params.x = paramX + dx;
						params.y = paramY + dy;
						// 更新悬浮窗位置
						wm.updateViewLayout(mView, params);
						break;
				}
				// Returning true consumes every touch, so the view itself gets no click from a
				// drag.
				return true;
			}
		});
		t_from = (TextView) mView.findViewById(R.id.t_from);
		close = (Button) mView.findViewById(R.id.close);
		mTextView = (TextView) mView.findViewById(R.id.t_mes);
		read = (TextView) mView.findViewById(R.id.read);
		del = (TextView) mView.findViewById(R.id.del);
		t_from.setText(Config.name);
		mTextView.setText(Config.content);

		/*
		 * 关闭
		 */
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mView.setVisibility(View.GONE);
				wm.removeView(mView);
			}
		});

        /*
		 * 删除
         */
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//先标记为已读,
				ContentValues cv=new ContentValues();
				// Marked read before deleting. Each get_id call runs a fresh inbox query.
				cv.put("read","1");
				getContentResolver().update(Uri.parse("content://sms/"),cv,"_id=?", new String[]{get_id()});
				//然后在删除该信息
				getContentResolver().delete(Uri.parse("content://sms/"), "_id=?", new String[]{get_id()});

				mView.setVisibility(View.GONE);
				wm.removeView(mView);

				
			}
		});
		
		
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		
		params = new WindowManager.LayoutParams();
		// A system alert window needs the overlay permission to be added.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.format = 1;
		// Not focusable, so key input stays with the window behind; not touch modal, so touches
		// outside the box reach the windows behind.
		params.flags =WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wm.addView(mView, params);
	}
	
	
	
	 /**
	  * Returns _id of the first row the inbox query yields, with no sort order given. On a null or
	  * empty cursor it returns whatever _id already held, which is null if it was never set.
	  */
	 private String get_id(){
		 
	 
			String strUriInbox = "content://sms/inbox";
			Uri uriSms = Uri.parse(strUriInbox);	
			int date_column_id = 0;
			int person_column_id = 0;
			int body_column_id = 0;
			int address_column_id = 0;
			int thread_id_column_id = 0  ;
			Cursor c = getContentResolver().query(uriSms, null, null, null, null);// 历史短信
			StringBuilder sb = new StringBuilder();
			if (c != null && c.moveToFirst()) {
				person_column_id = c.getColumnIndex("person");
				address_column_id = c.getColumnIndex("address");
				thread_id_column_id = c.getColumnIndex("thread_id");
				// Holds the "_id" column index despite its name.
				date_column_id = c.getColumnIndex("_id");
				body_column_id = c.getColumnIndex("body");
				_id = c.getString(date_column_id);
				
			}
			
		 return _id ;
	 }
	
}
