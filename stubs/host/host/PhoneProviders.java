/*
 * Host side: puts the stand-ins for the phone's contacts and SMS providers (ContactsProviderStub,
 * SmsProviderStub) in place of the phone's, for the start and the tests. They are registered with
 * Robolectric's content resolver by authority, never declared in the app's manifest.
 */
package host;

import org.robolectric.Robolectric;

public final class PhoneProviders {

	private PhoneProviders() {
	}

	/** Call once per Robolectric run (in a test's @Before), before the app touches a provider. */
	public static void register() {
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsProviderStub.AUTHORITY);
		Robolectric.setupContentProvider(SmsProviderStub.class, SmsProviderStub.AUTHORITY);
	}
}
