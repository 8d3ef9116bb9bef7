package com.v28.db.duanxinduilie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.v28.bean.DuanXinFaSongRenWu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DuanXinFaSongRenWuDaoTest {

	private DuanXinFaSongRenWuDao dao;

	@Before
	public void setUp() {
		dao = new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication());
	}

	/** 每周三 08:30 给两位联系人发送的循环任务 */
	private static DuanXinFaSongRenWu weekly(String title) {
		return new DuanXinFaSongRenWu("手机发送", "手机", "定时发送", "", title, "12,15", "13800000001,13800000002", "周会别忘了", "2030-05-15", "08:30", true,
				"按公历循环", "每周", "05", "15", "星期三", "", "", "", false, "", "2030-05-15", false, "", "1", "");
	}

	/** 发送引擎读取未完成任务的方式（RenWuChuLiXianCheng） */
	private List<DuanXinFaSongRenWu> open() {
		return new ArrayList<DuanXinFaSongRenWu>(dao.genJuZiDuanBianLi("ShiFouWanCheng", "false"));
	}

	@Test
	public void insertedTaskIsReadBackAsTheSendEngineReadsIt() {
		assertTrue(dao.chaRuShuJu(weekly("周会")));

		List<DuanXinFaSongRenWu> tasks = open();
		assertEquals(1, tasks.size());
		DuanXinFaSongRenWu t = tasks.get(0);
		assertNotNull(t.getID());
		assertEquals("定时发送", t.getRenWuLeiXing());
		assertEquals("12,15", t.getMuBiaoLianXiRen());
		assertEquals("13800000001,13800000002", t.getMuBiaoShouJiHaoMa());
		assertEquals("周会别忘了", t.getDuanXinNeiRong());
		assertEquals("2030-05-15", t.getZhiDingFaSongRiQi());
		assertEquals("08:30", t.getZhiDingFaSongShiJian());
		assertTrue(t.isShiFouXunHuanRenWu());
		assertEquals("按公历循环", t.getXunHuanRiLiXingZhi());
		assertEquals("每周", t.getXunHuanZhouQi());
		assertEquals("星期三", t.getXunHuanZhiDingZhouJi());
		// the day of the month is taken from the send date
		assertEquals("15", t.getXunHuanZhiDingRi());
		assertEquals("1", t.getFuKuanQiKuang());
		assertFalse(t.isShiFouWanCheng());
		// valid from today until the end of the year a hundred years on
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, t.getRenWuShengXiaoRiQi());
		assertEquals((Integer.parseInt(today.substring(0, 4)) + 100) + "-12-31", t.getRenWuShiXiaoRiQi());
	}

	@Test
	public void engineSeesOnlyOpenUndeletedTasks() {
		dao.chaRuShuJu(weekly("周会"));
		dao.chaRuShuJu(weekly("例会"));
		int first = Integer.parseInt(open().get(0).getID());

		// submitted tasks leave the engine's list until they are reset
		dao.xiuGaiTiJiaoZhuangTai(first, "定时发送");
		List<DuanXinFaSongRenWu> tasks = open();
		assertEquals(1, tasks.size());
		assertFalse(String.valueOf(first).equals(tasks.get(0).getID()));
		dao.xiuGaiWanChengZhuanTai(first);
		assertEquals(2, open().size());

		// deleting all only marks the rows, which the engine then skips
		assertTrue(dao.shanChuSuoYouJiLu());
		assertEquals(0, open().size());
	}
}
