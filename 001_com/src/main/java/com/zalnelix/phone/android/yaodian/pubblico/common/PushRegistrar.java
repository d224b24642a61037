/*
 * Registers the device with the push SDK and turns on debug output on every call. With no tags it
 * registers plainly. Otherwise it passes the tags string to registration, deletes the four role
 * tags and sets the one matching the stored pref_usertype. Below API level ICE_CREAM_SANDWICH_MR1
 * it also starts the push service explicitly, then logs the token.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class PushRegistrar {

	// 注册推送服务
	public static void registerWithTags(Context context, String tags) {
		XGPushConfig.enableDebug(context, true);
		if (TextUtils.isEmpty(tags)) {
			XGPushManager.registerPush(context.getApplicationContext());
		} else {
			XGPushManager.registerPush(context.getApplicationContext(), tags);
			XGPushManager.deleteTag(context.getApplicationContext(),
					"employee");
			XGPushManager.deleteTag(context.getApplicationContext(),
					"user");
			XGPushManager.deleteTag(context.getApplicationContext(),
					"pharmacist");
			XGPushManager.deleteTag(context.getApplicationContext(),
					"shpwowner");
			// Maps "1" to shpwowner, "2" to user, "3" to employee and "4" to pharmacist; any other
			// value leaves the device with none of the four tags.
			switch (PrefsUtils.getString2("pref_usertype")) {
				case "1" :
					XGPushManager.setTag(context.getApplicationContext(),
							"shpwowner");
					break;
				case "2" :
					XGPushManager.setTag(context.getApplicationContext(),
							"user");
					break;
				case "3" :
					XGPushManager.setTag(context.getApplicationContext(),
							"employee");
					break;
				case "4" :
					XGPushManager.setTag(context.getApplicationContext(),
							"pharmacist");
					break;
				default :
					break;
			}
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			context.startService(new Intent(context, XGPushService.class));
		}
		LogUtils.w("token" + XGPushConfig.getToken(context));
	}
}
