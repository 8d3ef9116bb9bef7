package com.evlavan.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度框。
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}
}
