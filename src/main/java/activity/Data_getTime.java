/*
 * Lets the user pick a date and returns it as the "day" extra of a RESULT_OK result in
 * year-month-day form, with the month and day zero-padded. Cancelling finishes without setting a
 * result, which Android reports to the caller as RESULT_CANCELED. Func.countByChannel is called
 * with true on resume and false on pause under the same "DatagetTime" name.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.alvazo.phone.win.R;

import common.Func;

public class Data_getTime extends Activity {

	private DatePicker data;
	private Button yes, no;
	private String day;
	/**
	 * string date_sel 选择日期
	 */
	private String date_sel ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datagettime);
		data = (DatePicker) findViewById(R.id.data1);
		yes = (Button) findViewById(R.id.yes);
		no = (Button) findViewById(R.id.no);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String m;String d;
				// DatePicker months are zero-based, hence the +1. Month index 2 becomes "03" and
				// day 7 becomes "07", so each part has two digits.
				if((data.getMonth()+1)<10){
					m = "0"+(data.getMonth()+1);
				}else{
					m = ""+(data.getMonth()+1);
				}
				if(data.getDayOfMonth()<10){
					d = "0"+data.getDayOfMonth();
				}else{
					d = ""+data.getDayOfMonth();
				}
				day = data.getYear() + "-"
						+ m + "-"
						+ d;
				date_sel = data.getYear()+m+d;
				setResult(RESULT_OK, new Intent().putExtra("day", day));
				finish();
			}
		});
		// No result is set here, so the caller receives RESULT_CANCELED with no data.
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(this, "DatagetTime",true,0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "DatagetTime",false,0);
	}
}
