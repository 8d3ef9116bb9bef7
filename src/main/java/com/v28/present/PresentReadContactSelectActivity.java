/*
 * Lets the user pick phone contacts to receive a present, hiding each contact whose number already
 * has an SMS task titled for that present. onCreate reads the present id and price from the intent
 * and starts an asynchronous query of the phone contacts. MyAsyncQueryHandler turns the rows into
 * allContactData and hands it to set_Adapter, through which every list change passes to be
 * filtered and rebound. Typing in the search box posts message 1 to mHandler, whose caseOne
 * searches allContactData, while the group panel narrows the list to chosen contact groups via the
 * static isSel flags. Confirm moves on to PresentReadSettingActivity only when its isSelData holds
 * a selection.
 */
package com.v28.present;

import activity.BaseActivity;
import activity.GroupManagerActivity;

import adapter.GroupNameListviewAdapter;
import adapter.PresentReadContactSelectAdapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.v2.client.Constact;
import com.v2.common.PinyinComparator;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import common.Func;
import common.GroupManagerLvEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.QuickAlphabeticBar;

/**
 * 天气预报、生活百科客户选择页面
 */
public class PresentReadContactSelectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced by a new adapter on every set_Adapter call, so it always holds the last list shown.
	 */
	private PresentReadContactSelectAdapter mAdapter = null;
	private ListView mContactListView;
	private QuickAlphabeticBar alpha;
	private Button mBackButton;
	private Button mConfirmButton;
	private AsyncQueryHandler asyncQuery;
	/**
	 * Public and static, so it is reachable without this instance; set_Adapter and the search path
	 * both read its text to decide which list to show.
	 */
	public static EditText mFindEditText;
	private Button cancelFindButton;
	private Map<String, Linkman> contactIdMap = null;// 客户id容器

	private List<Linkman> noPresentReadData = null;// 当前剧本的联系人容器
	List<Linkman> mFindContactData = null;// 用户搜索到的数据
	/**
	 * Compared with "1" to "4" in set_Adapter to pick the task title; "4" also hides the confirm
	 * button. It must be non-null before set_Adapter runs, since equals is called on it.
	 */
	public static String mPresentIdString = "";// 剧本ID
	public static String mPriceString;// 剧本价格
	private int firstVisiItem = 0;
	private TextView mTitleTextView;
	private Context mContext;
	public static int allContactCount = 0;// 全部联系人数量
	private TextView id_no_search_textview;// 搜索时无数据描述
	private Button allContactButton;
	private RelativeLayout mFindLayout;
	public static List<GroupManagerLvEntity> groupData = null;
	private TextView mLetterHintTv;
	/**
	 * One flag per entry of GroupNameListviewAdapter.listData, matched by index; static, so
	 * choices outlive one showing of the group panel until onDestroy or the all-contacts button
	 * resets them.
	 */
	public static boolean[] isSel;
	private LinearLayout mGroupNameListLayout;
	private TextView mHideGroupNameListTextView;
	/**
	 * Keyed by contact_id as a string and rebuilt on each query result; it lets a contact through
	 * when its number was already taken by another contact.
	 */
	private Map<String, Linkman> contactIdMap01 = null;// 全部联系人id容器
	/**
	 * Keyed by the space-stripped number; holds only the first contact added for each number.
	 */
	private Map<String, Linkman> contactNumMap = null;// 全部联系人手机号容器
	private String pageName = "PresentReadContactSelectActivity";// 页面名称
	/**
	 * One entity reused for every click: onCreate sets its page name once, and each handler only
	 * sets a new event name before inserting it through dao.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();// 事件实体类对象
	private ShiJianCaiJiDao dao = null;// 事件Dao对象
	private DuanXinFaSongRenWuDao renWuDao = null;// 剧本任务Dao对象

	/**
	 * Creates the DAOs, then views and data in initParam, and only then the click listeners; the
	 * contact query is already sent from inside initParam by the time listeners are wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_present_read_contact_select_layout);
		dao = new ShiJianCaiJiDao(this.getApplication());
		eventRecord.setPageName(pageName);
		if (renWuDao == null) {
			renWuDao = new DuanXinFaSongRenWuDao(getApplication());
		}
		initParam();
		initClick();
	}

	/**
	 * The launching intent must carry extras with present_id, since getExtras() and the present id
	 * are both dereferenced here without checks.
	 */
	private void initParam() {
		mContext = this;
		// 获取剧本ID
		mPresentIdString = getIntent().getStringExtra("present_id");
		// 获取剧本价格
		mPriceString = getIntent().getExtras().getString("price");
		Log.i("mPriceString","mPriceString = "+mPriceString);
		mFindContactData = new ArrayList<Linkman>();
		mContactListView = (ListView) findViewById(R.id.contact_lv);
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		mLetterHintTv = (TextView) findViewById(R.id.fast_position);
		mFindEditText = (EditText) findViewById(R.id.id_find_et);
		mFindLayout = (RelativeLayout) findViewById(R.id.find_layout);
		mFindEditText.addTextChangedListener(new FindTextWatcher());
		cancelFindButton = (Button) findViewById(R.id.present_read_cancel_find_btn);
		mTitleTextView = (TextView) findViewById(R.id.title_tv);
		id_no_search_textview = (TextView) findViewById(R.id.id_no_search_textview);
		groupData = new ArrayList<GroupManagerLvEntity>();

		mBackButton = (Button) findViewById(R.id.id_present_read_contact_select_back_btn);
		mConfirmButton = (Button) findViewById(R.id.id_contact_select_confirm_btn);
		// Empties the selection shared with PresentReadSettingActivity so each visit starts with
		// no contact chosen.
		PresentReadSettingActivity.isSelData.clear();
		mGroupNameListLayout = (LinearLayout) findViewById(R.id.group_name_list_layout);
		mHideGroupNameListTextView = (TextView) findViewById(R.id.id_hide_group_name_list_tv);
		// Present "4" gets no confirm button, so this page cannot move on to the setting page for
		// it.
		if (mPresentIdString.equals("4")) {
			mConfirmButton.setVisibility(View.GONE);
		}
		init();
	}

	/**
	 * The three group-panel buttons get this listener later, in groupNameData, once the panel is
	 * built.
	 */
	private void initClick() {
		mFindEditText.setOnClickListener(this);
		cancelFindButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
		mHideGroupNameListTextView.setOnClickListener(this);
	}

	/**
	 * Every branch first records the click as an event through dao, then acts on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv:
			eventRecord.setEventName("click title");
			dao.insert(eventRecord);
			// Opening the panel rebuilds its adapter and wires its buttons each time; closing only
			// hides it. allContactButton is assigned inside groupNameData, so it is set before the
			// next line uses it.
			if (mGroupNameListLayout.getVisibility() == View.GONE) {
				groupNameData();
				allContactButton.setText("全部客户 （"
						+ (allContactData != null ? allContactData.size() : "0") + " ）");
				mGroupNameListLayout.setVisibility(View.VISIBLE);
				mHideGroupNameListTextView.setVisibility(View.VISIBLE);
			} else {
				mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
			}
			break;
		// Clears every group flag and shows the full list. set_Adapter then overwrites this hint
		// with the filtered count: with 120 contacts of which 20 already have a task, the hint
		// ends at 100.
		case R.id.id_all_contact_btn:
			eventRecord.setEventName("click all contact");
			dao.insert(eventRecord);
			mFindEditText.setHint("搜索共" + allContactData.size() + "个客户");
			mTitleTextView.setText("全部客户");
			if (isSel != null) {
				for (int i = 0; i < isSel.length; i++) {
					isSel[i] = false;
				}
			}
			set_Adapter(allContactData);
			mGroupNameListLayout.setVisibility(View.GONE);
			mHideGroupNameListTextView.setVisibility(View.GONE);
			groupData.clear();
			break;
		case R.id.group_name_list_manager_btn:
			eventRecord.setEventName("click group_name manager");
			dao.insert(eventRecord);
			Intent manager = new Intent(this, GroupManagerActivity.class);
			startActivity(manager);
			break;
		case R.id.group_name_list_confirm_btn:
			eventRecord.setEventName("click group name list confirm");
			dao.insert(eventRecord);
			// Both lists are emptied so this confirm builds its result and its chosen-group list
			// from scratch.
			list_bygroup.clear();groupData.clear();
			String mGroupString = "";
			read_group();
			// read_group runs first so an existing isSel matches the current group count; when no
			// flags exist yet, a fresh all-false array means no group counts as chosen.
			if(isSel == null){
				isSel = new boolean[GroupNameListviewAdapter.listData.size()];	
			}
			for (int i = 0; i < GroupNameListviewAdapter.listData.size(); i++) {
				if (isSel[i]) {
					groupData.add(GroupNameListviewAdapter.listData.get(i));
				}
			}
			// With groups chosen, the title joins their names with commas in flag order; chosen
			// groups A and C give "A,C".
			if (groupData.size() > 0) {
				for (int i = 0; i < groupData.size(); i++) {
					GroupManagerLvEntity mGroupManagerLvEntity = groupData.get(i);
					siftContact(Integer.valueOf(mGroupManagerLvEntity.getId()));
					if (mGroupString.equals("")) {
						mGroupString = mGroupManagerLvEntity.getGroupName();
					} else {
						mGroupString += ("," + mGroupManagerLvEntity.getGroupName());
					}
				}
				mTitleTextView.setText(mGroupString);
				// The toast only warns; the empty list is still bound below.
				if(list_bygroup.size() <= 0){
					Toast.makeText(this, "该分组无客户", Toast.LENGTH_SHORT).show();	
				}
				mFindEditText.setHint("搜索共" + list_bygroup.size() + "个客户");
				set_Adapter(list_bygroup);
			} else {
				Toast.makeText(this, "请选择需要筛选的分组", Toast.LENGTH_SHORT).show();
				mFindEditText.setHint("搜索共" + allContactData.size() + "个客户");
				mTitleTextView.setText("全部客户");
				set_Adapter(allContactData);
				mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
			}
			mGroupNameListLayout.setVisibility(View.GONE);
			mHideGroupNameListTextView.setVisibility(View.GONE);
			break;
		case R.id.id_hide_group_name_list_tv:
			eventRecord.setEventName("click hide group");
			dao.insert(eventRecord);
			mGroupNameListLayout.setVisibility(View.GONE);
			mHideGroupNameListTextView.setVisibility(View.GONE);
			break;
		case R.id.id_present_read_contact_select_back_btn:
			eventRecord.setEventName("click back");
			dao.insert(eventRecord);
			this.finish();
			break;
		// Moves on only if at least one contact is chosen; presentReadChange is set false and the
		// price passed before this page finishes.
		case R.id.id_contact_select_confirm_btn:
			eventRecord.setEventName("click contact select confirm");
			dao.insert(eventRecord);
			if (PresentReadSettingActivity.isSelData.size() > 0) {
				Intent settingsIntent = new Intent(this,PresentReadSettingActivity.class);
				PresentReadSettingActivity.presentReadChange = false;
				settingsIntent.putExtra("price", mPriceString);
				startActivity(settingsIntent);
				finish();
			} else {
				Toast.makeText(mContext, "请选择想要赠阅的客户", Toast.LENGTH_SHORT).show();
			}
			break;
		// Tapping the box enters search mode: the alphabet bar hides and the cancel button
		// appears.
		case R.id.id_find_et:
			eventRecord.setEventName("click find_et");
			dao.insert(eventRecord);
			alpha.setVisibility(View.GONE);
			cancelFindButton.setVisibility(View.VISIBLE);
			break;
		// Leaves search mode; setting the text to empty also fires FindTextWatcher, whose empty
		// branch binds the full list, so it is bound both there and at the end of this case.
		case R.id.present_read_cancel_find_btn:
			eventRecord.setEventName("click present read cancel");
			dao.insert(eventRecord);

			imm.hideSoftInputFromWindow(mFindEditText.getWindowToken(), 0);
			alpha.setVisibility(View.VISIBLE);
			cancelFindButton.setVisibility(View.GONE);
			mFindEditText.setText("");
			id_no_search_textview.setVisibility(View.GONE);
			set_Adapter(allContactData);

			break;
		default:
			break;
		}
	}

	/**
	 * Reloads GroupNameListviewAdapter.listData from the system contact groups in provider order,
	 * keeping each group's row id and title.
	 */
	private void read_group() {
		long id;
		String name;
		GroupNameListviewAdapter.listData.clear();
		android.content.ContentResolver cr = getApplication()
				.getContentResolver();
		android.net.Uri urig = android.provider.ContactsContract.Groups.CONTENT_URI;
		Cursor gc = cr.query(urig, null, null, null, null);
		while (gc.moveToNext()) {
			name = gc.getString(gc.getColumnIndex(android.provider.ContactsContract.Groups.TITLE));
			id = gc.getLong(gc.getColumnIndex(android.provider.ContactsContract.Groups._ID));
			GroupManagerLvEntity mGroupManagerLvEntity = new GroupManagerLvEntity();
			mGroupManagerLvEntity.setId1(String.valueOf(id));
			mGroupManagerLvEntity.setGroupName(name);
			GroupNameListviewAdapter.listData.add(mGroupManagerLvEntity);
		}
		gc.close();
		// A group added since isSel was sized gets an unchosen flag of its own.
		if (isSel != null) {
			isSel = Arrays.copyOf(isSel, GroupNameListviewAdapter.listData.size());
		}
	}

	/**
	 * Filters a contact list down to those with no SMS task for this present and binds it, showing
	 * the remaining count as the search hint. Each call queries the task table anew and creates a
	 * new adapter.
	 */
	private void set_Adapter(List<Linkman> mBillData) {
		// While search text is present, a null list, or being out of search mode with the cancel
		// button hidden, swaps in allContactData.
		if (mBillData == null) {
			if (!(mFindEditText.getText().toString().trim().equals(""))) {
				mBillData = allContactData;
			}
		}
		if (cancelFindButton.getVisibility() == View.GONE) {
			if (!(mFindEditText.getText().toString().trim().equals(""))) {
				mBillData = allContactData;
			}
		}
		List<Linkman> listData = new ArrayList<Linkman>();
		// Task title chosen by present id; any id other than "1" to "4" keeps this default. Id "3"
		// gives "那些事儿".
		String ziDuanZhi = "天气预报";
		if (mPresentIdString.equals("1")) {
			ziDuanZhi = "天气预报";
		}
		if (mPresentIdString.equals("2")) {
			ziDuanZhi = "生活百科";
		}
		if (mPresentIdString.equals("3")) {
			ziDuanZhi = "那些事儿";
		}
		if (mPresentIdString.equals("4")) {
			ziDuanZhi = "违章提醒";
		}
		// Loads the tasks whose RenWuBiaoTi field equals that title.
		List<DuanXinFaSongRenWu> isPresentList = new DuanXinFaSongRenWuDao(
				getApplication()).genJuZiDuanBianLi("RenWuBiaoTi", ziDuanZhi);
		// Only the keys are read: the set of target numbers that already have such a task. The
		// first contact name per number is stored but unused.
		Map<String, String> numMap = new HashMap<String, String>();
		for (DuanXinFaSongRenWu d : isPresentList) {
			if (!numMap.containsKey(d.getMuBiaoShouJiHaoMa())) {
				numMap.put(d.getMuBiaoShouJiHaoMa(), d.getMuBiaoLianXiRen());
			}
		}
		// Numbers compare as exact strings, so a contact shows only when its number is absent from
		// the task numbers. 50 contacts, 8 of whose numbers have tasks, leave 42 rows and a hint
		// of 42.
		for (Linkman l : mBillData) {
			if (!numMap.containsKey(l.getPhoneNum())) {
				listData.add(l);
			}
		}
		mFindEditText.setHint("搜索共" + listData.size() + "个客户");
		mAdapter = new PresentReadContactSelectAdapter(mContext, listData,
				alpha);
		mContactListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The alphabet bar is re-bound to the list and made visible on every call, including calls
		// from the search path.
		alpha.init(this, mLetterHintTv);
		alpha.setListView(mContactListView);
		alpha.setHight(alpha.getHeight());
		alpha.setVisibility(View.VISIBLE);
	}

	/**
	 * Only afterTextChanged acts; the other two callbacks are empty.
	 */
	class FindTextWatcher implements android.text.TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {

			// Empty text leaves search mode and restores the full list at once.
			if (TextUtils.isEmpty(mFindEditText.getText())) {
				id_no_search_textview.setVisibility(View.GONE);
				alpha.setVisibility(View.VISIBLE);
				cancelFindButton.setVisibility(View.GONE);
				set_Adapter(allContactData);
			} else {
				alpha.setVisibility(View.GONE);
				cancelFindButton.setVisibility(View.VISIBLE);
				// The thread does no search itself: it only posts message 1, so caseOne runs later
				// on mHandler's thread, the main thread that built the activity.
				Thread dd = new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(1);

					}
				});
				dd.start();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so it uses the main looper and
	 * its cases may touch views. Message 1 runs caseOne and message 2 runs caseTwo.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				caseOne();
				break;
			case 2:
				caseTwo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Searches allContactData for the current text via Constact.getSearchList1, sorts the hits
	 * with PinyinComparator, sets the no-result hint and binds the hits.
	 */
	public void caseOne() {
		// Empties the previous list before the field is replaced by the new search result.
		mFindContactData.clear();
		mFindContactData = Constact.getSearchList1(mFindEditText.getText()
				.toString(), getApplication(), allContactData);
		Collections.sort(mFindContactData, new PinyinComparator());

		if (mFindContactData.size() > 0) {
			id_no_search_textview.setVisibility(View.GONE);
		} else {
			id_no_search_textview.setVisibility(View.VISIBLE);
		}
		// A zero-hit search with blank or whitespace-only text returns to the normal view; with
		// real text the no-result hint stays shown.
		if (mFindContactData.size() == 0) {
			if (mFindEditText.getText().toString().trim().equals("")) {
				id_no_search_textview.setVisibility(View.GONE);
				alpha.setVisibility(View.VISIBLE);
				cancelFindButton.setVisibility(View.GONE);
			} else {
				id_no_search_textview.setVisibility(View.VISIBLE);
			}
		} else {
			id_no_search_textview.setVisibility(View.GONE);
		}
		// The cancel button is visible in search mode, so set_Adapter keeps these hits instead of
		// swapping in allContactData.
		set_Adapter(mFindContactData);
	}

	/**
	 * Keeps only search hits whose number appears in noPresentReadData, copying each into a new
	 * Linkman with contact id, name, number, sort key, photo id and lookup key, then binds them.
	 */
	public void caseTwo() {
		Map<String, String> listMap = new HashMap<String, String>();
		for (int i = 0; i < noPresentReadData.size(); i++) {
			listMap.put(noPresentReadData.get(i).getPhoneNum(), "");
		}
		List<Linkman> findList = new ArrayList<Linkman>();
		for (int i = 0; i < mFindContactData.size(); i++) {
			if (listMap.containsKey(mFindContactData.get(i).getPhoneNum())) {
				Linkman cb = new Linkman();
				cb.setContactId(mFindContactData.get(i).getContactId());
				cb.setDisplayName(mFindContactData.get(i).getDisplayName());
				cb.setPhoneNum(mFindContactData.get(i).getPhoneNum());
				cb.setSortKey(mFindContactData.get(i).getSortKey());
				cb.setPhotoId(mFindContactData.get(i).getPhotoId());
				cb.setLookUpKey(mFindContactData.get(i).getLookUpKey());
				findList.add(cb);
			}
		}
		set_Adapter(findList);
	}

	/**
	 * Receives the contact query result on the thread that created it and builds allContactData,
	 * contactIdMap01 and contactNumMap from it.
	 */
	public class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty result leaves the list unbound; a non-empty cursor is closed in
			// finally, an empty one in the else branch.
			if (cursor != null && cursor.getCount() > 0) {
				try {
					contactIdMap01 = new HashMap<String, Linkman>();
					contactNumMap = new HashMap<String, Linkman>();
					if (allContactData == null) {
						allContactData = new ArrayList<Linkman>();
					}
					allContactData.clear();
					cursor.moveToFirst();
					// Columns are read by index, so they follow the projection order in init: id,
					// name, number, sort key, contact id, photo id, lookup key, raw contact id.
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						String id = cursor.getString(0);
						String name = cursor.getString(1);
						// Spaces are stripped so the same number written with different spacing
						// counts once; "138 0000 0000" becomes "13800000000".
						String number = cursor.getString(2).replace(" ", "");
						String sortKey = cursor.getString(3);
						int contactId = cursor.getInt(4);
						Long photoId = cursor.getLong(5);
						String lookUpKey = cursor.getString(6);
						String rawcontactId = cursor.getString(7);
						// A new, non-empty number on a named row is added and recorded in both
						// maps.
						if (!contactNumMap.containsKey(number) && !number.equals("")
								&& !number.equals(null) && name != null
								&& !name.equals("")) {
							Linkman cb = new Linkman();
							cb.setId(id);
							cb.setDisplayName(name);
							cb.setPhoneNum(number);
							cb.setSortKey(sortKey);
							cb.setContactId(contactId);
							cb.setPhotoId(photoId);
							cb.setLookUpKey(lookUpKey);
							cb.setrawcontactId(rawcontactId);
							allContactData.add(cb);
							contactIdMap01.put(String.valueOf(contactId), cb);
							contactNumMap.put(number, cb);
						} else if (contactNumMap.containsKey(number) && !contactIdMap01.containsKey(String.valueOf(contactId))) {
							Linkman cb = new Linkman();
							cb.setId(id);
							cb.setDisplayName(name);
							cb.setPhoneNum(number);
							cb.setSortKey(sortKey);
							cb.setContactId(contactId);
							cb.setPhotoId(photoId);
							cb.setLookUpKey(lookUpKey);
							cb.setrawcontactId(rawcontactId);
							allContactData.add(cb);
							contactIdMap01.put(String.valueOf(contactId), cb);
						}
					}
					// Binds only when at least one row passed.
					if (allContactData.size() > 0) {
						mFindEditText.setHint("搜索共" + allContactData.size()
								+ "个客户");
						set_Adapter(allContactData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Queries phone rows ordered by sort_key with localized collation, so allContactData is built
	 * in that order.
	 */
	private void init() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] { "_id", "display_name", "data1",
				"sort_key", "contact_id",
				"photo_id", "lookup", "raw_contact_id" };
		// It runs last in initParam, so every view that set_Adapter uses is assigned even when
		// the result comes back at once.
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");// 升序排序
	}

	/**
	 * Builds a new GroupNameListviewAdapter for the panel each time it opens and wires the
	 * all-contacts, manager and confirm buttons to onClick.
	 */
	private void groupNameData() {
		ListView groupNameListView = (ListView) findViewById(R.id.contact_group_name_listview);
		GroupNameListviewAdapter mGroupManagerListviewAdapter = new GroupNameListviewAdapter(
				PresentReadContactSelectActivity.this, null, false, false, true,
				"PresentReadContactSelectActivity");
		groupNameListView.setAdapter(mGroupManagerListviewAdapter);
		allContactButton = (Button) findViewById(R.id.id_all_contact_btn);
		allContactButton.setOnClickListener(this);
		Button managerButton = (Button) findViewById(R.id.group_name_list_manager_btn);
		managerButton.setOnClickListener(this);
		Button confirmButton = (Button) findViewById(R.id.group_name_list_confirm_btn);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Resets the static group flags so a later instance starts with no group chosen; the array
	 * itself is kept.
	 */
	@Override
	protected void onDestroy() {
		if (isSel != null) {
			for (int i = 0; i < isSel.length; i++) {
				isSel[i] = false;
			}
		}
		super.onDestroy();
	}

	/**
	 * Reports this page to Func.countByChannel with true on resume; onPause reports it with false
	 * under the same page name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(this, "PresentReadContactSelectActivity", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "PresentReadContactSelectActivity", false, 0);
	}

}
