/*
 * Shows the stored tasks for one festival, named by the "dataname" extra with its MM-dd date in
 * "data", loaded through renWuDao.huoQuJieRiShuJu with "节日" and that name. If none exist, it goes
 * straight to KeepFestivalPlanSettingsActivity to create one. Tapping a row opens that screen
 * pre-filled from the task, and the add button opens it for a new entry. Each RESULT_OK return on
 * request 0 reloads the list, and the screen closes itself with the task count in extra "back"
 * when the reload finds nothing. User actions are logged through dao.insert with one reused
 * eventLog.
 */
package activity;

import adapter.FestivalBlessingDetailPlanLvAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import client.Linkman;

import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KeepFestivalDetailPlanActivity extends Activity implements
		android.view.View.OnClickListener {

	private Button mBackButton;
	private Button mAddPlanButton;
	private ListView mPlanListView;
	private FestivalBlessingDetailPlanLvAdapter mAdapter;
	private TextView mFestivalNameTextView;
	private TextView days;
	private TextView datas;
	private String data_2 = "";
	private String dataname = "";
	private List<DuanXinFaSongRenWu> festivalPlan = new ArrayList<DuanXinFaSongRenWu>();
	private List<Linkman> festivalPlan01 = new ArrayList<Linkman>();
	/**
	 * Stays "" until the add button or a result reads the "id" extra, so the check in initParam
	 * always sends an empty "id".
	 */
	private String contactId = "";
	private String contactNum = "";

	private DuanXinFaSongRenWuDao renWuDao;
	private String pageName = "KeepFestivalDetailPlanActivity";
	/**
	 * One object is reused for every insert; only the event name changes between calls.
	 */
	private ShiJianCaiJi eventLog=new ShiJianCaiJi();
	private ShiJianCaiJiDao dao=null;
	private long timeMarker=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.festival_blessing_detail_layout);
		dao = new ShiJianCaiJiDao(getApplication()); 
		eventLog.setPageName(pageName);
		renWuDao = new DuanXinFaSongRenWuDao(getApplication());
		initParam();
		initClick();
	}

	private void initParam() {
		mBackButton = (Button) findViewById(R.id.id_back_btn);
		mAddPlanButton = (Button) findViewById(R.id.id_add_plan_btn);
		mPlanListView = (ListView) findViewById(R.id.id_festival_blessing_detail_play_lv);
		days = (TextView) findViewById(R.id.days);
		datas = (TextView) findViewById(R.id.datas);
		final Intent intent = getIntent();
		data_2 = intent.getStringExtra("data");
		dataname = intent.getStringExtra("dataname");
		mFestivalNameTextView = (TextView) findViewById(R.id.id_festival_name_tv);
		mFestivalNameTextView.setText(dataname);

		Date date1 = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		String tiString = dateFormat1.format(date1).replace("-", "");
		// Requires "data" to parse as an int once dashes are removed, e.g. "09-10" gives 910;
		// otherwise Integer.valueOf throws.
		System.out.println("data___:" + Integer.valueOf(data_2.replace("-", ""))
				+ "---" + Integer.valueOf(tiString));
		String count = getIntent().getStringExtra("count");
		days.setText(count);
		datas.setText(data_2);
		// Replaces the initial list; the adapter built below wraps this instance.
		festivalPlan = renWuDao.huoQuJieRiShuJu("节日",dataname);

		System.out.println("lsit___:" + festivalPlan.size() + "---"
				+ dataname);
		// With tasks, the list is shown as is. With none, settings opens at once with datanum "0"
		// as the first index.
		if (festivalPlan.size() > 0) {

		} else {
			final Intent intent1 = new Intent(this,
					KeepFestivalPlanSettingsActivity.class)
					.putExtra("data", data_2).putExtra("dataname", dataname)
					.putExtra("datanum", "0");

			if (contactId == null || contactId.equals("")) {
				intent1.putExtra("id", "");

			} else {
				contactNum = getIntent().getStringExtra("contactNum");
				intent1.putExtra("id", contactId);
				intent1.putExtra("contactNum", contactNum);
			}
			// Request code 0 is the only one onActivityResult handles.
			startActivityForResult(intent1, 0);
		}

		mPlanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				eventLog.setEventName("mPlanListView setOnItemClickListener");
				dao.insert(eventLog);
				// arg2 indexes festivalPlan, which matches the adapter because both are replaced
				// together on reload. The content loses its first "@联系人称呼，" prefix, "nick" records
				// as "true" or "false" whether that prefix was present, and "datanum" is the row
				// position as a string.
				Intent intent1 = new Intent(KeepFestivalDetailPlanActivity.this,
						KeepFestivalPlanSettingsActivity.class)
						.putExtra("data", data_2)
						.putExtra("dataname",
								festivalPlan.get(arg2).getRenWuBiaoTi())
						.putExtra(
								"content",
								festivalPlan.get(arg2).getDuanXinNeiRong()
										.replaceFirst("@联系人称呼，", ""))
						.putExtra("contactId",
								festivalPlan.get(arg2).getMuBiaoLianXiRen())
						.putExtra(
								"contactNum",
								festivalPlan.get(arg2).getMuBiaoShouJiHaoMa())
						.putExtra("datanum",arg2 + "")
						.putExtra("time",
								festivalPlan.get(arg2).getZhiDingFaSongShiJian())
						.putExtra("sign",
								festivalPlan.get(arg2).getDuanXinQianMing())
						.putExtra("nick",
								festivalPlan.get(arg2).getDuanXinNeiRong()
										.contains("@联系人称呼，")+"")
						.putExtra("edit","edit")
						.putExtra("id", festivalPlan.get(arg2).getID());

				startActivityForResult(intent1, 0);
			}
		});

		mAdapter = new FestivalBlessingDetailPlanLvAdapter(this, festivalPlan);
		mPlanListView.setAdapter(mAdapter);

	}

	private void initClick() {

		mBackButton.setOnClickListener(this);
		mAddPlanButton.setOnClickListener(this);

	}

	// 按键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Acts on key release, setting the result before the default handling closes the
			// screen; the key-down event passes straight through.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				setResult(
						RESULT_OK,
						new Intent().putExtra("back", festivalPlan.size() + ""));

			}
		}
		return super.dispatchKeyEvent(event);

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_back_btn:
			eventLog.setEventName("KeepFestivalDetailPlanActivity finish");
			dao.insert(eventLog);
			setResult(
					RESULT_OK,
					new Intent().putExtra("back", festivalPlan.size() + ""));

			finish();
			break;
		case R.id.id_add_plan_btn:
			eventLog.setEventName("add plan");
			dao.insert(eventLog);

			// Contact values are read from the launching intent at click time. "datanum" is the
			// current count, so with two tasks a new one gets "2".
			contactId = getIntent().getStringExtra("id");
			contactNum = getIntent().getStringExtra("contactNum");
			final Intent intent1 = new Intent(this,
					KeepFestivalPlanSettingsActivity.class)
					.putExtra("data", data_2).putExtra("dataname", dataname)
					.putExtra("datanum", festivalPlan.size() + "") ;
					if (contactId == null || contactId.equals("")) {
						
						intent1.putExtra("id", "");
						
					} else {
						contactNum = getIntent().getStringExtra("contactNum");
						intent1.putExtra("id", contactId);
						intent1.putExtra("contactNum", contactNum);
					}
					startActivityForResult(intent1, 0);

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the list untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:

				festivalPlan.clear();
				System.out.println("dataname____:" + dataname);
				festivalPlan01 = DB_Constant.getInstance(this).getAlldata3(
						dataname);
				contactId = getIntent().getStringExtra("id");
				festivalPlan = renWuDao.huoQuJieRiShuJu("节日",dataname);
				// A new adapter is built so row clicks index the reloaded list.
				if (festivalPlan.size() > 0) {
					mAdapter = new FestivalBlessingDetailPlanLvAdapter(this,
							festivalPlan);
					mPlanListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					// Closing here returns "back" = "0" to the caller.
					setResult(
							RESULT_OK,
							new Intent().putExtra("back",
									festivalPlan.size() + ""));

					finish();
				}

				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Same page tag on resume (true) and pause (false).
		Func.countByChannel(this, "KeepFesDetPlan", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "KeepFesDetPlan", false, 0);
	}

}
