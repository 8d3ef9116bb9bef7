package com.evlavan.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * 记住是否已被点过一次的文字标签。
 */
public class MyTextView extends TextView {

	private boolean clicked = false;

	public MyTextView(Context context) {
		super(context);
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
}
