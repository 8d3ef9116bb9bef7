/*
 * Shows the device's phone contacts as a letter-indexed, searchable list that can be narrowed to
 * one or more contact groups, and opens a care-record screen for the tapped contact. onCreate and
 * onResume call init, which starts an asynchronous query on phone rows sorted by sort key.
 * MyAsyncQueryHandler then rebuilds the shared static allContactData and decides which list
 * set_Adapter shows, going by the title text, the search state and the isSel group flags. Typing
 * in the search box posts message 2 to mHandler, which filters allContactData by name. The group
 * panel's confirm button passes each chosen group id to siftContact and shows list_bygroup. index
 * and top carry the list's scroll position between refreshes: the scroll listener and item taps
 * save them, and setSelectionFromTop restores them.
 */
package activity;

import adapter.ContactListViewAdapter;
import adapter.GroupNameListviewAdapter;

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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.ActivityManage;
import client.Constact;
import client.Linkman;

import com.v2.common.PinyinComparator2;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;
import common.GroupManagerLvEntity;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shareactivity.ContactInfoNew;
import shareactivity.SelectContactActivity;

import tools.QuickAlphabeticBar;

/**
 * Much of the state is static (is_keep, allContactData, contactIdMap, isSel, typeString, name2,
 * constactid), so those values outlive one instance and are reachable from other classes; is_keep
 * is cleared here only by the back button.
 */
public class Contact extends BaseActivity implements View.OnClickListener {

    private ListView			personList;
    private QuickAlphabeticBar	alpha;
    public static EditText		quick_edit;
    private TextView			textView;
    private AsyncQueryHandler	asyncQuery;
    /**
     * Replaced with a new map on each completed non-empty query, keyed by contact id and holding
     * the first accepted phone row for that contact; it stays null until such a query completes.
     */
    public static Map<Integer, Linkman>	contactIdMap	= null;
    /**
     * Keyed by phone number; when two accepted contacts share a number, the later row overwrites
     * the earlier entry.
     */
    private Map<String, Linkman>		contactNumMap	= null;
    /**
     * Adding mode: it adds the 添加 prefix to the title, hides the triangle, shows the group
     * filtering button and is passed negated to the list adapter.
     */
    public static boolean				is_keep			= false;
    /**
     * Cleared and refilled in place by each non-empty query, so the same list object stays
     * referenced; a query with no rows leaves the previous contents.
     */
    public static List<Linkman>			allContactData	= new ArrayList<Linkman>();
    private int							widthPixels;
    private Button						quxiao;
    private RelativeLayout				quick_get1, top_title;
    private Button						mBackButton;
    /**
     * Latest search result, replaced by a new list on each search; the query callback treats an
     * empty or null list as having no results to show.
     */
    private List<Linkman>				mFindContacData;
    private Handler						mHandler;
    private TextView					id_no_search_textview;
    private Context						context;
    /**
     * Adapter position and pixel offset of the row that setSelectionFromTop restores; updated when
     * scrolling stops and on item taps, and reset to 0 by the back button and by any key press.
     */
    private int							index, top;
    public static String				titleString	= null;
    public static List<GroupManagerLvEntity>	groupData	= null;
    private Button						allContactButton;
    private GroupNameListviewAdapter	mGroupNameListviewAdapter	= null;
    /**
     * One flag per entry of GroupNameListviewAdapter.listData, at the same index; a true flag
     * marks a group to filter by when the panel is confirmed or when the query completes under a
     * group title.
     */
    public static boolean[]				isSel;
    private int							firstVisiItem			= 0;
    private Button						mMoreButton;
    private LayoutInflater				inflater;
    /**
     * Care type from the launching intent; an empty value makes item taps look records up by id
     * alone and allows the CareNoActivity branch.
     */
    public static String				typeString="";
    public static String				name2="";
    /**
     * Highest contact id seen in the last query, stored as a decimal string.
     */
    public static String				constactid="";
    private TextView 					mTitleTextView;
    private String 						titleName = "全部客户";
    private PopupWindow morePopupWindow;
    //选择群组按钮
    private Button 						mGroupFilteringButton;
    //分组名称列表
    private LinearLayout 				mGroupNameListLayout;
    //隐藏分组名称列表区域的View
    private TextView					mHideGroupNameListTextView;
    private TextView 					mTriangleTv;
    private final String LISTVIEW_PREFERENCES = "listview_preferences";

    private ContactListViewAdapter		adapter_2;
    private boolean						hasPause		= false;
    /**
     * While true, the next set_Adapter jumps to the top instead of restoring index and top, then
     * clears the flag; the group confirm button sets it again.
     */
    private boolean						isFirstIn				= true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        setContentView(inflater.inflate(R.layout.common_1_constant, null));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;

        mFindContacData = new ArrayList<Linkman>();
        // Message 2 is the only code handled; it rereads the box text when handled, so the results
        // follow the latest text rather than the text at posting time.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2: // input檢索刷新(动态)
                            mFindContacData.clear();
                            mFindContacData = Constact.findListByName(quick_edit.getText().toString(), allContactData);
                            if (mFindContacData.size() == 0)
                                id_no_search_textview.setVisibility(View.VISIBLE);
                            else
                                id_no_search_textview.setVisibility(View.GONE);
                            // This is the only call that passes true as the adapter's findContact
                            // flag; every other call passes false.
                            set_Adapter(mFindContacData, true);
                       
                        break;
                }
            }
        };

        context = this;
        ActivityManage.getInstance().addAct(this);
        // Group titles are loaded once into the static listData and reused by later instances;
        // isSel below is sized from that list, so the list must be filled first.
        if (GroupNameListviewAdapter.listData==null || GroupNameListviewAdapter.listData.size()==0) {
        	read_group();
		}

        // Every flag starts false, so a new screen has no group chosen.
        isSel = new boolean[GroupNameListviewAdapter.listData.size()];
        mTitleTextView = (TextView) findViewById(R.id.title);
        mTriangleTv = (TextView) findViewById(R.id.triangle);
        Intent intent = getIntent();
        if (!intent.equals(null)) {
        	typeString = intent.getStringExtra("type");
        	titleName = intent.getStringExtra("title_name");
        	// In adding mode the title gets the 添加 prefix, e.g. titleName 生日祝福 shows 添加生日祝福, which
        	// is one of the titles the query callback treats as unfiltered.
        	mTitleTextView.setText(is_keep ? "添加" + titleName:titleName);
		}
        // Falls back to the all-contacts title when the intent gave no title text.
        if (mTitleTextView.getText().toString().equals("")) {
        	mTitleTextView.setText("全部客户");
		}
        quick_get1 = (RelativeLayout) findViewById(R.id.quick_get1);
        top_title =  (RelativeLayout) findViewById(R.id.top_title);
        quxiao = (Button) findViewById(R.id.quxiao);
        quick_edit = (EditText) findViewById(R.id.quick_edit);
        personList = (ListView) findViewById(R.id.contact_lv);
        alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        textView = (TextView) findViewById(R.id.fast_position);
        id_no_search_textview = (TextView) findViewById(R.id.id_no_search_textview);

        mBackButton = (Button) findViewById(R.id.contact_back_btn);
        mBackButton.setOnClickListener(this);
        quick_edit.setOnClickListener(this);
        quick_edit.addTextChangedListener(new FindTextWatcher());
        quxiao.setOnClickListener(this);

        asyncQuery = new MyAsyncQueryHandler(getContentResolver());

        // init only starts the query; the list is filled later in
        // MyAsyncQueryHandler.onQueryComplete.
        init();

        View leftView = new View(this);
        leftView.setBackgroundColor(0);

        mMoreButton = (Button) findViewById(R.id.add_constant);
        mMoreButton.setOnClickListener(this);

        // Holds the groups chosen at the last confirm or query pass, empty until then.
        groupData = new ArrayList<GroupManagerLvEntity>();


        mGroupNameListLayout = (LinearLayout) findViewById(R.id.group_name_list_layout);
        mHideGroupNameListTextView = (TextView) findViewById(R.id.id_hide_group_name_list_tv);
        mHideGroupNameListTextView.setOnClickListener(this);
        //添加客户跳转的 客户列表
        if (is_keep) {
			// In adding mode the title no longer opens the group panel; the separate filtering
			// button takes over that role and the triangle marker is hidden.
			mTitleTextView.setOnClickListener(null);
			mTriangleTv.setVisibility(View.GONE);
			mGroupFilteringButton = (Button) findViewById(R.id.id_group_filtering_btn);
			mGroupFilteringButton.setVisibility(View.VISIBLE);
			mGroupFilteringButton.setOnClickListener(this);
			Toast.makeText(this, "选择你要设置的客户", Toast.LENGTH_SHORT).show();
		}else {
			mTitleTextView.setOnClickListener(this);
		}
        
        // Keeps index and top current so refreshes can return to the same row.
        personList.setOnScrollListener(new personListScrollListener());
    }

    /**
     * A single handler serves the screen, the group panel and the popup menu, dispatching on the
     * clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
            	// The panel is rebuilt through groupNameData each time it opens, which also
            	// assigns allContactButton before its text is set; e.g. with 120 loaded contacts
            	// the button reads 全部客户 （120 ）.
            	if (mGroupNameListLayout.getVisibility() == View.GONE) {
            		groupNameData();
            		int conunt = 0;
            		if (allContactData != null ) {
            			conunt = allContactData.size();
					}
            		allContactButton.setText("全部客户 （" + conunt + " ）");
					mGroupNameListLayout.setVisibility(View.VISIBLE);
					mHideGroupNameListTextView.setVisibility(View.VISIBLE);
				}else {
					mGroupNameListLayout.setVisibility(View.GONE);
					mHideGroupNameListTextView.setVisibility(View.GONE);
				}
                break;
            case R.id.contact_back_btn:
                // Clears adding mode and the saved position, so the next opening of this screen
                // starts unfiltered at the top.
                is_keep = false;
                index=0;
                top=0;
                finish();
                break;
            case R.id.add_constant:
	            	morePopupWindow = morePopupWindow();
	        		int[] xy = new int[2];
	        		top_title.getLocationOnScreen(xy);
	
	        		// Anchors the menu at the right, just below the title bar: y is the bar's
	        		// screen top plus its height, and x is minus half the bar's screen x, which is
	        		// 0 when the bar starts at the left edge.
	        		morePopupWindow.showAtLocation(top_title, Gravity.RIGHT | Gravity.TOP, -xy[0]/2, xy[1] + top_title.getHeight());
                break;
            case R.id.id_group_filtering_btn:
            	// 当分组名称列表没有打开的时候点击的是按分组选择客户按钮
            	if (mGroupNameListLayout.getVisibility() == View.GONE) {
            		groupNameData();
            		allContactButton.setText("全部客户 （" + allContactData.size() + " ）");
					mGroupNameListLayout.setVisibility(View.VISIBLE);
					mHideGroupNameListTextView.setVisibility(View.VISIBLE);
				}else {
					mGroupNameListLayout.setVisibility(View.GONE);
					mHideGroupNameListTextView.setVisibility(View.GONE);
				}
                break;
            case R.id.quick_edit: // 搜索框
                // Tapping the box hides the letter bar and shows the cancel button; the quxiao
                // case reverses both.
                alpha.setVisibility(View.GONE);
                quxiao.setVisibility(View.VISIBLE);
                break;
            case R.id.quxiao: // 隐藏搜索
                imm.hideSoftInputFromWindow(quick_edit.getWindowToken(), 0);
                alpha.setVisibility(View.VISIBLE);
                quxiao.setVisibility(View.GONE);
                id_no_search_textview.setVisibility(View.GONE);
                quick_edit.setText("");
                if (mFindContacData != null && mFindContacData.size() > 0)
                    mFindContacData.clear();
                // Returns to the group-filtered list when one is active, otherwise to all
                // contacts, then restores the saved row.
                if (list_bygroup.size()>0) {
                	 set_Adapter(list_bygroup, false);
				}else {
					 set_Adapter(allContactData, false);
				}
                getSharedPreferences(LISTVIEW_PREFERENCES, Context.MODE_PRIVATE);
                personList.setSelectionFromTop(index, top);
                break;
            case R.id.id_all_contact_btn://选择全部客户 把群组的还原
            	// Drops the group filter by emptying list_bygroup and resetting every flag before
            	// init queries again; the callback then sees the 全部客户 title and shows all
            	// contacts.
            	quick_edit.setHint("搜索共" + allContactData.size() + "个" + "客户");
            	mTitleTextView.setText("全部客户");
            	list_bygroup.clear();
				isSel = new boolean[GroupNameListviewAdapter.listData.size()];
            	if (!is_keep) {
            		mTriangleTv.setVisibility(View.VISIBLE);
				}
				init();
            	mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
				groupData.clear();
				break;
            case R.id.group_name_list_manager_btn:// 分组名称列表group_name_list_manager_btn
            	mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
            	startActivity(new Intent(this, GroupManagerActivity.class));
                break;
            case R.id.group_name_list_confirm_btn:
            	// Makes the filtered list open at its top.
            	isFirstIn = true;
            	//按分组选择
            	list_bygroup.clear();

            	groupData.clear();
            	String name = "";
            	// The groups are reread first, so isSel is resized to the current group count
            	// before the loop indexes it by that count.
            	read_group();
            	for (int i = 0; i < GroupNameListviewAdapter.listData.size(); i++) {
           		 if (isSel[i]) {
           			groupData.add(GroupNameListviewAdapter.listData.get(i));
					 }
				}
            	if (groupData.size() > 0 ) {
            		for (int i = 0; i < groupData.size(); i++) {
           			 GroupManagerLvEntity item = groupData.get(i);
           			 siftContact(Integer.valueOf(item.getId()));
           			 // Group names are joined with commas for the title, e.g. groups A then B give
           			 // A,B.
           			 if (name.equals("")) {
						name = item.getGroupName();
					}else {
						name = name + "," + item.getGroupName();
					}
           			 
				}
            		 mTitleTextView.setText(name);
            		 // Warns when list_bygroup is still empty after every chosen group was passed
            		 // to siftContact.
            		 if (list_bygroup.size() <= 0) {
    	            		Toast.makeText(this, "该分组无客户", Toast.LENGTH_SHORT).show();
    	            	}
            		 
            		 quick_edit.setText("");
         	            id_no_search_textview.setVisibility(View.GONE);
         	            quick_edit.setHint("搜索客户姓名"+"　"+"共"+list_bygroup.size()+"个" + "客户"); 
         	            // The group-filtered list is sorted with PinyinComparator2 before display.
         	            Collections.sort(list_bygroup, new PinyinComparator2());
         	            set_Adapter(list_bygroup, false);  	
				}else {
					// With no group ticked, the screen falls back to all contacts scrolled to the
					// top.
					Toast.makeText(this, "请选择需要筛选的分组", Toast.LENGTH_SHORT).show();
					quick_edit.setText("");
         	            id_no_search_textview.setVisibility(View.GONE);
         	            quick_edit.setHint("搜索客户姓名"+"　"+"共"+allContactData.size()+"个" + "客户");  
         	            mTitleTextView.setText("全部客户");
         	           if (!is_keep) {
           				mTriangleTv.setVisibility(View.VISIBLE);
       				}
            		 set_Adapter(allContactData, false);
            	//返回顶部
    				personList.setSelection(0);
				}
            	mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
                break;
            case R.id.id_hide_group_name_list_tv:
            	mGroupNameListLayout.setVisibility(View.GONE);
				mHideGroupNameListTextView.setVisibility(View.GONE);
                break;
            case R.id.group_send_sms:
            	startActivity(new Intent(this, KeepSendSmsActivity.class).putExtra("content", "").putExtra("name", "").putExtra("num", "").putExtra("is_timer_mes", "0"));
            	morePopupWindow.dismiss();
            	break;
            case R.id.new_contact:
            	morePopupWindow.dismiss();
            	Config.constant_edit_add = "0";
				Intent intent3=new Intent(this,ContactInfoNew.class);
				startActivity(intent3);
            	
            	break;
            case R.id.del_contact:
            	Intent intent2 = new Intent(this, SelectContactActivity.class);
            	intent2.putExtra("operateType", "common");
            	intent2.putExtra("operateText", "3");
            	startActivity(intent2);
            	morePopupWindow.dismiss();
            	break;
            // This menu entry only closes the popup.
            case R.id.group_manager:
            	morePopupWindow.dismiss();
            	break;
        }
    }
    
    
    /**
     * Replaces the shared group list with every row of the contacts Groups table, using each row's
     * _id as the id and its title as the name.
     */
    private void read_group() {
    	//储存组标题
    	GroupNameListviewAdapter.listData.clear();
    	ContentResolver cr = getApplication().getContentResolver();
		Cursor cursor = cr.query(ContactsContract.Groups.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			String groupFontString = cursor.getString(cursor.getColumnIndex("title"));
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			GroupManagerLvEntity item = new GroupManagerLvEntity();
			item.setId1(String.valueOf(id));
			item.setGroupName(groupFontString);
			GroupNameListviewAdapter.listData.add(item);
		}
		cursor.close();
		// A group added since isSel was sized gets an unchosen flag of its own.
		if (isSel != null) {
			// copyOf keeps existing flags by index and drops trailing flags when there are now
			// fewer groups.
			isSel = Arrays.copyOf(isSel, GroupNameListviewAdapter.listData.size());
		}
	}
    
    /**
     * Builds a new menu popup on each tap and wires its four entries to onClick; the caller stores
     * it in morePopupWindow so those entries can dismiss it.
     */
    private PopupWindow morePopupWindow() {
   	 View moreView = View.inflate(this, R.layout.common_1_contact_more_popupwindow, null);
   	 PopupWindow mMorePopupWindow = new PopupWindow(moreView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   	 mMorePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
   	 // Focusable, with outside touch enabled and a background set, so a tap outside the popup
   	 // closes it.
   	 mMorePopupWindow.setFocusable(true); 
   	 mMorePopupWindow.setTouchable(true); 
   	 mMorePopupWindow.setOutsideTouchable(true); 
   	 moreView.findViewById(R.id.group_send_sms).setOnClickListener(this);
   	 moreView.findViewById(R.id.new_contact).setOnClickListener(this);
   	 moreView.findViewById(R.id.del_contact).setOnClickListener(this);
   	 moreView.findViewById(R.id.group_manager).setOnClickListener(this);
   	 
   	 return mMorePopupWindow;
   }

    /**
     * Binds a new GroupNameListviewAdapter to the panel's list and hooks the panel's buttons to
     * onClick; allContactButton is assigned only here, so this must run before that button's text
     * is set.
     */
    private void groupNameData() {
		ListView groupNameListView = (ListView) findViewById(R.id.contact_group_name_listview);
		mGroupNameListviewAdapter = new GroupNameListviewAdapter(this, null, true, false, false, "contact");
		groupNameListView.setAdapter(mGroupNameListviewAdapter);
		allContactButton = (Button) findViewById(R.id.id_all_contact_btn);
		allContactButton.setOnClickListener(this);
		mGroupNameListLayout.setOnClickListener(this);
		Button managerButton = (Button) findViewById(R.id.group_name_list_manager_btn);
		managerButton.setOnClickListener(this);
		Button confirmButton = (Button) findViewById(R.id.group_name_list_confirm_btn);
		confirmButton.setOnClickListener(this);
    }

    /**
     * Builds a new adapter for list on every call, then either jumps to the top once after
     * isFirstIn or restores the saved row, and rebinds the letter bar. The click listener captures
     * list, so a tapped position indexes that exact list.
     */
    private void set_Adapter(final List<Linkman> list, boolean findContact) {

        adapter_2 = new ContactListViewAdapter(this, list, alpha, !is_keep, findContact, widthPixels);
        personList.setAdapter(adapter_2);
        adapter_2.notifyDataSetChanged();
        if(isFirstIn)
        {
        	personList.setSelection(0);
        	isFirstIn=false;
        }
        else
        {
        	personList.setSelectionFromTop(index, top);
        }
        // Rebinding and showing the letter bar on every refresh also undoes the hiding done when
        // the search box is tapped.
        alpha.init(this, textView);
        alpha.setListView(personList);
        alpha.setHight(alpha.getHeight());
        alpha.setVisibility(View.VISIBLE);
        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // 记录点击条目的位置，供setSelectionFromTop恢复；view有可能为空
					index=position;
					top=view==null?0:view.getTop();
                    // Marks the tapped row in the adapter and redraws it.
                    adapter_2.SetSelectItem(position);
                    adapter_2.notifyDataSetChanged();
                    List<Linkman> careList = new ArrayList<Linkman>();
                    // Care records are looked up by contact id alone when no type was given,
                    // otherwise by id and type.
                    if(typeString.equals(""))
                    {
                    	careList=	DB_Constant.getInstance(Contact.this).getdata2(list.get(position).getContactId()+"");
                    }
                    else
                    {
                    	careList=	DB_Constant.getInstance(Contact.this).getdata2byidbytype(list.get(position).getContactId()+"",typeString);
                    }
                    name2=list.get(position).getDisplayName();
                    // Existing records open CaredListActivity. With none, CareNoActivity opens
                    // only when typeString is empty; a typed request still goes to
                    // CaredListActivity, with an empty othertitle.
                    if (careList.size()>0) {
                    	Intent intent = new Intent(Contact.this, CaredListActivity.class);
						intent.putExtra("id", list.get(position).getContactId()+"");
						intent.putExtra("name", list.get(position).getDisplayName());
						intent.putExtra("num", list.get(position).getPhoneNum());
						intent.putExtra("typeString", typeString);
						intent.putExtra("notic", "-1");
						startActivity(intent);
					}else
					{
						if(typeString.equals(""))
		            	{
		            		Intent intent=new Intent(Contact.this, CareNoActivity.class);
		    				intent.putExtra("id", list.get(position).getContactId()+"");
		    				intent.putExtra("name", list.get(position).getDisplayName());
		    				intent.putExtra("num", list.get(position).getPhoneNum());
		    				intent.putExtra("typeString", typeString);
		    				startActivity(intent);
		            	}
		            	else
		            	{
		            		Intent intent=new Intent(Contact.this, CaredListActivity.class);
		    				intent.putExtra("id", list.get(position).getContactId()+"");
		    				intent.putExtra("name", list.get(position).getDisplayName());
		    				intent.putExtra("num", list.get(position).getPhoneNum());
		    				intent.putExtra("othertitle", "");
		    				intent.putExtra("typeString", typeString);
		    				intent.putExtra("notic", "-1");
		    				startActivity(intent);
		            	}
					}

            }
        });
    }

    /**
     * Queries every phone row for id, name, number, sort_key, contact id, photo id, lookup key and
     * raw contact id, in that order; onQueryComplete reads these by index 0 to 7, so reordering
     * the projection breaks those reads.
     */
    private void init() {
    	Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key", ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,"raw_contact_id", };
        // Rows arrive in localized sort-key order, so allContactData is built already sorted and
        // the first row seen for each contact is the one kept.
        String sortOrder = "sort_key COLLATE LOCALIZED asc";
        asyncQuery.startQuery(0, null, uri, projection, null, null, sortOrder);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// Any key, not only back, clears the saved position before the default handling runs.
    	index=0;
    	top=0;
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Func.countByChannel(this, "Contact", true, 0);// 所有联系人
        // A new handler and query on each resume reload the contacts after returning from other
        // screens; on first start onCreate has already queried, so two queries run.
        asyncQuery = new MyAsyncQueryHandler(getContentResolver());
        init();
        // is_keep is static, so the title behaviour is applied again from its current value on
        // each resume.
        if (is_keep) {
			mTitleTextView.setOnClickListener(null);
			mTriangleTv.setVisibility(View.GONE);
		}else {
			mTitleTextView.setOnClickListener(this);
		}
    }

    /**
     * Receives the phone query result on the thread that created it, rebuilds the contact
     * collections and picks the list to show.
     */
    public class MyAsyncQueryHandler extends AsyncQueryHandler {
        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            // A null or empty result leaves allContactData and the shown list as they were, and
            // only closes the cursor.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                try {
                	contactIdMap = new HashMap<Integer, Linkman>();
                    contactNumMap = new HashMap<String, Linkman>();
                    allContactData.clear();
                    cursor.moveToFirst();
                    for (int j = 0; j < cursor.getCount(); j++) {
                        cursor.moveToPosition(j);
                        String id=cursor.getString(0);
                        String name = cursor.getString(1);
                        String number = cursor.getString(2);
                        String sortKey = cursor.getString(3);
                        int contactId = cursor.getInt(4);
                        if(j==0)
                        {
                        	constactid=contactId+"";
                        }
                        // Tracks the largest contact id as a string, e.g. ids 5, 12, 7 give 5,
                        // then 12, and 12 stays.
                        if (Integer.valueOf(constactid)<contactId) {
							constactid=contactId+"";//只保存最大的contactId
						}

                        Long photoId = cursor.getLong(5);
                        String lookUpKey = cursor.getString(6);
                        String rawcontactId = cursor.getString(7);
                        // Keeps one row per contact id, the first in sort order, and skips rows
                        // with an empty number or a null or empty name; a contact with two numbers
                        // appears once, with whichever number came first.
                        if (!contactIdMap.containsKey(contactId) && !number.equals("") && !number.equals(null) && name != null && !name.equals("")) {// 去重
                            Linkman contact = new Linkman();
                            contact.setId(id);
                            contact.setDisplayName(name);
                            contact.setPhoneNum(number);
                            // The index letter comes from the sort key's first character: A to Z
                            // are kept, a to z are uppercased by subtracting 32 (b, code 98,
                            // becomes B, code 66), and anything else becomes #.
                            char[] ch = sortKey.toCharArray();
                            String letter = String.valueOf(ch[0]);
                            if (letter.matches("[A-Z]"))
                                contact.setSortKey(letter);
                            else if (letter.matches("[a-z]")) {
                                char dv = (char) (ch[0] - 32);
                                contact.setSortKey(String.valueOf(dv));
                            } else
                                contact.setSortKey("#");
                            contact.setContactId(contactId);
                            contact.setPhotoId(photoId);
                            contact.setLookUpKey(lookUpKey);
                            contact.setrawcontactId(rawcontactId);
                            allContactData.add(contact);
                            contactIdMap.put(contactId, contact);
                            contactNumMap.put(number, contact);

                        }
                    }
                    // If every row was filtered out, the shown list is not touched.
                    if (allContactData.size() > 0) {
                        quick_edit.setHint("搜索共" + allContactData.size() + "个" + "客户");
                        // A title other than 全部客户 and the four adding titles means group names are
                        // shown, so the group filter is rebuilt from the fresh data unless search
                        // results exist, which are shown instead.
                        if (!mTitleTextView.getText().toString().trim().equals("全部客户") 
                        		&& !mTitleTextView.getText().toString().trim().equals("添加业务提醒")
                        		&& !mTitleTextView.getText().toString().trim().equals("添加生日祝福")
                        		&& !mTitleTextView.getText().toString().trim().equals("添加纪念日祝福")
                        		&& !mTitleTextView.getText().toString().trim().equals("添加家人祝福")) {
                        	if (mFindContacData==null 
                        			|| mFindContacData.size() == 0) {
                        		
                        		list_bygroup.clear();
                            	
                            	groupData.clear();
                            	String name = "";
                            	// Rereads the groups so isSel matches the current group count
                            	// before it is indexed.
                            	read_group();
                            	for (int i = 0; i < GroupNameListviewAdapter.listData.size(); i++) {
                           		 if (isSel[i]) {
                           			groupData.add(GroupNameListviewAdapter.listData.get(i));
        							}
        						}
                            	// With no flag set, groupData stays empty and the list is left as
                            	// it was.
                            	if (groupData.size() > 0 ) {
                            		for (int i = 0; i < groupData.size(); i++) {
                           			 GroupManagerLvEntity item = groupData.get(i);
                           			 siftContact(Integer.valueOf(item.getId()));
                           			 if (name.equals("")) {
        								name = item.getGroupName();
        							}else {
        								name = name + "," + item.getGroupName();
        							}
                           			 
        						}
                            		 mTitleTextView.setText(name);
                            		 if (list_bygroup.size() <= 0) {
                    	            		Toast.makeText(Contact.this, "该分组无客户", Toast.LENGTH_SHORT).show();
                    	            	}
                            		 
                            		 quick_edit.setText("");
                         	            id_no_search_textview.setVisibility(View.GONE);
                         	            quick_edit.setHint("搜索客户姓名"+"　"+"共"+list_bygroup.size()+"个" + "客户"); 
                         	            Collections.sort(list_bygroup, new PinyinComparator2());
                         	            set_Adapter(list_bygroup, false);
        							}
                            		
						}else
						{
                        	set_Adapter(mFindContacData, false);
						}
                        	}else
                        	{
                        		// All contacts are shown only when there are no results and no
                        		// search is active; an active search with no matches keeps showing
                        		// the empty result list.
                        		if ((mFindContacData == null || mFindContacData.size() == 0) && !issearch) {
                        			set_Adapter(allContactData, false);
                                	
                            	} else {
                            		set_Adapter(mFindContacData, false);
                            	}
                        	}
                            
                        	getSharedPreferences(LISTVIEW_PREFERENCES, Context.MODE_PRIVATE);
                        	// Returns to the row saved before this refresh.
                        	personList.setSelectionFromTop(index, top);

                    }

                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                } catch (Exception e) {
                    // Any exception while reading rows ends the pass here, keeping the rows
                    // already added and the adapter that was showing.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }finally{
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
     * True while the search box holds text, so the query callback can tell an empty result from no
     * search at all.
     */
    private boolean issearch=false;
    class FindTextWatcher implements TextWatcher {

        // 编辑框的内容发生改变之前的回调方法
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // 编辑框的内容正在发生改变时的回调方法
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // 编辑框的内容改变以后,用户没有继续输入时 的回调方法
        public void afterTextChanged(Editable s) {
            // An emptied box clears the previous results, hides the no-match text and shows
            // allContactData.
            if (TextUtils.isEmpty(quick_edit.getText())) {
            	issearch=false;
                if (mFindContacData != null && mFindContacData.size() > 0)
                    mFindContacData.clear();
                id_no_search_textview.setVisibility(View.GONE);
                set_Adapter(allContactData, false);
            } else {// 模糊查询
            	issearch=true;
                // Non-empty text defers the search to mHandler message 2.
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hasPause = true;
    }

/**
 * Saves the first visible row and its top offset each time the scroll state changes, giving
 * set_Adapter, the cancel button and the query callback the row to return to.
 */
class personListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 记录第一个可见条目的位置
			index = personList.getFirstVisiblePosition();

			// 获取当前ListView第一个位置的记录的top 如果没滚动过则等于ListView顶部，等于0，否则表示 已经滚滚动过了
			View v = personList.getChildAt(0);
			top = (v == null) ? 0 : v.getTop();

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			

		}
	}
}
