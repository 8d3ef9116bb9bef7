package activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import client.Linkman;

import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通讯录医生：检查手机通讯录，找出重名的联系人、多个联系人共用的号码和格式不对的号码，
 * 结果放在三个静态列表里，再打开 ContactDoctorProblemListActivity 显示。
 */
public class ContactDoctorActivity extends Activity implements View.OnClickListener {
	/** 格式不对的号码（去掉空格和 "-" 后不是 3 位以上的数字，可带 "+"） */
	public static List<Linkman> errorContactData = new ArrayList<Linkman>();
	/** 与别的联系人同名的联系人，每个联系人一条 */
	public static List<Linkman> reNameContactData = new ArrayList<Linkman>();
	/** 被多个联系人共用的号码，每个联系人的每个这样的号码一条 */
	public static List<Linkman> reNumContactData = new ArrayList<Linkman>();

	private Button mBackButton;
	private Button mCheckButton;
	private TextView mResultTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_contact_doctor);
		mBackButton = (Button) findViewById(R.id.id_contact_doctor_back_btn);
		mCheckButton = (Button) findViewById(R.id.id_contact_doctor_check_btn);
		mResultTextView = (TextView) findViewById(R.id.id_contact_doctor_result_tv);
		mBackButton.setOnClickListener(this);
		mCheckButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_contact_doctor_back_btn:
			finish();
			break;
		case R.id.id_contact_doctor_check_btn:
			mCheckButton.setEnabled(false);
			mResultTextView.setText("正在检查通讯录…");
			new Thread(new Runnable() {
				@Override
				public void run() {
					check(readPhones());
					mHandler.sendEmptyMessage(0);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCheckButton.setEnabled(true);
			mResultTextView.setText("重复联系人" + (reNameContactData.size() + reNumContactData.size())
					+ "个，错误号码" + errorContactData.size() + "个");
			startActivity(new Intent(ContactDoctorActivity.this, ContactDoctorProblemListActivity.class));
		}
	};

	/** 通讯录里的每个号码一条：联系人编号、姓名、号码 */
	private List<Linkman> readPhones() {
		List<Linkman> phones = new ArrayList<Linkman>();
		Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				Linkman l = new Linkman();
				l.setContactId(c.getInt(0));
				l.setDisplayName(c.getString(1) == null ? "" : c.getString(1));
				l.setPhoneNum(c.getString(2) == null ? "" : c.getString(2));
				phones.add(l);
			}
			c.close();
		}
		return phones;
	}

	/** 按上面三条规则重填三个列表 */
	static void check(List<Linkman> phones) {
		errorContactData.clear();
		reNameContactData.clear();
		reNumContactData.clear();
		Map<String, Set<Integer>> idsByName = new HashMap<String, Set<Integer>>();
		Map<String, Set<Integer>> idsByNum = new HashMap<String, Set<Integer>>();
		for (Linkman l : phones) {
			put(idsByName, l.getDisplayName(), l.getContactId());
			put(idsByNum, normal(l.getPhoneNum()), l.getContactId());
		}
		Set<Integer> nameDone = new HashSet<Integer>();
		for (Linkman l : phones) {
			if (!normal(l.getPhoneNum()).matches("\\+?\\d{3,}")) {
				errorContactData.add(l);
			}
			if (idsByName.get(l.getDisplayName()).size() > 1 && nameDone.add(l.getContactId())) {
				reNameContactData.add(l);
			}
			if (idsByNum.get(normal(l.getPhoneNum())).size() > 1) {
				reNumContactData.add(l);
			}
		}
	}

	private static String normal(String num) {
		return num.replace(" ", "").replace("-", "");
	}

	private static void put(Map<String, Set<Integer>> map, String key, int id) {
		if (!map.containsKey(key)) {
			map.put(key, new HashSet<Integer>());
		}
		map.get(key).add(id);
	}
}
