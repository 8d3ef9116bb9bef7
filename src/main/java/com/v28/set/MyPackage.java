/*
 * Shows a package screen whose back button closes it and whose first item opens a purchase dialog.
 * All seven views send their clicks to onClick, where only package_back and p1 have cases; the
 * rest fall to default. The dialog inflates its own layout, fills a cyclic wheel with
 * packageStrings, and closes on either button.
 */
package com.v28.set;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.alvazo.phone.win.R;

public class MyPackage  extends Activity implements View.OnClickListener {
	private Button package_back; 
	private TextView package_phone,p1,p2,p3,p4,p5,p6;
	/**
	 * Choices shown on the dialog's wheel, where a wheel index selects an entry.
	 */
	private String[] packageStrings={"一月5元","三月12元","一年128元"};
	private  WheelView packagenum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypackage);
		initParam();
		initClick();
	}
	private void initParam() {
		package_back = (Button) findViewById(R.id.package_back);
		package_phone = (TextView) findViewById(R.id.package_phone);
		p1 = (TextView) findViewById(R.id.p1);
		p2 = (TextView) findViewById(R.id.p2);
		p3 = (TextView) findViewById(R.id.p3);
		p4 = (TextView) findViewById(R.id.p4);
		p5 = (TextView) findViewById(R.id.p5);
		p6 = (TextView) findViewById(R.id.p6);
	}

	private WheelView getWheel(View v, int id) {
		return (WheelView) v.findViewById(id);
	}

	/**
	 * Looks the wheel up inside the given view, so that view must be the inflated dialog layout
	 * rather than the activity layout; cyclic mode lets scrolling wrap from the last choice to the
	 * first.
	 */
	private void initWheel(View v, int id, String[] strContents) {
		WheelView wheel = getWheel(v, id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	private void initClick() {
		package_back.setOnClickListener(this);
		p1.setOnClickListener(this);
		p2.setOnClickListener(this);
		p3.setOnClickListener(this);
		p4.setOnClickListener(this);
		p5.setOnClickListener(this);
		p6.setOnClickListener(this);
	}

	/**
	 * Builds a new dialog on each call, with the given text appended to the title.
	 */
	private void showServiceLogDialog(String noticcontent) {
		View view = LayoutInflater.from(MyPackage.this).inflate(R.layout.packagedialog,
				null);
		TextView title = (TextView) view.findViewById(R.id.packagedialog_title);
		title.setText("你正在购买套餐:"+noticcontent);
		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);
		// The dialog uses the add_dialog style and gets the inflated view as its content just
		// before it is shown.
		final Dialog ad = new Dialog(MyPackage.this, R.style.add_dialog);
		packagenum=(WheelView) view.findViewById(R.id.packagenum);
		packagenum = new WheelView(MyPackage.this, "");
		initWheel(view, R.id.packagenum, packageStrings);
		packagenum.setCurrentItem(0);
		packagenum.addChangingListener(new OnWheelChangedListener() {   
		    public void onChanged(WheelView wheel, int oldNumber, int newNumber) {
		        System.out.println("packageStrings___:"+packageStrings[newNumber]);
		    }
		});
		
		ad.setContentView(view);
		ad.show();
		del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
		del.setTextColor(getResources().getColor(R.color.gray));
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ad.dismiss();
			}
		});
		// Confirm, like cancel, only dismisses the dialog.
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ad.dismiss();
			}
		});
	}
 
	@Override
	public void onResume() {
		super.onResume();

	}  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.package_back:
			finish();
			break;
		case R.id.p1:
			// Opens the purchase dialog with a fixed description.
			showServiceLogDialog("5元/80条");
			break;

		default:
			break;
		}
	}
}
