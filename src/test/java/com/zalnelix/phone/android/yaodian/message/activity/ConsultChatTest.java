/*
 * Walks a paid consultation between seeded user 1001 and pharmacist 1002 through the chat screen,
 * the conversation list and the IM client, reading the server's JSON after each step. Every test
 * signs in as the user first. openChat reaches the chat through ConsultChatLauncher and returns
 * once the hourly price is shown. runningConsultation picks out the consultation the test created.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKSystemNotificationMessage;
import com.zalnelix.phone.android.yaodian.pubblico.common.ConsultChatLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** 小药 (user 1001, 120 points) consults 李药师 (1002, 50 points an hour). */
public class ConsultChatTest extends MessageTestBase {

    @Before
    public void signInAsUser() {
        signIn("1001", "a_1001");
        PrefsUtils.putString2("pref_open_chat", "0");
    }

    /**
     * The first seeded user, whose points the consultation spends.
     */
    private JsonObject user() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The consultation the test started (the seed holds one of yesterday). */
    private JsonObject runningConsultation() {
        // Only an entry at index 2 counts, so null while the array holds two or fewer means no
        // consultation was started.
        JsonArray all = server.data().getAsJsonArray("imConsultations");
        return all.size() > 2 ? all.get(2).getAsJsonObject() : null;
    }

    /** The pharmacist's row of the app: the consult button starts the chat through the launcher. */
    private ConversationCommonActivity openChat() {
        // A bare Activity hosts the launcher; the intent it starts is followed into
        // ConversationCommonActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ConsultChatLauncher(host, "1002", "李药师", "").startConsult();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        ConversationCommonActivity chat = follow(host, ConversationCommonActivity.class);
        // The price label, filled from the server, shows the chat has loaded the pharmacist's
        // rate.
        waitUntil(() -> "50积分/小时".equals(text(chat, R.id.begin_chat_jifen_txt)));
        return chat;
    }

    private void beginConsultation(ConversationCommonActivity chat) {
        chat.findViewById(R.id.begin_chat_bt).performClick();
        assertEquals("确认消耗50积分开始本次咨询", dialogMessage());
        confirm();
    }

    @Test
    public void aConsultationIsPaidWithPointsEndedAndRated() {
        ConversationCommonActivity chat = openChat();
        beginConsultation(chat);
        waitUntil(() -> chat.findViewById(R.id.begin_chat_view).getVisibility() == View.GONE);
        // The seeded 120 points minus the 50-point fee leave 70, and the consultation is at status
        // 1 once paid.
        assertEquals("70", user().get("jifenNum").getAsString());
        assertEquals("1", runningConsultation().get("status").getAsString());
        // Beginning also posts a system notice into the private conversation with c_1002; the
        // newest message there must be of type 0.
        Message notice = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "c_1002", 20).get(0);
        assertEquals(0, ((LKSystemNotificationMessage) notice.getContent()).getType());

        chat.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        assertEquals("您确定要结束本次咨询", text(chat, R.id.end_chat_tip_txt));
        chat.findViewById(R.id.common_ensure_end_consult_btn).performClick();
        // Confirming the end moves the consultation to status 2 and opens the rating panel.
        waitUntil(() -> "2".equals(runningConsultation().get("status").getAsString()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.common_comment_view).getVisibility());

        ((RatingBar) chat.findViewById(R.id.common_comment_star)).setRating(4);
        ((EditText) chat.findViewById(R.id.comment_content_edit)).setText("讲得很清楚");
        chat.findViewById(R.id.common_ensure_comment_btn).performClick();
        // A 4-star rating is expected on the server as rank 8.0, next to the comment text.
        waitUntil(() -> "8.0".equals(runningConsultation().get("rank").getAsString()));
        assertEquals("讲得很清楚", runningConsultation().get("content").getAsString());
    }

    @Test
    public void tooFewPointsStartNothingAndTellHowManyAreMissing() {
        // With 20 points against a 50-point fee, the dialog must report 50 − 20 = 30 missing, and
        // neither points nor consultations change.
        user().addProperty("jifenNum", "20");
        ConversationCommonActivity chat = openChat();
        beginConsultation(chat);
        waitUntil(() -> "本次咨询需要50积分，您还需要30积分才能咨询".equals(dialogMessage()));
        assertEquals("20", user().get("jifenNum").getAsString());
        assertNull(runningConsultation());
    }

    @Test
    public void myConversationsOpenTheChatUnlessThePharmacistBlockedMe() {
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "c_1002", "c_1002",
                TextMessage.obtain("您好，请问哪里不舒服"), null);
        MyConversationListActivity conversations = Robolectric.buildActivity(MyConversationListActivity.class).setup().get();
        ListView list = conversations.findViewById(R.id.common_conversation_lv);
        waitUntil(() -> rows(list) == 1);
        assertEquals("李药师", text(list.getAdapter().getView(0, null, list), R.id.tv_name));

        tapRow(list, 0);
        waitUntil(() -> shadowOf(conversations).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes this intent, so the null check after the block proves no
        // second chat was started.
        assertEquals("c_1002", shadowOf(conversations).getNextStartedActivity().getStringExtra("targetId"));

        // An entry where c_1002 blocks a_1001 is added server-side; the next tap must only toast
        // the block notice.
        list("imBlacklist").add(blacklistEntry("c_1002", "a_1001"));
        tapRow(list, 0);
        waitUntil(() -> "您已被对方拉黑,暂时无法咨询".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(conversations).getNextStartedActivity());
    }

    @Test
    public void aConversationThatCannotBeCheckedLeavesNoLoadingDialog() {
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "c_1002", "c_1002",
                TextMessage.obtain("您好，请问哪里不舒服"), null);
        MyConversationListActivity conversations = Robolectric.buildActivity(MyConversationListActivity.class).setup().get();
        ListView list = conversations.findViewById(R.id.common_conversation_lv);
        waitUntil(() -> rows(list) == 1);
        // The checkBlack request is dropped so the check fails, and the loading dialog it raised
        // must still be dismissed.
        dropRequest("V/checkBlack", () -> tapRow(list, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * uuid is the one who blocks and cuid the one blocked.
     */
    private static JsonObject blacklistEntry(String owner, String target) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uuid", owner);
        entry.addProperty("cuid", target);
        return entry;
    }
}
