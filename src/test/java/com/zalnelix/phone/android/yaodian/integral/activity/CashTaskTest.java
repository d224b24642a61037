/*
 * Walks user 1002 from the me tab through the cash tasks into the business card and its editor,
 * then checks what the server saved. Each step builds the next screen from the intent the previous
 * one started, and polls with waitUntil because replies and dialogs arrive later. Dialogs are
 * found by a view they hold, so a loading dialog shown over them does not get in the way.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.me.activity.EditBusinessCardActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyBusinessCardActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Test;


/** A certified user's cash tasks: an article collected shows on the business card, which the user fills in. */
public class CashTaskTest extends MeTestBase {

    @Test
    public void aCollectedArticleGoesOnTheCardWhichIsFilledIn() {
        logIn("1002");
        MainActivity main = meTab();
        // The wait makes sure the user type 1 has been stored before the tool grid is used.
        waitUntil(() -> "1".equals(com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.getString2("pref_usertype")));
        tapItem(main.findViewById(R.id.gv_pharmacy_tool), "做任务");
        CashTaskActivity tasks = opened(main, CashTaskActivity.class);
        ListView list = tasks.findViewById(R.id.lv_task);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView with a null convertView builds a new row for the first task. Clicking its
        // collect button sends the request that the next wait sees as one entry in collectedTasks.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_collect).performClick();
        waitUntil(() -> server.data().has("collectedTasks") && server.data().getAsJsonArray("collectedTasks").size() == 1);
        waitUntil(() -> dialogWith(R.id.positiveButton) != null);
        // The positive button of the dialog shown after collecting leads to the business card.
        dialogWith(R.id.positiveButton).findViewById(R.id.positiveButton).performClick();

        MyBusinessCardActivity card = opened(tasks, MyBusinessCardActivity.class);
        ListView collected = card.findViewById(R.id.lv_task);
        // The card lists exactly the one collected task.
        waitUntil(() -> collected.getAdapter() != null && collected.getAdapter().getCount() == 1);
        card.findViewById(R.id.btn_edit).performClick();
        EditBusinessCardActivity edit = opened(card, EditBusinessCardActivity.class);
        // Waiting for the loaded name makes sure the editor's data has arrived before any field is
        // changed.
        waitUntil(() -> "李药师".equals(text(edit, R.id.et_name)));

        edit.findViewById(R.id.tv_job).performClick();
        waitUntil(() -> dialogWith(R.id.grid_view) != null && ((GridView) dialogWith(R.id.grid_view).findViewById(R.id.grid_view)).getAdapter().getCount() == 3);
        GridView jobGrid = dialogWith(R.id.grid_view).findViewById(R.id.grid_view);
        // The first job, at position 0, is picked. The saved jobId is 1, so positions and ids here
        // are one apart.
        jobGrid.getAdapter().getView(0, null, jobGrid).findViewById(R.id.tv_name).performClick();

        edit.findViewById(R.id.tv_good).performClick();
        waitUntil(() -> dialogWith(R.id.tv_confirm) != null);
        Dialog categories = dialogWith(R.id.tv_confirm);
        GridView categoryGrid = categories.findViewById(R.id.grid_view);
        // The second category, at position 1, is picked and confirmed, and is saved as the list
        // ["2"].
        categoryGrid.getAdapter().getView(1, null, categoryGrid).findViewById(R.id.tv_name).performClick();
        categories.findViewById(R.id.tv_confirm).performClick();
        type(edit, R.id.et_experience, "从业十年");
        edit.findViewById(R.id.btn_save).performClick();

        waitUntil(edit::isFinishing);
        JsonObject saved = user("1002").getAsJsonObject("carte");
        assertEquals("1", saved.get("jobId").getAsString());
        assertEquals("[\"2\"]", saved.get("goodCategory").toString());
        assertEquals("从业十年", saved.get("experience").getAsString());
        // The phone is never typed here, so the saved value must come from what the editor loaded.
        assertEquals("13800000002", saved.get("cellphone").getAsString());
    }
}
