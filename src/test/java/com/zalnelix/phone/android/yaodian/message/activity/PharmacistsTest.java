/*
 * Drives the pharmacist screens under Robolectric against the test server of MessageTestBase: the
 * consult list and its link to a pharmacist's page, the name search that opens a conversation, one
 * pharmacist's answered questions, and the report form. Each test builds its activity and uses
 * waitUntil to wait for the server's replies to fill the views. It then acts on the views and
 * checks the next started intent or the data the server stored. Every test starts signed in as
 * user 1001, and the signed-out test clears that sign-in itself before it opens its screen.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.Master;
import com.zalnelix.phone.android.yaodian.employee.activity.ReportEmployeeActivity;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.message.entity.InqueryListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.VEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Finding a pharmacist to consult, his answered questions, and reporting him. */
public class PharmacistsTest extends MessageTestBase {

    /**
     * Runs before every test, so each test starts with user 1001 signed in, and a test that needs
     * no user has to undo it.
     */
    @Before
    public void signInAsUser() {
        signIn("1001", "a_1001");
    }

    @Test
    public void theConsultHomeListsThePharmacistsAndOpensOnesPage() {
        ConsultActivity home = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.list_employee_of_consult)).getRefreshableView();
        // The adapter is set only after the reply arrives, so the null check comes first, and the
        // wait ends only once exactly three rows show.
        waitUntil(() -> list.getAdapter() != null && rows(list) == 3);
        assertEquals("李药师", ((VEntity) list.getAdapter().getItem(3)).getRealname());

        // Position 3 is read and then clicked, so the page started must belong to that same
        // pharmacist, which the uuid extra 1002 checks.
        list.performItemClick(null, 3, 3);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(UserHomepageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1002", page.getStringExtra("uuid"));
    }

    @Test
    public void aSearchFindsThePharmacistAndStartsTheConsultation() {
        ConsultMainActivity home = Robolectric.buildActivity(ConsultMainActivity.class).setup().get();
        home.findViewById(R.id.pubblico_layout_right_img_search).performClick();
        SearchPharmacistActivity search = follow(home, SearchPharmacistActivity.class);
        EditText input = search.findViewById(R.id.et_search);
        input.setText("李");
        // An Enter key-down on the field is what submits the search, and no button is pressed.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.list_search_result);
        // Waits for both the result row and the hot-search tags, so no reply is still pending when
        // the row is tapped.
        waitUntil(() -> rows(results) == 1 && ((android.view.ViewGroup) search.findViewById(R.id.flow_hot_search)).getChildCount() > 0);
        assertEquals("李药师", ((Master) results.getAdapter().getItem(0)).realname);

        tapRow(results, 0);
        // The conversation starts only after a further reply, so the intent is peeked until it
        // appears and then taken once.
        waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("c_1002", shadowOf(search).getNextStartedActivity().getStringExtra("targetId"));
    }

    /** Signed out, a found pharmacist goes to the login: no consultation opens before it. */
    @Test
    public void aSignedOutSearchOpensNoConsultationBeforeTheLogin() {
        // Blanking both stored ids leaves no signed-in user for the search screen, even though the
        // class-wide sign-in ran first.
        PrefsUtils.putString2("pref_user_userid", "");
        PrefsUtils.putString2("pref_user_rong_userid", "");
        SearchPharmacistActivity search = Robolectric.buildActivity(SearchPharmacistActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("李");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.list_search_result);
        waitUntil(() -> rows(results) == 1);

        tapRow(results, 0);
        // Lets every reply come in before checking, so an intent started late is still caught.
        waitForReplies();
        // Drains every intent the screen started, and none may carry a targetId, so a conversation
        // opened before the login fails here.
        for (Intent started; (started = shadowOf(search).getNextStartedActivity()) != null; ) {
            assertNull(started.getStringExtra("targetId"));
        }
    }

    @Test
    public void aPharmaciststAnsweredQuestionsArePagedNewestFirst() {
        InquiryListActivity answers = Robolectric.buildActivity(InquiryListActivity.class,
                new Intent().putExtra("employee_id", "1002")).setup().get();
        ListView list = ((PullToRefreshListView) answers.findViewById(R.id.list_inquiry)).getRefreshableView();
        waitUntil(() -> rows(list) == 2);
        assertEquals("咳嗽有痰吃什么药？", ((InqueryListEntity) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void aReportNeedsAReasonAndReachesTheServer() {
        ReportEmployeeActivity report = Robolectric.buildActivity(ReportEmployeeActivity.class,
                new Intent().putExtra("vuid", "1002")).setup().get();
        ListView reasons = report.findViewById(R.id.report_type_list);
        waitUntil(() -> rows(reasons) == 3);
        // Submitting before any reason is picked must only raise the toast, and the form stays
        // open for the next attempt.
        report.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        waitUntil(() -> "请选择举报类型".equals(ShadowToast.getTextOfLatestToast()));

        // The second reason, at row 1, is expected to reach the server as type 2, as asserted
        // below.
        tapRow(reasons, 1);
        ((EditText) report.findViewById(R.id.write_signature_or_skill)).setText("回复里推销保健品");
        report.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        // The screen finishing is what the test waits for before it reads the stored report.
        waitUntil(() -> report.isFinishing());
        // Reads the first stored report, so the reports list must be empty before this test.
        JsonObject sent = list("reports").get(0).getAsJsonObject();
        assertEquals("1002", sent.get("target").getAsString());
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("回复里推销保健品", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("phone").getAsString());
    }
}
