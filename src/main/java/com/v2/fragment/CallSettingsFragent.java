/*
 * Lists the phone's contacts with an alphabet fast-scroll bar and a search box, and lets the user
 * set a form of address (nick) for each contact, stored through DB_Constant under type "3". A load
 * goes from init() to a background thread, to mHandler message 2, to initD() and its
 * AsyncQueryHandler query. onQueryComplete then rebuilds mData with one entry per contact id, and
 * message 3 rebinds the adapter and restores the scroll position. Typing in the box sends message
 * 1, which replaces mSearchData with a fuzzy name search. Tapping a row opens CommonDialogActivity
 * for a result, and upnick() saves the returned text and refreshes whichever list is showing.
 */
package com.v2.fragment;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import client.Linkman;

import com.v2.activity.CommonDialogActivity;
import com.v2.adapter.CallSettingsListViewAdapter;
import com.v2.client.CallSettingsListViewEntity;
import com.v2.client.Constact;
import com.v2.common.ContactDao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.QuickAlphabeticBar;

public class CallSettingsFragent extends Fragment implements View.OnClickListener {
    private TextView mAlphaPromptTv;
    private QuickAlphabeticBar alpha;
    private AsyncQueryHandler asyncQuery;
    private ListView mContactListView = null;
    /**
     * A public static field, so every instance shares this list. initParam replaces it on each
     * view creation, and onQueryComplete clears it and refills it in place.
     */
    public static List<CallSettingsListViewEntity> mData = null;
    /**
     * Maps each contact id to its first entry in the current query result. It is rebuilt on every
     * query and used only to skip duplicate rows.
     */
    private Map<Integer, CallSettingsListViewEntity> contactIdMap = null;
    private List<CallSettingsListViewEntity> mSearchData = null;
    private CallSettingsListViewAdapter mAdapter = null;
    /**
     * The contact id of the last tapped row. upnick() uses it to save the nick after the dialog
     * returns.
     */
    private String clientid = "";

    /**
     * When true, list positions refer to mSearchData rather than mData, in both the click handler
     * and upnick().
     */
    private boolean isSearch = false;

    public static EditText mSearchEditText;
    public InputMethodManager imm;
    private Button mSearchButton;

    /**
     * index and top hold a list position and its pixel offset. The scroll listener and the item
     * click set them, and they are restored with setSelectionFromTop after each reload.
     */
    private int index;
    private int top;

    /**
     * The phone number of the last tapped row, stored alongside the nick.
     */
    private String numberString = "";

    private TextView mNoSearchDataTextView;
    private final String LISTVIEW_PREFERENCES = "listview_preferences";

    private String pageName = "CallSettingsFragent";

    /**
     * A single event object is reused: its page name is set once and its event name is overwritten
     * before each dao.insert.
     */
    private ShiJianCaiJi event = new ShiJianCaiJi();

    private ShiJianCaiJiDao dao = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_layout_call_settings, null);

        // dao must exist before any click listener fires, because both onClick and the item click
        // insert events through it.
        dao = new ShiJianCaiJiDao(getActivity());

        event.setPageName(pageName);

        initParam(view);

        initClick();

        return view;
    }

    private void initParam(View view) {

        mNoSearchDataTextView = (TextView) view
                .findViewById(R.id.id_no_search_data_tv);

        imm = (InputMethodManager) getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        alpha = (QuickAlphabeticBar) view.findViewById(R.id.fast_scroller);
        mAlphaPromptTv = (TextView) view.findViewById(R.id.fast_position);

        mContactListView = (ListView) view.findViewById(R.id.id_contact_lv);
        mSearchEditText = (EditText) view.findViewById(R.id.id_search_et);
        mSearchButton = (Button) view.findViewById(R.id.id_search_btn);

        View footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.v2_footer_shadow, null);

        // Adding a footer means the footer takes the list position just after the data. The item
        // click guard relies on this.
        mContactListView.addFooterView(footerView);

        /** create data */
        mData = new ArrayList<CallSettingsListViewEntity>();
        mSearchData = new ArrayList<CallSettingsListViewEntity>();

        asyncQuery = new MyAsyncQueryHandler(getActivity()
                .getContentResolver());

        // mData was just replaced by an empty list, so init() runs on every view creation.
        if (mData == null || mData.size() == 0) {
            init();
        }
    }

    private void initClick() {

        // Touching the box hides the alphabet bar. FindTextWatcher reads a hidden bar as the sign
        // that the user is searching.
        mSearchEditText.setOnTouchListener(new TouchListener());
        mSearchEditText.addTextChangedListener(new FindTextWatcher());

        mSearchButton.setOnClickListener(this);
        mContactListView.setOnItemClickListener(new CallListViewItemClickListener());
        mContactListView.setOnScrollListener(new mContactListViewScrollListener());

    }

    class mContactListViewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Taken on every scroll state change, so a later reload can return to the same first
            // row and offset.
            index = mContactListView.getFirstVisiblePosition();
            View v = mContactListView.getChildAt(0);
            // The list has no child while it is empty, so the offset falls back to 0.
            top = (v == null) ? 0 : v.getTop();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        }

    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.id_search_et:
                    alpha.setVisibility(View.GONE);
                    mSearchButton.setBackgroundResource(R.drawable.v2_ic_send_fail);
                    break;
                default:
                    break;
            }
            // Returning false lets the EditText still handle the touch itself, for focus and
            // cursor placement.
            return false;
        }

    }

    /**
     * Builds a new adapter over the given list object, which is not copied, and then re-links the
     * alphabet bar to the list view using the bar's current height. Both the full and the search
     * results go through here.
     */
    private void set_Adapter(List<CallSettingsListViewEntity> mData) {

        mAdapter = new CallSettingsListViewAdapter(getActivity(), mData, alpha);
        mContactListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        alpha.init(getActivity(), mAlphaPromptTv);
        alpha.setListView(mContactListView);
        alpha.setHight(alpha.getHeight());

    }

    /**
     * The search button acts as a cancel: it logs the event, shows the bar, hides the keyboard,
     * starts a reload and clears the text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_btn:
                event.setEventName("click search cancel");
                dao.insert(event);

                alpha.setVisibility(View.VISIBLE);
                mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
                imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                asyncQuery = new MyAsyncQueryHandler(getActivity()
                        .getContentResolver());
                init();
                // Clearing the text runs FindTextWatcher's empty branch, which binds mData right
                // away. The reload started by init() binds again through message 3 once the query
                // completes.
                mSearchEditText.setText("");
                isSearch = false;
                mNoSearchDataTextView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one the item click passes to startActivityForResult. With
        // RESULT_OK, the "call" extra is read as the new nick.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {

                    String call = data.getExtras().getString("call");

                    upnick(call);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls deleteOnedata4 for this contact and type "3" first, then saves a new row only if the
     * text is not blank. For example, "  " becomes "" after removing spaces, so nothing is saved.
     * Afterwards it refreshes whichever list is on screen.
     */
    private void upnick(String string) {

        try {
            DB_Constant.getInstance(getActivity()).deleteOnedata4(clientid,
                    "3");
            if (!string.replace(" ", "").equals("")) {

                Linkman nick = new Linkman(clientid, string, numberString, "",
                        "3", "", "", "", "", "", "", "", "", "", "", "");

                nick.setnum16(clientid);

                DB_Constant.getInstance(getActivity()).savedata4(nick);
            }
            // In list mode it reloads through the async query. In search mode it repeats the fuzzy
            // search right away with the raw text; unlike message 1, spaces are not removed here.
            if (!isSearch) {
                asyncQuery = new MyAsyncQueryHandler(getActivity()
                        .getContentResolver());
                init();
            } else {
                /** search real data */
                mSearchData.clear();
                // clear() empties the list object that the current adapter still holds, and then
                // the field is pointed at the fresh search result.
                mSearchData = Constact.getFuzzyQueryByName(getActivity(),
                        mSearchEditText.getText().toString());

                set_Adapter(mSearchData);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // The thread only posts message 2, so initD() and the query start run later on the thread
        // that owns mHandler, the one that created the fragment.
        new Thread(new Runnable() {
            public void run() {
                mHandler.sendEmptyMessage(2);
            }
        }).start();
    }

    private void initD() {

        // Each Phone row is one phone number, so a contact with several numbers comes back as
        // several rows.
        Uri uri = Phone.CONTENT_URI;

        // onQueryComplete reads these columns by index 0 to 6, so the order here must stay in step
        // with it.
        String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
                Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID,
                Phone.LOOKUP_KEY };

        // Sorted by sort_key with localized collation, so the rows follow the order the alphabet
        // bar scrolls through. Token 0, no cookie and no selection are used.
        asyncQuery.startQuery(0, null, uri, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");
    }

    public class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            // On a null or empty cursor, mData keeps its previous entries and nothing is rebound.
            // A non-null cursor is always closed.
            if (cursor != null && cursor.getCount() > 0) {
                try {

                    contactIdMap = new HashMap<Integer, CallSettingsListViewEntity>();
                    mData.clear();

                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);

                        String id = cursor.getString(0);
                        String name = cursor.getString(1);
                        String number = cursor.getString(2);
                        String sortKey = cursor.getString(3);
                        int contactId = cursor.getInt(4);
                        Long photoId = cursor.getLong(5);
                        String lookUpKey = cursor.getString(6);

                        // Only the first row for each contact id is kept, so that row's number is
                        // the one shown and later saved with the nick.
                        if (contactIdMap.containsKey(contactId)) {
                            // 无操作
                        } else {
                            // 创建联系人对象
                            CallSettingsListViewEntity cb = new CallSettingsListViewEntity();
                            cb.setId(id);
                            cb.setName(name);

                            // getBytes() uses the default charset, so the byte count equals the
                            // character count only when every character encodes to one byte. For
                            // example, "Tom Lee" gives "ee", while a two-character Chinese name
                            // gives only its last character.
                            if (name.length() >= 2) {
                                // 判断是否是中文
                                if (name.getBytes().length == name.length()) {
                                    cb.setFirstName(name.substring(
                                            name.length() - 2, name.length()));
                                } else {
                                    cb.setFirstName(name.substring(
                                            name.length() - 1, name.length()));
                                }

                            } else {
                                cb.setFirstName(name);
                            }

                            // 电话的姓名和多个电话号码会有多条cursor记录
                            cb.setNumber(number);
                            cb.setSortKey(sortKey);
                            cb.setContactId(contactId + "");
                            cb.setPhotoId(photoId);
                            cb.setLookUpKey(lookUpKey);

                            // One database lookup per contact. The first matching row's getnum2()
                            // becomes nickmsm; otherwise it is "", which the item click tests for.
                            List<Linkman> list = DB_Constant.getInstance(
                                    getActivity()).getAlldata4nick(
                                    contactId + "", "3");
                            if (list.size() > 0) {
                                cb.setnickmsm(list.get(0).getnum2());
                            } else {
                                cb.setnickmsm("");
                            }

                            mData.add(cb);
                            contactIdMap.put(contactId, cb);

                        }
                    }
                    // Message 3 binds mData on the handler's thread; with no contacts collected,
                    // nothing is rebound.
                    if (mData.size() > 0) {
                        /** send handler */
                        mHandler.sendEmptyMessage(3);

                        getActivity().getSharedPreferences(LISTVIEW_PREFERENCES,
                                Context.MODE_PRIVATE);

                        mContactListView.setSelectionFromTop(index, top);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the loop finished or an exception was caught, so the cursor is
                    // closed either way.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    class CallListViewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> paremtn, View view,
                int position, long id) {

            event.setEventName("list item click listener");
            dao.insert(event);

            // A position at or past the active list's size is the footer. For example, with 5
            // contacts a tap on position 5 returns here.
            if (position >= (isSearch ? mSearchData : mData).size()) {
                return;
            }

            // Saves the tapped row and its offset, so the reload after the dialog puts that row
            // back where it was.
            index = position;
            top = (view == null) ? 0 : view.getTop();

            String nickmsm = "";
            String name = "";
            if (!isSearch) {
                clientid = mData.get(position).getContactId() + "";
                nickmsm = mData.get(position).getnickmsm();
                name = mData.get(position).getName();
                numberString = mData.get(position).getNumber();
            } else {
                clientid = mSearchData.get(position).getContactId() + "";
                nickmsm = mSearchData.get(position).getnickmsm();
                name = mSearchData.get(position).getName();
                numberString = mSearchData.get(position).getNumber();
            }

            // These static fields on CommonDialogActivity are set before launch, since the dialog
            // reads them alongside the intent extras.
            CommonDialogActivity.usrName = name;
            CommonDialogActivity.listData.clear();

            Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
            intent.putExtra("type", "add_call");
            intent.putExtra("title", "设置称呼");
            intent.putExtra("content", "");
            // Pre-fills the dialog with the current nick, or with the contact's name when no nick
            // is stored.
            intent.putExtra("et_content", nickmsm.equals("") ? name : nickmsm);
            intent.putExtra("show_bottom_layout", true);
            intent.putExtra("contactId", clientid + "");
            startActivityForResult(intent, 0);
        }
    }

    /***
     * 搜索框绑定监听事件
     *
     */
    class FindTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // When the text is empty, the fragment leaves search mode and binds the full list
            // again.
            if (TextUtils.isEmpty(mSearchEditText.getText())) {

                alpha.setVisibility(View.VISIBLE);
                mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
                imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

                isSearch = false;
                set_Adapter(mData);
                mNoSearchDataTextView.setVisibility(View.GONE);
            } else {
                // A visible bar means the box was not touched first, so the text is cleared. That
                // runs this watcher again through the empty branch.
                if (alpha.getVisibility() == View.VISIBLE) {
                    /** issearch == false click */
                    mSearchEditText.setText("");
                    isSearch = false;
                    mNoSearchDataTextView.setVisibility(View.GONE);
                } else {
                    // For example, after tapping the box and typing "li", isSearch becomes true
                    // and message 1 runs the search.
                    isSearch = true;
                    mHandler.sendEmptyMessage(1);
                }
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

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mSearchData.clear();
                    // The search text has all spaces removed first. If no match is found, the
                    // no-data label is shown.
                    mSearchData = Constact.getFuzzyQueryByName(getActivity(),
                            mSearchEditText.getText().toString()
                                    .replace(" ", ""));

                    set_Adapter(mSearchData);
                    if (mSearchData.size() > 0) {
                        mNoSearchDataTextView.setVisibility(View.GONE);
                    } else {
                        mNoSearchDataTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // Runs on the handler's thread; the query results arrive later in
                    // onQueryComplete.
                    initD();

                    break;
                case 3:
                    set_Adapter(mData);
                    mContactListView.setSelectionFromTop(index, top);

                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when the box is empty, so search results on screen stay as they are while
        // returning from the dialog.
        if (mSearchEditText.getText().toString().equals("")) {
            asyncQuery = new MyAsyncQueryHandler(getActivity()
                    .getContentResolver());
            init();
        }

        ContactDao.updateContact(getActivity());

        // Called with true here and with false in onPause, under the same "HomeActivity" label.
        Func.countByChannel(getActivity(), "HomeActivity", true,
                0);
    }

    @Override
    public void onPause() {
        super.onPause();
        Func.countByChannel(getActivity(), "HomeActivity", false,
                0);
    }
}
