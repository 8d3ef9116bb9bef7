/*
 * Animates a button's background through twelve loading frames, one every 80 ms, while
 * Config.id_dialog equals 1. It then shows a fixed location image. The one-argument constructor
 * sends message 1, which schedules the runnable. Each run advances the frame and either sends
 * message 2 and schedules itself again, or sends message 3, which ends the loop.
 */
package adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.alvazo.phone.win.R;

import common.Config;

public class MyDialog extends Activity {
	private Button dialogView;
	private int time = 0;
	private int stop = 0;
	/**
	 * Frame order: the runnable indexes this array with time, so it needs exactly twelve entries
	 * for indices 0 to 11.
	 */
	private int[] imageId = new int[] { R.drawable.zebra_ic_list_view_loading_1,
			R.drawable.zebra_ic_list_view_loading_2, R.drawable.zebra_ic_list_view_loading_3,
			R.drawable.zebra_ic_list_view_loading_4, R.drawable.zebra_ic_list_view_loading_5,
			R.drawable.zebra_ic_list_view_loading_6, R.drawable.zebra_ic_list_view_loading_7,
			R.drawable.zebra_ic_list_view_loading_8, R.drawable.zebra_ic_list_view_loading_9,
			R.drawable.zebra_ic_list_view_loading_10, R.drawable.zebra_ic_list_view_loading_11,
			R.drawable.zebra_ic_list_view_loading_12,

	};

	public MyDialog() {
	}

	/**
	 * Starts the animation right away. Without a button, messages 2 and 3 would have no view to
	 * draw on.
	 */
	public MyDialog(Button imageView) {

		this.dialogView = imageView;
		mhandler.sendEmptyMessage(1);
	}

	Runnable runable = new Runnable() {
		public void run() {
			try {
				time++;
				// Counts total ticks and is never reset.
				stop++;
				// Wraps time back to 0 after 11, so the frames cycle 1, 2 … 11, 0, 1, and the
				// index never leaves the array.
				if (time > 11) {
					time = 0;
				}
				if ((time >= 0) && (Config.id_dialog == 1) && (time < 200)) {
					mhandler.sendEmptyMessage(2);
					mhandler.postDelayed(runable, 80);
				} else {
					mhandler.sendEmptyMessage(3);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the looper of the thread that built the object, so the button updates and re-posting
	 * happen there.
	 */
	Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				mhandler.postDelayed(runable, 80);
			}
				break;
			case 2: {
				dialogView.setBackgroundResource(imageId[time]);
			}
				break;
			case 3:
				dialogView.setBackgroundResource(R.drawable.location);
				break;
			default:
				break;
			}
		}
	};
}
