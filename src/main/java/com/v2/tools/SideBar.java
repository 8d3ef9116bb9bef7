package com.v2.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import tools.QuickAlphabeticBar;

/**
 * 字母索引条(A 到 Z 和 #)：手指按到或滑到的字母交给 OnTouchingLetterChangedListener，
 * 并在提示框里显示。
 */
public class SideBar extends QuickAlphabeticBar {

	/** 触摸的字母改变时回调 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 显示当前字母的提示框 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onTouchingLetterChangedListener == null) { // used as a QuickAlphabeticBar (v2 ContactFragent)
			return super.onTouchEvent(event);
		}
		int index = (int) (event.getY() / getHeight() * b.length);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < b.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (onTouchingLetterChangedListener == null) {
			super.onDraw(canvas);
			return;
		}
		if (choose != -1) {
			canvas.drawColor(0x40000000);
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / b.length;
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : 0xFF555555);
			paint.setFakeBoldText(i == choose);
			float x = (width - paint.measureText(b[i])) / 2;
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(b[i], x, y, paint);
		}
	}
}
