/*
 * An Activity that, once created, passes itself to Toolbox.setNoTitle after the base setup and
 * returns its held view from getView; both constructors do nothing.
 */
package com.evlavan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evlavan.utils.Toolbox;

public class MySprinner extends Activity {
	private Context mCon = null;
	private View mView = null;

	public MySprinner() {
	}

	public MySprinner(Context con) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox.setNoTitle(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public View getView() {
		return mView;
	}

}
