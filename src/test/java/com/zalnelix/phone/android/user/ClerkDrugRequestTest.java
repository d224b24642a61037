package com.zalnelix.phone.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.user.activity.UserBuyDrug;
import com.zalnelix.phone.android.user.activity.UserGrabOrder;
import com.zalnelix.phone.android.user.activity.UserInputPrice;
import com.zalnelix.phone.android.user.activity.UserOrderCompleted;
import com.zalnelix.phone.android.user.activity.UserOrderWaitForPay;
import com.zalnelix.phone.android.user.service.PollingService;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/** The clerk 1002 and the server's open drug request r1 (感冒灵颗粒, from 1001). */
public class ClerkDrugRequestTest extends AppTestBase {

    @Before
    public void logInAsClerk() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_user_login_userid", "1002").commit();
    }

    private JsonObject request() {
        return AppServer.find(server.data().getAsJsonArray("drugRequests"), "id", "r1");
    }

    @Test
    public void thePollingServiceTellsOfANewRequestInANotificationThatOpensTheList() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, "com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Robolectric.buildService(PollingService.class, new Intent(app, PollingService.class)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新增1个药品需求单，请处理！", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UserBuyDrug.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aGrabbedRequestIsPricedPaidAndDelivered() {
        UserBuyDrug list = Robolectric.buildActivity(UserBuyDrug.class).setup().get();
        ListView requests = (ListView) list.findViewById(R.id.clerk_order_list);
        waitUntil(() -> dataRows(requests) > 0);
        requests.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "20".equals(request().get("status").getAsString()));
        assertEquals("1002", request().get("clerk").getAsString());

        UserGrabOrder grabbed = Robolectric.buildActivity(UserGrabOrder.class, next(list)).setup().get();
        grabbed.findViewById(R.id.price_button).performClick();
        UserInputPrice pricing = Robolectric.buildActivity(UserInputPrice.class, next(grabbed)).setup().get();
        ((EditText) pricing.findViewById(R.id.input_my_price)).setText("25");
        ((EditText) pricing.findViewById(R.id.input_my_tip)).setText("5");
        pricing.findViewById(R.id.btn_user_input_price_submit).performClick();
        waitUntil(() -> "30".equals(request().get("status").getAsString()));
        assertEquals("25", request().get("price").getAsString());

        UserOrderWaitForPay waiting = Robolectric.buildActivity(UserOrderWaitForPay.class, next(pricing)).setup().get();
        waiting.findViewById(R.id.pay).performClick();
        waitUntil(() -> "40".equals(request().get("status").getAsString()));
        UserOrderCompleted delivering = Robolectric.buildActivity(UserOrderCompleted.class, next(waiting)).setup().get();
        delivering.findViewById(R.id.order_complete_button).performClick();
        waitUntil(() -> "60".equals(request().get("status").getAsString()));
    }

    @Test
    public void aRequestTakenByAnotherClerkLeavesTheListAtOnce() {
        UserBuyDrug list = Robolectric.buildActivity(UserBuyDrug.class).setup().get();
        ListView requests = (ListView) list.findViewById(R.id.clerk_order_list);
        waitUntil(() -> dataRows(requests) > 0);
        request().addProperty("status", "20");
        request().addProperty("clerk", "1003");
        CountDownLatch open = new CountDownLatch(1);
        AppServer.Handler handler = server.handler("mod=clerk_fight_drugs");
        server.route("mod=clerk_fight_drugs", request -> {
            try {
                if ("order_list".equals(request.param("type"))) {
                    open.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return handler.handle(request);
        });
        try {
            requests.performItemClick(null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(requests.getFooterViewsCount(), requests.getChildCount());
        } finally {
            open.countDown();
            server.route("mod=clerk_fight_drugs", handler);
        }
    }

    @Test
    public void aClosedListNoLongerHearsOfNewRequests() {
        Robolectric.buildActivity(UserBuyDrug.class).setup().pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("polly.user.order")).size());
    }

    private Intent next(android.app.Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
