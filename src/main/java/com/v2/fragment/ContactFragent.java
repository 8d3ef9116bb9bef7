/*
 * Loads the device's phone-number rows in the background, keeps one entry per contact, and shows
 * them in a list with an alphabetic fast-scroll bar. A search box can swap in fuzzy-search results
 * instead. onCreateView binds the views and starts the query. MyAsyncQueryHandler then fills the
 * static contactData and contactIdMap and calls set_Adapter. Typing posts message 1 to mHandler,
 * which rebuilds the adapter over Constact.getFuzzyQuery results; clearing the text or pressing
 * the search button restores the full list. contactData, contactIdMap and mAdapter are static, so
 * update_contast can refresh the list without a fragment reference.
 */
package com.v2.fragment;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.Linkman;

import com.v2.adapter.ContactListViewAdapter;
import com.v2.client.Constact;
import com.v2.client.ContactListViewEntity;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.QuickAlphabeticBar;

/**
 * 通讯录Fragment类
 */
public class ContactFragent extends Fragment implements View.OnClickListener {

	
	/** AsyncQueryHandler:提供异步操作数据库的方法 **/
	private AsyncQueryHandler asyncQuery;
	
	/** 联系人Map数据集合，联系人ID为key，ContactListViewEntity为Value**/
	public static Map<String, ContactListViewEntity> contactIdMap = null;
	
	
	/** UI控件 **/
	private EditText mSearchEditText;
	
	private Button mSearchButton;
	
	private ListView mContactListView;
	
	/**
	 * Static and shared by every instance of this fragment. It is cleared and refilled each time a
	 * contacts query completes, and it is the list restored whenever the search is cleared.
	 */
	public static List<ContactListViewEntity> contactData = new ArrayList<>();
	
	//模糊查询的Entity
	private List<ContactListViewEntity> mSearchData = null;
	
	//当查询不到数据时显示的TextView
	private TextView mNoSearchDataTextView;
	
	//声明表头title
	private RelativeLayout mTitleLayout;
	
	
	//声明自定义View中的控件
	private TextView mAlphaPromptTv;
	
	private QuickAlphabeticBar alpha;
	/**
	 * Replaced on every set_Adapter call, so it points at whichever list was shown last: the full
	 * contact list or the current search results.
	 */
	public static ContactListViewAdapter mAdapter = null;	
	//声明输入法
	public InputMethodManager imm;
	
	/**
	 * 创建Fragment时，返回当前Fragment对应的布局layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_layout_contact, null);	
		// initParam has to run first because initClick registers listeners on the views that
		// initParam looks up.
		initParam(view);
		initClick();	
		return view;
	}
	
	/**
	 * 初始化控件
	 * @param view
	 */
	private void initParam(View view) {
		mNoSearchDataTextView = (TextView) view.findViewById(R.id.id_no_search_data_tv);
		mTitleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
		// 获取到焦点
		mTitleLayout.requestFocus();
		//获取输入法
		imm = (InputMethodManager) this.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		alpha = (QuickAlphabeticBar) view.findViewById(R.id.fast_scroller);
		mAlphaPromptTv = (TextView) view.findViewById(R.id.fast_position);
		
		mContactListView = (ListView) view.findViewById(R.id.id_contact_lv);		
		//底部预留的阴影框
		View footerView = LayoutInflater.from(ContactFragent.this.getActivity()).inflate(R.layout.v2_footer_shadow, null);
		// The footer is added here, before set_Adapter first runs, so it is in place before any
		// adapter is attached.
		mContactListView.addFooterView(footerView);
		
		mSearchData = new ArrayList<>();
		
		mSearchEditText = (EditText) view.findViewById(R.id.id_search_et);
		mSearchButton = (Button) view.findViewById(R.id.id_search_btn);		
		
		// Must be created before init() below, which starts the query through asyncQuery.
		asyncQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());
		
		init();
	}
	
	/**
	 * 初始化点击事件
	 */
	private void initClick(){
		mSearchEditText.addTextChangedListener(new FindTextWatcher());//增加文本改变监听事件
		mSearchButton.setOnClickListener(this);//设置查询按钮的点击事件
		mSearchEditText.setOnTouchListener(new TouchListener());//设置EditText的Touch事件
	}
	/**
	 * 设置适配器
	 * @param list
	 */
	private void set_Adapter(List<ContactListViewEntity> list){	
		// Each call builds a new adapter and re-initialises the alphabetic bar against the list
		// view, instead of changing the data of the existing adapter.
		mAdapter = new ContactListViewAdapter(getActivity(), list, alpha);
		mContactListView.setAdapter(mAdapter);
		
		alpha.init(getActivity(),mAlphaPromptTv);
		alpha.setListView(mContactListView);
		// Passes the bar's current height from getHeight, which is 0 if the bar has not been laid
		// out yet.
		alpha.setHight(alpha.getHeight());	
	}
		

	/**
	 * 实现View.OnClickListener接口，实现onClick方法
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){		
				case R.id.id_search_btn: // 点击了查询按钮的事件
					mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
					imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0); // 强制隐藏输入法键盘
					// Setting empty text fires FindTextWatcher.afterTextChanged, whose empty
					// branch also restores the full list, so the steps below repeat that reset.
					mSearchEditText.setText("");
					//设置适配器
					set_Adapter(contactData);
					//设置快速滑动控件显示
					alpha.setVisibility(View.VISIBLE);
					//设置查询不到数据是的TextView不显示
					mNoSearchDataTextView.setVisibility(View.GONE);				
				break;
		}
	}
	/**
	 * 刷新联系人列表数据
	 */
	public static void update_contast(){		
		// mAdapter exists only after set_Adapter has run, which happens once at least one contact
		// has loaded. With an empty contactData this method does nothing.
		if(ContactFragent.contactData.size()>0){
			ContactFragent.mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取通讯录列表信息
	 */
	private void init() {	
		
		// The Phone data table has one row per phone number, so a contact with several numbers
		// returns several rows. Rows come sorted by sort_key with localized collation, and
		// onQueryComplete reads the columns by their position in the projection.
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;// 联系人的Uri
		String[] projection = {ContactsContract.CommonDataKinds.Phone._ID,// 0:通讯录中手机号码原始ID
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,// 1：联系人名
				ContactsContract.CommonDataKinds.Phone.NUMBER,// 2：手机号码
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,// 3：联系人显示名称用于首字母排序
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,// 4：联系人ID
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,// 5：获得头像指数(若不为0，表示是用户手动选择的头像)
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };// 6：获得该联系人的LOOKUP_KEY
		
		// 开始异步查询数据
		asyncQuery.startQuery(0, null, uri, projection, null,null, "sort_key COLLATE LOCALIZED asc");
	}
	
	
	/**
	 * 异步查询类
	 */
	public class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * 通过AsyncQuery开始查询资料<br>
		 * 查询结束后，这里的参数Cursor的资料可以转存成List
		 * <p>
		 * AsyncQueryHandler:提供异步操作数据库的方法
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty result leaves contactData and the adapter as they were.
			if (cursor != null && cursor.getCount() > 0) {
				try{
					// Keyed by contact ID as a string, so there is at most one entry per contact.
					// The static contactData is cleared here before the rows are appended.
					contactIdMap = new HashMap<>();// 联系人Map数据集合(联系人ID为key，ContactListViewEntity为value);
					// Cleared before appending, so a repeated query does not duplicate entries.
					contactData.clear();
					cursor.moveToFirst();// 游标移至第一项
					
					// 循环获取通讯录手机号数据
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						String id = cursor.getString(0);
						String name = cursor.getString(1);
						String number = cursor.getString(2);
						String sortKey = cursor.getString(3);
						int contactId = cursor.getInt(4);
						Long photoId = cursor.getLong(5);
						String lookUpKey = cursor.getString(6);
						
						
						// 当该联系人ID已经在Map存在则跳过，否则添加新的联系人
						if (contactIdMap.containsKey(contactId + "")) {
							// Only the first row per contact in sort order is kept. For example,
							// if contact 42 has two numbers, the first row adds key "42" and the
							// second row is skipped, so the second number is never shown.
							continue;
						} else {
							// 创建联系人Entity
							ContactListViewEntity contact = new ContactListViewEntity();
							contact.setId(id);
							contact.setName(name);
							contact.setNumber(number);
							contact.setSortKey(sortKey);
							contact.setContactId(contactId + "");
							contact.setPhotoId(photoId);
							contact.setLookUpKey(lookUpKey);
							// One local database lookup per distinct contact, with the contact ID
							// string and "3" as arguments. The first result's getnum2 becomes the
							// call value; if there is no result, the value is an empty string.
							List<Linkman> data = DB_Constant.getInstance(getActivity()).getAlldata4nick(contactId + "", "3");
							if(data.size()>0){
								contact.setCall(data.get(0).getnum2());
							}else{
								contact.setCall("");
							}
							contact.setNumberType("");

							contactData.add(contact);
							contactIdMap.put(contactId + "", contact);
						}
					}
					cursor.close();
					
					// 有联系人数据时，设置适配器
					if (contactData.size() > 0) {	
						 // The adapter is set only when at least one contact was added; otherwise
						 // the list keeps its previous adapter.
						 set_Adapter(contactData);
					}
				}catch(Exception e){
					// 出错时游标在finally中关闭
					e.printStackTrace();
				}finally{
					if(cursor!=null){
						cursor.close();
					}

				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}
	

	/**
	 * 设置EditText的Touch事件
	 */
	class TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch (v.getId()) {
				case R.id.id_search_et: // 点击了输入框的位置的事件
					alpha.setVisibility(View.GONE);//设置快速滑动的View为隐藏
					//将查询按钮的图标换为 取消 图标
					mSearchButton.setBackgroundResource(R.drawable.v2_ic_send_fail);
					break;
			}
			// Returning false lets the EditText still handle the touch itself, such as focus and
			// the cursor.
			return false;
		}
	}
	
	
	/**
	 * 搜索框的文本变化监听
	 */
	class FindTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text hides the keyboard and restores the full list. Non-empty text posts
			// message 1, so the fuzzy query and adapter swap run later in mHandler instead of
			// inside this callback.
			if(TextUtils.isEmpty(mSearchEditText.getText())){
				mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
				//显示整个列表
				imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0); // 强制隐藏输入法键盘
				set_Adapter(contactData);
				alpha.setVisibility(View.VISIBLE);
				mNoSearchDataTextView.setVisibility(View.GONE);
			}else{
				//发送消息
				
				mHandler.sendEmptyMessage(1);
			}
		}

		/**
		 * Required by TextWatcher; only afterTextChanged is used.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	}
	
	/**
	 * 处理模糊查询的Handler
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 1:
					mSearchData.clear();					
					// The returned list replaces mSearchData and becomes the adapter's data, so
					// the static mAdapter now shows search results until the search is cleared.
					mSearchData = Constact.getFuzzyQuery(getActivity(), mSearchEditText.getText().toString());					
					set_Adapter(mSearchData);
					// The "no data" text is shown only when the query returns nothing.
					if(mSearchData.size()>0){
						mNoSearchDataTextView.setVisibility(View.GONE);
					}else{
						mNoSearchDataTextView.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};
}
