/*
 * Exercises several shared helpers against the fake server that AppTestBase holds: dialling,
 * adding and removing a favourite store, the cart's red-dot count, the chat blacklist check,
 * turning on the medicine box, and logging out. Network work finishes asynchronously, so each test
 * sets a one-element boolean array from its callback and polls it with waitUntil. Results are then
 * read from server.data(), the JSON the fake server keeps. The logged-in user lives in PrefsUtils
 * under pref_user_userid and pref_user_token.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementList;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.CartInsertHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.reminder.symptom.MedicationAlarmHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Dialling, favourites, red dots, the chat blacklist, the medicine box and logging out.
 */
public class CommonJobsTest extends AppTestBase {

    /**
     * Returns a callback that only sets flag[0] on success; errors are ignored, so a failed
     * request shows up as the flag staying false and not as an exception.
     */
    private static HttpCallback done(boolean[] flag) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                flag[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        };
    }

    @Test
    public void dialsTheNumberAndAsksWhichOfSeveral() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        // The number carries an extension after 转; only the part before it is dialled, as the tel:
        // URI below checks.
        ActivityLauncher.dialPhone(screen, "0571-1234转808");
        // Idling the main looper runs anything dialPhone posted before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:0571-1234"), call.getData());
    }

    @Test
    public void favouritesAreKeptAndLetGo() {
        // favorites may not exist before the first add, so the starting count falls back to 0.
        int kept = server.data().has("favorites") ? server.data().getAsJsonArray("favorites").size() : 0;
        boolean[] added = {false};
        FavoriteApi.collectStore("12", "1", "1001", done(added));
        waitUntil(() -> added[0]);
        assertEquals(kept + 1, server.data().getAsJsonArray("favorites").size());

        boolean[] removed = {false};
        FavoriteApi.cancelCollectStore("12", "1", "1001", done(removed));
        waitUntil(() -> removed[0]);
        assertEquals(kept, server.data().getAsJsonArray("favorites").size());
    }

    @Test
    public void redDotsCountTheUsersCart() {
        boolean[] loaded = {false};
        RedCircleManager.getInstance().fetchRedCircle("1001", "2", new RedCircleManager.RedCircleCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String response) {
                loaded[0] = true;
            }

            @Override
            public void onError(String errMsg) {
            }
        });
        waitUntil(() -> loaded[0]);
        // The expected badge is the sum of goodsNum over every cart line of user 1001. For
        // example, lines of 2 and 3 give "5", which getGoodsNum2 returns as a string.
        int units = 0;
        for (com.google.gson.JsonElement line : server.data().getAsJsonObject("carts").getAsJsonArray("1001")) {
            units += line.getAsJsonObject().get("goodsNum").getAsInt();
        }
        assertEquals(String.valueOf(units), RedCircleManager.getInstance().getGoodsNum2());
        assertTrue(RedCircleManager.getInstance().isEmployeeOnline());
    }

    @Test
    public void aChatOpensOnlyWhenNeitherBlockedTheOther() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToastUtils.init(screen);
        boolean[] allowed = {false};
        BlacklistChecker.getInstance().checkBlacklist(screen, "1001", "1002", () -> allowed[0] = true);
        waitUntil(() -> allowed[0]);

        // Replaces imBlacklist with a single entry pairing uuid 1002 and cuid 1001, the same two
        // users the check is asked about.
        JsonObject pair = new JsonObject();
        pair.addProperty("uuid", "1002");
        pair.addProperty("cuid", "1001");
        server.data().add("imBlacklist", new JsonArray());
        server.data().getAsJsonArray("imBlacklist").add(pair);
        boolean[] again = {false};
        BlacklistChecker.getInstance().checkBlacklist(screen, "1001", "1002", () -> again[0] = true);
        // When the chat is blocked, the checker shows this toast and does not run the callback, so
        // the test waits for the toast and then asserts the callback never ran.
        waitUntil(() -> "您已将对方拉黑，无法聊天，您可以删除该条聊天消息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again[0]);
    }

    @Test
    public void theMedicineBoxIsTurnedOnForTheUser() {
        // The medicine box is tied to the user id stored in prefs, so one is set before inserting.
        PrefsUtils.putString2("pref_user_userid", "1001");
        CartInsertHelper.insertCartItem(RuntimeEnvironment.getApplication());
        assertTrue(CartInsertHelper.cartShown);
        // cartShown is set at once, but the server record arrives later, hence the wait for
        // exactly one medicineBox entry.
        waitUntil(() -> server.data().has("medicineBox") && server.data().getAsJsonArray("medicineBox").size() == 1);
        assertEquals("1001", server.data().getAsJsonArray("medicineBox").get(0).getAsJsonObject().get("uuid").getAsString());
    }

    @Test
    public void loggingOutForgetsTheUserAndTheirReminders() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtils.putString2("pref_user_userid", "1001");
        PrefsUtils.putString2("pref_user_token", "1001");
        MedicationManagementList reminder = new MedicationManagementList();
        reminder.dataId = "7";
        reminder.drugName = "阿莫西林";
        reminder.drugPeople = "本人";
        reminder.remindTime = "08:00";
        reminder.remindType = "7";
        reminder.status = "1";
        // A daily reminder (remindType "7") at one time gives exactly one scheduled alarm, which
        // logout must cancel.
        MedicationAlarmHelper.saveAndSchedule(app, reminder);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        UserSession.logout(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        // After logout, the user id and token read back as empty strings, no alarm is left
        // scheduled, and the medicine box flag is cleared.
        assertEquals("", PrefsUtils.getString2("pref_user_userid"));
        assertEquals("", PrefsUtils.getString2("pref_user_token"));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertFalse(CartInsertHelper.cartShown);
    }
}
