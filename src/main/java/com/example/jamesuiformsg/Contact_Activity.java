package com.example.jamesuiformsg;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import client.Linkman;

import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机通讯录勾选收件人（每个号码一行）。确定后把选中的姓名和号码放进
 * Keyword_Grid_Activity.mData，回到短信页时由 Keyword_Grid_Activity.refresh() 加进收件人。
 * "operateText" 是确定按钮上的字。
 */
public class Contact_Activity extends Activity implements View.OnClickListener {
	private Button mBackButton;
	private Button mConfirmButton;
	private ListView mListView;
	private List<Linkman> phones = new ArrayList<Linkman>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		mBackButton = (Button) findViewById(R.id.id_contact_back_btn);
		mConfirmButton = (Button) findViewById(R.id.id_contact_confirm_btn);
		mListView = (ListView) findViewById(R.id.id_contact_lv);
		String operateText = getIntent().getStringExtra("operateText");
		if (operateText != null) {
			mConfirmButton.setText(operateText);
		}
		mBackButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);

		List<String> rows = new ArrayList<String>();
		Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (c != null) {
			while (c.moveToNext()) {
				String name = c.getString(0) == null ? "" : c.getString(0);
				String num = c.getString(1) == null ? "" : c.getString(1).replace(" ", "");
				phones.add(new Linkman(name, num));
				rows.add(name + "  " + num);
			}
			c.close();
		}
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, rows));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_contact_back_btn:
			finish();
			break;
		case R.id.id_contact_confirm_btn:
			SparseBooleanArray checked = mListView.getCheckedItemPositions();
			for (int i = 0; i < phones.size(); i++) {
				if (checked.get(i)) {
					Keyword_Grid_Activity.mData.add(phones.get(i));
				}
			}
			finish();
			break;
		default:
			break;
		}
	}
}
