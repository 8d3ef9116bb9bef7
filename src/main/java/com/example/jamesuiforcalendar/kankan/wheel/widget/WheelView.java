package com.example.jamesuiforcalendar.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件。条目竖直排列，中间一行是当前条目；拖动或抛动后停在最近的条目上。
 * 循环滚轮首尾相接，非循环滚轮停在第一个和最后一个条目。
 */
public class WheelView extends View {

	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 文字大小(dp) */
	private static final int TEXT_SIZE = 18;
	/** 条目上下留白(dp) */
	private static final int ITEM_PADDING = 8;
	/** 左右留白(dp) */
	private static final int SIDE_PADDING = 10;
	/** 校正到条目的滚动时长 */
	private static final int SCROLLING_DURATION = 400;

	/** 滚动动画每帧的间隔(毫秒) */
	private static final int FRAME_DELAY = 10;

	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private WheelAdapter adapter = null;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	private Paint centerPaint;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private float density;

	/** 当前条目偏离中心的像素，正数表示内容向下移 */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private Scroller scroller;
	private int lastScrollY;
	private GestureDetector gestureDetector;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	/**
	 * @param label 显示在当前条目右边的单位文字
	 */
	public WheelView(Context context, String label) {
		super(context);
		this.label = label;
		initData(context);
	}

	private void initData(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(TEXT_SIZE * density);
		itemsPaint.setColor(0xFF888888);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextSize(TEXT_SIZE * density);
		valuePaint.setColor(0xFF000000);
		valuePaint.setFakeBoldText(true);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		centerPaint = new Paint();
		centerPaint.setColor(0x3033B5E5);
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xEEFFFFFF, 0x00FFFFFF });
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xEEFFFFFF, 0x00FFFFFF });
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中条目。超出范围的下标在循环滚轮上绕回(-1 为最后一个)，在非循环滚轮上不起作用。
	 * 当前条目改变时通知监听器。
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				while (index < 0) {
					index += count;
				}
				index %= count;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	/** 当前条目的文字 */
	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemHeight() {
		Paint.FontMetricsInt fm = valuePaint.getFontMetricsInt();
		return fm.descent - fm.ascent + (int) (2 * ITEM_PADDING * density);
	}

	/** 下标对应的文字；循环滚轮绕回，非循环滚轮超出范围时为 null */
	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textWidth = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					textWidth = Math.max(textWidth, (int) Math.ceil(valuePaint.measureText(item)));
				}
			}
		}
		if (label != null && label.length() > 0) {
			textWidth += (int) Math.ceil(valuePaint.measureText(label)) + (int) (SIDE_PADDING * density);
		}
		int width = textWidth + (int) (2 * SIDE_PADDING * density) + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int center = height / 2;

		canvas.drawRect(0, center - itemHeight / 2, width, center + itemHeight / 2, centerPaint);

		if (adapter != null) {
			int labelWidth = 0;
			if (label != null && label.length() > 0) {
				labelWidth = (int) Math.ceil(valuePaint.measureText(label)) + (int) (SIDE_PADDING * density);
			}
			float x = (width - labelWidth) / 2f;
			Paint.FontMetrics fm = valuePaint.getFontMetrics();
			float baseline = -(fm.ascent + fm.descent) / 2;
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = -half; i <= half; i++) {
				String text = getItemText(currentItem + i);
				if (text == null) {
					continue;
				}
				float y = center + i * itemHeight + scrollingOffset + baseline;
				canvas.drawText(text, x, y, i == 0 ? valuePaint : itemsPaint);
			}
			if (labelWidth > 0) {
				valuePaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, width - labelWidth, center + baseline, valuePaint);
				valuePaint.setTextAlign(Paint.Align.CENTER);
			}
		}

		int shadowHeight = itemHeight * (VISIBLE_ITEMS / 2);
		topShadow.setBounds(0, 0, width, shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, height - shadowHeight, width, height);
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * 按 delta 像素移动内容。每越过一个条目高度，当前条目就换成相邻的条目。
	 */
	private void doScroll(int delta) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			while (pos < 0) {
				pos += count;
			}
			pos %= count;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset - steps * itemHeight;
		// 非循环滚轮不能拉过两端
		if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
				|| (currentItem == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** 滚到最近的条目上 */
	private void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		int target = -offset;
		if (offset > itemHeight / 2) {
			target = itemHeight - offset;
		} else if (offset < -itemHeight / 2) {
			target = -itemHeight - offset;
		}
		if (target != 0) {
			isScrollingPerformed = true;
			scroller.startScroll(0, 0, 0, target, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			isScrollingPerformed = false;
			invalidate();
		}
	}

	private void setNextMessage(int message) {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
		animationHandler.sendEmptyMessage(message);
	}

	private final Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				animationHandler.sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				isScrollingPerformed = false;
				scrollingOffset = 0;
				invalidate();
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				animationHandler.removeMessages(MESSAGE_SCROLL);
				animationHandler.removeMessages(MESSAGE_JUSTIFY);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			isScrollingPerformed = true;
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			isScrollingPerformed = true;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}
	};
}
