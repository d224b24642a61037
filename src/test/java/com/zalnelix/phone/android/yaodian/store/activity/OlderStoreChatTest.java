/*
 * Two clerk-chat flows of the oldest store page. The first signs user 1001 in and opens store s1's
 * page. It hands the page a result naming the first clerk and follows the chat screen that opens,
 * then sends a message with the Enter key. The second opens the clerk's drug-list screen with one
 * drug that has no price and expects the price toast on confirm.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityEmployee;
import com.zalnelix.phone.android.yaodian.message.activity.EmployeeSeeSelfDrugListActivity;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The oldest store page's clerk chat: ChatActivityEmployee, as the page opens it for its clerk 李药师. */
public class OlderStoreChatTest extends MessageTestBase {

    @Test
    public void theClerkChatOpensAndAMessageIsSent() {
        signIn("1001", "a_1001");
        StoreDetailOld store = Robolectric.buildActivity(StoreDetailOld.class, new Intent().putExtra("store_id", "s1")).setup().get();
        // The page fills employees from the server's reply, so the result below is given only once
        // it holds the one clerk.
        waitUntil(() -> store.employees.size() == 1);
        // Position 0 in the result's extras selects the first clerk of the list that was just
        // awaited.
        store.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("position", 0));
        ChatActivityEmployee chat = follow(store, ChatActivityEmployee.class);

        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText("这个药饭前吃吗");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The message is known to be sent once the newest message of the 1002/1001 pair reaches
        // issuccess 1; reading it before then could give the pending copy.
        waitUntil(() -> MessageManager.getInstance().getLastMessage("1002", "1001").getIssuccess() == 1);
        IMessage sent = MessageManager.getInstance().getLastMessage("1002", "1001");
        assertEquals("这个药饭前吃吗", sent.getMessage());
    }

    @Test
    public void aSentDrugListWithAnUnpricedDrugOpensAndAsksForItsPrice() {
        DrugList drug = new DrugList();
        // A null price is the case under test: confirming the list must stop at the price check
        // instead of sending it.
        drug.drugPrice = null;
        drug.drugNum = "1";
        EmployeeSeeSelfDrugListActivity list = Robolectric.buildActivity(EmployeeSeeSelfDrugListActivity.class,
                new Intent().putExtra("drugList", new ArrayList<>(Collections.singletonList(drug)))).setup().get();
        list.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "请填写正确的价格".equals(ShadowToast.getTextOfLatestToast()));
    }
}
