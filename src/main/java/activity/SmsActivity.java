/*
 * Lists the SMS texts of one category, or the results of a text search, in pages of 20 and returns
 * the tapped text to its caller as "sele_sms". Worker threads do the loading: getData browses a
 * category and serves page 1 from a local cache when it can, while findSms queries the server with
 * a search key. Each thread posts message 2 with the parsed rows, or message 3 on failure, to the
 * main-thread handler, tagged with the fetchGen value captured when it started. Each edit of the
 * search field increments fetchGen and clears the list, so replies from requests started earlier
 * are dropped. The "load more" footer increments page and repeats the current kind of request.
 */
package activity;

import adapter.SmsListViewAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import client.ActivityManage;
import client.FavoritesEntity;
import client.Linkman;
import client.PhoneVector;
import client.SMSEntity;

import com.v2.fragment.SmsSendFragment;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsActivity extends FragmentActivity implements View.OnClickListener {
	private LayoutInflater mInflater;
	private Button mBackBtn;
	private ListView mSmsListView;
	private List<SMSEntity> mSmsListData = new ArrayList<SMSEntity>();
	private SmsListViewAdapter mSmsListViewAdapter = null;
	private TextView mSmsTitleTextView;
	/**
	 * Category id from the "childId" extra. In search mode it stays -1 and is still sent as the id
	 * parameter.
	 */
	private int mChildId = -1;
	/**
	 * One-based number of the page most recently requested. Worker threads read this field, not
	 * only their argument, so getData's cache check sees its current value.
	 */
	private int page = 1;
	/**
	 * Generation counter. Each request captures it, and handler replies whose arg1 no longer
	 * matches are ignored.
	 */
	private int fetchGen = 0;
	/**
	 * Written by both worker threads, with no locking.
	 */
	private String listData = null;
	private ProgressDialog mDialog = null;
	private LinearLayout loadMoreLayout, loadMoreLayout1;
	private TextView loadMoreTextView;
	/**
	 * Set from the "isFind" extra; the search button switches it off.
	 */
	private boolean isSearch = false;
	/**
	 * Title used as the search key in search mode while the field is empty.
	 */
	private String searchName = null;
	/**
	 * Static, so it refers to the search field of the most recently created SmsActivity while
	 * that screen exists.
	 */
	public static EditText mFindSmsEditText;
	private Button id_search_btn;
	public InputMethodManager imm;
	private TextView id_no_search_data_tv;
	private String openApp = "WKT";
	/**
	 * Last tapped text, returned as the result.
	 */
	private String smsContent = "";
	private String pageName = "SmsActivity";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.common_1_sms);
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		ActivityManage.getInstance().addAct(this);
		initParam();
		setClick();
	}

	private void initParam() {
		openApp = getIntent().getExtras().getString("open_app");
		Log.i("SmsActivity", "openApp = " + openApp);
		mInflater = LayoutInflater.from(this);
		View loadMoreView = mInflater.inflate(R.layout.common_1_load_more,
				null);
		mBackBtn = (Button) findViewById(R.id.sms_layout_back_btn);
		id_search_btn = (Button) findViewById(R.id.id_search_btn);
		mSmsTitleTextView = (TextView) findViewById(R.id.id_sms_title_tv);
		id_no_search_data_tv = (TextView) findViewById(R.id.id_no_search_data_tv);
		loadMoreLayout = (LinearLayout) loadMoreView
				.findViewById(R.id.load_more_layout);
		loadMoreLayout1 = (LinearLayout) loadMoreView
				.findViewById(R.id.load_more_layout1);
		mSmsListView = (ListView) findViewById(R.id.id_sms_lv);
		// Added before setAdapter, which ListView requires on older Android versions.
		mSmsListView.addFooterView(loadMoreView);
		loadMoreTextView = (TextView) loadMoreView
				.findViewById(R.id.id_load_more_tv);
		mSmsListViewAdapter = new SmsListViewAdapter(this, mSmsListData);
		mSmsListView.setAdapter(mSmsListViewAdapter);
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("加载中...");
		mFindSmsEditText = (EditText) findViewById(R.id.id_find_sms_et);
		// This extra chooses between search mode and category browsing for the first load.
		isSearch = getIntent().getExtras().getBoolean("isFind");
		if (isSearch) {
			mSmsListData.clear();
			searchName = getIntent().getExtras().getString("smsTitle");
			mSmsTitleTextView.setText(searchName);
			Toast.makeText(this, "发个短信祝福吧", Toast.LENGTH_SHORT).show();
			findSms(page, searchName);
		} else {
			mChildId = getIntent().getExtras().getInt("childId", 0);
			String smsName = getIntent().getExtras().getString("childName");
			mSmsTitleTextView.setText(smsName);
			getData(page);
		}
		imm = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Position indexes mSmsListData directly; the footer is the only extra row and it comes
		// after the data rows.
		mSmsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				eventRecord.setEventName("ListView OnItemClickListener");
				dao.insert(eventRecord);
				// Sets a static flag on SmsSendFragment before returning the chosen text.
				SmsSendFragment.result=true;
				smsContent = mSmsListData.get(arg2).getMsg();
				setResult(RESULT_OK, new Intent().putExtra("sele_sms",
						smsContent));
				finish();
			}

		});

	}

	private void setClick() {
		mBackBtn.setOnClickListener(this);
		loadMoreLayout1.setOnClickListener(this);
		id_search_btn.setOnClickListener(this);
		mFindSmsEditText.addTextChangedListener(new FindSmsListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_layout_back_btn:
			eventRecord.setEventName("SmsActivity finish");
			dao.insert(eventRecord);
			finish();
			break;
		case R.id.id_search_btn:
			eventRecord.setEventName("search button");
			dao.insert(eventRecord);
			id_search_btn.setBackgroundResource(R.drawable.v2_btn_serach);
			imm.hideSoftInputFromWindow(mFindSmsEditText.getWindowToken(), 0);
			mFindSmsEditText.setText("");
			// Leaves search mode, so the reload that follows calls findSms with an empty key
			// rather than getData or searchName.
			isSearch = false;
			id_no_search_data_tv.setVisibility(View.GONE);
			page = 1;
			// setText above triggers FindSmsListener, which reloads page 1.
			break;
		case R.id.load_more_layout1:
			eventRecord.setEventName("load more");
			dao.insert(eventRecord);
			// When offline it returns before page++, so the page count does not move.
			if (PhoneVector.isConnect(this)) {
				loadMoreTextView.setVisibility(View.GONE);
				loadMoreLayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// Message 3 does not decrement page, so a tap after a failed request asks for the next
			// page number.
			page++;
			String findSms = mFindSmsEditText.getText().toString().trim();
			// Choice of request: in search mode, a non-empty field is searched and an empty one
			// falls back to searchName. When browsing, an empty field pages the category and text
			// in the field is searched.
			if (isSearch) {
				if (!findSms.equals("") && !findSms.equals(null)) {
					findSms(page, findSms);
					return;
				}
				findSms(page, searchName);
			} else {
				if (findSms.equals("")) {
					getData(page);
					return;
				}
				findSms(page, findSms);
			}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// Drops replies from requests started before the latest edit.
				if (msg.arg1 != fetchGen) {
					break;
				}
				// Appends, so pages accumulate: two full pages give 40 rows.
				mSmsListData.addAll((List<SMSEntity>) msg.obj);
				mDialog.dismiss();
				// After a load-more request, swaps the spinner row back to the text row.
				if (page != 1) {
					loadMoreLayout.setVisibility(View.GONE);
					loadMoreTextView.setVisibility(View.VISIBLE);
				}
				mSmsListViewAdapter.notifyDataSetChanged();
				System.out.println("cc__:" + mSmsListData.size() + "--" + page);
				// The footer depends on the total row count. 0 shows the no-data text, 12 hides
				// the footer, 20 shows it. After page 2 adds 5 rows the total is 25, so the footer
				// stays visible.
				if (mSmsListData.size() == 0) {
					id_no_search_data_tv.setVisibility(View.VISIBLE);
					loadMoreLayout.setVisibility(View.GONE);
					loadMoreTextView.setVisibility(View.GONE);
					break;
				} else if (mSmsListData.size() >= 20) {
					loadMoreLayout.setVisibility(View.VISIBLE);
					loadMoreTextView.setVisibility(View.VISIBLE);
				} else {
					loadMoreLayout.setVisibility(View.GONE);
					loadMoreTextView.setVisibility(View.GONE);
				}
				id_no_search_data_tv.setVisibility(View.GONE);
				break;
			case 3:
				if (msg.arg1 != fetchGen) {
					break;
				}
				// Like message 2, it restores the footer text after a load-more request but leaves
				// the list unchanged.
				mDialog.dismiss();
				if (page != 1) {
					loadMoreLayout.setVisibility(View.GONE);
					loadMoreTextView.setVisibility(View.VISIBLE);
				}
				Toast.makeText(SmsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 8:
				SmsSendFragment.mSmsContentEditText.setText(smsContent);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishes when Back is released, then still passes the event on to default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	private void getData(final int newPage) {
		mDialog.show();
		// Captured on the main thread before the thread starts, so the reply carries the
		// generation that was current when the request began.
		final int gen = fetchGen;
		new Thread() {
			@Override
			public void run() {
				final List<SMSEntity> rows = new ArrayList<SMSEntity>();
				try {
					List<Linkman> linkmans = DB_Constant.getInstance(
							SmsActivity.this).getdatas5(
							new StringBuilder(String.valueOf(mChildId))
									.toString());
					// The cache is used only while page is 1. Cached rows are posted without any
					// network request.
					if (linkmans.size() > 0 && page == 1) {
						for (int i = 0; i < linkmans.size(); i++) {
							Linkman linkman = linkmans.get(i);
							FavoritesEntity item = new FavoritesEntity();
							item.setId(linkman.getnum1());
							item.setCat1_id(linkman.getnum2());
							item.setCat2_id(linkman.getnum3());
							item.setCat1(linkman.getnum4());
							item.setCat2(linkman.getnum5());
							item.setMsg(linkman.getnum7());
							item.setChar_len(linkman.getnum8());
							item.setCreated(linkman.getnum9());
							rows.add(item);
						}
						handler.obtainMessage(2, gen, 0, rows).sendToTarget();
						return;
					} else {
						// Requests 20 rows of the category for newPage.
						listData = Func.setPost("smsStore?", "id=" + mChildId
								+ "&page=" + newPage + "&num=20");
						System.out.println("id____" + mChildId);
						if (listData != null) {
							// All spaces are removed before parsing, including those inside
							// message texts.
							JSONArray ja = new JSONArray(listData.replace("\n",
									"").replace(" ", "").trim());
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								FavoritesEntity item = new FavoritesEntity();
								item.setId(jo.getString("id"));
								item.setCat1_id(jo.getString("cat1_id"));
								item.setCat2_id(jo.getString("cat2_id"));
								item.setCat1(jo.getString("cat1"));
								item.setCat2(jo.getString("cat2"));
								item.setMsg(jo.getString("msg"));
								item.setChar_len(jo.getString("char_len"));
								item.setCreated(jo.getString("created"));
								System.out.println("id1____"
										+ jo.getString("id")
										+ "---"
										+ jo.getString("cat1_id")
										+ "---"
										+ jo.getString("cat2_id")
										+ "---"
										+ jo.getString("cat1"));
								// Only page-1 rows are cached, with type "6", so the next visit
								// can load page 1 from the database.
								if (page == 1) {
									Linkman linkman = new Linkman(jo
											.getString("id"), jo
											.getString("cat1_id"), jo
											.getString("cat2_id"), jo
											.getString("cat1"), jo
											.getString("cat2"), "6", jo
											.getString("msg"), jo
											.getString("char_len"), jo
											.getString("created"), "", "", "",
											"", "", "", "");
									DB_Constant.getInstance(SmsActivity.this)
											.savedata5(linkman);
								}
								rows.add(item);
							}
							// Each call posts a new list, and the thread does not touch it after
							// sending.
							handler.obtainMessage(2, gen, 0, rows).sendToTarget();
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on a null reply or on any exception, including a malformed entry; rows
				// parsed before the error are discarded.
				handler.obtainMessage(3, gen, 0).sendToTarget();
			}
		}.start();
	}

	/**
	 * Search request. It sends the same id and paging as getData plus a UTF-8, URL-encoded key,
	 * and results are never cached.
	 */
	private void findSms(final int newPage, final String newStr) {
		mDialog.show();
		final int gen = fetchGen;
		new Thread() {
			@Override
			public void run() {
				final List<SMSEntity> rows = new ArrayList<SMSEntity>();
				try {
					listData = Func.setPost("smsStore?", "id=" + mChildId
							+ "&page=" + newPage + "&num=20" + "&key="
							+ URLEncoder.encode(newStr, "UTF-8"));
					if (listData != null) {
						// replaceAll with these patterns removes newlines and spaces, as the plain
						// replace does in getData.
						listData = listData.replaceAll("\n", "").replaceAll(" ", "").trim();
						JSONArray ja = new JSONArray(listData);
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							FavoritesEntity item = new FavoritesEntity();
							item.setId(jo.getString("id"));
							item.setCat1_id(jo.getString("cat1_id"));
							item.setCat2_id(jo.getString("cat2_id"));
							item.setCat1(jo.getString("cat1"));
							item.setCat2(jo.getString("cat2"));
							item.setMsg(jo.getString("msg"));
							item.setChar_len(jo.getString("char_len"));
							item.setCreated(jo.getString("created"));
							rows.add(item);
						}
						handler.obtainMessage(2, gen, 0, rows).sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(3, gen, 0).sendToTarget();
			}
		}.start();
	}

	/**
	 * Every edit empties the list and starts a new request from the first page. Text that
	 * is empty after trimming restores the search icon. Non-empty text swaps in the other
	 * drawable, and each % in it is sent as \%.
	 */
	class FindSmsListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			mSmsListData.clear();
			// Invalidates any request still in flight before the new one starts.
			fetchGen++;
			mSmsListViewAdapter.notifyDataSetChanged();
			// Each edit starts over from the first page.
			page = 1;
			String findSms = mFindSmsEditText.getText().toString().trim();
			if (!findSms.equals("")) {
				findSms = findSms.replace("%", "\\%");
				id_search_btn.setBackgroundResource(R.drawable.v2_ic_send_fail);
			} else {
				id_search_btn.setBackgroundResource(R.drawable.v2_btn_serach);
			}
			// In search mode, empty text falls back to searchName. Otherwise the text is searched
			// even when it is empty.
			if (isSearch) {
				if (!findSms.equals("") && !findSms.equals(null)) {
					System.out.println("bb");
					findSms(page, findSms);
				} else {
					System.out.println("aa");
					findSms(page, searchName);
				}
			} else {
				findSms(page, findSms);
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
	public void onResume() {
		// Paired with the false call in onPause.
		Func.countByChannel(SmsActivity.this, "SmsActivity", true, 0);
		super.onResume();
	}

	@Override
	public void onPause() {
		Func.countByChannel(SmsActivity.this, "SmsActivity", false, 0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears the static field only if it still belongs to this instance, so a newer
		// SmsActivity keeps its field and the destroyed screen's view is released.
		if (mFindSmsEditText != null && mFindSmsEditText.getContext() == this) {
			mFindSmsEditText = null;
		}
		super.onDestroy();
	}
}
