/*
 * Treats a stored, non-empty user id as a signed-in user; without one, it opens LoginActivity and
 * returns false.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.content.Intent;

import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;

/**
 * Whether a user is signed in; when none is, the sign-in screen opens and the caller stops.
 */
public class LoginChecker {

    public static boolean checkLogin(Context context) {
        if (StringUtils.isNotEmpty(PrefsUtils.getString2("pref_user_userid"))) {
            return true;
        }
        // The intent carries no new-task flag, so the context should be an Activity.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }
}
