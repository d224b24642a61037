/*
 * Calls the signed ApiUrls.insertMedicineBoxUrl request with the stored user id and push token,
 * and marks the call in a static flag.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.tencent.android.tpush.XGPushConfig;

public class CartInsertHelper {

	public static boolean cartShown;
	
	
	public static void insertCartItem(Context context) {
		// Set before the request and never cleared here, so it only records that a call was made.
		cartShown = true;
		String str = ApiUrls.buildSignedUrl(ApiUrls.insertMedicineBoxUrl,
				PrefsUtils.getString2("pref_user_userid"),
				XGPushConfig.getToken(context));
		LogUtils.w("插入购物车显示接口========" + str);
		HttpClient2.get2(str, null);
	}
}
