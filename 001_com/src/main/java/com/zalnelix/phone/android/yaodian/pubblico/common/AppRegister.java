/*
 * Receiver that, on any broadcast it is given, creates a WeChat API instance and registers this
 * app's id with WeChat.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @ClassName AppRegister 
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
