/*
 * Opens a RongIM customer-service chat with the service id "service". It sends the user's display
 * name, avatar URL from preferences and a fixed referrer as the customer's profile.
 */
package com.zalnelix.phone.android.yaodian.message.common;

import android.content.Context;

import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

public class CustomerServiceHelper {

    public static void startCustomerService(Context context) {
        String name;
        // Users of type "0" are shown by nickname, and every other type by real name.
        if ("0".equals(PrefsUtils.getString2("pref_usertype"))){
            name = PrefsUtils.getString2("pref_user_nickname");
        }else {
            name = PrefsUtils.getString2("pref_user_real_name");
        }

        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().name(name).
                referrer("10001").portraitUrl(PrefsUtils.getString2("pref_user_avatar_url")).build();

        RongIM.getInstance().startCustomerServiceChat(context,"service" ,"掌上药店客服",csInfo);
    }
}
