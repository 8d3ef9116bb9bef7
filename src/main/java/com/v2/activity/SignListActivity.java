/*
 * Shows the user's saved signatures and lets them add, edit or delete them. initParam loads the
 * stored rows into the static listData and binds it to a V2DialogAdapter; if the list is empty, a
 * hint layout shows instead. Each change goes through a chain of CommonDialogActivity screens,
 * each with its own request code: 1 for the edit/delete menu, 0 for adding or editing text and 2
 * for confirming a delete. onActivityResult then changes listData and calls saveDb, which redraws
 * the list and rewrites every stored row. Clicks on the two buttons are logged through
 * ShiJianCaiJiDao.
 */
package com.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import client.Linkman;

import com.v2.adapter.V2DialogAdapter;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

public class SignListActivity extends Activity implements View.OnClickListener {
	/**
	 * Static and shared. initParam clears it before appending the stored rows, and the list is also
	 * emptied when leaving the page, by both the back button and the back key.
	 */
	public static List<String> listData = new ArrayList<String>();
	private Button mBackButton, mAddSignButton;
	private ListView mListView;
	private LinearLayout mSignHintLayout;
	private V2DialogAdapter mAdapter;
	private List<Linkman> signLinkmans = new ArrayList<Linkman>();
	private String seleSign="";
	/**
	 * Index of the entry being edited or deleted; -1 means the next request-0 result is a new
	 * signature to append.
	 */
	private int selePos=-1;
	/**
	 * Set on an item tap so that only one operation dialog can open; onResume clears it only when
	 * the list is not empty.
	 */
	private boolean is_show=false;
	
	//页面统计，事件采集
	private String pageName="SignListActivity";
	private ShiJianCaiJi eventLog=new ShiJianCaiJi();	
	private ShiJianCaiJiDao dao=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sign_list);
		dao=new ShiJianCaiJiDao(getApplication());	
		eventLog.setPageName(pageName);
		initParam();
		initClick();
	}
	
	@Override
	protected void onResume() {
		// The dialog results may have emptied or filled listData, so the choice between list and
		// hint is made again here as well as in initParam.
		if(listData.size()==0){
			mListView.setVisibility(View.GONE);
			mSignHintLayout.setVisibility(View.VISIBLE);
			
		}else{
			is_show=false;
			mSignHintLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	private void initParam() {
		mBackButton = (Button) findViewById(R.id.id_sign_layout_back_btn);
		mAddSignButton = (Button) findViewById(R.id.id_add_sign_btn);
		mSignHintLayout = (LinearLayout) findViewById(R.id.id_sign_hint_layout);
		mListView = (ListView) findViewById(R.id.id_sign_lv);
			
		try {
			// If loading throws, signLinkmans keeps its empty initial list and the page shows the
			// hint.
			signLinkmans = DB_Constant.getInstance(this).getAlldata4("1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		listData.clear();
		if (signLinkmans.size() > 0) {
			for (int i = 0; i < signLinkmans.size(); i++) {
				// Each stored row's getnum2 value becomes one entry, in the order the rows are
				// returned.
				listData.add(signLinkmans.get(i).getnum2());				
			}
		}
				
		if(listData.size()==0){
			mListView.setVisibility(View.GONE);
			mSignHintLayout.setVisibility(View.VISIBLE);
		}else{
			mSignHintLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		// The adapter wraps listData itself, so later changes to the list show up after
		// notifyDataSetChanged in saveDb.
		mAdapter = new V2DialogAdapter(this, listData);
		mListView.setAdapter(mAdapter);

	}

	private void initClick() {
		mBackButton.setOnClickListener(this);
		mAddSignButton.setOnClickListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
					
				if(!is_show){
					is_show=true;
					
					seleSign=listData.get(position);
					selePos=position;
					
					// The menu texts go into the dialog's shared static list; onActivityResult
					// case 1 matches the returned "select" string against these same two texts.
					CommonDialogActivity.listData.clear();
					CommonDialogActivity.listData.add("修改签名");
					CommonDialogActivity.listData.add("删除签名");					
					
					Intent dialogAct=new Intent(SignListActivity.this,CommonDialogActivity.class);
					dialogAct.putExtra("type","sign_list_operate");
					dialogAct.putExtra("title","请选择");
					dialogAct.putExtra("content","");
					dialogAct.putExtra("et_content","");
					dialogAct.putExtra("show_bottom_layout",false);
					startActivityForResult(dialogAct, 1);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_sign_layout_back_btn: {
			//页面采集
			eventLog.setEventName("click back");	
			dao.insert(eventLog);
			listData.clear();
			finish();
			break;
		}
		case R.id.id_add_sign_btn: {
			//页面采集
			eventLog.setEventName("click add sign");	
			dao.insert(eventLog);
			// Clears any earlier selection so that the request-0 result is appended instead of
			// replacing an entry.
			selePos=-1;
			Intent dialogAct=new Intent(this,CommonDialogActivity.class);
			dialogAct.putExtra("type","add_sign_list");
			dialogAct.putExtra("title","添加签名");
			dialogAct.putExtra("content","");
			dialogAct.putExtra("et_content","");
			dialogAct.putExtra("show_bottom_layout",true);
			startActivityForResult(dialogAct, 0);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if(resultCode==RESULT_OK){//添加签名列表，修改签名列表
				// An edit removes the old entry and appends the new text, so the edited signature
				// moves to the end. Example: editing index 0 of [a, b, c] to x gives [b, c, x].
				if(selePos!=-1){
					listData.remove(selePos);//修改签名内容
					selePos=-1;
				}
				String sian=data.getStringExtra("sign_content");
				listData.add(sian);
				saveDb();
			}
			break;
		case 1:			
			if(resultCode==RESULT_OK){
				String seleOperate=data.getExtras().getString("select");
				if(seleOperate.equals("修改签名")){
					Intent dialogAct=new Intent(SignListActivity.this,CommonDialogActivity.class);
					dialogAct.putExtra("type","sign_list_sign_change");
					dialogAct.putExtra("title","修改签名");
					dialogAct.putExtra("content","");
					dialogAct.putExtra("et_content",seleSign);
					dialogAct.putExtra("show_bottom_layout",true);
					startActivityForResult(dialogAct, 0);
				}else if(seleOperate.equals("删除签名")){
					Intent dialogAct=new Intent(SignListActivity.this,CommonDialogActivity.class);
					dialogAct.putExtra("type","sign_list_sign_del");
					dialogAct.putExtra("title","确定删除");
					dialogAct.putExtra("content","确定删除该签名？");
					dialogAct.putExtra("et_content","");
					dialogAct.putExtra("show_bottom_layout",true);
					startActivityForResult(dialogAct, 2);
				}
				// Runs for either choice before the follow-up dialog returns, so it rewrites the
				// list unchanged at this point.
				saveDb();
			}
			break;
		case 2:
			if(resultCode==RESULT_OK){
				// The confirmation dialog returns "del_sign" under the "sign_list_sign_del" key;
				// only then is the entry at selePos removed.
				String bakType=data.getStringExtra("sign_list_sign_del");
				if(bakType.equals("del_sign")){
					listData.remove(selePos);//删除签名内容
					selePos=-1;
					saveDb();
				}
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void saveDb() {
		mAdapter.notifyDataSetChanged();
		// Deletes every type "1" row, then saves one row per entry with its list index as the id.
		// Ids are therefore renumbered 0..n-1 in list order after each save.
		DB_Constant.getInstance(this).deletealldata4("1");
		for (int i = 0; i < listData.size(); i++) {
			Linkman linkman = new Linkman(i + "", listData.get(i), "0",
					Config.userId, "1", "", "", "", "", "", "", "", "", "", "",
					"");
			DB_Constant.getInstance(this).savedata4(linkman);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			// The list is cleared on key release, before super passes the event on and the default
			// back handling closes the page.
			listData.clear();
		}
		return super.dispatchKeyEvent(event);
	}	
}
