package common;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import client.Linkman;

import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import data.DB_Constant;

import host.PhoneProviders;
import host.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** At the first start of this version, old timed SMS rows become tasks of the task table, once. */
@RunWith(RobolectricTestRunner.class)
public class ShuJuQianYiAsynTastTest {

	private static long contact(String name, String number) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		long raw = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		cr.insert(Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, number);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		cr.insert(Data.CONTENT_URI, v);
		return raw;
	}

	private static List<DuanXinFaSongRenWu> migrated(String content) {
		List<DuanXinFaSongRenWu> l = new ArrayList<DuanXinFaSongRenWu>();
		for (DuanXinFaSongRenWu t : new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).bianLiSuoYouShuJu()) {
			if (content.equals(t.getDuanXinNeiRong())) {
				l.add(t);
			}
		}
		return l;
	}

	@Test
	public void oldTimedSmsBecomesOneTaskOnce() {
		Context app = RuntimeEnvironment.getApplication();
		PhoneProviders.register();
		contact("张三", "13800138000");
		// an SMS of the old version, for 2030-05-15 08:30, not yet sent (type "7" rows of data1)
		DB_Constant.getInstance(app).savedata1(new Linkman("", "7", "周会别忘了", "", "", "张三", "2030-05-15 08:30", "", "定时",
				"0", "", "", "", "13800138000", "", ""));

		Start.home();
		List<DuanXinFaSongRenWu> tasks = migrated("周会别忘了");
		assertEquals(1, tasks.size());
		DuanXinFaSongRenWu t = tasks.get(0);
		assertEquals("定时发送", t.getRenWuLeiXing());
		assertEquals("13800138000", t.getMuBiaoShouJiHaoMa());
		assertEquals("2030-05-15", t.getZhiDingFaSongRiQi());
		assertEquals("08:30", t.getZhiDingFaSongShiJian());
		assertEquals(false, t.getMuBiaoLianXiRen().equals(""));

		Start.launch();
		assertEquals(1, migrated("周会别忘了").size());
	}

	@Test
	public void eachOldCareKeepsItsOwnCalendarAndCycle() {
		Context app = RuntimeEnvironment.getApplication();
		PhoneProviders.register();
		contact("张三", "13800138000");
		// under one care title: a lunar care every year in January, then a solar one for this year
		// only in December
		CareDao cares = new CareDao(app);
		cares.saveCareInfo("1", "09:00", "2030-01-05", "农历问候", "", "0", "8", "问候", "0", "张三", "13800138000", "1",
				"2030-02-02");
		cares.saveCareInfo("2", "09:00", "2030-12-05", "公历问候", "", "0", "8", "问候", "1", "李四", "13800138001", "0",
				"2030-12-05");

		Start.home();
		assertEquals("按农历循环", migrated("农历问候").get(0).getXunHuanRiLiXingZhi());
		DuanXinFaSongRenWu solar = migrated("公历问候").get(0);
		assertEquals("按公历循环", solar.getXunHuanRiLiXingZhi());
		assertEquals("今年", solar.getXunHuanZhouQi());
	}
}
