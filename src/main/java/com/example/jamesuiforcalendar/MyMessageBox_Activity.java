/*
 * Shows a delete-confirmation dialog for the record whose id comes from the launching intent's
 * "id" extra. onCreate creates the DAO and tags the shared event with the page name, then initView
 * routes both buttons to onClick. Each click logs a named event through the DAO. Confirm then
 * deletes the record through DB_Constant and returns RESULT_OK, while cancel just closes.
 */
package com.example.jamesuiforcalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

public class MyMessageBox_Activity extends Activity implements View.OnClickListener{
	private TextView tv_title;
	private TextView tv_tip;
	private Button btn_ok;
	private Button btn_cancel;
	private String idString;
	private Button iv_left;
	private Button iv_right;

	/** 页面名称 */
	private String pageName = "CustomCareActivity";
	/** 事件 */
	private ShiJianCaiJi event = new ShiJianCaiJi();
	/**
	 * Created in onCreate, so it is only usable once onCreate has run.
	 */
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.important_notice_layout);
		dao = new ShiJianCaiJiDao(getApplication());
		event.setPageName(pageName);
		idString = getIntent().getStringExtra("id");
		initView();
	}


	private void initView() {
		/*显示删除确认*/
		((LinearLayout)findViewById(R.id.confirm_del)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.title_text)).setText("提示");
		((TextView)findViewById(R.id.contact_text)).setText("你确定删除吗？");
		btn_ok = (Button) findViewById(R.id.confirm_btn);
		btn_cancel = (Button) findViewById(R.id.cancel_btn);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.confirm_btn:
				event.setEventName("click confirm btn");	
				dao.insert(event);
				DB_Constant.getInstance(this).deleteOnedata1(idString);
				// Lets the caller tell a confirmed delete apart from a cancel, which keeps the
				// default RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			break;
		case R.id.cancel_btn:
				event.setEventName("click cancel btn");	
				dao.insert(event);
				finish();
			break;
		default:
			break;
		}
	}
}
