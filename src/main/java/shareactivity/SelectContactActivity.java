/*
 * Lets the user pick contacts from the phone's contact provider for several caller flows, chosen
 * by the intent extras operateType and operateText. onCreate reads the extras, resets or seeds
 * other activities' static fields, and rebuilds the shared static selection isSelData from
 * oldList. init then starts an async query, and MyAsyncQueryHandler fills allContactData and
 * builds the list through set_Adapter. The adapter reports each tick back through
 * insertOrDeleteContact, which keeps addList, removeList and isSelData in step, while the search
 * box and the group panel rebuild the adapter over a filtered list. The confirm button hands the
 * selection to the caller through static fields or a result intent, and cancel or back restores
 * isSelData from oldList.
 */
package shareactivity;

import activity.BaseActivity;
import activity.GroupManagerActivity;
import activity.KeepFestivalPlanSettingsActivity;
import activity.KeepSendSmsActivity;
import activity.h.SelectContactInterface;

import adapter.GroupNameListviewAdapter;
import adapter.SelectContactListViewAdapter;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.v2.client.Constact;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator;
import com.v28.activity.fragment.customcare.activity.EditNoteActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.present.PresentReadSettingActivity;
import com.alvazo.phone.win.R;

import common.Func;
import common.GroupManagerLvEntity;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tools.QuickAlphabeticBar;

/**
 * Acts as the click listener for every button on the screen, and as the SelectContactInterface
 * callback that the list adapter calls when a row is ticked or unticked.
 */
public class SelectContactActivity extends BaseActivity implements View.OnClickListener, SelectContactInterface {

	/**
	 * Search box whose text changes reach mHandler as message 1 (empty) or 2 (search) through
	 * FindTextWatcher.
	 */
	public static EditText quick_edit;
	private TextView textView;
	private ListView personList;
	private Button mBackButton;

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Per-group chosen flags, indexed like GroupNameListviewAdapter.listData; because it is
	 * static, onDestroy and the all-contacts button clear it by hand.
	 */
	public static boolean[] isSel;
	/**
	 * Current selection, shared across instances and with other code; it can hold one phone number
	 * more than once, which is why getCount counts distinct numbers.
	 */
	public  static  List<Linkman> isSelData = new ArrayList<Linkman>();
	private Button cancelDelButton;
	private Button confirmOperateButton;
	private TextView mTitleTextView;
	private TextView mTriangleTv;
	private LinearLayout mGroupNameListLayout;
	private Button allContactButton;
	private Button quxiao;
	private RelativeLayout top_title;
	/**
	 * Either "common" or "group_manager" as read from the intent; it decides between plain
	 * selection and editing the membership of groupId.
	 */
	public static String operateType = "common";
	private QuickAlphabeticBar alpha;
	/**
	 * Scroll position saved by personListScrollListener and reapplied after the contact query
	 * finishes.
	 */
	private int index, top;
	/**
	 * Caller code, "1" to "8" in the branches below, that picks which static fields onCreate
	 * resets and how the confirm button delivers the selection.
	 */
	public static String operateText;
	/**
	 * Keyed by contact id and rebuilt on every query; it decides whether another phone row of the
	 * same contact is added.
	 */
	private Map<Integer, Linkman> contactIdMap = null;

	private TextView id_no_search_textview;
	private List<Linkman> mFindContactData = new ArrayList<Linkman>();
	private final String LISTVIEW_PREFERENCES = "listview_preferences";

	private GroupNameListviewAdapter mGroupManagerListviewAdapter = null;
	public static String groupId;
	private int firstVisiItem = 0;
	private int widthPixels;
	public List<Linkman> allContactData = new ArrayList<Linkman>();

	private String connectionid = "";
	private TextView mHideGroupNameListTextView;

	public static List<GroupManagerLvEntity> groupData = null;

	private String dataname = "";
	/**
	 * Loaded in onCreate for dataname; check() compares each queried number against these records
	 * to leave already-listed numbers out.
	 */
	private List<DuanXinFaSongRenWu> reWu;
	private Map<String, Linkman> contactNumMap = null;
	private boolean isSearch = false;
	private boolean isGroup = false;
	private boolean selectAll = false;
	public static boolean singleSelect = false;

	/**
	 * Contacts ticked during this visit; insertOrDeleteContact moves an entry out of removeList
	 * when it enters here, and the reverse on untick.
	 */
	private List<Linkman> addList = new ArrayList<Linkman>();
	/**
	 * Contacts unticked during this visit; updateData removes them from the group in group_manager
	 * mode.
	 */
	private List<Linkman> removeList = new ArrayList<Linkman>();
	private AsyncQueryHandler asyncQuery;
	/**
	 * Keys are the contact ids already in the group being edited; the values are always empty
	 * strings.
	 */
	public static Map<String, String> groupmap = new HashMap<String, String>();
	public static boolean result = false;

	private String pageName = SelectContactActivity.class.getSimpleName();
	String contactNum = "";
	private ShiJianCaiJi trackEvent = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	private String isEdit = "";
	private RelativeLayout quick_get1;
	private TextView tv_select_all;

	/**
	 * Selection as it stood when the screen opened or was last confirmed; cancel and the back key
	 * reset isSelData to it.
	 */
	public static List<Linkman> oldList = new ArrayList<Linkman>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.common_1_select_contact, null);
		setContentView(view);
		dao = new ShiJianCaiJiDao(getApplication());
		trackEvent.setPageName(pageName);

		 // May be overwritten below from the "connectionid" extra when singleSelect is on.
		 connectionid = getIntent().getStringExtra("contactId");
		isEdit = this.getIntent().getStringExtra("edit"); // 修改发送人任务标识
		// Defaulting to "false" lets onQueryComplete call isEdit.equals("edit") when the extra is
		// absent.
		if (isEdit == null)
			isEdit = "false";
		// 获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;

		Intent i = this.getIntent();
		dataname = i.getStringExtra("dataname");

		DuanXinFaSongRenWuDao dr = new DuanXinFaSongRenWuDao(getApplication());
		reWu = dr.genJuZiDuanBianLi("RenWuBiaoTi", dataname);
		// Both extras are required: they are compared with equals right below, so a missing one
		// throws NullPointerException.
		operateType = getIntent().getExtras().getString("operateType");
		operateText = getIntent().getExtras().getString("operateText");
		if (operateType.equals("common")) {

		} else if (operateType.equals("group_manager")) {
			groupId = getIntent().getExtras().getString("groupId");
			// groupId must be a numeric string, or Integer.valueOf throws NumberFormatException.
			List<String> contactsId = this.getContactsByGroupId(Integer
					.valueOf(groupId));
			// Rebuilt on each open, so contacts of a previously edited group do not linger.
			groupmap = new HashMap<String, String>();
			for (int j = 0; j < contactsId.size(); j++) {
				groupmap.put(contactsId.get(j), "");
			}
			Toast.makeText(mContext, "选择客户进行分组", Toast.LENGTH_SHORT).show();
		}
		if(operateText.equals("8")){
			EditNoteActivity.nameString = "";
			KeepFestivalPlanSettingsActivity.name = "";
		}
		if (operateText.equals("1")) {
			KeepSendSmsActivity.name = "";
			KeepFestivalPlanSettingsActivity.name = "";
		} else if (operateText.equals("2")) {
			EditNoteActivity.nameString = "";
			KeepFestivalPlanSettingsActivity.name = "";
		} else if (operateText.equals("5")) {
			KeepSendSmsActivity.name = "";
			EditNoteActivity.nameString = "";
			isSelData.clear();
			isSelData.addAll(oldList);

			addList.addAll(oldList);
			// oldList is replaced by the festival list here, and the reseed of isSelData near the
			// end of onCreate reads that list, so the preselection for "5" becomes
			// KeepFestivalPlanSettingsActivity.list plus any EditNoteActivity.li entries.
			if (KeepFestivalPlanSettingsActivity.list.size() > 0) {
				isSelData.addAll(KeepFestivalPlanSettingsActivity.list);
				oldList.clear();
				oldList.addAll(KeepFestivalPlanSettingsActivity.list);
			}
		}else if (operateText.equals("6")) {
			KeepSendSmsActivity.name = "";

		}else if (operateText.equals("7")) {

		}

		mBackButton = (Button) this
				.findViewById(R.id.select_contact_layout_back_btn);
		cancelDelButton = (Button) this.findViewById(R.id.id_cancel_del_btn);
		confirmOperateButton = (Button) this
				.findViewById(R.id.id_confirm_operate_btn);

		// In single-select mode a row tap returns straight away, so only the back button is shown;
		// otherwise cancel and confirm are shown.
		if (singleSelect) {
			connectionid = getIntent().getExtras().getString("connectionid");

			mBackButton.setVisibility(View.VISIBLE);
			cancelDelButton.setVisibility(View.GONE);
			confirmOperateButton.setVisibility(View.GONE);
		} else {

			mBackButton.setVisibility(View.GONE);
			cancelDelButton.setVisibility(View.VISIBLE);
			confirmOperateButton.setVisibility(View.VISIBLE);
		}

		quick_get1 = (RelativeLayout) this.findViewById(R.id.quick_get1);
		quick_edit = (EditText) this.findViewById(R.id.quick_edit);
		tv_select_all = (TextView) this.findViewById(R.id.tv_select_all);
		tv_select_all.setOnClickListener(this);

		quick_edit.setOnClickListener(this);
		quick_edit.addTextChangedListener(new FindTextWatcher());
		top_title = (RelativeLayout) this.findViewById(R.id.top_title);
		quxiao = (Button) this.findViewById(R.id.quxiao);
		quxiao.setOnClickListener(this);
		personList = (ListView) findViewById(R.id.contact_lv); // 全部通讯录
		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		textView = (TextView) findViewById(R.id.fast_position);
		id_no_search_textview = (TextView) this
				.findViewById(R.id.id_no_search_textview);
		// The handler must exist before init starts the query; the rows arrive later in
		// onQueryComplete.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		init();
		View leftView = new View(SelectContactActivity.this);

		leftView.setBackgroundColor(Color.TRANSPARENT);

		mTitleTextView = (TextView) findViewById(R.id.id_select_del_title);
		mTriangleTv = (TextView) findViewById(R.id.triangle);
		mGroupNameListLayout = (LinearLayout) this
				.findViewById(R.id.group_name_list_layout);
		mHideGroupNameListTextView = (TextView) this
				.findViewById(R.id.id_hide_group_name_list_tv);

		mHideGroupNameListTextView.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		confirmOperateButton.setOnClickListener(this);
		cancelDelButton.setOnClickListener(this);
		groupData = new ArrayList<GroupManagerLvEntity>();

		personList.setOnScrollListener(new personListScrollListener());

		// isSelData is static and may still hold an earlier visit's picks, so it is rebuilt from
		// oldList; EditNoteActivity.li is merged into both lists and then emptied, so it is used
		// only once.
		isSelData.clear();
		isSelData.addAll(oldList);
		if (EditNoteActivity.li.size() > 0) {
			isSelData.addAll(EditNoteActivity.li);
			oldList.addAll(EditNoteActivity.li);
			EditNoteActivity.li.clear();
		}

		if (operateType.equals("group_manager")) {
			confirmOperateButton.setText("完 成");
		} else {
			// The count shows distinct phone numbers, not list entries.
			confirmOperateButton.setText("完成(" + getCount(isSelData) + ")人");
		}
	}

	/**
	 * Counts distinct phone numbers with spaces removed; for example "138 0000" and "1380000"
	 * count once, so the result can be lower than l.size(). A null phone number throws.
	 */
	public int getCount(List<Linkman> l) {
		Map<String, String> m = new HashMap<String, String>();
		for (Linkman lm : l) {
			if (!m.containsKey(lm.getPhoneNum().replace(" ", ""))) {
				m.put(lm.getPhoneNum().replace(" ", ""), "");
			}
		}
		return m.size();
	}

	@Override
	public void onClick(View v) {
		// Every branch logs its event through dao before acting.
		switch (v.getId()) {
		case R.id.quick_edit:
			trackEvent.setEventName("click quick edit");
			dao.insert(trackEvent);
			alpha.setVisibility(View.GONE);
			quxiao.setVisibility(View.VISIBLE);
			isSearch = true;
			break;
		case R.id.tv_select_all:

			trackEvent.setEventName("click select all");
			dao.insert(trackEvent);
			this.selectOrDeleteAll();
			break;
		case R.id.quxiao:
			trackEvent.setEventName("click quxiao");
			dao.insert(trackEvent);
			imm.hideSoftInputFromWindow(quick_edit.getWindowToken(), 0);
			top_title.setVisibility(View.VISIBLE);
			alpha.setVisibility(View.VISIBLE);

			quxiao.setVisibility(View.GONE);
			id_no_search_textview.setVisibility(View.GONE);
			quick_edit.setText("");
			isSearch = false;
			isGroup = false;
			if (mFindContactData != null && mFindContactData.size() > 0)
				mFindContactData.clear();
			// After a search is cancelled, the list returns to the group filter if list_bygroup
			// has entries, otherwise to all contacts.
			if ((list_bygroup.size() > 0)) {
				set_Adapter(list_bygroup, false);
			} else {
				set_Adapter(allContactData, false);
			}
			break;
		case R.id.id_all_contact_btn:
			// 点击全部通讯录
			trackEvent.setEventName("click all contact");
			dao.insert(trackEvent);
			quick_edit.setHint("搜索共" + allContactData.size() + "个客户");
			mTitleTextView.setText("全部客户");
			mTriangleTv.setVisibility(View.VISIBLE);

			// All group flags are cleared so that reopening the panel starts with no group chosen.
			if (isSel != null) {
				for (int i = 0; i < isSel.length; i++) {
					isSel[i] = false;
				}
			}
			isGroup = false;
			set_Adapter(allContactData, false);
			mGroupNameListLayout.setVisibility(View.GONE);
			mHideGroupNameListTextView.setVisibility(View.GONE);
			groupData.clear();
			break;
		case R.id.group_name_list_manager_btn:
			// 点击分组界面的“分组管理”按钮
			trackEvent.setEventName("to GroupManagerActivity");
			dao.insert(trackEvent);
			startActivity(new Intent(SelectContactActivity.this,
					GroupManagerActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.group_name_list_confirm_btn: {
			// 点击分组界面的“确定”按钮
			trackEvent.setEventName("click group name confirm");
			dao.insert(trackEvent);
			// read_group reloads listData before isSel is read, so the flags line up with the
			// current groups; siftContact then adds each chosen group's contacts to list_bygroup.
			list_bygroup.clear();
			groupData.clear();
			GroupManagerLvEntity item = null;
			String name = "";
			read_group(); // 获取本地所有的分组
			// If no group was ever ticked, a fresh all-false array leads to the "choose a group"
			// branch below.
			if (isSel == null) {
				isSel = new boolean[GroupNameListviewAdapter.listData.size()];
			}
			for (int i = 0; i < GroupNameListviewAdapter.listData.size(); i++) {
				if (isSel[i])
					groupData.add(GroupNameListviewAdapter.listData.get(i));
			}
			if (groupData.size() > 0) { // 选择的分组项>0
				for (int i = 0; i < groupData.size(); i++) {
					item = groupData.get(i);

					// The title joins the group names with commas; for groups A and B it becomes
					// "A,B".
					siftContact(Integer.valueOf(item.getId())); // 筛选选中分组下的所有联系人
					if (name.equals("")) {
						name = item.getGroupName();
					} else {
						name = name + "," + item.getGroupName();
					}
				}

				mTitleTextView.setText(name);
				if (list_bygroup.size() <= 0) {
					Toast.makeText(SelectContactActivity.this, "该分组无客户", Toast.LENGTH_SHORT)
							.show();
				}

				// In "common" mode the filtered list is still shown as a plain list; any other
				// mode tells the adapter it is in group mode.
				if (operateType.equals("common")) {
					isGroup = false;
				} else {
					isGroup = true;
				}

				set_Adapter(list_bygroup, false);
				quick_edit.setHint("搜索共" + list_bygroup.size() + "个客户");
			} else {
				Toast toast = Toast.makeText(SelectContactActivity.this,
						"请选择需要筛选的分组", Toast.LENGTH_SHORT);
				toast.show();
				quick_edit.setHint("搜索共" + allContactData.size() + "个客户");
				mTitleTextView.setText("全部客户");
				mTriangleTv.setVisibility(View.VISIBLE);
				isGroup = false;
				set_Adapter(allContactData, false);
				mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
			}

			mGroupNameListLayout.setVisibility(View.GONE);
			mHideGroupNameListTextView.setVisibility(View.GONE);
			break;
		}
		case R.id.id_hide_group_name_list_tv:
			// 收起分组列表
			trackEvent.setEventName("click hide group name");
			dao.insert(trackEvent);
			mGroupNameListLayout.setVisibility(View.GONE);
			mHideGroupNameListTextView.setVisibility(View.GONE);
			break;
		case R.id.select_contact_layout_back_btn:
			// 点击返回按钮
			trackEvent.setEventName("click back");
			dao.insert(trackEvent);
			isSearch = false;

			// -1 equals Activity.RESULT_OK; empty name and id with back "0" tell the caller
			// nothing was picked.
			setResult(-1, new Intent().putExtra("name", "").putExtra("id", "")
					.putExtra("back", "0"));
			finish();
			break;
		case R.id.id_cancel_del_btn:
			// 点击取消按钮
			trackEvent.setEventName("click cancel del");
			dao.insert(trackEvent);
			// For operateText "1" no result is set here.
			if (!operateText.equals("1")) {
				setResult(-1, new Intent().putExtra("back", "0"));
			}
			for (Linkman l : addList) {
				for (Iterator<Linkman> i = isSelData.iterator(); i.hasNext();) {
					Linkman lk = i.next();
					if (l.getContactId() == lk.getContactId()
							&& l.getPhoneNum().equals(lk.getPhoneNum())) {
						i.remove();
					}
				}
			}
			// Whatever the loop removed, isSelData ends equal to oldList, which drops every change
			// made during this visit.
			isSelData.clear();
			isSelData.addAll(oldList);
			SelectContactActivity.this.finish();
			break;
		case R.id.id_select_del_title:
			trackEvent.setEventName("click groupName");
			dao.insert(trackEvent);

			// 点击标题的“分组”
			if (mGroupNameListLayout.getVisibility() == View.GONE) {
				// groupNameData assigns allContactButton, so it has to run before the button's
				// text is set.
				groupNameData();
				allContactButton
						.setText("全部客户 （"
								+ (allContactData != null ? allContactData
										.size() : "0") + " ）");
				mGroupNameListLayout.setVisibility(View.VISIBLE);
				mHideGroupNameListTextView.setVisibility(View.VISIBLE);
			} else {
				mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
			}
			break;
		case R.id.id_confirm_operate_btn:
			// 点击完成按钮
			trackEvent.setEventName("click confirm operate");
			dao.insert(trackEvent);
			// For "4" the selection stays in the static isSelData and the screen just closes,
			// provided it is not empty.
			if (operateText.equals("4")) {
				if (isSelData.size() > 0) {
					getIntent().getExtras().getString("type");
					this.finish();
				} else {
					Toast toast = Toast.makeText(mContext, "请选择要群发的客户", Toast.LENGTH_SHORT);
					toast.show();
				}
			} else if (operateText.equals("3")) {
				delItems();
			} else if (operateText.equals("1")) {
				// For "1", mList is first rebuilt from the adapter's row flags, which are indexed
				// like allContactData; the bound on both sizes keeps the index inside both.
				EditNoteActivity.nameString = "";
				EditNoteActivity.mList.clear();
				for (int i = 0; i < allContactData.size()
						&& i <= SelectContactListViewAdapter.isSel.length - 1; i++) {
					if (SelectContactListViewAdapter.isSel[i]) {
						if (!EditNoteActivity.mList.containsKey(allContactData
								.get(i).getContactId()
								+ "")) {
							EditNoteActivity.mList.put(allContactData.get(i)
									.getContactId() + "", allContactData.get(i)
									.getDisplayName());
						}
					}
				}
				// Unticked contacts are dropped from oldList and mList when contact id and number
				// both match.
				for (Linkman l : removeList) {
					for (Iterator<Linkman> i = oldList.iterator(); i.hasNext();) {
						Linkman m = i.next();
						if (l.getContactId() == m.getContactId()
								&& l.getPhoneNum().equals(m.getPhoneNum())) {
							i.remove();
							EditNoteActivity.mList
									.remove(m.getContactId() + "");
						}
					}
				}
				// oldList is replaced before the empty check, so it follows isSelData even when
				// nothing is selected.
				oldList.clear();
				oldList.addAll(isSelData);
				if (isSelData.size() == 0) {
					Toast.makeText(mContext, "请选择要添加的客户", Toast.LENGTH_SHORT).show();
				} else {
					// mList is keyed by contact id, so two numbers of one contact end up as one
					// entry.
					EditNoteActivity.mList.clear();
					for (Linkman l : isSelData) {
						EditNoteActivity.mList.put(l.getContactId() + "",
								l.getDisplayName());
					}
					setResult(-1);
					finish();
				}
			} else if (operateText.equals("2")) {
				// For "2", only name and number are copied into new Linkman objects.
				KeepSendSmsActivity.list.clear();
				for (Linkman item : isSelData) {
						KeepSendSmsActivity.list.add(new Linkman(item
								.getDisplayName(), item.getPhoneNum()));
				}
				if (KeepSendSmsActivity.list.size() == 0) {
					Toast.makeText(mContext, "请选择要发送的客户", Toast.LENGTH_SHORT).show();
				} else {
					setResult(-1, new Intent().putExtra("back", "1"));
					finish();
				}
			} else if (operateText.equals("5")) {
				KeepFestivalPlanSettingsActivity.list.clear();

				// For "5", entries are deduplicated by number with spaces removed, and the first
				// one wins; for example "139 1" and "1391" keep only the first.
				Map<String, String> mp = new HashMap<String, String>();
				for (Linkman l : isSelData) {
					if (!mp.containsKey(l.getPhoneNum().replace(" ", ""))) {
						KeepFestivalPlanSettingsActivity.list.add(l);
						mp.put(l.getPhoneNum().replace(" ", ""), "");
					}
				}
				if (KeepFestivalPlanSettingsActivity.list.size() == 0) {
					Toast.makeText(mContext, "请选择要祝福的客户", Toast.LENGTH_SHORT).show();
				} else {
					setResult(-1, new Intent().putExtra("back", "1"));
					finish();
				}
			} else if (operateText.equals("6")) {
					// For "6", addList and removeList are applied through updateData, and the
					// screen closes either way.
					updateData();
				finish();
			} else if (operateText.equals("7")) {
				// For "7", the check reads PresentReadSettingActivity.isSelData, not this class's
				// selection.
				if(PresentReadSettingActivity.isSelData.size()>0){
					Intent settingsIntent = new Intent(this,
							PresentReadSettingActivity.class);
					PresentReadSettingActivity.presentReadChange = false;
					startActivity(settingsIntent);
				finish();
				}else {
					Toast.makeText(mContext, "请选择想要赠阅的客户", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every operateText, even when a branch above only showed a toast and kept
			// the screen open.
			ContactDao.updateContact(getApplication());

			if (operateText.equals("8")) {

				EditNoteActivity.nameString = "";
				EditNoteActivity.mList.clear();
				// Unlike "1", oldList is emptied before the loops and refilled from isSelData
				// after them.
				oldList.clear();
				for (int i = 0; i < allContactData.size()
						&& i <= SelectContactListViewAdapter.isSel.length - 1; i++) {
					if (SelectContactListViewAdapter.isSel[i]) {
						if (!EditNoteActivity.mList.containsKey(allContactData
								.get(i).getContactId()
								+ "")) {
							EditNoteActivity.mList.put(allContactData.get(i)
									.getContactId() + "", allContactData.get(i)
									.getDisplayName());
						}
					}
				}
				for (Linkman l : removeList) {
					for (Iterator<Linkman> i = oldList.iterator(); i.hasNext();) {
						Linkman m = i.next();
						if (l.getContactId() == m.getContactId()
								&& l.getPhoneNum().equals(m.getPhoneNum())) {
							i.remove();
							EditNoteActivity.mList
									.remove(m.getContactId() + "");
						}
					}
				}
				oldList.addAll(isSelData);
				if (isSelData.size() == 0) {
					Toast.makeText(mContext, "请选择要添加的客户", Toast.LENGTH_SHORT).show();
				} else {
					EditNoteActivity.mList.clear();
					for (Linkman l : isSelData) {
						EditNoteActivity.mList.put(l.getContactId() + "",
								l.getDisplayName());
					}
					setResult(-1);
					finish();
				}
			}
			break;
		// Same steps as group_name_list_confirm_btn; groupNameData shows this button only in
		// group_manager mode.
		case R.id.group_name_list_confirm_btn01:
			// 点击分组界面的“确定”按钮
			trackEvent.setEventName("click group name confirm");
			dao.insert(trackEvent);
			list_bygroup.clear();
			groupData.clear();
			GroupManagerLvEntity item1 = null;
			String name1 = "";
			read_group(); // 获取本地所有的分组
			if (isSel == null) {
				isSel = new boolean[GroupNameListviewAdapter.listData.size()];
			}
			for (int i = 0; i < GroupNameListviewAdapter.listData.size(); i++) {
				if (isSel[i])
					groupData.add(GroupNameListviewAdapter.listData.get(i));
			}
			if (groupData.size() > 0) { // 选择的分组项>0
				for (int i = 0; i < groupData.size(); i++) {
					item1 = groupData.get(i);

					siftContact(Integer.valueOf(item1.getId())); // 筛选选中分组下的所有联系人
					if (name1.equals("")) {
						name1 = item1.getGroupName();
					} else {
						name1 = name1 + "," + item1.getGroupName();
					}
				}

				mTitleTextView.setText(name1);
				if (list_bygroup.size() <= 0) {
					Toast.makeText(SelectContactActivity.this, "该分组无客户", Toast.LENGTH_SHORT)
							.show();

				}

				if (operateType.equals("common")) {
					isGroup = false;
				} else {
					isGroup = true;
				}

				set_Adapter(list_bygroup, false);
				quick_edit.setHint("搜索共" + list_bygroup.size() + "个客户");
			} else {
				Toast toast = Toast.makeText(SelectContactActivity.this,
						"请选择需要筛选的分组", Toast.LENGTH_SHORT);
				toast.show();
				quick_edit.setHint("搜索共" + allContactData.size() + "个客户");
				mTitleTextView.setText("全部客户");
				mTriangleTv.setVisibility(View.VISIBLE);

				isGroup = false;
				set_Adapter(allContactData, false);
				mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
			}

			mGroupNameListLayout.setVisibility(View.GONE);
			mHideGroupNameListTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key-down of back reaches here first and restores isSelData to oldList; the key-up is
		// handled in dispatchKeyEvent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (Linkman l : addList) {
				for (Iterator<Linkman> i = isSelData.iterator(); i.hasNext();) {
					Linkman lk = i.next();
					if (l.getContactId() == lk.getContactId()
							&& l.getPhoneNum().equals(lk.getPhoneNum())) {
						i.remove();
					}
				}
			}
			isSelData.clear();
			isSelData.addAll(oldList);
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * In "common" mode, isSelData becomes exactly addList. In group mode, each new member is added
	 * to groupId by raw contact id, and each unticked one is removed by contact id.
	 */
	public void updateData() {
		if (operateType.equals("common")) {
			isSelData.clear();
			for (Linkman l : addList) {
				isSelData.add(l);
			}
		} else {
			List<String> members = getContactsByGroupId(Integer.valueOf(groupId));
			for (Linkman l : addList) {
				// members grows as contacts are inserted, so one contact ticked twice is inserted
				// only once.
				if (!members.contains(l.getContactId() + "")) {
					members.add(l.getContactId() + "");
					client.Constact.insert_group(getApplication(), groupId, l.getrawcontactId());
				}
			}
		}
		if (operateType.equals("common")) {
			for (Linkman l : removeList) {
				isSelData.remove(l.getrawcontactId());
			}
		} else {
			for (Linkman l : removeList) {
				client.Constact.remove_group(getApplication(), groupId, l.getContactId()
						+ "");
			}
		}
		if (operateType.equals("group_manager")) {
			confirmOperateButton.setText("完 成");
		} else {
			confirmOperateButton.setText("完成(" + getCount(isSelData) + ")人");
		}
	}

	private void read_group() {

		// listData is static and shared with the group panel adapter, so it is emptied before
		// reloading every group from ContactsContract.Groups.
		GroupNameListviewAdapter.listData.clear();
		Cursor cursor = getApplication().getContentResolver().query(
				ContactsContract.Groups.CONTENT_URI, null, null, null, null);
		String name;
		long id;
		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE)); // 获取分组名字
			id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
			GroupManagerLvEntity item = new GroupManagerLvEntity();
			item.setId1(String.valueOf(id));
			item.setGroupName(name);
			GroupNameListviewAdapter.listData.add(item);
		}
		cursor.close();
		// A group added since isSel was sized gets an unchosen flag of its own.
		if (isSel != null) {
			isSel = Arrays.copyOf(isSel, GroupNameListviewAdapter.listData.size());
		}
	}

	/**
	 * Only afterTextChanged does work: it posts message 1 when the box is empty and 2 otherwise,
	 * and mHandler rebuilds the list later.
	 */
	class FindTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			if (TextUtils.isEmpty(quick_edit.getText())) {
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(2);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On the key-up of back, this sets an empty result with back "0" and closes; the key-down
		// has already been passed to onKeyDown by super.dispatchKeyEvent.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			isSearch = false;

			setResult(-1, new Intent().putExtra("name", "").putExtra("id", "")
					.putExtra("back", "0"));
			finish();
		}

		return super.dispatchKeyEvent(event);
	}

	private SelectContactListViewAdapter adapter_2;

	/**
	 * Builds a new adapter on each call and hands it the live addList and removeList plus this
	 * activity as callback, so its ticks update the same lists; the alphabet bar is rebound to the
	 * list every time.
	 */
	private void set_Adapter(final List<Linkman> list, boolean findContact) {
		adapter_2 = new SelectContactListViewAdapter(
				SelectContactActivity.this, list, alpha, widthPixels,
				findContact, isGroup, addList, removeList, this);
		personList.setAdapter(adapter_2);
		adapter_2.notifyDataSetChanged();
		alpha.init(SelectContactActivity.this, textView);
		alpha.setListView(personList);
		alpha.setHight(alpha.getHeight());
		alpha.setVisibility(View.VISIBLE);
		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					final View view, int position, long id) {
				// Row clicks do nothing here unless singleSelect is set; the result carries the
				// display name and the contact id as a string.
				if (singleSelect) {

					// position is looked up in the list the adapter shows.
					Linkman lk = list
							.get(position);
					setResult(-1, new Intent().putExtra("name",
							lk.getDisplayName()).putExtra("id",
							lk.getContactId() + ""));
					finish();
				}
			}
		});
	}

	/**
	 * Deletes each selected contact through DB_Constant.testDelete. An exception marks failure but
	 * the loop goes on, so one toast reports the whole batch, and the screen closes. With no
	 * selection, only a toast is shown.
	 */
	public void delItems() {
		if (isSelData.size() > 0) {
			boolean failed = false;
			for (int i = 0; i < isSelData.size(); i++) {
				Linkman item = isSelData.get(i);
				String contactId = item.getContactId() + "";
				try {
					DB_Constant.getInstance(SelectContactActivity.this)
							.testDelete(Long.valueOf(contactId),
									SelectContactActivity.this);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					failed = true;
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
			}
			adapter_2.notifyDataSetChanged();
			if (allContactData.size() > 0) {
				quick_edit.setHint("搜索共" + allContactData.size() + "个客户");
			}
			Toast toast = Toast.makeText(SelectContactActivity.this,
					failed ? "删除失败" : "删除成功", Toast.LENGTH_SHORT);
			toast.show();
			SelectContactActivity.this.finish();

		} else {
			Toast toast = Toast.makeText(SelectContactActivity.this,
					"请选择想要删除的客户", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Returns true when num appears in any record's comma-separated target numbers; a substring
	 * test filters first, then exact trimmed parts are compared. For id "42", num "139" and a
	 * target "138, 139", the part "139" matches, so the result is true. A null or empty id gives
	 * false.
	 */
	public boolean check(String id, String num) {
		boolean result = false;

		if ((reWu == null) || (reWu.size() == 0)) {
			result = false;
		} else if ((id == null) || id.equals("")) {

		} else {
			for (DuanXinFaSongRenWu d : reWu) {
				if (d.getMuBiaoShouJiHaoMa().replace(" ", "")
						.contains(num.replace(" ", ""))) {
					boolean b = false;
					for (int j = 0; j < d.getMuBiaoShouJiHaoMa().split(",").length; j++) {
						for (int i = 0; i < id.split(",").length; i++) {
							if (d.getMuBiaoShouJiHaoMa().split(",")[j].trim()
									.equals(num.split(",")[i].trim())) {
								result = true;
								b = true;
								break;
							}
						}
					}
					if (b) {
						break;
					}
				}
			}
		}
		return result;
	}

	public class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@SuppressLint("UseSparseArrays")
		@Override
		protected void onQueryComplete(int token, Object cookie,
				Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0) {
				try {// 从游标中读取联系人信息
					HashMap<String, String> number2id = new HashMap<String, String>();
					contactIdMap = new HashMap<Integer, Linkman>();
					contactNumMap = new HashMap<String, Linkman>();
					if (allContactData == null) {
						allContactData = new ArrayList<Linkman>();
					}
					allContactData.clear();
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);

						String id = cursor.getString(0).replace(" ", "");
						String name = cursor.getString(1);
						String number = cursor.getString(2).replace(" ", "");
						String sortKey = cursor.getString(3);
						int contactId = cursor.getInt(4);
						// 获得联系人头像Id的标识
						Long photoId = cursor.getLong(5);

						if (check(contactId + "", number.trim())
								&& !isEdit.equals("edit")) {
						} else {
							String lookUpKey = cursor.getString(6);
							String rawcontactId = cursor.getString(7);
							if (!number.equals("") && !number.equals(null)
									&& name != null
									&& !name.equals("")) {
								// In group_manager mode or for "3", each contact id appears once,
								// using its first number.
								if (operateType.equals("group_manager")
										|| operateText.equals("3")) {
									if (!contactIdMap
											.containsKey(contactId)) {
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
										contactIdMap.put(contactId, cb);
										contactNumMap.put(number, cb);
									}
								} else {
									// Otherwise a row is added unless the contact's last stored
									// number equals it. For contact 7 with rows A, B, A, the map
									// holds A, then B, so all three rows are added.
									if (!contactIdMap.containsKey(contactId)
											|| (contactIdMap.containsKey(contactId) && !contactIdMap
													.get(contactId)
													.getPhoneNum()
													.equals(number))) {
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
										contactIdMap.put(contactId, cb);
										contactNumMap.put(number, cb);

									}
								}

							}
						}
					}
					if (allContactData.size() > 0) {
						quick_edit.setHint("搜索共" + allContactData.size()
								+ "个客户");
						isGroup = false;
						set_Adapter(allContactData, false);
						getSharedPreferences(LISTVIEW_PREFERENCES, MODE_PRIVATE);
						// Restores the scroll position saved by personListScrollListener.
						personList.setSelectionFromTop(index, top);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed whether or not reading succeeded.
					if (cursor != null) {
						cursor.close();
					}
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 从数据库中查询联系人信息
	private void init() {
		// onQueryComplete reads the columns by position 0 to 7, so this projection's order must
		// stay in step with it.
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone._ID,// 电话号码的id
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,// 联系人的名字
				ContactsContract.CommonDataKinds.Phone.DATA1,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID };
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	// 初始化分组列表界面
	private void groupNameData() {
		ListView groupNameListView = (ListView) this
				.findViewById(R.id.contact_group_name_listview);
		// Rebuilt each time the group panel opens; in group_manager mode only confirm_btn01 is
		// shown and wired, otherwise the manager and confirm buttons are.
		mGroupManagerListviewAdapter = new GroupNameListviewAdapter(this, null,
				false, true, false, "select");
		groupNameListView.setAdapter(mGroupManagerListviewAdapter);
		allContactButton = (Button) this.findViewById(R.id.id_all_contact_btn);
		allContactButton.setOnClickListener(this);
		Button managerButton = (Button) this
				.findViewById(R.id.group_name_list_manager_btn);
		Button confirmButton = (Button) this
				.findViewById(R.id.group_name_list_confirm_btn);
		Button confirmButton01 = (Button) this.findViewById(R.id.group_name_list_confirm_btn01);
		if (!operateType.equals("group_manager")) {
			managerButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton01.setVisibility(View.GONE);
			managerButton.setOnClickListener(SelectContactActivity.this);
			confirmButton.setOnClickListener(SelectContactActivity.this);
		} else {
			managerButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			confirmButton01.setVisibility(View.VISIBLE);
			confirmButton01.setOnClickListener(SelectContactActivity.this);
		}

	}

	@Override
	public void onResume() {
		// operateType and operateText are static, so each time this activity comes forward they
		// are reread from its own intent.
		operateType = getIntent().getExtras().getString("operateType");
		operateText = getIntent().getExtras().getString("operateText");
		if (mGroupManagerListviewAdapter != null)
			mGroupManagerListviewAdapter.notifyDataSetChanged();
		super.onResume();
		Func.countByChannel(this, "SelectContact", true, 0);
	}

	@Override
	protected void onDestroy() {
		// isSel is static, so the flags are cleared here to keep the next instance from starting
		// with groups already chosen.
		if (isSel != null) {
			for (int i = 0; i < isSel.length; i++) {
				isSel[i] = false;
			}
		}

		super.onDestroy();
		result = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "SelectContact", false, 0);
	}

	/**
	 * 实现ListView滚动监听器
	 * 
	 */
	class personListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Saves the first visible row and its pixel offset on each scroll-state change;
			// onQueryComplete reapplies them.
			index = personList.getFirstVisiblePosition();

			View v = personList.getChildAt(0);

			top = (v == null) ? 0 : v.getTop();

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * Toggles between selecting every row the adapter shows and clearing the selection. Selecting
	 * all replaces isSelData, dropping picks outside the current filter. For "6", the adapter's
	 * row flags are also set; in group_manager mode, addList or removeList becomes the whole shown
	 * list.
	 */
	public void selectOrDeleteAll() {
		if (adapter_2 == null) {
			return;
		}
		if (!selectAll) {
			selectAll = true;
			isSelData.clear();
			for (Linkman l : adapter_2.getLinkmanList()) {
				isSelData.add(l);
			}

			if (operateText.equals("6")) {
				for (int i = 0; i < adapter_2.getCount(); i++) {
					SelectContactListViewAdapter.isSel[i] = true;
				}
			}

			if (operateType.equals("group_manager")) {
				addList.clear();
				addList.addAll(isSelData);
				removeList.clear();
				adapter_2.setAddList(addList);
				adapter_2.setRemoveList(removeList);
			}
		} else {
			selectAll = false;
			isSelData.clear();
			if (operateText.equals("6")) {
				for (int i = 0; i < adapter_2.getCount(); i++) {
					SelectContactListViewAdapter.isSel[i] = false;
				}
			}
			if (operateType.equals("group_manager")) {
				addList.clear();
				adapter_2.setAddList(addList);
				removeList.clear();
				removeList.addAll(adapter_2.getLinkmanList());
				adapter_2.setRemoveList(removeList);
			}
		}
		if (operateType.equals("group_manager")) {
			confirmOperateButton.setText("完 成");
		} else {
			confirmOperateButton.setText("完成(" + getCount(isSelData) + ")人");
		}
		adapter_2.notifyDataSetChanged();
	}

	@Override
	public void insertOrDeleteContact(Linkman c, boolean result) {
		if (result) {
			addList.add(c);
			isSelData.add(c);
			for (Iterator<Linkman> i = removeList.iterator(); i.hasNext();) {
				Linkman cc = i.next();
				if (cc.getContactId() == c.getContactId()
						&& cc.getPhoneNum().equals(c.getPhoneNum())) {
					i.remove();
				}
			}
		} else {
			for (Iterator<Linkman> i = addList.iterator(); i.hasNext();) {
				Linkman cc = i.next();
				if (cc.getContactId() == c.getContactId()
						&& cc.getPhoneNum().equals(c.getPhoneNum())) {
					i.remove();
				}
			}
			if (operateText.equals("5")) {
				for (Iterator<Linkman> i = KeepFestivalPlanSettingsActivity.list.iterator(); i.hasNext();) {
					Linkman ccc = i.next();
					if (ccc.getContactId() == c.getContactId()
							&& ccc.getPhoneNum().equals(c.getPhoneNum())) {
						i.remove();
					}
				}
			}

			for (Iterator<Linkman> i = isSelData.iterator(); i.hasNext();) {
				Linkman cc = i.next();
				if (cc.getContactId() == c.getContactId()
						&& cc.getPhoneNum().equals(c.getPhoneNum())) {
					i.remove();
				}
			}
			removeList.add(c);
		}
		if (operateType.equals("group_manager")) {
			confirmOperateButton.setText("完 成");
		} else {
			confirmOperateButton.setText("完成(" + getCount(isSelData) + ")人");
		}
	}

	/**
	 * Created when the activity is constructed, so messages run on that thread. Message 2 searches
	 * all of allContactData, not the group filter, sorts the hits with PinyinComparator, and shows
	 * the no-result text when there are none.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				id_no_search_textview.setVisibility(View.GONE);
				set_Adapter(allContactData, false);
				break;
			case 2:
				mFindContactData.clear();
				mFindContactData = Constact.getSearchList1(quick_edit.getText()
						.toString(), getApplication(), allContactData);
				Collections.sort(mFindContactData, new PinyinComparator());
				if (mFindContactData.size() > 0) {
					id_no_search_textview.setVisibility(View.GONE);
				} else {
					id_no_search_textview.setVisibility(View.VISIBLE);
				}
				isGroup = false;
				set_Adapter(mFindContactData, true);
				break;
			default:
				break;
			}
		}
	};
}
