/*
 * Collects a free-text opinion and a grade from a radio group, and posts both to a server on a
 * background thread. Each button click is first logged as a ShiJianCaiJi event through its DAO
 * under this page's name. The worker thread stores the trimmed reply in result and sends message 1
 * to myHandler. On the main thread, the handler clears the submit guard and closes the page only
 * when the reply is exactly "1".
 */
package com.v2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import java.net.URLEncoder;

/**
 * 反馈意见界面
 */
public class FeedBackActivity extends Activity implements OnClickListener
{
	private RadioGroup mGradeRadioGroup;
	private Button mBackButton,mSubmitButton;
	private EditText mInputEditText;
	/**
	 * Written by the worker thread and read by the handler after message 1. Spaces and newlines
	 * are stripped, so a reply such as " 1\n" still equals "1".
	 */
	private String result = "";
	/**
	 * Starts at 3 and is reset to 3 on every exit path. After the user picks a grade it holds the
	 * checked button's position in the group plus one, and that value is sent as the score.
	 */
	private int checkButtonId =3;
	private boolean is_up = false;
	private String pageName = FeedBackActivity.class.getSimpleName();
	private ShiJianCaiJi statEvent = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_feedback);
		// The DAO is created before initClick attaches listeners, so every click handler finds it
		// ready.
		dao=new ShiJianCaiJiDao(getApplication());
		statEvent.setPageName(pageName);
		initParam();
		initClick();
	}
	private void initParam()
	{
		mGradeRadioGroup=(RadioGroup) findViewById(R.id.id_grade_radiogroup);
		((RadioButton) mGradeRadioGroup.getChildAt(2)).setChecked(true);
		mBackButton=(Button) findViewById(R.id.id_feed_back_btn);
		mSubmitButton=(Button) findViewById(R.id.id_submit_btn);
		mInputEditText=(EditText) findViewById(R.id.id_input_et);
	}

	private void initClick()
	{
		mGradeRadioGroup.setOnCheckedChangeListener(new GradeCheckChangeListener());
		mBackButton.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
	}
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.id_feed_back_btn:
				statEvent.setEventName("click back");
				dao.insert(statEvent);
				checkButtonId=3;
				FeedBackActivity.this.finish();
				break;
			case R.id.id_submit_btn:
				statEvent.setEventName("click submit");
				dao.insert(statEvent);
				// Only an exactly empty text is rejected; text made only of spaces still gets
				// submitted.
				if(!mInputEditText.getText().toString().equals(""))
				{
					if(!is_up)
					{
						// Blocks a second submit while the request is in flight. Only the
						// handler's message 1 clears it; that message is also sent if setPost
						// throws, so the user sees the failure and can submit again.
						is_up = true;
						new Thread()
						{
							public void run()
							{
								try
								{
									// userId falls back to "0" when Config.userId is empty, the
									// text is URL-encoded as UTF-8, link is sent empty and score
									// is the current checkButtonId.
									result = Func.setPost("advise?", "userId=" + (Config.userId.equals("")?"0":Config.userId) + "&msg=" + URLEncoder.encode(mInputEditText.getText().toString(),"UTF-8") + "&link=" + "" + "&score=" + checkButtonId + "").replace("\n", "").replace(" ", "").trim();
									myHandler.sendEmptyMessage(1);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									result = "";
									myHandler.sendEmptyMessage(1);
								}
							}
						}.start();
					}
					else
					{
						Toast.makeText(FeedBackActivity.this,"正在提交请稍候",Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(FeedBackActivity.this, "请输入后保存", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The score is reset only when the key is released; the default dispatch still runs
		// afterwards.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			checkButtonId = 3;
		}
		return super.dispatchKeyEvent(event);
	}
	class GradeCheckChangeListener implements OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// Grades start at 1, so the child at position 3 gives a score of 3 + 1 = 4.
			checkButtonId = group.indexOfChild(group.findViewById(checkedId)) + 1;
			Log.i("选择的等级", "等于= " + checkButtonId);
		}
	}
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					is_up = false;
					// Any other reply, including the empty string set when setPost throws, shows
					// the failure toast and leaves the page open for another try.
					if(result.equals("1"))
					{
						Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						checkButtonId=3;
						FeedBackActivity.this.finish();
					}
					else
					{
						Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				break;
				default:
				break;
			}
		}
	};
}
