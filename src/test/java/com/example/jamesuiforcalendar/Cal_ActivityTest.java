package com.example.jamesuiforcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import activity.LegacyShellSteps;

import client.Linkman;

import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notes calendar from the reminder page's weather panel, and a new note. */
@RunWith(RobolectricTestRunner.class)
public class Cal_ActivityTest {

	@Test
	public void aNewNoteForTodayIsStoredWithItsPeople_afterTheChecksForTextAndPeople() {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity shell = LegacyShellSteps.careMode(LegacyShellSteps.shell());
		Activity calendar = LegacyShellSteps.click(shell, R.id.lay_weather_top);
		assertTrue(String.valueOf(calendar), calendar instanceof Cal_Activity);
		Activity note = LegacyShellSteps.click(calendar, R.id.titlebar_iv_right);
		assertTrue(String.valueOf(note), note instanceof EditNote_Activity);

		LegacyShellSteps.click(note, R.id.id_edit_note_save_btn);
		assertEquals("请输入记事内容", ShadowToast.getTextOfLatestToast());
		((EditText) note.findViewById(R.id.id_edit_note_content_et)).setText("下午拜访张总");
		LegacyShellSteps.click(note, R.id.id_edit_note_save_btn);
		assertEquals("请选择联系人!", ShadowToast.getTextOfLatestToast());

		Activity picker = LegacyShellSteps.click(note, R.id.id_edit_note_people_tv);
		ListView people = (ListView) picker.findViewById(R.id.contact_lv);
		people.getAdapter().getView(0, null, people).findViewById(R.id.per_re).performClick();
		LegacyShellSteps.click(picker, R.id.id_confirm_operate_btn);
		LegacyShellSteps.click(note, R.id.id_edit_note_save_btn);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Linkman> notes = DB_Constant.getInstance(note).getdata1schedule(today, "3");
		assertEquals(1, notes.size());
		assertEquals("下午拜访张总", notes.get(0).getnum3());
		assertEquals("张三", notes.get(0).getnum8());
	}
}
