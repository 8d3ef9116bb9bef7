package com.v28.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvazo.phone.win.R;

/**
 * 分享给好友：把应用的分享文字交给系统的分享选择框，然后关闭本页
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.umengsharecontent1));
		startActivity(Intent.createChooser(share, "分享给好友"));
		finish();
	}
}
