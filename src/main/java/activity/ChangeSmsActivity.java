/*
 * Edits one saved SMS text in a dialog-styled screen: the "sms" extra fills the input and the "id"
 * extra names the database record to replace. Confirming rejects empty or duplicate text, then
 * deletes the old record and saves the new text as a self-created SMS before closing.
 */
package activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import client.FavoritesEntity;
import client.SMSEntity;

import com.alvazo.phone.win.R;

import data.DB_VictorDatabase;

/**
 * 
 *	常用短信修改
 *
 */
public class ChangeSmsActivity extends Activity {

	private Button id_confirm_btn;
	private Button id_cancel_btn;
	private EditText id_et;
	private TextView id_title_tv;
	private String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_common_dialog);
		Bundle bundle = getIntent().getExtras();
		final String smsString = bundle.getString("sms");
		id = getIntent().getExtras().getString("id");
		
		id_et = (EditText) findViewById(R.id.id_et);
		
		id_title_tv = (TextView) findViewById(R.id.id_title_tv);
		id_title_tv.setText("修改短信");
		id_et.setText(smsString);
		id_et.setVisibility(View.VISIBLE);
		// 弹出框，需要等到输入内容

		id_confirm_btn = (Button) findViewById(R.id.id_confirm_btn);
		id_cancel_btn = (Button) findViewById(R.id.id_cancel_btn);
		// Both buttons get the same gray cancel-style background and text color.
		id_confirm_btn.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		id_confirm_btn.setTextColor(getResources().getColor(R.color.gray));
		id_cancel_btn.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		id_cancel_btn.setTextColor(getResources().getColor(R.color.gray));

		id_confirm_btn.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				String t1 = id_et.getText().toString();
				// Duplicates are checked against the keys of the static
				// MyFavoritesActivity.smsMap, and accepted text is added there, so a second save
				// of the same text is rejected.
				if(t1.equals(""))
				{
					Toast.makeText(ChangeSmsActivity.this, "请输入短信内容", Toast.LENGTH_SHORT).show();
					return;
				}else if(MyFavoritesActivity.smsMap.containsKey(t1))
				{
					Toast.makeText(ChangeSmsActivity.this, "已存在相同短信", Toast.LENGTH_SHORT).show();
					return;
				}else 
				{
					MyFavoritesActivity.smsMap.put(t1, "");
					FavoritesEntity item = new FavoritesEntity();
					item.setMsg(t1);
					item.setCat2("自建短信");
					SMSEntity lk = new SMSEntity("自建短信", t1, "");
					// The old record is deleted by id before the new one is saved, so the edit
					// replaces it instead of adding a second entry.
					DB_VictorDatabase.getInstance(ChangeSmsActivity.this).delDbSelData5(
							ChangeSmsActivity.this.id);
					DB_VictorDatabase.getInstance(ChangeSmsActivity.this).saveData5(lk);
					finish();
				}
			}
		});
		id_cancel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		});

	}

}
