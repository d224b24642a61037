/*
 * Holds the logged-in user as a static cache built from saved preferences, and tears that state
 * down on logout. getCurrentUser builds the cache on first use, while loadCurrentUser rebuilds it
 * on every call, so loadCurrentUser is the way to pick up preferences written later. logout
 * removes the stored keys, resets related counters and reminders, and clears the cache so the next
 * read reflects the logged-out preferences.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserTag;
import com.zalnelix.phone.android.yaodian.pubblico.util.CartInsertHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.UserCacheManager;
import com.zalnelix.phone.android.yaodian.reminder.alarm.ReminderAlarmHelper;

import java.lang.reflect.Type;
import java.util.List;

public class UserSession {
    /**
     * Shared by all callers; null means it has not been built yet or was cleared by logout.
     */
    private static UserInfo currentUser;

    public static UserInfo getCurrentUser() {
        if (currentUser == null) {
            currentUser = loadCurrentUser();
        }
        return currentUser;
    }

    /**
     * Always creates a new UserInfo and overwrites the cache before filling it, so a caller still
     * holding the old object keeps stale values.
     */
    public static UserInfo loadCurrentUser() {
        currentUser = new UserInfo();
        currentUser.uid = PrefsUtils.getString2("pref_user_userid");
        currentUser.cellPhone = PrefsUtils.getString2("pref_user_phone");
        currentUser.userName = PrefsUtils.getString2("pref_user_username");
        currentUser.realname = PrefsUtils.getString2("pref_user_real_name");
        currentUser.nickname = PrefsUtils.getString2("pref_user_nickname");
        currentUser.city = PrefsUtils.getString2("pref_user_city");
        currentUser.province = PrefsUtils.getString2("pref_user_province");
        currentUser.gender = PrefsUtils.getString2("pref_user_gender");
        currentUser.birthday = PrefsUtils.getString2("pref_user_birthday");
        currentUser.constellation = PrefsUtils.getString2("pref_user_constellation");
        currentUser.height = PrefsUtils.getString2("pref_user_height");
        currentUser.weight = PrefsUtils.getString2("pref_user_weight");
        currentUser.summary = PrefsUtils.getString2("pref_user_summary");
        currentUser.goodAt = PrefsUtils.getString2("pref_user_goodat");
        currentUser.QRcode = PrefsUtils.getString2("pref_user_qrcode");
        Gson gson = new Gson();
        // Tags and categories are stored as JSON text. The TypeToken keeps the generic element
        // type, which a plain List.class would lose, so Gson builds UserTag and Category objects
        // rather than maps.
        Type userTagListType = new TypeToken<List<UserTag>>() {}.getType();
        Type categoryListType = new TypeToken<List<Category>>() {}.getType();
        currentUser.userTagList = (List<UserTag>) gson.fromJson(PrefsUtils.getString2("pref_user_tags"), userTagListType);
        currentUser.categoryList = (List<Category>) gson.fromJson(PrefsUtils.getString2("pref_user_category"), categoryListType);

        // userType and identity are both read from pref_usertype, so they always hold the same
        // value.
        currentUser.userType = PrefsUtils.getString2("pref_usertype");
        currentUser.identity = PrefsUtils.getString2("pref_usertype");
        currentUser.storeId = PrefsUtils.getString2("pref_user_storeid");
        currentUser.userRole = PrefsUtils.getString2("pref_userrole");
        currentUser.avatar = PrefsUtils.getString2("pref_user_avatar_url");
        currentUser.isPW = PrefsUtils.getString2("pref_user_ispw");
        currentUser.isBD = PrefsUtils.getString2("pref_user_isbd");
        currentUser.isVerify = PrefsUtils.getString2("pref_user_isverify");
        currentUser.isBusiness = PrefsUtils.getString2("pref_isBusiness");
        currentUser.pingTime = PrefsUtils.getString2("pref_heart_beat_time");
        currentUser.source = PrefsUtils.getString2("pref_user_source");
        return currentUser;
    }

    /**
     * In-memory flags and red-dot counters are reset before the preference keys go, reminders are
     * cancelled using the given activity, and the user cache is emptied. Nulling currentUser comes
     * last, so the next getCurrentUser reloads from the now-cleared preferences instead of
     * returning the old user.
     */
    public static void logout(Activity activity) {
        CartInsertHelper.cartShown = false;
        RedCircleManager.getInstance().clearEmployeeFans();
        RedCircleManager.getInstance().resetStoreFans();
        RedCircleManager.getInstance().clearEmployeeStats();
        RedCircleManager.getInstance().resetStoreStats();
        PrefsUtils.removeKey("pref_user_userid");
        PrefsUtils.removeKey("pref_user_rong_userid");
        PrefsUtils.removeKey("pref_user_token");
        PrefsUtils.removeKey("pref_user_username");
        PrefsUtils.removeKey("pref_user_nickname");
        PrefsUtils.removeKey("pref_user_real_name");
        PrefsUtils.removeKey("pref_user_avatar_url");
        PrefsUtils.removeKey("pref_user_gender");
        PrefsUtils.removeKey("pref_user_birthday");
        PrefsUtils.removeKey("pref_user_height");
        PrefsUtils.removeKey("pref_user_weight");
        PrefsUtils.removeKey("pref_user_goodat");
        PrefsUtils.removeKey("pref_user_summary");
        PrefsUtils.removeKey("pref_user_qrcode");
        PrefsUtils.removeKey("pref_user_constellation");
        PrefsUtils.removeKey("pref_user_city");
        PrefsUtils.removeKey("pref_user_province");
        PrefsUtils.removeKey("pref_user_phone");
        PrefsUtils.removeKey("pref_user_job");
        PrefsUtils.removeKey("pref_user_job_name");
        PrefsUtils.removeKey("pref_user_tags");
        PrefsUtils.removeKey("pref_user_isbd");
        PrefsUtils.removeKey("pref_user_ispw");
        PrefsUtils.removeKey("pref_usertype");
        PrefsUtils.removeKey("pref_userrole");
        PrefsUtils.removeKey("pref_user_storeid");
        PrefsUtils.removeKey("pref_heart_beat_time");
        PrefsUtils.removeKey("pref_user_source");
        PrefsUtils.removeKey("pref_pharmacist");
        PrefsUtils.removeKey("pref_consultation_status");
        PrefsUtils.removeKey("pref_open_chat");
        PrefsUtils.removeKey("is_login_gained");
        PrefsUtils.removeKey("pref_select_cart_goods");
        PrefsUtils.removeKey("pref_invoice");
        ReminderAlarmHelper.cancelAllReminders(activity);
        UserCacheManager.getInstance().clear();
        currentUser = null;
    }
}
