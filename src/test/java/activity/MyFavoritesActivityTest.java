package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import client.SMSEntity;

import com.alvazo.phone.win.R;
import com.v28.sms.DuanXinFaSongActivity;
import com.v28.sms.SmsSteps;

import data.DB_VictorDatabase;

import host.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Quick replies, added, edited and picked, with the mistakes their dialogs check. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> saved() {
		List<String> out = new ArrayList<String>();
		for (SMSEntity e : DB_VictorDatabase.getInstance(RuntimeEnvironment.getApplication()).getData5All("3")) {
			out.add(e.getMsg());
		}
		return out;
	}

	@Test
	public void addEditAndPickAQuickReply() {
		DuanXinFaSongActivity compose = SmsSteps.compose();
		compose.findViewById(R.id.ll_geren_library).performClick();
		Activity favorites = Start.settle();
		assertTrue(String.valueOf(favorites), favorites instanceof MyFavoritesActivity);

		favorites.findViewById(R.id.id_new_collect_btn).performClick();
		Activity add = Start.settle();
		assertTrue(String.valueOf(add), add instanceof NewSmsActivity);
		EditText text = (EditText) add.findViewById(R.id.id_et);
		add.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		text.setText("您好，我正在开会，稍后联系您。");
		add.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("已存在相同短信", ShadowToast.getTextOfLatestToast());
		text.setText("路上堵车，晚点到");
		add.findViewById(R.id.id_confirm_btn).performClick();
		assertTrue(Start.settle() == favorites);
		assertTrue(saved().contains("路上堵车，晚点到"));

		ListView list = (ListView) favorites.findViewById(R.id.id_my_favorite_lv);
		int row = saved().indexOf("路上堵车，晚点到");
		withText(list.getChildAt(row), "编辑").performClick();
		Activity change = Start.settle();
		assertTrue(String.valueOf(change), change instanceof ChangeSmsActivity);
		((EditText) change.findViewById(R.id.id_et)).setText("路上堵车，十分钟到");
		change.findViewById(R.id.id_confirm_btn).performClick();
		assertTrue(Start.settle() == favorites);
		assertTrue(saved().contains("路上堵车，十分钟到"));
		assertTrue(!saved().contains("路上堵车，晚点到"));

		list.performItemClick(withText(list, "路上堵车，十分钟到"), saved().indexOf("路上堵车，十分钟到"), 0);
		assertTrue(Start.settle() == compose);
		assertEquals("路上堵车，十分钟到", ((EditText) compose.findViewById(R.id.id_sms_content_et)).getText().toString());
	}
}
