package activity;

import adapter.FavoritesListViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import client.ActivityManage;
import client.FavoritesEntity;
import client.SMSEntity;

import com.v2.fragment.SmsSendFragment;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import data.DB_VictorDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoritesActivity extends Activity implements View.OnClickListener
{
	/** 收藏列表 */
	private ListView favoriteListView;
	/** 返回按 */
	private Button mBackBtn;
	/** 新建短信 */
	private Button mNewSmsButton;
	/** 收藏列表adapter */
	public static FavoritesListViewAdapter favoriteAdapter = null;
	public static List<SMSEntity> listData = null;
	public static Map<String, String> smsMap = new HashMap<String, String>();
	public static int changePos = 0;
	public static String openApp = "WKT";
	private int NEW_SMS = 1;
	private String smsContent = "";
	private static int index = 0;
	private static int top = 0;

	private String pageName = "MyFavoritesActivity";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;


	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SmsSendFragment.result = true;
				SmsSendFragment.mSmsContentEditText.setText(smsContent);
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_my_favorites);
		
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		
		ActivityManage.getInstance().addAct(this);
		initParam();
		initClick();
	}
	
	/** 初始化参数及布局 **/
	private void initParam()
	{
		openApp = getIntent().getExtras().getString("open_app");
		mBackBtn = (Button)findViewById(R.id.favorites_back_btn);
		favoriteListView = (ListView)findViewById(R.id.id_my_favorite_lv);
		favoriteListView.setOnScrollListener(new personListScrollListener());
		listData = new ArrayList<SMSEntity>();
		listData = DB_VictorDatabase.getInstance(this).getData5All("3");
		for (int i=0; i<listData.size(); i++) {
			System.out.println("msm___:"+listData.get(i).getMsg());
			smsMap.put(listData.get(i).getMsg(), "");
		}
		
		if (!smsMap.containsKey("您好，我正在开会，稍后联系您。")) {
			smsMap.put("您好，我正在开会，稍后联系您。", "");
			FavoritesEntity item = new FavoritesEntity();
			item.setMsg("您好，我正在开会，稍后联系您。");
			item.setCat2("自建短信");
			listData.add(item);
		}
		
		favoriteAdapter = new FavoritesListViewAdapter(this, listData);
		favoriteListView.setAdapter(favoriteAdapter);
		
		mNewSmsButton = (Button)findViewById(R.id.id_new_collect_btn);
	}
	
	/** 设置点击监听 **/
	private void initClick()
	{
		mBackBtn.setOnClickListener(this);
		mNewSmsButton.setOnClickListener(this);
		favoriteListView.setOnItemClickListener(new favoriteListViewItemClickListener());
	}

	@Override
	public void onClick(View v)
	{
		
		switch(v.getId())
		{
		case R.id.favorites_back_btn:
			eventRecord.setEventName("MyFavoritesActivity finish");
			dao.insert(eventRecord);
			finish();
			break;
		case R.id.id_new_collect_btn:
			eventRecord.setEventName("to NewSmsActivity");
			dao.insert(eventRecord);
			Intent newSmsIntent = new Intent(this, activity.NewSmsActivity.class);
			startActivityForResult(newSmsIntent, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) 
		{
		case 0:
			if (resultCode == Activity.RESULT_OK) 
			{
				String newsms = data.getExtras().getString("new_sms");
				SMSEntity lk = new SMSEntity("自建短信", newsms ,"");
				DB_VictorDatabase.getInstance(this).saveData5(lk);
				update();
			}
			break;
		}
	}
	
	public void update(){
				
		listData.clear();
		listData = DB_VictorDatabase.getInstance(this).getData5All("3");
		for (int i=0; i<listData.size(); i++) {
			smsMap.put(listData.get(i).getMsg(), "");
		}
		if (listData.size() == 0) {
			smsMap.put("自建短信", "您好，我正在开会，稍后联系您。");
			SMSEntity lk = new SMSEntity("自建短信", "您好，我正在开会，稍后联系您。" ,"");
			DB_VictorDatabase.getInstance(this).saveData5(lk);
			FavoritesEntity item = new FavoritesEntity();
			item.setMsg("您好，我正在开会，稍后联系您。");
			item.setCat2("自建短信");
			listData.add(item);
			
		}
				
		favoriteAdapter = new FavoritesListViewAdapter(this, listData);
		favoriteListView.setAdapter(favoriteAdapter);
		favoriteListView.setSelectionFromTop(index,top);
	}
	
	/** 刷新本地数据库 **/
	@Override
	public void onResume()
	{
		super.onResume();
		common.Func.countByChannel(MyFavoritesActivity.this, "MyFavoritesActivity",  true,  0);
		
		update();
	}

	/** 收藏条目监听 **/
	class favoriteListViewItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			eventRecord.setEventName("ListView onItemClick");
			dao.insert(eventRecord);
			
			SmsSendFragment.result = true;
			smsContent = listData.get(position).getMsg();
			setResult(Activity.RESULT_OK, new Intent().putExtra("sele_sms", smsContent));
			if (openApp.equals("WKT")) 
			{
				SmsSendFragment.tagContent = smsContent;
				Intent intent = new Intent(MyFavoritesActivity.this, HomeActivity.class);
				startActivity(intent);
			}
			finish();		
		}		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		common.Func.countByChannel(MyFavoritesActivity.this, "MyFavoritesActivity",  false,  0);
	}
	
	/** 记录listView的滑动位置 **/
	class personListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			index = favoriteListView.getFirstVisiblePosition();
			View v = favoriteListView.getChildAt(0);
			top = (v == null) ? 0 : v.getTop();
		}

	}
}
