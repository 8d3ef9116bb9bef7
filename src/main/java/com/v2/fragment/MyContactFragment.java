/*
 * Shows the contact list held by ContactListAdapter, with a letter side bar for jumping and a
 * search box that filters the list. Each user action is recorded as a ShiJianCaiJi event through
 * ShiJianCaiJiDao. newInstance stores the ActivityInterface in a static field, and initView later
 * passes it to the adapter. The full list is taken from the adapter once in initView and kept in
 * list. A search swaps a filtered, pinyin-sorted list into the adapter, and clearing the search or
 * pressing the cancel button restores the full list. up() schedules a delayed redraw that returns
 * to the last idle scroll position.
 */
package com.v2.fragment;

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
import com.v2.adapter.ContactListAdapter;
import com.v2.client.Constact;
import com.v2.client.ContactListViewEntity;
import com.v2.common.PinyinComparator;
import com.v2.tools.SideBar;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyContactFragment extends Fragment implements View.OnClickListener {

	/**
	 * Shared by every instance, so the ActivityInterface from the most recent newInstance call is
	 * the one used.
	 */
	public static ActivityInterface INTE;

	private ContactListAdapter ta;
	/**
	 * Holds the first visible row saved when scrolling stops; setUpdate scrolls back to it after a
	 * redraw.
	 */
	private int position = 0;
	private String titleString = "", tagString = "";
	private List<ContactListViewEntity> mSearchData = null;

	private ListView lv;
	private TextView tv_hello, dialog;
	private SideBar alpha;
	public static EditText mSearchEditText;// 搜索
	private RelativeLayout mTitleLayout;
	private Button mSearchButton;
	public InputMethodManager imm;
	private TextView mNoSearchDataTextView;
	/**
	 * Holds the unfiltered adapter list, taken in initView only when MyContactActivity.allList is
	 * non-empty. Searches filter from it, and it is put back into the adapter when a search ends.
	 */
	private List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();

	/**
	 * 统计用的
	 */
	private String pageName = "MyContactFragment";
	private String edit = "";
	/**
	 * One event object is reused for all logging. Each action sets its event name and inserts the
	 * object; the page name is set once in onCreateView.
	 */
	private ShiJianCaiJi collectEvent = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	public static MyContactFragment newInstance(ActivityInterface inte) {
		MyContactFragment s = new MyContactFragment();
		INTE = inte;
		return s;
	}

	/**
	 * Handles no messages; up() uses it only to run runable_HB after a delay.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	};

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Redraws after 500 ms on the handler's thread. It goes through runable_HB so that an
	 * exception from setUpdate is printed instead of thrown.
	 */
	public void up() {

		handler.postDelayed(runable_HB, 500);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_layout_contact, container,
				false);

		dao = new ShiJianCaiJiDao(getActivity());
		collectEvent.setPageName(pageName);

		titleString = getActivity().getIntent().getStringExtra("titleString");
		tagString = getActivity().getIntent().getStringExtra("tagString");
		// A missing "edit" extra becomes the string "false"; otherwise the value is passed to the
		// adapter as given.
		if (getActivity().getIntent().getStringExtra("edit") == null) {
			edit = "false";
		} else
			edit = getActivity().getIntent().getStringExtra("edit");
		initView(view);
		initClick();
		return view;

	}

	public void initView(View view) {
		lv = (ListView) view.findViewById(R.id.id_contact_lv);
		tv_hello = (TextView) view.findViewById(R.id.tv_hello);

		mTitleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
		mTitleLayout.requestFocus();

		alpha = (SideBar) view.findViewById(R.id.fast_scroller);
		dialog = (TextView) view.findViewById(R.id.dialog);
		alpha.setTextView(dialog);
		mSearchEditText = (EditText) view.findViewById(R.id.id_search_et);
		mSearchButton = (Button) view.findViewById(R.id.id_search_btn);
		mSearchButton.setOnClickListener(this);

		imm = (InputMethodManager) getActivity().getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mNoSearchDataTextView = (TextView) view
				.findViewById(R.id.id_no_search_data_tv);

		ta = new ContactListAdapter(getActivity(), INTE, titleString,
				tagString, edit);
		mSearchData = new ArrayList<ContactListViewEntity>();

		alpha.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@SuppressLint("DefaultLocale")
			public void onTouchingLetterChanged(String s) {

				collectEvent.setEventName("onTouchingLetterChanged");
				dao.insert(collectEvent);

				// getPositionForSection returns -1 when no row starts with the touched letter. In
				// that case the list stays where it is and the letter dialog remains visible.
				int position = ta.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv.setSelection(position);
					dialog.setVisibility(View.GONE);
				}
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Recording only when scrolling goes idle keeps position at the row where the user
				// stopped.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					position = lv.getFirstVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// With no contacts, the adapter is never attached and list keeps its initial empty value,
		// so only the hint text is shown.
		if (MyContactActivity.allList.size() > 0) {
			tv_hello.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(ta);
			list = ta.getList();
			lv.setCacheColorHint(0);
		} else {
			lv.setVisibility(View.GONE);
			tv_hello.setVisibility(View.VISIBLE);
		}
	}

	private void initClick() {

		mSearchEditText.addTextChangedListener(new FindTextWatcher());
		mSearchButton.setOnClickListener(this);
		mSearchEditText.setOnTouchListener(new TouchListener());

	}

	public void selectOther() {
		ta.selectOtherList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_search_et:
			collectEvent.setEventName("click search");
			dao.insert(collectEvent);

			alpha.setVisibility(View.GONE);
			mSearchButton.setBackgroundResource(R.drawable.v2_ic_send_fail);
			break;
		// Ends the search: hides the keyboard, clears the box and puts the full list back.
		// Clearing the text also fires afterTextChanged, which restores the list again.
		case R.id.id_search_btn:

			collectEvent.setEventName("click search cancel");
			dao.insert(collectEvent);

			alpha.setVisibility(View.VISIBLE);
			mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);
			imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
			mSearchEditText.setText("");
			ta.setList(list);
			ta.notifyDataSetChanged();
			mNoSearchDataTextView.setVisibility(View.GONE);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Clears the old results, then replaces them with a fresh list filtered from the
				// full list by the current search text and sorted by PinyinComparator. The list
				// then jumps to the top, and the no-result text shows only when nothing matched.
				mSearchData.clear();
				mSearchData = Constact.getChengHuSearchList(mSearchEditText
						.getText().toString(), getActivity(), list);
				Collections.sort(mSearchData, new PinyinComparator());
				ta.setList(mSearchData);
				ta.notifyDataSetChanged();
				lv.setSelection(0);
				if (mSearchData.size() > 0) {
					mNoSearchDataTextView.setVisibility(View.GONE);
				} else {
					mNoSearchDataTextView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Does nothing until initView has built the adapter.
	 */
	public void setUpdate() {
		if (ta != null) {
			ta.notifyDataSetChanged();
			lv.setSelection(position);
		}
	}

	class FindTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// An empty box restores the full list and the side bar. Any other text posts message
			// 1, so mHandler runs the filter. The hint is shown only when the list view itself is
			// hidden, which happens when no contacts were loaded.
			if (TextUtils.isEmpty(mSearchEditText.getText())) {
				mSearchButton.setBackgroundResource(R.drawable.v2_btn_serach);

				imm.hideSoftInputFromWindow(
						mSearchEditText.getWindowToken(), 0);
				ta.setList(list);
				ta.notifyDataSetChanged();

				tv_hello.setVisibility(lv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				alpha.setVisibility(View.VISIBLE);
				mNoSearchDataTextView.setVisibility(View.GONE);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.id_search_et:
				collectEvent.setEventName("click search touch");
				dao.insert(collectEvent);

				alpha.setVisibility(View.GONE);
				mSearchButton
						.setBackgroundResource(R.drawable.v2_ic_send_fail);
				break;
			}
			// Returning false leaves the touch unconsumed, so the EditText still takes focus and
			// opens the keyboard.
			return false;
		}

	}

}
