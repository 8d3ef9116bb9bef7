/*
 * Collects one line of text in a dialog-like screen and hands it back both as the "title" extra of
 * a RESULT_OK result and through the static ContactInfoNew.myeditString. Confirm requires
 * non-empty input, while the delete button and the back key both return an empty title, so callers
 * tell a cleared value from an entry by the string, not by the result code. Confirm and delete
 * clicks are also logged to the ShiJianCaiJi store under one fixed page name.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import shareactivity.ContactInfoNew;

public class ContactItemDialog extends Activity{
	private TextView yes_button, oneview_delete;
	private EditText dialog_ed;
	//页面监控用的页面名称
	private String pageName = "ContactInfoFragment";
	//定义一个事件监听记录保存对象
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	//定义ShiJianCaiJi数据库操作对象
	private ShiJianCaiJiDao dao = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_constant_item_edit);
		// The dao exists before any listener is attached, so the click handlers can insert events
		// right away.
		dao = new ShiJianCaiJiDao(getApplication());
		//将页面名称添加到eventRecord中
		eventRecord.setPageName(pageName);
		
		dialog_ed = (EditText) findViewById(R.id.dialog_ed);

		yes_button = (TextView) findViewById(R.id.yes_button);
		oneview_delete = (TextView) findViewById(R.id.oneview_delete);
		yes_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input keeps the screen open with a toast, and nothing is returned or
				// logged.
				if (!dialog_ed.getText().toString().equals("")) {
					setResult(RESULT_OK,
							new Intent().putExtra("title", dialog_ed.getText()
									.toString()));
					// The static field receives the same text as the result extra, so readers of
					// either see one value; the single eventRecord object is reused, with only its
					// event name changed before each insert.
					ContactInfoNew.myeditString = dialog_ed.getText().toString();
					//记录点击确定事件
					eventRecord.setEventName("click ok");
					//插入eventRecord对象到数据库
					dao.insert(eventRecord);
					finish();
				} else {
					Toast.makeText(ContactItemDialog.this, "输入后确定", Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		// Delete clears both outputs to an empty string and logs a cancel event before closing.
		oneview_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("title", ""));
				ContactInfoNew.myeditString = "";
				//记录点击取消事件
				eventRecord.setEventName("click cancel");
				//插入eventRecord对象到数据库
				dao.insert(eventRecord);
				finish();

			}
		});
	}
	/**
	 * The back key returns an empty title like delete but logs no event, and returning false
	 * instead of calling super keeps the default back handling from running.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK, new Intent().putExtra("title", ""));
			ContactInfoNew.myeditString = "";
			finish();
			return false;
		default:
			return super.dispatchKeyEvent(event);
		}
	}
}
