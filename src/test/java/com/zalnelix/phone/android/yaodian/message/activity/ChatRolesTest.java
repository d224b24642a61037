/*
 * Drives the chat screens of the sides other than the asking user: a pharmacist answering a
 * running consultation opened from a notification, another user's block arriving while a chat is
 * open, one pharmacist consulting another, and the customer service chat. Each test signs in,
 * seeds the test server's lists or the IM store, and opens the screen through the same intent or
 * launcher the app uses. It then waits until a server record or the newest IM message changes and
 * asserts on it.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.message.common.CustomerServiceHelper;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKSystemNotificationMessage;
import com.zalnelix.phone.android.yaodian.pubblico.common.ConsultChatLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The chats of the other sides: the pharmacist answering, two pharmacists, the customer service. */
public class ChatRolesTest extends MessageTestBase {

    /**
     * Adds a consultation between user a_1001 and pharmacist c_1002 with the given status to the
     * server's imConsultations list, and returns that same JsonObject. Gson's JsonArray keeps this
     * instance rather than a copy, so changes the server makes to the entry show through the
     * returned object.
     */
    private JsonObject consultation(String status) {
        JsonObject c = new JsonObject();
        c.addProperty("deductionId", "50");
        c.addProperty("userUuid", "a_1001");
        c.addProperty("darenUuid", "c_1002");
        c.addProperty("status", status);
        c.addProperty("jifen", "50");
        c.addProperty("words", 0);
        list("imConsultations").add(c);
        return c;
    }

    @Test
    public void thePharmacistAnswersAsksToEndAndBlocksTheUser() {
        signIn("1002", "c_1002");
        // The usertype preference is stored before any activity is built, since setup() runs the
        // creation at once.
        PrefsUtils.putString2("pref_usertype", "1");
        JsonObject running = consultation("1");
        // The user's question is put into the private conversation with a_1001 before the chat
        // opens, so it must already be listed once the chat loads.
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "a_1001", "a_1001",
                TextMessage.obtain("我咳嗽三天了"), null);

        // The second of the notification's intents opens ConversationEmployeeActivity, the same
        // route a tap on the push takes.
        Intent[] notificationClick = RongMessageManager.buildNotificationIntents(RuntimeEnvironment.getApplication(), "a_1001");
        ConversationEmployeeActivity chat = Robolectric.buildActivity(ConversationEmployeeActivity.class, notificationClick[1]).setup().get();
        waitUntil(() -> textsShown(chat).contains("我咳嗽三天了"));

        send(chat, "多喝温水，可以吃止咳糖浆");
        // The answer is confirmed twice: on the server, by the countdownFrom key appearing on the
        // running consultation, and in IM, as the newest message to a_1001.
        waitUntil(() -> running.has("countdownFrom"));
        assertEquals("多喝温水，可以吃止咳糖浆", ((TextMessage) newestIn("a_1001")).getContent());

        chat.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        // Ending from the pharmacist's side must put a system notice of type 2 into the
        // conversation.
        chat.findViewById(R.id.employee_ensure_end_consult_btn).performClick();
        waitUntil(() -> newestIn("a_1001") instanceof LKSystemNotificationMessage);
        assertEquals(2, ((LKSystemNotificationMessage) newestIn("a_1001")).getType());

        // The block action is found by its label text, not by an id. After confirming, the chat
        // closes, a type 4 notice follows, and imBlacklist gets one entry with the pharmacist as
        // uuid and the user as cuid.
        find(chat.getWindow().getDecorView(), android.widget.TextView.class, chat.getString(R.string.black_name)).performClick();
        confirm();
        waitUntil(chat::isFinishing);
        assertEquals(4, ((LKSystemNotificationMessage) newestIn("a_1001")).getType());
        JsonObject block = list("imBlacklist").get(0).getAsJsonObject();
        assertEquals("c_1002", block.get("uuid").getAsString());
        assertEquals("a_1001", block.get("cuid").getAsString());
    }

    /** Another user's block ends only his own consultation: the pharmacist's open chat stays. */
    @Test
    public void anotherUsersBlockLeavesTheOpenChat() {
        signIn("1002", "c_1002");
        PrefsUtils.putString2("pref_usertype", "1");
        consultation("1");
        Intent[] notificationClick = RongMessageManager.buildNotificationIntents(RuntimeEnvironment.getApplication(), "a_1001");
        ConversationEmployeeActivity chat = Robolectric.buildActivity(ConversationEmployeeActivity.class, notificationClick[1]).setup().get();

        // The type 4 notice comes from a_1003, not from the chat's target a_1001, so it must not
        // close this chat.
        chat.onReceived(new Message(Conversation.ConversationType.PRIVATE, "a_1003", "a_1003", Message.MessageDirection.RECEIVE,
                LKSystemNotificationMessage.obtain("", "", 4)), 0);
        // Pending replies are let run before the check, so a finish that happens late would still
        // be seen.
        waitForReplies();
        assertFalse(chat.isFinishing());
    }

    @Test
    public void aPharmacistChatsWithAnotherAndBlocksHim() {
        signIn("1002", "c_1002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A signed-in pharmacist launching a consult with 1005 is expected to land on
        // ConversationPeerActivity rather than the user's chat screen.
        new ConsultChatLauncher(host, "1005", "张营养师", "").startConsult();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        ConversationPeerActivity chat = follow(host, ConversationPeerActivity.class);

        send(chat, "请教一个饮食问题");
        // Pharmacist 1005 is addressed in IM as c_1005.
        waitUntil(() -> newestIn("c_1005") instanceof TextMessage);

        find(chat.getWindow().getDecorView(), android.widget.TextView.class, chat.getString(R.string.black_name)).performClick();
        confirm();
        waitUntil(chat::isFinishing);
        assertEquals(4, ((LKSystemNotificationMessage) newestIn("c_1005")).getType());
        // Here the blocked side is the other pharmacist, so cuid holds c_1005.
        assertEquals("c_1005", list("imBlacklist").get(0).getAsJsonObject().get("cuid").getAsString());
    }

    @Test
    public void theCustomerServiceChatOpensFromTheServiceButton() {
        signIn("1001", "a_1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent the helper starts is resolved through the package manager, so the test checks
        // the route the manifest gives, not just a class name.
        CustomerServiceHelper.startCustomerService(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationCustomerServiceActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);

        // Robolectric does not launch started intents, so the test builds the activity itself from
        // the same intent with its class set.
        ConversationCustomerServiceActivity chat = Robolectric.buildActivity(ConversationCustomerServiceActivity.class,
                open.setClass(host, ConversationCustomerServiceActivity.class)).setup().get();
        assertTrue(find(chat.getWindow().getDecorView(), android.widget.TextView.class, "掌上药店客服") != null);
        send(chat, "订单什么时候发货");
        waitUntil(() -> textsShown(chat).contains("订单什么时候发货"));
        // The sent text is stored under the CUSTOMER_SERVICE conversation with target service, not
        // under a private one.
        assertEquals("订单什么时候发货", ((TextMessage) RongIMClient.getInstance()
                .getLatestMessages(Conversation.ConversationType.CUSTOMER_SERVICE, "service", 1).get(0).getContent()).getContent());
    }
}
