package data;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import client.Linkman;

@RunWith(RobolectricTestRunner.class)
public class DB_ConstantTest {

	private DB_Constant db;

	@Before
	public void setUp() throws Exception {
		Field f = DB_Constant.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		db = DB_Constant.getInstance(RuntimeEnvironment.getApplication());
	}

	private static Linkman care(String contactIds, String type, String title, String id) {
		return new Linkman(contactIds, type, title, "2024-05-01", "09:00", "", "", "", "2024-05-01 09:00", "0", "0", "", "", "0", "0", id);
	}

	@Test
	public void careRowsAreFoundByTypeAndByAnyOfTheirContacts() {
		db.savedata2(care("12", "4", "生日", "a"));
		db.savedata2(care("5,12", "5", "纪念日", "b"));
		db.savedata2(care("123", "4", "生日", "c"));

		List<Linkman> birthdays = db.getdata2ByType("4");
		assertEquals(2, birthdays.size());
		assertEquals("a", birthdays.get(0).getnum16());
		assertEquals("c", birthdays.get(1).getnum16());

		// "12" matches a whole id in a comma-separated list, never part of "123"
		List<Linkman> forContact = db.getdata2("12");
		assertEquals(2, forContact.size());
		assertEquals(1, db.getdata2byidbytype("12", "5").size());
		assertEquals(0, db.getdata2ByType("8").size());
	}

	@Test
	public void nicknamesAreKeptPerContactAndType() {
		db.savedata4(new Linkman("7", "王总", "2024-05-01", "", "3", "", "", "", "", "", "", "", "", "", "", ""));
		db.savedata4(new Linkman("7", "签名", "0", "", "1", "", "", "", "", "", "", "", "", "", "", ""));
		db.savedata4(new Linkman("8", "李姐", "2024-05-01", "", "3", "", "", "", "", "", "", "", "", "", "", ""));

		List<Linkman> nick = db.getAlldata4nick("7", "3");
		assertEquals(1, nick.size());
		assertEquals("王总", nick.get(0).getnum2());

		db.deleteOnedata4("7", "3");
		assertEquals(0, db.getAlldata4nick("7", "3").size());
		assertEquals(1, db.getAlldata4nick("7", "1").size());
		assertEquals(1, db.getAlldata4nick("8", "3").size());
	}

	@Test
	public void markingACareSentTouchesOnlyThatRowAndRescheduleMovesIt() {
		db.savedata2(care("1", "4", "生日", "a"));
		db.savedata2(care("2", "4", "生日", "b"));

		db.upDateIsSend("a");
		db.upDateSend("b", "2025-05-01 09:00", "2025-05-01");

		List<Linkman> rows = db.getdata2ByType("4");
		assertEquals("1", rows.get(0).getnum10());
		assertEquals("0", rows.get(1).getnum10());
		assertEquals("2025-05-01 09:00", rows.get(1).getnum9());
		assertEquals("2025-05-01", rows.get(1).getnum4());
		assertEquals("2024-05-01 09:00", rows.get(0).getnum9());
	}
}
