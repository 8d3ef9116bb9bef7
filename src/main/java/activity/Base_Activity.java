package activity;

import android.app.Activity;
import android.view.View;

/**
 * Base of the test-message screens (MesList, Test_Mes1), which hand themselves out as their
 * views' click listener.
 */
public class Base_Activity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
