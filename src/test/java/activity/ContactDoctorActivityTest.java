package activity;

import static org.junit.Assert.assertEquals;

import client.Linkman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactDoctorActivityTest {

	private static Linkman phone(int contactId, String name, String num) {
		Linkman l = new Linkman();
		l.setContactId(contactId);
		l.setDisplayName(name);
		l.setPhoneNum(num);
		return l;
	}

	@Test
	public void findsSharedNamesSharedNumbersAndMalformedNumbers() {
		List<Linkman> phones = new ArrayList<Linkman>();
		// Two contacts named 王 share one number, written with spaces and with dashes.
		phones.add(phone(1, "王", "138 0000 0000"));
		phones.add(phone(2, "王", "138-0000-0000"));
		// Contact 1's second number is its own: one shared-name entry per contact, no shared number.
		phones.add(phone(1, "王", "+8613911112222"));
		// Two numbers of one contact are neither a shared name nor a shared number, but malformed.
		phones.add(phone(3, "赵", "abc"));
		phones.add(phone(3, "赵", "12"));
		ContactDoctorActivity.check(phones);

		assertEquals(2, ContactDoctorActivity.reNameContactData.size());
		assertEquals(2, ContactDoctorActivity.reNumContactData.size());
		assertEquals(2, ContactDoctorActivity.errorContactData.size());
		assertEquals("abc", ContactDoctorActivity.errorContactData.get(0).getPhoneNum());

		// A second check starts from empty lists.
		ContactDoctorActivity.check(new ArrayList<Linkman>());
		assertEquals(0, ContactDoctorActivity.reNameContactData.size() + ContactDoctorActivity.reNumContactData.size()
				+ ContactDoctorActivity.errorContactData.size());
	}
}
