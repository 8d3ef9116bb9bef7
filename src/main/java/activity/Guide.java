/*
 * Runs a swipeable intro. Each child page of the SwitchLayout has a matching dot ImageView at the
 * same index in the LinearLayout, and the dot set disabled marks the current page. Tapping a dot
 * moves the pager, and a page change reported by the pager moves the dot and sets is_last when
 * page 3 is shown. The entry button acts only while is_last is true: it opens HomePage, stores
 * "isguide" = "0" in private preferences and finishes. Visibility is reported to
 * Func.countByChannel on resume and pause.
 */
package activity;

import adapter.OnViewChangeListener;
import adapter.SwitchLayout;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.v28.home.HomePage;
import com.alvazo.phone.win.R;

import common.Func;

public class Guide extends Activity {

	SwitchLayout switchLayout;
	LinearLayout linearLayout;

	// 点
	ImageView[] mImageView;
	// 总的页数
	int mViewCount;
	// 当前页面
	int mCurSel;
	private static SharedPreferences isguideSharedPreferences;
	private static android.content.SharedPreferences.Editor isguideEditor;
	/**
	 * Static, so it outlives this instance; init resets it to false so the button never acts on
	 * first display.
	 */
	public static boolean is_last = false;
	private LinearLayout getin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_guide);
		init();

	}

	private void init() {
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID);
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);

		getin = (LinearLayout) findViewById(R.id.getin);
		getin.setOnClickListener(new View.OnClickListener() {// 立即体验点击

					@Override
					public void onClick(View arg0) {
						// Clicks before page 3 is reached are ignored.
						if (is_last) {

							Intent intent = new Intent(
									Guide.this,
									HomePage.class);
							startActivity(intent);
							//guid保存
							isguideSharedPreferences = getSharedPreferences("isguide", MODE_PRIVATE);
							isguideEditor = isguideSharedPreferences.edit();
							
							// The value is written only when it is not already "0", and commit
							// writes it synchronously before finish.
							if(!isguideSharedPreferences.getString("isguide", "").equals("0")){
								isguideEditor.putString("isguide", "0");
								isguideEditor.commit();
							}
							finish();
						}
					}
				});

		// Needs at least one page, and at least that many ImageView children in linearLayout,
		// matched by index.
		mViewCount = switchLayout.getChildCount();
		// 定义点数组的大小
		mImageView = new ImageView[mViewCount];

		// 初始化所有点
		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = (ImageView) linearLayout.getChildAt(i);
			// 将所有的点全部置灰
			mImageView[i].setEnabled(true);
			// 给每个点设置一个监听器
			mImageView[i].setOnClickListener(new MOnClickListener());
			// 讲控件的tag与index保持一致
			mImageView[i].setTag(i);
		}
		// 默认第一个点高亮显示
		mCurSel = 0;
		is_last = false;
		mImageView[mCurSel].setEnabled(false);
		// 设置每个控件的监听器
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}

	private void setCurPoint(int index) {
		// Out-of-range or unchanged indexes are ignored. Moving from 0 to 2 re-enables dot 0 and
		// disables dot 2.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}

		mImageView[mCurSel].setEnabled(true);
		mImageView[index].setEnabled(false);
		mCurSel = index;
	}

	private class MOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag was set to the dot's index in init.
			int index = (Integer) v.getTag();
			System.out.println("pos:--" + index);
			setCurPoint(index);
			switchLayout.snapToScreen(index);
		}
	}

	private class MOnViewChangeListener implements OnViewChangeListener {

		@Override
		public void onViewChange(int view) {
			System.out.println("view:--" + view);
			// Set before the negative check, so a negative view also clears the flag.
			if(view == 3){
				is_last = true;
			}else{
				is_last = false;
			}
			if (view < 0) {
				return;
			}

			if (mCurSel != view) {
				switchLayout.setCurView(view);
				setCurPoint(view);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(this, "Guide", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "Guide", false, 0);
	}
}
