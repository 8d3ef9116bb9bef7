package activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import client.ActivityManage;
import client.Linkman;

import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

import shareactivity.CareNewActivity;
import shareactivity.ContactInfoNew;

/**
 * 某联系人已有的关怀列表（data2 表）。点一条进入 CareNewActivity 修改或删除，"添加关怀"进入
 * CareNoActivity（指定了类型时直接进入该类型的 CareNewActivity），"联系方式"进入 ContactInfoNew。
 */
public class CaredListActivity extends Activity implements View.OnClickListener {

	private Button mBackButton;
	private Button mContactWayButton;
	private Button mAddCareButton;
	private TextView mTitleTextView;
	private TextView mEmptyTextView;
	private ListView mListView;
	private CaredAdapter mAdapter;
	private List<Linkman> careList = new ArrayList<Linkman>();

	/** 当前联系人编号；ContactInfoNew 新建联系人后也写这里 */
	public static String id = "";
	private String name = "";
	private String num = "";
	private String typeString = "";
	private String notic = "";
	/** 进入联系方式页时为 true，ContactInfoNew 据此隐藏编辑 */
	public static boolean isactivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_care_layout);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		num = intent.getStringExtra("num");
		typeString = intent.getStringExtra("typeString");
		if (typeString == null) {
			typeString = "";
		}
		notic = intent.getStringExtra("notic");
		if (notic == null) {
			notic = "";
		}

		mBackButton = (Button) findViewById(R.id.id_cared_back_btn);
		mContactWayButton = (Button) findViewById(R.id.id_contact_way_btn);
		mAddCareButton = (Button) findViewById(R.id.id_cared_add_btn);
		mTitleTextView = (TextView) findViewById(R.id.id_cared_title_tv);
		mEmptyTextView = (TextView) findViewById(R.id.id_cared_empty_tv);
		mListView = (ListView) findViewById(R.id.id_cared_lv);

		String nameStr = name;
		if (nameStr.length() > 9) {
			nameStr = nameStr.substring(0, 9) + "...";
		}
		mTitleTextView.setText("对" + nameStr + "的关怀");

		mAdapter = new CaredAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				editCare(careList.get(position));
			}
		});

		mBackButton.setOnClickListener(this);
		mContactWayButton.setOnClickListener(this);
		mAddCareButton.setOnClickListener(this);
	}

	/** 重新读出关怀；从修改、添加页回来时也刷新 */
	private void loadCare() {
		if (typeString.equals("")) {
			careList = DB_Constant.getInstance(this).getdata2(id);
		} else {
			careList = DB_Constant.getInstance(this).getdata2byidbytype(id, typeString);
		}
		mAdapter.notifyDataSetChanged();
		mEmptyTextView.setVisibility(careList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/** 以修改方式打开 CareNewActivity，带上这条关怀的库内编号（num16） */
	private void editCare(Linkman care) {
		Intent intent = new Intent(this, CareNewActivity.class);
		intent.putExtra("change", true);
		intent.putExtra("type", care.getnum2());
		intent.putExtra("id", id);
		intent.putExtra("name", care.getnum3());
		intent.putExtra("num", num);
		intent.putExtra("typeString", typeString);
		intent.putExtra("time", care.getnum5());
		intent.putExtra("content", care.getnum6());
		intent.putExtra("date_remind", care.getnum9());
		intent.putExtra("id_db", care.getnum16());
		intent.putExtra("othertitle", care.getnum12());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_cared_back_btn:
			goBack();
			break;
		case R.id.id_contact_way_btn:
			Config.constant_edit_add = "1";
			isactivity = true;
			Intent intent4Way = new Intent(this, ContactInfoNew.class);
			intent4Way.putExtra("name", name);
			intent4Way.putExtra("num", num);
			intent4Way.putExtra("id", id);
			intent4Way.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent4Way);
			break;
		case R.id.id_cared_add_btn:
			if (typeString.equals("")) {
				// CareNoActivity 存好后会重新打开本页，所以这里先关掉
				Intent intent = new Intent(this, CareNoActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				intent.putExtra("num", num);
				intent.putExtra("typeString", typeString);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, CareNewActivity.class);
				intent.putExtra("type", typeString);
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				intent.putExtra("num", num);
				intent.putExtra("typeString", typeString);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	/** notic 为 "1" 时回到 HomeActivity（与 Cal_Activity 相同） */
	private void goBack() {
		if (notic.equals("1")) {
			ActivityManage.getInstance().finishAct();
			startActivity(new Intent(this, HomeActivity.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadCare();
		Func.countByChannel(this, "CaredListActivity", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "CaredListActivity", false, 0);
	}

	/** 关怀类型 num2 的名称，与 CareNoActivity 的类型码相同 */
	static String typeName(String type) {
		if ("3".equals(type)) {
			return "业务提醒";
		} else if ("4".equals(type)) {
			return "生日祝福";
		} else if ("5".equals(type)) {
			return "纪念日祝福";
		} else if ("6".equals(type)) {
			return "节假日祝福";
		} else if ("7".equals(type)) {
			return "家人关怀";
		}
		return "关怀";
	}

	private class CaredAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		CaredAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return careList.size();
		}

		@Override
		public Object getItem(int position) {
			return careList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contact_care_layout_listitem, null);
			}
			Linkman care = careList.get(position);
			TextView title = (TextView) convertView.findViewById(R.id.id_cared_item_title_tv);
			TextView date = (TextView) convertView.findViewById(R.id.id_cared_item_date_tv);
			String titleStr = typeName(care.getnum2()) + "：" + care.getnum3();
			if ("7".equals(care.getnum2()) && care.getnum12() != null && !care.getnum12().equals("")) {
				titleStr = titleStr + " " + care.getnum12();
			}
			title.setText(titleStr);
			// num11 "1" 为农历；num14 "1" 为到时自动发送
			date.setText(("1".equals(care.getnum11()) ? "农历 " : "公历 ") + care.getnum4() + " "
					+ care.getnum5() + ("1".equals(care.getnum14()) ? "  自动发送" : "  仅提醒"));
			return convertView;
		}
	}
}
