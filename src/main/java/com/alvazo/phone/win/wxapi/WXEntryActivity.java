/*
 * Receives WeChat callbacks through the Umeng social SDK's WXCallbackActivity and adds no
 * behaviour of its own.
 */
package com.alvazo.phone.win.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
