/*
 * Robolectric tests of MainActivity's start-up sequence, its dialogs, the IM connection,
 * notifications, the cart badge and the tabs. Most tests first store the privacy-license pref as
 * accepted, and some seed the test server's data (version, registration task, user freeze). They
 * then build a fresh activity with start() and poll with waitUntil for the asynchronous outcome.
 * Dialogs are found through shownDialogWith by a view id that only that dialog's layout contains.
 * Some checks read the activity's fields directly (cartCountView, setCartBadge, onReceived) rather
 * than going through the UI.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    private MainActivity start() {
        // Each call builds a new activity through create to resume, so prefs changed between two
        // calls are read again; autoTabIsForPharmacistsOnly relies on this.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The newest dialog on screen that holds the view (a loading dialog may come after it). */
    private static Dialog shownDialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The list is scanned from the newest dialog back, and dialogs that are no longer showing
        // are skipped, so a dismissed dialog counts as absent and null means no match.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    @Test
    public void privacyPolicyShowsUntilAccepted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog privacy = shownDialogWith(R.id.dialog_title);
        assertEquals("温馨提示", ((TextView) privacy.findViewById(R.id.dialog_title)).getText().toString());

        privacy.findViewById(R.id.positiveButton).performClick();
        // The default passed is false, so a true result proves that accepting actually stored
        // true.
        assertTrue(PrefsUtils.getBoolean2("pref_privacy_license", false));
        assertFalse(privacy.isShowing());
        // A pause and resume cycle checks that an accepted policy does not bring the dialog back
        // on resume.
        controller.pause().resume();
        assertEquals(null, shownDialogWith(R.id.dialog_title));
    }

    @Test
    public void refusingThePrivacyPolicyClosesTheApp() {
        MainActivity main = start();
        shownDialogWith(R.id.negativeButton).findViewById(R.id.negativeButton).performClick();
        // The default here is true, so a false result proves that refusing stored false and did
        // not just leave the pref unset.
        assertFalse(PrefsUtils.getBoolean2("pref_privacy_license", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsOffered() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        // The server's version entry is edited in place before start, so the version check made
        // during start-up already sees the new values.
        JsonObject version = server.data().getAsJsonObject("version");
        version.addProperty("versionCode", 202401010);
        version.addProperty("versionNumber", "6.4.0");
        version.addProperty("updateContent", "修复问题");
        start();
        waitUntil(() -> shownDialogWith(R.id.tv_version) != null);
        // The dialog shows "V" in front of versionNumber: "6.4.0" is shown as "V6.4.0".
        assertEquals("V6.4.0", ((TextView) shownDialogWith(R.id.tv_version).findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void currentVersionGoesOnToTheNewUserPromotion() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        // With isOpen "1" the test waits until the activity stores false under
        // "pref_new_user_register", and only then expects the promotion dialog.
        server.data().getAsJsonObject("registerTask").addProperty("isOpen", "1");
        start();
        waitUntil(() -> !PrefsUtils.getBoolean2("pref_new_user_register", true));
        assertTrue(shownDialogWith(R.id.iv_new_user_register) != null);
    }

    @Test
    public void frozenAccountIsLoggedOutAndTold() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        PrefsUtils.putString2("pref_user_userid", "1001");
        JsonObject freeze = new JsonObject();
        freeze.addProperty("msg", "您的账号已被冻结");
        freeze.addProperty("reason", "违规发布广告");
        // The freeze object is attached to the first server user, who is the one logged in as 1001
        // here.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().add("freeze", freeze);
        start();
        // Logging out clears the stored user id to an empty string; the reason dialog is awaited
        // only after that.
        waitUntil(() -> PrefsUtils.getString2("pref_user_userid").isEmpty());
        waitUntil(() -> shownDialogWith(R.id.tv_reason) != null);
        // The freeze reason is shown with the prefix "封停原因：" in front of the server's text.
        assertEquals("封停原因：违规发布广告", ((TextView) shownDialogWith(R.id.tv_reason).findViewById(R.id.tv_reason)).getText().toString());
    }

    @Test
    public void startFetchesTheServicePhoneAndTheStartupAd() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        start();
        waitUntil(() -> "400-800-1234".equals(PrefsUtils.getString2("pref_service_phone")));
        // "beautypath" is filled with the path of the downloaded start-up ad; the next line checks
        // that the path is a real file.
        waitUntil(() -> !PrefsUtils.getString2("beautypath").isEmpty());
        assertTrue(new File(PrefsUtils.getString2("beautypath")).isFile());
    }

    @Test
    public void startConnectsTheImWithTheUsersToken() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        PrefsUtils.putString2("pref_user_userid", "1001");
        PrefsUtils.putString2("pref_user_token", "a_1001");
        // Logging out first means that the current user id read below comes from the connection
        // this start makes, and not from an earlier one.
        RongIM.getInstance().logout();
        start();
        // The connection is checked through the IM client's current user id, which the test
        // expects to equal the stored token "a_1001".
        waitUntil(() -> "a_1001".equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
    }

    /** A chat message arriving while the app is in the background is shown as a notification. */
    @Test
    public void aMessageInTheBackgroundIsNotified() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Pause and stop leave the activity alive but no longer in the foreground, and its
        // onReceived is called directly below.
        controller.pause().stop();
        // As a phone has it then: the app's own task is still listed, its process is in the background.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The faked task list and process entry with IMPORTANCE_CACHED make the activity manager
        // report the app as running in the background.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = controller.get().getComponentName();
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                Process.myPid(), new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));

        controller.get().onReceived(new Message(Conversation.ConversationType.PRIVATE, "c_1002", "c_1002",
                Message.MessageDirection.RECEIVE, TextMessage.obtain("记得按时吃药")), 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification must carry the message text as EXTRA_TEXT.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("记得按时吃药", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 8+ shows a notification only on a channel of the app.
        assertTrue(notifications.getNotificationChannels().stream().anyMatch(c -> c.getId().equals(shown.getChannelId())));
    }

    @Test
    public void cartBadgeCountsTheServerCart() {
        // The local cart database is emptied first, so the badge count "2" can only come from the
        // server's cart for user 1001.
        ShoppingCartDb.getInstance().clearAllStores();
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        PrefsUtils.putString2("pref_user_userid", "1001");
        MainActivity main = start();
        waitUntil(() -> main.cartCountView.getVisibility() == View.VISIBLE);
        assertEquals("2", main.cartCountView.getText().toString());
    }

    @Test
    public void cartBadgeShowsAtMost99() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        MainActivity main = start();
        // A count above 99 is capped: "120" is shown as "99+", and "0" hides the badge (GONE)
        // rather than showing zero.
        main.setCartBadge("120");
        assertEquals("99+", main.cartCountView.getText().toString());
        main.setCartBadge("0");
        assertEquals(View.GONE, main.cartCountView.getVisibility());
    }

    @Test
    public void backTwiceLeaves() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        MainActivity main = start();
        // The two presses come straight after each other, so the first only keeps the activity
        // open and the second finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachTabShowsItsContent() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        PrefsUtils.putString2("pref_user_userid", "1001");
        MainActivity main = start();
        ListView home = main.findViewById(R.id.lv_home);
        // The home list counts as loaded once its adapter holds more rows than just the header
        // views.
        waitUntil(() -> home.getAdapter().getCount() > home.getHeaderViewsCount());

        main.findViewById(R.id.rb_classify).performClick();
        // Clicking the classify tab moves the pager to page 1; its first list is then expected to
        // fill with 3 rows from the server.
        assertEquals(1, ((com.zalnelix.phone.android.yaodian.pubblico.view.MyViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        ListView classes = main.findViewById(R.id.classifyItem1);
        waitUntil(() -> classes.getAdapter().getCount() == 3);

        main.findViewById(R.id.rb_shopping_cart).performClick();
        View cartGoods = main.findViewById(R.id.ll_cart_goods);
        waitUntil(() -> cartGoods.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.rb_mine).performClick();
        TextView name = main.findViewById(R.id.tv_nickname);
        // The mine tab shows the nickname "小药" that the server holds for user 1001.
        waitUntil(() -> "小药".contentEquals(name.getText()));

        main.findViewById(R.id.rb_home).performClick();
        assertEquals(0, ((com.zalnelix.phone.android.yaodian.pubblico.view.MyViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void autoTabIsForPharmacistsOnly() {
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        PrefsUtils.putString2("pref_user_userid", "1001");
        PrefsUtils.putString2("pref_usertype", "2");
        // User type "2" hides the auto tab; the next start with type "1" shows it, and clicking it
        // moves the pager to page 2.
        assertEquals(View.GONE, start().findViewById(R.id.rb_auto).getVisibility());
        PrefsUtils.putString2("pref_usertype", "1");
        MainActivity pharmacist = start();
        assertEquals(View.VISIBLE, pharmacist.findViewById(R.id.rb_auto).getVisibility());
        pharmacist.findViewById(R.id.rb_auto).performClick();
        assertEquals(2, ((com.zalnelix.phone.android.yaodian.pubblico.view.MyViewPager) pharmacist.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
