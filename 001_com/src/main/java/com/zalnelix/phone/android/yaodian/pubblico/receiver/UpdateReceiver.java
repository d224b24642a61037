/*
 * Receives an update broadcast and passes it to UpdateService by copying the isWifi flag and the
 * serializable entity extra into an explicit service intent, then starting that service. A missing
 * isWifi flag defaults to true.
 */
package com.zalnelix.phone.android.yaodian.pubblico.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.UpdateService;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e("=更=新=相=关=receiver");
        // 把更新信息转交给更新服务并启动它
        Intent i = new Intent(context, UpdateService.class);
        i.putExtra("isWifi", intent.getBooleanExtra("isWifi", true));
        i.putExtra("entity", intent.getSerializableExtra("entity"));
        LogUtils.e("====" + intent.getSerializableExtra("entity"));
        // The component given in the constructor picks the target service; the action only travels
        // with the intent.
        i.setAction("com.zalnelix.phone.android.yaodian.UPDATE_SERVICE");
        context.startService(i);
    }
}
