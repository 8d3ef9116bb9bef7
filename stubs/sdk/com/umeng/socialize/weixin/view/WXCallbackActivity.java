/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity of the Umeng Social SDK's WeChat
 * module, whose jar can't be had here. There is no WeChat here to call back: a plain Activity, so
 * that com.alvazo.phone.win.wxapi.WXEntryActivity compiles and can be declared.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
