package client;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MesssageTest {

	private Messsage messsage;

	@Before
	public void setUp() throws Exception {
		Field f = Messsage.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		messsage = Messsage.getInstance(RuntimeEnvironment.getApplication());
	}

	private static Mess timed(String name, String num, String time) {
		return new Mess("", name, num, time, "1", "0", "", "", "会议改到三点", "0", "", "", "", "", "", "");
	}

	@Test
	public void upDateIsSendMarksOnlyItsOwnRow() {
		messsage.savedata5(timed("张三", "13800000001", "2024-05-01 09:00"));
		messsage.savedata5(timed("李四", "13800000002", "2024-05-01 09:00"));

		List<Mess> rows = messsage.getAlldata5("1");
		assertEquals(2, rows.size());
		// rows saved without a sort id get their own
		String first = rows.get(0).getnum16();
		assertEquals(1, messsage.getdata5bysortid(first).size());

		messsage.upDateIsSend(first);

		rows = messsage.getAlldata5("1");
		assertEquals("1", rows.get(0).getnum6());
		assertEquals("0", rows.get(1).getnum6());
	}

	@Test
	public void timedSendIsStoredForLaterAndDeletedBySortId() {
		Mess target = new Mess("", "张三,李四", "13800000001,13800000002", "");
		messsage.sendMsg(java.util.Collections.singletonList(target), "明天见", true, 1, "2030-01-01 08:00", 1, "s1");

		List<Mess> rows = messsage.getdata5bysortid("s1");
		assertEquals(1, rows.size());
		assertEquals("13800000001,13800000002", rows.get(0).getnum3());
		assertEquals("2030-01-01 08:00", rows.get(0).getnum4());
		assertEquals("0", rows.get(0).getnum6());
		assertEquals("1", rows.get(0).getnum10());

		messsage.delete5bysortid("s1");
		assertEquals(0, messsage.getAlldata5("1").size());
	}
}
