package tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 字母快速索引条：手指按到或滑到某个字母，列表就跳到以该字母开头的第一行，
 * 并在提示框里显示这个字母。字母与行的对应由列表的适配器通过 setAlphaIndexer 给出。
 */
public class QuickAlphabeticBar extends View {

	private static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private TextView mDialogText;
	private Handler mHandler;
	private ListView mList;
	private int mHight;
	private HashMap<String, Integer> alphaIndexer;
	private int choose = -1;
	private Paint paint = new Paint();

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** @param dialogText 按住时显示当前字母的提示框 */
	public void init(Context ctx, TextView dialogText) {
		mDialogText = dialogText;
		mDialogText.setVisibility(View.INVISIBLE);
		mHandler = new Handler();
	}

	public void setListView(ListView list) {
		mList = list;
	}

	/** 字母区的高度；为 0 时用控件自身的高度 */
	public void setHight(int hight) {
		mHight = hight;
	}

	/** 字母 -> 以它开头的第一行 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	private final Runnable hideDialog = new Runnable() {
		@Override
		public void run() {
			mDialogText.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = mHight > 0 ? mHight : getHeight();
		int index = (int) (event.getY() / height * letters.length);
		if (index < 0) {
			index = 0;
		} else if (index >= letters.length) {
			index = letters.length - 1;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (index != choose) {
				choose = index;
				String letter = letters[index];
				if (mDialogText != null) {
					mHandler.removeCallbacks(hideDialog);
					mDialogText.setText(letter);
					mDialogText.setVisibility(View.VISIBLE);
				}
				if (mList != null && alphaIndexer != null && alphaIndexer.containsKey(letter)) {
					mList.setSelection(alphaIndexer.get(letter) + mList.getHeaderViewsCount());
				}
				invalidate();
			}
		} else {
			choose = -1;
			if (mDialogText != null) {
				mHandler.postDelayed(hideDialog, 500);
			}
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (choose != -1) {
			canvas.drawColor(0x40000000);
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : 0xFF555555);
			paint.setFakeBoldText(i == choose);
			float x = (width - paint.measureText(letters[i])) / 2;
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}
}
