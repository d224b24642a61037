/*
 * Opens the message centre the way a tapped push does: PushActivity gets a body with a msg_id and
 * title but no link, and MessageActivity is built from the intent it forwards. The server seeds
 * two unread notices for user 1001. The tests check the unread badge after one category is read
 * and after everything is marked read. They also check that a destroyed centre triggers no
 * message/home load when a chat message arrives.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.message.entity.Message;
import com.zalnelix.phone.android.yaodian.pubblico.activity.PushActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The message centre opened from a push without a link: two unread notices (orders, offers) of 小药. */
public class MessageCentreTest extends MessageTestBase {

    @Before
    public void signInAsUser() {
        signIn("1001", "a_1001");
    }

    private ActivityController<MessageActivity> openFromPush() {
        Intent click = new Intent().putExtra("body", "{\"msg_id\":\"2\",\"body\":{\"title\":\"新消息\"}}");
        // Only create() is run, and the forwarded intent must already target MessageActivity.
        PushActivity push = Robolectric.buildActivity(PushActivity.class, click).create().get();
        Intent next = org.robolectric.Shadows.shadowOf(push).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, next).setup();
    }

    private ListView list(MessageActivity centre) {
        return ((PullToRefreshListView) centre.findViewById(R.id.lv_message)).getRefreshableView();
    }

    @Test
    public void aCategoryReadInItsDetailLeavesOneUnread() {
        ActivityController<MessageActivity> controller = openFromPush();
        MessageActivity centre = controller.get();
        waitUntil(() -> "2".equals(text(centre, R.id.tv_message_unread)));
        assertEquals(4, rows(list(centre)));

        // Row 0 opens its category's detail, whose one notice, at adapter position 1 after the
        // header, is the shipped-order notice.
        tapRow(list(centre), 0);
        MessageDetailActivity detail = follow(centre, MessageDetailActivity.class);
        ListView notices = ((PullToRefreshListView) detail.findViewById(R.id.lv_message_detail)).getRefreshableView();
        waitUntil(() -> rows(notices) == 1);
        assertEquals("订单已发货", ((Message.MessageInfo) notices.getAdapter().getItem(1)).title);

        // Pausing and resuming makes the centre reload its counts, and the category just read
        // leaves one unread.
        controller.pause().resume();
        waitUntil(() -> "1".equals(text(centre, R.id.tv_message_unread)));
    }

    @Test
    public void allReadClearsTheNoticesAndTheChats() {
        // An unread IM message from c_1002 raises the badge to three.
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "c_1002", "c_1002",
                TextMessage.obtain("您好，请问有什么可以帮您"), null);
        MessageActivity centre = openFromPush().get();
        waitUntil(() -> "3".equals(text(centre, R.id.tv_message_unread)));

        // Once confirmed, mark-all-read must clear both sides: the IM client's unread total and
        // isRead on every server message.
        centre.findViewById(R.id.tv_all_read).performClick();
        confirm();
        waitUntil(() -> "0".equals(text(centre, R.id.tv_message_unread)));
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());
        for (JsonElement m : server.data().getAsJsonArray("messages")) {
            assertEquals("1", m.getAsJsonObject().get("isRead").getAsString());
        }
    }

    /** A chat message that comes after the centre was closed loads no messages for it. */
    @Test
    public void aClosedCentreLoadsNothingOnAChatMessage() {
        ActivityController<MessageActivity> controller = openFromPush();
        MessageActivity centre = controller.get();
        waitUntil(() -> "2".equals(text(centre, R.id.tv_message_unread)));
        // The centre is destroyed before the chat message is delivered, so the message must no
        // longer trigger a message/home load.
        controller.pause().stop().destroy();
        AtomicInteger loads = new AtomicInteger();
        AppServer.Handler home = server.handler("message/home");
        // Counts message/home calls while still answering them; the stock handler is routed back
        // in finally.
        server.route("message/home", request -> {
            loads.incrementAndGet();
            return home.handle(request);
        });
        try {
            RongIMClient.getInstance().sendMessage(new io.rong.imlib.model.Message(Conversation.ConversationType.PRIVATE, "c_1002",
                    "c_1002", io.rong.imlib.model.Message.MessageDirection.RECEIVE, TextMessage.obtain("您好")), null);
            waitForReplies();
            assertEquals(0, loads.get());
        } finally {
            server.route("message/home", home);
        }
    }
}
