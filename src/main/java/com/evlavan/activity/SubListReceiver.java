package com.evlavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

/**
 * Keeps a sub list's receiver registered while the sub list's view is attached to a window. The
 * sub lists are built with new, so no lifecycle callback of theirs runs to unregister it.
 */
class SubListReceiver implements View.OnAttachStateChangeListener {
	private final Context mCon;
	private final BroadcastReceiver receiver;
	private final String action;
	private boolean registered = false;

	SubListReceiver(Context con, BroadcastReceiver receiver, String action, View view) {
		this.mCon = con;
		this.receiver = receiver;
		this.action = action;
		register();
		view.addOnAttachStateChangeListener(this);
	}

	void register() {
		if (registered) {
			return;
		}
		IntentFilter filter = new IntentFilter(action);
		// The overload with an export flag exists from API 33. NOT_EXPORTED keeps broadcasts from
		// other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mCon.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mCon.registerReceiver(receiver, filter);
		}
		registered = true;
	}

	/** The receiver was registered on mCon, so it is unregistered on that same context. */
	void unregister() {
		if (!registered) {
			return;
		}
		mCon.unregisterReceiver(receiver);
		registered = false;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		register();
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		unregister();
	}
}
