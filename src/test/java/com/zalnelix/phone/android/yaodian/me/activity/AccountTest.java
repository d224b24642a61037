/*
 * Tests the account flows against the server's user data: registering, a second registration of a
 * known phone, password reset, the settings' phone change, binding a phone, logout and account
 * deletion. Each code-based flow types into the screen, asks for an SMS code, reads it back from
 * the server data with smsCode, and saves. Stored passwords are compared with the MD5 hex of what
 * was typed, and the login is checked through the stored user id.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** The account: registering and resetting the password from the login screen, the settings' phone, logout and deletion. */
public class AccountTest extends MeTestBase {

    private static String md5(String text) throws Exception {
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32
        // hex digits. Without the padding, a digest whose first byte is 0x0a would print with only
        // 31 digits.
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new java.math.BigInteger(1, digest));
    }

    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private SettingsActivity settings() {
        MainActivity main = meTab();
        // Settings is reached the way a user would reach it, through the me tab's function grid.
        // The main screen stays in mainScreen.
        tapItem(main.findViewById(R.id.gv_function_module), "设置");
        return opened(main, SettingsActivity.class);
    }

    @Test
    public void aNewPhoneRegistersAndIsLoggedIn() throws Exception {
        LoginActivity login = login();
        // This text button in the login screen's header opens the register screen.
        login.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        RegisterActivity register = opened(login, RegisterActivity.class);
        type(register, R.id.et_login_name, "13900000009");
        register.findViewById(R.id.btn_getcode).performClick();
        // The code is read from the server data after the request, so it is the one the server
        // issued.
        type(register, R.id.et_login_code, smsCode("13900000009"));
        type(register, R.id.et_login_password, "abc123");
        register.findViewById(R.id.btn_save).performClick();

        // The stored user id stays empty until registration logs in, so a non-empty value shows
        // that it finished.
        waitUntil(() -> !PrefsUtils.getString2("pref_user_userid").isEmpty());
        // The new user is found by the cellPhone key, the same key the phone change and the
        // binding tests read.
        JsonObject user = AppServer.find(server.data().getAsJsonArray("users"), "cellPhone", "13900000009");
        assertEquals(user.get("uuid").getAsString(), PrefsUtils.getString2("pref_user_userid"));
        assertEquals(md5("abc123"), user.get("password").getAsString());
        // Passes only if the register screen started the main screen; otherwise started() keeps
        // waiting.
        started(register, MainActivity.class);
    }

    @Test
    public void aRegisteredPhoneCannotRegisterAgain() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_login_name, "13800000001");
        register.findViewById(R.id.btn_getcode).performClick();
        // A phone already in the server data is refused as soon as a code is asked for, before any
        // code is typed.
        waitUntil(() -> "手机号已被注册".equals(toast()));
    }

    @Test
    public void aForgottenPasswordIsResetWithACode() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.tv_reset_tip).performClick();
        SetPasswordActivity reset = opened(login, SetPasswordActivity.class);
        type(reset, R.id.et_login_name, "13800000001");
        reset.findViewById(R.id.btn_getcode).performClick();
        type(reset, R.id.et_login_code, smsCode("13800000001"));
        type(reset, R.id.et_login_password, "newpass1");
        reset.findViewById(R.id.btn_save).performClick();

        waitUntil(reset::isFinishing);
        // The reset for 13800000001 is checked on user 1001's record, so that phone must belong to
        // 1001 in the server data.
        assertEquals(md5("newpass1"), user("1001").get("password").getAsString());
    }

    @Test
    public void theSettingsChangeThePhone() {
        logIn("1001");
        PrefsUtils.putString2("pref_user_phone", "13800000001");
        SettingsActivity settings = settings();
        settings.findViewById(R.id.rl_change_phone_number).performClick();
        ChangePhoneNumberActivity change = opened(settings, ChangePhoneNumberActivity.class);
        type(change, R.id.et_phone_number, "13700000001");
        change.findViewById(R.id.bt_get_code).performClick();
        type(change, R.id.et_code, smsCode("13700000001"));
        change.findViewById(R.id.bt_change).performClick();

        waitUntil(change::isFinishing);
        assertEquals("13700000001", user("1001").get("cellPhone").getAsString());
    }

    /** A user without a phone (as the store's pharmacist page finds one) binds one and a password. */
    @Test
    public void aUserWithoutAPhoneBindsOne() throws Exception {
        // Both spellings of the phone key are removed, so the user has a phone under neither.
        user("1003").remove("cellPhone");
        user("1003").remove("cellphone");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("type", "2").putExtra("tempUid", "1003")).setup().get();
        type(bind, R.id.et_login_name, "13600000003");
        bind.findViewById(R.id.btn_getcode).performClick();
        type(bind, R.id.et_login_code, smsCode("13600000003"));
        type(bind, R.id.et_login_password, "bind123");
        bind.findViewById(R.id.btn_save).performClick();

        // The user id is stored only once binding has succeeded, so the wait marks its end.
        waitUntil(() -> "1003".equals(PrefsUtils.getString2("pref_user_userid")));
        assertEquals("13600000003", user("1003").get("cellPhone").getAsString());
        assertEquals(md5("bind123"), user("1003").get("password").getAsString());
    }

    /** Logging out from the me tab's settings: back on the tab, it offers to log in. */
    @Test
    public void logoutForgetsTheUser() {
        logIn("1001");
        // A user type is stored so the test can see logout clear it.
        PrefsUtils.putString2("pref_usertype", "2");
        SettingsActivity settings = settings();
        MainActivity main = mainScreen.get();
        // Waiting for a real nickname makes sure the me tab showed the logged-in state before
        // logout, so the later login label is a real change.
        waitUntil(() -> !text(main, R.id.tv_nickname).isEmpty() && !"登录/注册".equals(text(main, R.id.tv_nickname)));
        settings.findViewById(R.id.bt_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logout asks for confirmation first. Its positive button ends the settings screen and
        // clears both stored values.
        confirm.findViewById(R.id.positiveButton).performClick();

        assertTrue(settings.isFinishing());
        assertEquals("", PrefsUtils.getString2("pref_user_userid"));
        assertEquals("", PrefsUtils.getString2("pref_usertype"));
        // Pausing and resuming the main screen makes the me tab refresh, and the pending replies
        // are let through before its label is read.
        mainScreen.pause().resume();
        waitForReplies();
        assertEquals("登录/注册", text(main, R.id.tv_nickname));
    }

    @Test
    public void deletingTheAccountNeedsTheNoticeAgreedAndNoOpenOrder() {
        logIn("1001");
        SettingsActivity settings = settings();
        settings.findViewById(R.id.rl_delete_account).performClick();
        DeleteAccountActivity delete = opened(settings, DeleteAccountActivity.class);
        delete.findViewById(R.id.btn_delete_account).performClick();
        // With the notice not agreed, deletion is refused first.
        waitUntil(() -> "请您同意注销须知".equals(toast()));

        ((CheckBox) delete.findViewById(R.id.check_box)).setChecked(true);
        delete.findViewById(R.id.btn_delete_account).performClick();
        // With the notice agreed, an open order still blocks deletion and the screen stays open.
        waitUntil(() -> "您还有未完成的订单，暂不能注销".equals(toast()));
        assertFalse(delete.isFinishing());

        // Every order in the server data is set to status 50. After that, the same tap deletes the
        // account.
        for (com.google.gson.JsonElement order : server.data().getAsJsonArray("meOrders")) {
            order.getAsJsonObject().addProperty("orderStatus", "50");
        }
        delete.findViewById(R.id.btn_delete_account).performClick();
        waitUntil(delete::isFinishing);
        // The user record is gone from the server, and the stored id is cleared.
        assertNull(user("1001"));
        assertEquals("", PrefsUtils.getString2("pref_user_userid"));
    }
}
