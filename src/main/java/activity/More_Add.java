/*
 * Single-field input screen built on the message-edit layout, titled for adding a signature. Save
 * returns the typed text to the caller as the "sign" extra with RESULT_OK and closes. Empty input
 * shows a toast and leaves the screen open, and back closes without setting a result.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.alvazo.phone.win.R;

import common.Func;

import java.util.ArrayList;
import java.util.List;

public class More_Add extends Activity implements View.OnClickListener
{
	private EditText edit;

	private TextView sign_id;
	private Button more_edit_back, more_edit_save;
	private TextView more_edit_title;
	private List<Linkman> linkman = new ArrayList<Linkman>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_more_message_edit);

		init();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId())
		{
		case R.id.more_edit_back:
			finish();
			break;
		case R.id.more_edit_save:
			{
			// Only an exactly empty field is rejected; the break leaves the switch early, so the
			// screen stays open.
			if (edit.getText().toString().equals("")) {
				Toast.makeText(this, "请输入后保存", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent data = new Intent().putExtra("sign",edit.getText().toString());
			setResult(RESULT_OK, data);
			finish();

			break;

		 }
		}

	}

	private void init() {
		sign_id = (TextView)findViewById(R.id.sign_id);
		more_edit_title = (TextView) findViewById(R.id.more_edit_title);
		more_edit_back = (Button) findViewById(R.id.more_edit_back);
		more_edit_save = (Button) findViewById(R.id.more_edit_save);
		more_edit_back.setOnClickListener(this);
		more_edit_save.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.more_edit);
		more_edit_title.setText("添加签名");
		sign_id.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(this, "More_Add", true, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "More_Add", false, 0);
	}
}
