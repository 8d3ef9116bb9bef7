/*
 * Shows the contact list in a ListView with a SideBar letter index, a search box, and a greeting
 * view that replaces the list when the shared MyContactActivity.allList is empty. Each edit of the
 * search box either restores allList, when the text is empty, or sends message 1 to mHandler.
 * mHandler fetches matches through Constact.getSearchList, sorts them with PinyinComparator and
 * hands them to the adapter. Letter picks, search touches and button clicks are each saved as a
 * ShiJianCaiJi event through ShiJianCaiJiDao. up() runs setUpdate() half a second later, which
 * refreshes the list and scrolls back to the last idle position.
 */
package com.v28.activity.fragment.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.client.Constact;
import com.v2.client.ContactListViewEntity;
import com.v2.common.PinyinComparator;
import com.v2.tools.SideBar;
import com.v28.activity.fragment.customer.adapter.TongXunLuLieBiaoAdapter;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录列表
 */
@SuppressWarnings("deprecation")
public class TongXunLuLieBiaoFragment extends Fragment implements View.OnClickListener {
    private ListView lv;
    private SideBar alpha;
    private TextView dialog;
    private RelativeLayout mTitleLayout;
    private TongXunLuLieBiaoAdapter ta;
    /**
     * First visible row, saved each time scrolling comes to rest; setUpdate() scrolls back to it
     * after a refresh.
     */
    private int    position      = 0;
    private String titleString   = "";
    private String tagString     = "";
    private TextView tv_hello;

    /**
     * Replaced, not refilled, on every search, so the adapter is given the new list object each
     * time.
     */
    private List<ContactListViewEntity> mSearchData = null;
    private Button mSearchButton;
    private TextView mNoSearchDataTextView;
    /**
     * Static, so it is shared by every instance of this fragment; onDestroyView clears it only
     * while it still points at this fragment's own view.
     */
    public static EditText mSearchEditText;
    public InputMethodManager imm;
    private String pageName = "MyContactFragment";
    /**
     * Falls back to "false" when the host intent has no "edit" extra, and is passed on to the
     * adapter.
     */
    private String edit = "";
    /**
     * One event object is reused for every record: pageName is set once in onCreateView and only
     * the event name changes before each insert.
     */
    private ShiJianCaiJi event = new ShiJianCaiJi();
    /**
     * Created in onCreateView, so the listeners that insert events depend on the view having been
     * built first.
     */
    private ShiJianCaiJiDao dao = null;
    
    /**
     * Static and overwritten by each newInstance call, so an instance built later reads whichever
     * interface was passed last.
     */
    public static ActivityInterface INTE;

    /**
     * 实例化
     */
    public static TongXunLuLieBiaoFragment newInstance(ActivityInterface inte) {
        INTE = inte;
        TongXunLuLieBiaoFragment fragment = new TongXunLuLieBiaoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Used only to post runable_HB from up(); its handleMessage ignores all messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * The try/catch prints any exception from the delayed refresh instead of letting it escape on
     * the main thread.
     */
    Runnable runable_HB = new Runnable() {
        @Override
        public void run() {
            try {
                setUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void up() {
        // Each call queues another refresh, so three quick calls run setUpdate() three times about
        // 500 ms later.
        handler.postDelayed(runable_HB, 500);// 延迟执行
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contactView = inflater.inflate(R.layout.v2_layout_contact, container, false);
        dao = new ShiJianCaiJiDao(getActivity());
        event.setPageName(pageName);
        // The extras come from the host activity's intent, not from fragment arguments;
        // titleString and tagString stay null when absent.
        titleString = this.getActivity().getIntent().getStringExtra("titleString");
        tagString = this.getActivity().getIntent().getStringExtra("tagString");
        if (this.getActivity().getIntent().getStringExtra("edit") == null){
            edit = "false";
        }else {
            edit = this.getActivity().getIntent().getStringExtra("edit");
        }
        // initView must run before initClick, because initClick uses mSearchEditText and
        // mSearchButton, which initView assigns.
        initView(contactView);
        initClick();
        return contactView;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending search so handleMessage does not read mSearchEditText after it may be
        // set to null below.
        mHandler.removeMessages(1);
        // Identity check: another instance may have replaced the static field since, and its
        // EditText must be left in place.
        if (getView() != null && mSearchEditText == getView().findViewById(R.id.id_search_et)) {
            mSearchEditText = null;
        }
        super.onDestroyView();
    }

    /**
     * 初始化视图
     */
    public void initView(View contactView) {
        lv = (ListView) contactView.findViewById(R.id.id_contact_lv);
        tv_hello = (TextView) contactView.findViewById(R.id.tv_hello);
        mTitleLayout = (RelativeLayout) contactView.findViewById(R.id.title_layout);
        mTitleLayout.requestFocus();
        alpha = (SideBar) contactView.findViewById(R.id.fast_scroller);
        dialog = (TextView) contactView.findViewById(R.id.dialog);
        // The SideBar shows the letter currently pressed in this dialog TextView.
        alpha.setTextView(dialog);
        mSearchEditText = (EditText)contactView.findViewById(R.id.id_search_et);
        mSearchButton = (Button)contactView.findViewById(R.id.id_search_btn);
        mSearchButton.setOnClickListener(this);
        // Used to hide the soft keyboard when a search is cancelled or the text is cleared.
        imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mNoSearchDataTextView = (TextView)contactView.findViewById(R.id.id_no_search_data_tv);
        // Built from the static INTE and the three intent extras read in onCreateView.
        ta = new TongXunLuLieBiaoAdapter(getActivity(),INTE,titleString,tagString,edit);
        mSearchData = new ArrayList<ContactListViewEntity>();
        // 右边拼音字母选中后的监听
        alpha.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
            	event.setEventName("onTouchingLetterChanged");
            	dao.insert(event);
                // 获取该拼音开头的位置
                int p = ta.getPositionForSection(s.charAt(0));
                if (p != -1) {
                    lv.setSelection(p);
                    // 隐藏选中字母的提示
                    dialog.setVisibility(View.GONE);
                }
            }
        });

        // 添加监听器
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saved only when idle, so position holds the row where the user stopped; stopping
                // with row 12 on top gives 12, and setUpdate() later returns to row 12.
                if (scrollState == SCROLL_STATE_IDLE) {
                    position = lv.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The initial choice between list and greeting is made from the shared allList at view
        // creation. The adapter is always attached so later loads can be shown.
        lv.setAdapter(ta);
        lv.setCacheColorHint(0);
        if (MyContactActivity.allList.size() > 0) {
            tv_hello.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.GONE);
            tv_hello.setVisibility(View.VISIBLE);
        }
    }

    private void initClick(){
        mSearchEditText.addTextChangedListener(new FindTextWatcher());
        mSearchButton.setOnClickListener(this);
        // Also wired to the search box because touches, not only clicks, must hide the SideBar and
        // switch the button to its cancel look.
        mSearchEditText.setOnTouchListener(new TouchListener());
    }

    public void selectOther() {
        ta.selectOtherList();
    }

    @Override
    public void onClick(View v) {
        // The search-field case hides the letter index; the button case cancels the search and
        // brings back the full list.
        switch (v.getId()){
            case R.id.id_search_et:
            	event.setEventName("click search");
            	dao.insert(event);
                alpha.setVisibility(View.GONE);
                mSearchButton.setBackgroundResource(R.drawable.v2_ic_send_fail);
                break;
            case R.id.id_search_btn:
            	event.setEventName("click search cancel");
            	dao.insert(event);
                alpha.setVisibility(View.VISIBLE);
                mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
                imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                // Clearing the text also fires afterTextChanged with empty text, which restores
                // allList and the list/greeting visibility a second time.
                mSearchEditText.setText("");
                ta.setList(MyContactActivity.allList);
                ta.notifyDataSetChanged();
                mNoSearchDataTextView.setVisibility(android.view.View.GONE);
                break;
        }
    }

    /**
     * Only afterTextChanged does work; it reads mSearchEditText directly rather than the Editable
     * it is passed.
     */
    class FindTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(mSearchEditText.getText())) {
                mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
                imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                // With empty text, the full list returns and the greeting shows only if allList is
                // empty; with 0 contacts, the list hides and tv_hello appears.
                ta.setList(MyContactActivity.allList);
                ta.notifyDataSetChanged();
                boolean hasContacts = MyContactActivity.allList.size() > 0;
                lv.setVisibility(hasContacts ? View.VISIBLE : View.GONE);
                tv_hello.setVisibility(hasContacts ? View.GONE : View.VISIBLE);
                alpha.setVisibility(View.VISIBLE);
                mNoSearchDataTextView.setVisibility(android.view.View.GONE);
            } else {
                // Every non-empty edit queues a search, so typing three characters sends three
                // messages, each run on the main thread.
                mHandler.sendEmptyMessage(1);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    class TouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (v.getId()){
                case R.id.id_search_et:
                	// The MotionEvent parameter named event hides the field, so the outer instance
                	// is named explicitly.
                	TongXunLuLieBiaoFragment.this.event.setEventName("click search touch");
                	dao.insert(TongXunLuLieBiaoFragment.this.event);
                    alpha.setVisibility(View.GONE);
                    mSearchButton.setBackgroundResource(R.drawable.v2_ic_send_fail);
                    break;
            }

            // Returning false lets the EditText still handle the touch itself, so it can take
            // focus and place the cursor.
            return false;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    mSearchData.clear();
                    // The query uses the text present when the message is handled, not when it was
                    // sent.
                    mSearchData = Constact.getSearchList(mSearchEditText.getText().toString(),getActivity());
                    // 根据a-z进行排序
                    Collections.sort(mSearchData, new PinyinComparator());
                    ta.setList(mSearchData);
                    ta.notifyDataSetChanged();
                    // A search always shows the list, even with no matches; an empty result shows
                    // the no-data text above an empty list instead of the greeting.
                    tv_hello.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    lv.setSelection(0);
                    if (mSearchData.size()>0) {
                        mNoSearchDataTextView.setVisibility(android.view.View.GONE);
                    }else {
                        mNoSearchDataTextView.setVisibility(android.view.View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 通讯录列表刷新
     */
    public void setUpdate() {
        // ta is null until initView runs, so an up() that fires before the view exists does
        // nothing.
        if (ta != null) {
            ta.notifyDataSetChanged();
            // Only switches from the greeting to the list; an empty allList does not hide a list
            // that is already showing.
            if (MyContactActivity.allList.size() > 0) {
                tv_hello.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }
            lv.setSelection(position);
        }
    }
}
