/*
 * Help screen that shows a fixed question-and-answer text and makes the two bracketed titles at
 * its end clickable. Each title opens More_About_State with a "state" extra of "1" or "2". Each
 * link click and the back button record an event through ShiJianCaiJiDao, using one shared event
 * object whose page name is set once in onCreate.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Func;

public class More_About extends Activity implements View.OnClickListener
{
	private Button more_edit_back;
	private TextView about_content;
	/**
	 * The link spans are placed by counting back from the end of this string, so any change to its
	 * last 30 characters moves the links.
	 */
	private String content="1、示例星对我有何帮助\n答：示例星可以帮助您规范发短信发送行为，降低您违反运营商规则的风险；您还可以通过软件提供的其它便捷功能对客户设置时短信祝福、业务提醒；可以赠送客户礼品等\n" +"\n2、我是双卡双待机，发送短信息时用什么卡发出\n答：暂时默认通过主卡发出\n" +"\n3、什么是发送速度\n答：发送速度是相邻两条短信发出的间隔时间，例如设置的发送速度是10秒/条，软件在10:00:00发出了一条短信，下一条短信将会在10:00:10发出\n"
		+"\n4、什么是发送峰值\n答：设置了发送峰值后，如果发送量超出了这个峰值，软件会提醒您。发送峰值分为每小时发送峰值和每天发送峰值\n"
		+"\n5、使用软件过程中我需要注意什么\n答：请保持手机开机状态；如果您装了第三方拦截软件，后台清理软件，请设置信任示例星短信发送，避免出现关机、无发送权限，后台进程退出而导致短信发送失败\n"
		+"\n6、免责声明\n同大多数互联网服务一样，受限于包括网络服务质量、运营商政策或用户需求差异等因素的影响，示例星公司不保证服务满足您的所有要求，不保证服务不中断，因上述原因而导致您不能正常使用，示例星公司不承担责任。使用示例星视同您已同意《示例星软件许可及服务协议》、《示例星隐私安全声明》\n\n\n\n"
		;
	private String pageName ="More_About";
	/**
	 * One reused object: each handler overwrites the event name just before inserting it.
	 */
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_more_about);
		dao = new ShiJianCaiJiDao(getApplication());
		event.setPageName(pageName);
		more_edit_back=(Button) findViewById(R.id.id_about_back_btn);
		about_content=(TextView) findViewById(R.id.about_content);
		// This plain text is replaced by the spanned version at the end of onCreate.
		about_content.setText(content);
		more_edit_back.setOnClickListener(this);
		SpannableStringBuilder stype = new SpannableStringBuilder(content);

		// Link spans over the two agreement titles at the end of the text
		stype.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.bluee));
				ds.setUnderlineText(true);

			}

			@Override
			public void onClick(View widget) {
				event.setEventName("to More_About_State");
				dao.insert(event);
				Intent intent = new Intent(More_About.this, More_About_State.class);
				intent.putExtra("state", "1");
				startActivity(intent);
			}
		}, content.length() - 30, content.length() - 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		stype.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.bluee));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				event.setEventName("to More_About_State");
				dao.insert(event);
				Intent intent = new Intent(More_About.this, More_About_State.class);
				intent.putExtra("state", "2");
				startActivity(intent);
			}
		}, content.length() - 15, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		

		// A highlight color of 0 is fully transparent, so a pressed link gets no highlight box.
		about_content.setHighlightColor(0);
	    // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
	    // clicks.
	    about_content.setMovementMethod(LinkMovementMethod.getInstance());
	    about_content.setText(stype);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_about_back_btn:
			event.setEventName("click back");
			dao.insert(event);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(this, "More_About", true, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "More_About", false, 0);
	}
}
