/*
 * Host side: the system's check of service intents, as Android applies it to this app. Android
 * refuses a service intent that names neither a component nor a package only for apps that target
 * SDK 21 or later; this app targets 19, so the implicit starts and stops of its receivers and
 * screens ("service.SendHoldMes", "service.DoFailSendDialog", ...) go through, as on a phone.
 * Robolectric checks by API level alone. Registered for the start and every test in
 * robolectric.properties.
 */
package host;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class ImplicitServiceIntents extends ShadowContextImpl {

	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
