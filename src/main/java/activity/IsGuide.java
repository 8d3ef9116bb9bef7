/*
 * Picks the first screen without showing a layout of its own. If the private preference "isguide"
 * equals "0", as Guide writes after its last page, HomePage starts; otherwise Guide starts, which
 * includes first launch, when the absent key reads as empty. It then finishes itself.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.v28.home.HomePage;

import common.Func;

public class IsGuide extends Activity {

	private static SharedPreferences isguideSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isguideSharedPreferences = getSharedPreferences("isguide", MODE_PRIVATE);
		if(isguideSharedPreferences.getString("isguide", "").equals("0")){
			Intent intent = new Intent(this,HomePage.class); 
			startActivity(intent); 
		}else{
			Intent intent = new Intent(this,Guide.class); 
			startActivity(intent); 
		}

		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(this, "IsGuide", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "IsGuide", false, 0);
	}

}
