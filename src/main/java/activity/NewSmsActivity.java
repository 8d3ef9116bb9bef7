package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

public class NewSmsActivity extends Activity
{
	private Button id_confirm_btn;
	private Button id_cancel_btn;		
	private TextView id_title_tv;
	private EditText id_et;
	
	private String pageName = "NewSmsActivity";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_common_dialog);
		
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);

		id_et = (EditText)findViewById(R.id.id_et);
		
		id_title_tv = (TextView)findViewById(R.id.id_title_tv);
		id_title_tv.setText("新建短信");
		id_et.setVisibility(View.VISIBLE);
		
		id_confirm_btn = (Button)findViewById(R.id.id_confirm_btn);
		id_cancel_btn = (Button)findViewById(R.id.id_cancel_btn);
		id_confirm_btn.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		id_confirm_btn.setTextColor(getResources().getColor(R.color.gray));
		id_cancel_btn.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		id_cancel_btn.setTextColor(getResources().getColor(R.color.gray));
		
		id_confirm_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				eventRecord.setEventName("confirm button");
				dao.insert(eventRecord);
				
				String newSms = id_et.getText().toString();
				if (newSms.equals("")) 
					Toast.makeText(NewSmsActivity.this, "请输入短信内容", Toast.LENGTH_SHORT).show();
				else if (MyFavoritesActivity.smsMap.containsKey(newSms)) 
					Toast.makeText(NewSmsActivity.this, "已存在相同短信", Toast.LENGTH_SHORT).show();
				else 
				{
					MyFavoritesActivity.smsMap.put(newSms, "");
					setResult(Activity.RESULT_OK, new Intent().putExtra("new_sms", newSms));
					finish();
				}
			}
		});
		id_cancel_btn.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				eventRecord.setEventName("NewSmsActivity finish");
				dao.insert(eventRecord);
				
				finish();
			}
		});
	}
}
