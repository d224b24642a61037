/*
 * Drives the login screens under Robolectric against the shared fake AppServer, starting each
 * password or code case from the me tab through loginFromMeTab. Each test types into fields and
 * clicks, then polls with waitUntil until the stored preferences, a toast or the server's data
 * show the result. Tests that need the server to refuse keep the route's handler, swap in their
 * own with server.route, and put the saved one back in a finally block so later tests get the
 * normal replies. requestCode gets past the slider check by calling the check page's JavaScript
 * bridge itself, and only then can a code be typed.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** Logging in from the me tab: the one-tap check hands over to the login screen, which logs in with a password or a code. */
public class LoginTest extends MeTestBase {

    /**
     * The phone-state permission is granted before the header is tapped, and opened returns the
     * LoginActivity that the tap started from main.
     */
    private LoginActivity loginFromMeTab(MainActivity main) {
        grantPhoneState();
        main.findViewById(R.id.rl_user_header).performClick();
        return opened(main, LoginActivity.class);
    }

    @Test
    public void aPasswordLogsInAndTheMeTabShowsTheUser() {
        MainActivity main = meTab();
        LoginActivity login = loginFromMeTab(main);
        // Switches to the password form; the code tests type into et_login_code without this
        // click, so the code form is the one shown first.
        login.findViewById(R.id.rl_account_login).performClick();
        type(login, R.id.et_login_name, "13800000002");
        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.bt_login).performClick();

        // The login screen finishing marks a successful login, so the stored user id and type are
        // read only after it.
        waitUntil(login::isFinishing);
        assertEquals("1002", PrefsUtils.getString2("pref_user_userid"));
        assertEquals("1", PrefsUtils.getString2("pref_usertype"));
        // The token is polled rather than asserted at once, because it can be stored after the
        // login screen has already finished.
        waitUntil(() -> "c_1002".equals(PrefsUtils.getString2("pref_user_token")));
        // The nickname is read from the me tab's activity, which stays open under the login screen
        // and is updated with the logged-in user.
        waitUntil(() -> "药师李".equals(text(main, R.id.tv_nickname)));
    }

    /** A push token that the server keeps refusing is sent again only a few times, not without end. */
    @Test
    public void aRefusedPushTokenIsRetriedAFewTimesOnly() {
        // Keeps the normal getToken handler so the finally block can restore it for the tests that
        // follow.
        AppServer.Handler token = server.handler("UserCenter/getToken");
        java.util.concurrent.atomic.AtomicInteger sent = new java.util.concurrent.atomic.AtomicInteger();
        // Each call is counted and answered with status 1 and an error message, so every send the
        // app makes is refused.
        server.route("UserCenter/getToken", request -> {
            sent.incrementAndGet();
            return server.reply("1", "用户不存在", null);
        });
        try {
            LoginActivity login = loginFromMeTab(meTab());
            login.findViewById(R.id.rl_account_login).performClick();
            type(login, R.id.et_login_name, "13800000002");
            type(login, R.id.et_login_password, "123456");
            login.findViewById(R.id.bt_login).performClick();
            waitUntil(login::isFinishing);
            // Lets any retries queued after the login finishes play out before counting; 4 is the
            // first send plus three retries, and a fifth send would fail the assertion.
            waitForReplies();
            assertEquals(4, sent.get());
        } finally {
            server.route("UserCenter/getToken", token);
        }
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity login = loginFromMeTab(meTab());
        login.findViewById(R.id.rl_account_login).performClick();
        type(login, R.id.et_login_name, "13800000002");
        // The same number with a different password from the one that logs in above, so the server
        // refuses it.
        type(login, R.id.et_login_password, "654321");
        login.findViewById(R.id.bt_login).performClick();

        waitUntil(() -> "用户名或密码错误".equals(toast()));
        // A refused login leaves the screen open and stores no user id.
        assertFalse(login.isFinishing());
        assertEquals("", PrefsUtils.getString2("pref_user_userid"));
    }

    /** The code is asked for after the check page's bridge answers; the one that the server printed logs in. */
    @Test
    public void aCodeSentToThePhoneLogsIn() {
        LoginActivity login = loginFromMeTab(meTab());
        type(login, R.id.et_login_name, "13800000001");
        // The number must be typed first, because the code is asked for the phone number in
        // et_login_name.
        requestCode(login);
        // smsCode reads back the code that the fake server issued for this number, so the test
        // does not depend on a fixed value.
        type(login, R.id.et_login_code, smsCode("13800000001"));
        login.findViewById(R.id.bt_login).performClick();

        waitUntil(login::isFinishing);
        assertEquals("1001", PrefsUtils.getString2("pref_user_userid"));
        assertEquals("13800000001", PrefsUtils.getString2("pref_user_phone"));
    }

    @Test
    public void aWrongOrUnsentCodeIsRefused() {
        LoginActivity login = loginFromMeTab(meTab());
        type(login, R.id.et_login_name, "13800000001");
        // Nothing has been requested yet, so the server answers this code with the expired-code
        // toast.
        type(login, R.id.et_login_code, "0000");
        login.findViewById(R.id.bt_login).performClick();
        waitUntil(() -> "验证码已过期".equals(toast()));

        requestCode(login);
        String code = smsCode("13800000001");
        // Picks a code that cannot match the issued one: if 1234 was issued, 9999 is typed, and if
        // 9999 was issued, 9998 is typed.
        type(login, R.id.et_login_code, code.equals("9999") ? "9998" : "9999");
        login.findViewById(R.id.bt_login).performClick();
        waitUntil(() -> "验证码已失效".equals(toast()));
        assertEquals("", PrefsUtils.getString2("pref_user_userid"));
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() {
        LoginActivity login = loginFromMeTab(meTab());
        type(login, R.id.et_login_name, "13900000000");
        requestCode(login);
        waitUntil(() -> "该手机号还未注册".equals(toast()));
        // Besides the toast, the server's smsCodes list must have no entry for the number, which
        // shows that no code was made.
        assertNull(AppServer.find(server.data().getAsJsonArray("smsCodes"), "cellphone", "13900000000"));
    }

    /** A user who has chosen no service categories yet picks them after logging in. */
    @Test
    public void aUserWithoutCategoriesPicksThemAfterLoggingIn() {
        // Replacing categoryIds with an empty array makes user 1001 look like a user with no
        // categories chosen, which sends the login to the category picker.
        user("1001").remove("categoryIds");
        user("1001").add("categoryIds", new com.google.gson.JsonArray());
        LoginActivity login = loginFromMeTab(meTab());
        login.findViewById(R.id.rl_account_login).performClick();
        type(login, R.id.et_login_name, "13800000001");
        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.bt_login).performClick();

        // Instead of finishing, the login screen starts the category picker.
        ChooseCategoryActivity choose = opened(login, ChooseCategoryActivity.class);
        android.widget.GridView grid = choose.findViewById(R.id.grid_category);
        // The four categories must be loaded before tapping, since tapItem picks items by their
        // label from the adapter.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        tapItem(grid, "慢病管理");
        tapItem(grid, "母婴用药");
        choose.findViewById(R.id.btn_next).performClick();
        // The user id appears in the preferences only after the categories are sent, so its
        // arrival marks the end of the flow.
        waitUntil(() -> "1001".equals(PrefsUtils.getString2("pref_user_userid")));
        // Compares Gson's text form of the stored array: the two picks are saved as ids 2 and 3,
        // in that order.
        assertEquals("[\"2\",\"3\"]", user("1001").get("categoryIds").toString());
    }

    /** A category binding that the server turns down closes the loading dialog and says why, so the user can pick again. */
    @Test
    public void aRefusedCategoryBindingLetsTheUserPickAgain() {
        AppServer.Handler bind = server.handler("V/bindCategory");
        server.route("V/bindCategory", request -> server.reply("9", "服务繁忙，请稍后再试", null));
        try {
            // Builds the picker directly, with no login; the tempuid extra names the user that the
            // binding is for.
            ChooseCategoryActivity choose = org.robolectric.Robolectric.buildActivity(ChooseCategoryActivity.class,
                    new android.content.Intent().putExtra("tempuid", "1001")).setup().get();
            android.widget.GridView grid = choose.findViewById(R.id.grid_category);
            tapItem(grid, "慢病管理");
            choose.findViewById(R.id.btn_next).performClick();
            waitForReplies();
            assertEquals("服务繁忙，请稍后再试", toast());
            // No dialog showing loading_txt may remain, meaning the refusal closed the loading
            // dialog.
            assertNull(dialogWith(R.id.loading_txt));
        } finally {
            server.route("V/bindCategory", bind);
        }
    }

    /** Tags that the server fails to save (a database failure, or any other refusal) close the loading dialog, so the user can send them again. */
    @Test
    public void tagsThatTheServerFailsToSaveCanBeSentAgain() {
        // Keeps the normal selectTag handler so it can be restored in finally.
        AppServer.Handler select = server.handler("UserCenter/selectTag");
        server.route("UserCenter/selectTag", request -> server.reply("6", "数据库操作失败", null));
        try {
            ChooseUserTagActivity tags = org.robolectric.Robolectric.buildActivity(ChooseUserTagActivity.class,
                    new android.content.Intent().putExtra("tempUid", "1001")).setup().get();
            android.view.ViewGroup all = tags.findViewById(R.id.layout_all);
            // Waits until the three tags have loaded; the one at index 1 is then selected.
            waitUntil(() -> all.getChildCount() == 3);
            all.getChildAt(1).performClick();
            tags.findViewById(R.id.pubblico_layout_right_text_more).performClick();
            waitForReplies();
            assertEquals("数据库操作失败", toast());
            assertNull(dialogWith(R.id.loading_txt));

            // A second refusal with another status checks that the same screen can send again and
            // closes its loading dialog on this error too.
            server.route("UserCenter/selectTag", request -> server.reply("9", "服务繁忙，请稍后再试", null));
            tags.findViewById(R.id.pubblico_layout_right_text_more).performClick();
            waitForReplies();
            assertEquals("服务繁忙，请稍后再试", toast());
            assertNull(dialogWith(R.id.loading_txt));
        } finally {
            server.route("UserCenter/selectTag", select);
        }
    }

    /**
     * Clicks get-code and expects the check dialog showing the asset page. It then calls
     * getSlideData on the bridge the page registered, with a JSON result the way the page would
     * pass it, and this call is what lets the code request go on.
     */
    private void requestCode(LoginActivity login) {
        login.findViewById(R.id.tb_get_code).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        WebView page = check.findViewById(R.id.web_auth);
        assertEquals("file:///android_asset/auth.html", shadowOf(page).getLastLoadedUrl());
        // The bridge is looked up by its registered name and cast to LoginActivity's bridge type
        // so its method can be called.
        LoginActivity.SlideJsBridge bridge = (LoginActivity.SlideJsBridge) shadowOf(page).getJavascriptInterface("testInterface");
        bridge.getSlideData("{\"nc_token\":\"t1\",\"sessionid\":\"s1\",\"\":\"c1\"}");
    }
}
