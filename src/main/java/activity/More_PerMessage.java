/*
 * Profile screen that fills eight fields from User.get_userinfo and sends each one to More_Edit
 * for editing. Row n (0 to 7) saves its current text in oldmeString, then starts More_Edit with
 * type "n" and request code n. onActivityResult uses that same number to write the returned
 * "content" extra back into the matching field. The nickname is shown twice, in tm1 and in
 * nick_per, and both are updated on that field's result.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.User;

import com.alvazo.phone.win.R;

import common.Func;

import java.util.ArrayList;
import java.util.List;

import shareactivity.More_Edit;

public class More_PerMessage extends Activity implements View.OnClickListener {
	private Button more_per_back;
	private TextView tm0, tm1, tm2, tm3, tm4, tm5, tm6, tm7, nick_per;
	private RelativeLayout more_per_my, more_per_nick, more_per_phonenumber,
			more_per_name, more_per_fake, more_per_business, more_per_company,
			more_per_address;
	private List<String> list = new ArrayList<String>();
	/**
	 * Public and static, so its value is shared across instances; it holds the text of the field
	 * being edited, set just before each More_Edit launch.
	 */
	public static String oldmeString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_more_permessage);
		init();
		list = User.get_userinfo(this);
		// Only emptiness is checked, but indexes 0 to 7 are then read, so a non-empty list needs
		// at least eight entries.
		if (list.size() > 0) {
			// The two leading spaces become part of tm0's text, so they are also in oldmeString
			// when that row is edited.
			tm0.setText("  " + list.get(0));
			// An empty nickname keeps nick_per's layout text and does not overwrite it.
			if (!list.get(1).equals("")) {
				nick_per.setText(list.get(1));
			}
			tm1.setText(list.get(1));
			tm2.setText(list.get(2));
			tm3.setText(list.get(3));
			tm4.setText(list.get(4));
			tm5.setText(list.get(5));
			tm6.setText(list.get(6));
			tm7.setText(list.get(7));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.more_per_back:
			finish();
			break;

		case R.id.more_per_my:
			oldmeString = tm0.getText().toString();
			intent = new Intent(this, More_Edit.class);
			intent.putExtra("type", "0");
			// The request code equals the type number, which is how onActivityResult picks the
			// field to update.
			startActivityForResult(intent, 0);
			break;
		case R.id.more_per_nick:
			oldmeString = tm1.getText().toString();
			intent = new Intent(this, More_Edit.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 1);
			break;
		case R.id.more_per_phonenumber:
			oldmeString = tm2.getText().toString();
			intent = new Intent(this, More_Edit.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, 2);
			break;
		case R.id.more_per_name:
			oldmeString = tm3.getText().toString();
			intent = new Intent(this, More_Edit.class);
			intent.putExtra("type", "3");
			startActivityForResult(intent, 3);
			break;
		case R.id.more_per_fake:
			oldmeString = tm4.getText().toString();
			intent = new Intent(this, More_Edit.class);
			intent.putExtra("type", "4");
			startActivityForResult(intent, 4);
			break;
		case R.id.more_per_business:
			oldmeString = tm5.getText().toString();
			intent = new Intent(this, More_Edit.class);
			intent.putExtra("type", "5");
			startActivityForResult(intent, 5);
			break;
		case R.id.more_per_company:
			oldmeString = tm6.getText().toString();
			intent = new Intent(this, More_Edit.class);
			intent.putExtra("type", "6");
			startActivityForResult(intent, 6);
			break;
		case R.id.more_per_address:
			oldmeString = tm7.getText().toString();
			intent = new Intent(this, More_Edit.class);
			intent.putExtra("type", "7");
			startActivityForResult(intent, 7);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled edit leaves every field unchanged; on RESULT_OK the result must carry
		// extras, since getExtras is read directly.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				tm0.setText("" + data.getExtras().getString("content"));
				break;
			case 1:
				tm1.setText("" + data.getExtras().getString("content"));
				// The nickname result also refreshes the header copy, keeping nick_per in step
				// with tm1.
				nick_per.setText("" + data.getExtras().getString("content"));
				break;
			case 2:
				tm2.setText("" + data.getExtras().getString("content"));
				break;
			case 3:
				tm3.setText("" + data.getExtras().getString("content"));
				break;
			case 4:
				tm4.setText("" + data.getExtras().getString("content"));
				break;
			case 5:
				tm5.setText("" + data.getExtras().getString("content"));
				break;
			case 6:
				tm6.setText("" + data.getExtras().getString("content"));
				break;
			case 7:
				tm7.setText("" + data.getExtras().getString("content"));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void init() {
		more_per_back = (Button) findViewById(R.id.more_per_back);
		tm0 = (TextView) findViewById(R.id.tm0);
		tm1 = (TextView) findViewById(R.id.tm1);
		tm2 = (TextView) findViewById(R.id.tm2);
		tm3 = (TextView) findViewById(R.id.tm3);
		tm4 = (TextView) findViewById(R.id.tm4);
		tm5 = (TextView) findViewById(R.id.tm5);
		tm6 = (TextView) findViewById(R.id.tm6);
		tm7 = (TextView) findViewById(R.id.tm7);
		nick_per = (TextView) findViewById(R.id.nick_per);
		more_per_my = (RelativeLayout) findViewById(R.id.more_per_my);
		more_per_nick = (RelativeLayout) findViewById(R.id.more_per_nick);
		more_per_phonenumber = (RelativeLayout) findViewById(R.id.more_per_phonenumber);
		more_per_name = (RelativeLayout) findViewById(R.id.more_per_name);
		more_per_fake = (RelativeLayout) findViewById(R.id.more_per_fake);
		more_per_business = (RelativeLayout) findViewById(R.id.more_per_business);
		more_per_company = (RelativeLayout) findViewById(R.id.more_per_company);
		more_per_address = (RelativeLayout) findViewById(R.id.more_per_address);

		more_per_back.setOnClickListener(this);
		more_per_my.setOnClickListener(this);
		more_per_nick.setOnClickListener(this);
		more_per_phonenumber.setOnClickListener(this);
		more_per_name.setOnClickListener(this);
		more_per_fake.setOnClickListener(this);
		more_per_business.setOnClickListener(this);
		more_per_company.setOnClickListener(this);
		more_per_address.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the false call in onPause under the page name "More_PerMessage".
		Func.countByChannel(this, "More_PerMessage", true, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "More_PerMessage", false, 0);
	}

}
