/*
 * Covers the account screens of seeded pharmacist 1002, signed in before each test: applying as a
 * clerk, the employee forms, the audited profile, and income with withdrawal accounts. Two more
 * tests cover a user rating a clerk and sending feedback. Each test builds activities with
 * Robolectric and checks either the screen or the records the in-process server keeps in its JSON.
 * One test swaps the department-list route and restores it in finally. The rating test signs in as
 * user 1001 instead.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** 李药师 (1002) and his account: applying, the profile, the income and the withdrawal accounts. */
public class PharmacistAccountTest extends MessageTestBase {

    @Before
    public void signInAsPharmacist() {
        signIn("1002", "c_1002");
    }

    /**
     * The first seeded pharmacist record, whose isPrompt and payment account fields the tests read
     * back.
     */
    private JsonObject pharmacist() {
        return server.data().getAsJsonArray("pharmacists").get(0).getAsJsonObject();
    }

    @Test
    public void aClerkAppliesOnlyOnce() {
        ClerkStatueActivity status = Robolectric.buildActivity(ClerkStatueActivity.class,
                new Intent().putExtra("status", "8").putExtra("reason", "").putExtra("url", "")).setup().get();
        // A first application is accepted: the screen finishes, a success toast shows and the
        // server stores an application from uid 1002.
        status.findViewById(R.id.clerk_become_employee_btn).performClick();
        confirm();
        waitUntil(status::isFinishing);
        assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1002", list("applications").get(0).getAsJsonObject().get("uid").getAsString());

        ClerkStatueActivity again = Robolectric.buildActivity(ClerkStatueActivity.class,
                new Intent().putExtra("status", "8").putExtra("reason", "").putExtra("url", "")).setup().get();
        // The same request from a second screen must be refused as a duplicate, shown as a toast.
        again.findViewById(R.id.clerk_become_employee_btn).performClick();
        confirm();
        waitUntil(() -> "用户已经存在,不可重复提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void applyingWithoutTheDepartmentListAsksForTheFormsFields() {
        AppServer.Handler sections = server.handler("employee/chemistSectionsList");
        // With no department data the forms still have to validate their own fields, so each must
        // complain about the empty real name.
        server.route("employee/chemistSectionsList", request -> server.noData());
        try {
            ClerkBecomeEmployeeActivity clerk = Robolectric.buildActivity(ClerkBecomeEmployeeActivity.class).setup().get();
            CommonUserBecomeEmployeeActivity user = Robolectric.buildActivity(CommonUserBecomeEmployeeActivity.class).setup().get();
            waitForReplies();
            for (Activity form : new Activity[] {clerk, user}) {
                ((TextView) form.findViewById(R.id.ube_edit_employee_true_name)).setText("");
                form.findViewById(R.id.apply_for_entry_btn).performClick();
                waitUntil(() -> "真实姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));
            }
        } finally {
            server.route("employee/chemistSectionsList", sections);
        }
    }

    @Test
    public void aDepartmentRowReusedForAnotherShowsThatOnesChoice() {
        ClerkBecomeEmployeeActivity form = Robolectric.buildActivity(ClerkBecomeEmployeeActivity.class).setup().get();
        GridView grid = form.findViewById(R.id.ube_tag_grid);
        waitUntil(() -> grid.getAdapter() != null);
        // Row 0 is built and ticked, then handed back as the convertView for position 1; the
        // reused checkbox must show position 1's unticked state, not row 0's tick.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.department_item).performClick();
        grid.getAdapter().getView(1, row, grid);
        assertFalse(((CheckBox) row.findViewById(R.id.department_check)).isChecked());
    }

    @Test
    public void anAuditedProfileIsSeenAndItsSignatureEdited() {
        // With isPrompt set to 1, opening the status screen must lead the server to reset it to 0.
        pharmacist().addProperty("isPrompt", "1");
        UpdateEmployeeInfoStatusActivity audit = Robolectric.buildActivity(UpdateEmployeeInfoStatusActivity.class,
                new Intent().putExtra("status", "0").putExtra("from", "")).setup().get();
        waitUntil(() -> "0".equals(pharmacist().get("isPrompt").getAsString()));

        UpdateEmployeeInfoActivity profile = Robolectric.buildActivity(UpdateEmployeeInfoActivity.class,
                new Intent().putExtra("from", "2")).setup().get();
        // The profile opened with from 2 loads the signature and real name from the server.
        waitUntil(() -> "用药有疑问，随时问我".equals(text(profile, R.id.edit_employee_signature)));
        assertEquals("李药师", text(profile, R.id.ube_edit_employee_true_name));


        profile.findViewById(R.id.signature_view).performClick();
        EditSignatureAndSkillActivity edit = follow(profile, EditSignatureAndSkillActivity.class);
        ((EditText) edit.findViewById(R.id.write_signature_or_skill)).setText("呼吸道用药，欢迎咨询");
        edit.findViewById(R.id.layout_back).performClick();
        // Robolectric doesn't deliver the edit screen's result to its caller, so its result code
        // and intent are passed to the profile by hand before the signature field is checked.
        shadowOf(profile).receiveResult(new Intent(profile, EditSignatureAndSkillActivity.class),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("呼吸道用药，欢迎咨询", text(profile, R.id.edit_employee_signature));
    }

    @Test
    public void theIncomeCountsYesterdaysValidConsultationsAndAnAlipayAccountIsBound() {
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        // Yesterday's income is 5.00 from one valid consultation, with one more counted as
        // invalid, and the pharmacist ranks first.
        waitUntil(() -> "¥5.00".equals(text(income, R.id.income_yesterday_num)));
        assertEquals("1", text(income, R.id.income_yesterday_query));
        assertEquals("1", text(income, R.id.income_yesterday_invalid_query));
        assertEquals("第1名", text(income, R.id.employee_income_rank));

        income.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        WithdrawCashActivity withdraw = follow(income, WithdrawCashActivity.class);
        // The withdraw screen loads a withdrawable balance of 86.50 from the seed.
        waitUntil(() -> "86.50".equals(text(withdraw, R.id.withdraw_money_txt)));

        withdraw.findViewById(R.id.my_alipay_view).performClick();
        BoundAlipayActivity alipay = follow(withdraw, BoundAlipayActivity.class);
        ((EditText) alipay.findViewById(R.id.alipay_num)).setText("li@example.com");
        // Binding needs a confirm, after which the entered account is on the pharmacist's server
        // record.
        alipay.findViewById(R.id.bound_alipay_btn).performClick();
        confirm();
        waitUntil(() -> "li@example.com".equals(pharmacist().get("alipay").getAsString()));

        withdraw.findViewById(R.id.my_bank_card_view).performClick();
        BoundBankCardActivity card = follow(withdraw, BoundBankCardActivity.class);
        // For the bank-card screen only its finishing on add is checked.
        card.findViewById(R.id.btn_add).performClick();
        assertTrue(card.isFinishing());

        WithdrawCashRecordActivity records = Robolectric.buildActivity(WithdrawCashRecordActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.list_withdraw_cash_record)).getRefreshableView();
        // The record list must hold the one seeded withdrawal.
        waitUntil(() -> rows(list) == 1);
    }

    @Test
    public void aUserRatesAClerkWithALabel() {
        signIn("1001", "a_1001");
        // The clerk reaches the screen as a StoreEmployeeList extra with only userName set.
        com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList clerk = new com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList();
        clerk.userName = "李药师";
        EmployeeCommentActivity rate = Robolectric.buildActivity(EmployeeCommentActivity.class, new Intent()
                .putExtra("employeeId", "1002").putExtra("imId", "7").putExtra("messageId", "m1")
                .putExtra("employeeInfo", clerk)).setup().get();
        android.widget.AdapterView<?> labels = rate.findViewById(R.id.employee_tag_grid);
        waitUntil(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 3);
        // Three labels come from the server; position 1 is the second, which must be stored as
        // label_id 2.
        labels.performItemClick(null, 1, 1);
        ((android.widget.RatingBar) rate.findViewById(R.id.employee_comment_rating)).setRating(4);
        ((android.widget.RatingBar) rate.findViewById(R.id.professional_skill_star)).setRating(5);
        ((android.widget.RatingBar) rate.findViewById(R.id.service_attitude_star)).setRating(4);
        ((android.widget.RatingBar) rate.findViewById(R.id.action_speed_star)).setRating(3);
        ((EditText) rate.findViewById(R.id.comment_txt)).setText("讲解很耐心，推荐的药也有效");
        // The overall rating of 4 is expected on the server as summary_star 80.0, and the activity
        // must close with RESULT_OK.
        rate.findViewById(R.id.submit_comment).performClick();
        waitUntil(rate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        JsonObject comment = list("clerkComments").get(0).getAsJsonObject();
        // The comment is stored under the rated clerk's id 1002, not the signed-in user's.
        assertEquals("1002", comment.get("uuid").getAsString());
        assertEquals("2", comment.get("label_id").getAsString());
        assertEquals("80.0", comment.get("summary_star").getAsString());
        assertEquals("讲解很耐心，推荐的药也有效", comment.get("text_content").getAsString());
    }

    @Test
    public void feedbackNeedsTextAndReachesTheServer() {
        com.zalnelix.phone.android.yaodian.employee.activity.FeedbackActivity feedback = Robolectric.buildActivity(
                com.zalnelix.phone.android.yaodian.employee.activity.FeedbackActivity.class).setup().get();
        // Sending with empty text only raises an error toast; the second send, with text, finishes
        // the screen.
        feedback.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        waitUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) feedback.findViewById(R.id.write_signature_or_skill)).setText("希望能按科室筛选药师");
        feedback.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        waitUntil(feedback::isFinishing);
        JsonObject sent = list("feedbacks").get(0).getAsJsonObject();
        assertEquals("希望能按科室筛选药师", sent.get("content").getAsString());
        // The stored record also carries a phone number, and attach is empty because no attachment
        // was picked.
        assertEquals("13800000002", sent.get("phone").getAsString());
        assertTrue(sent.get("attach").getAsString().isEmpty());
    }
}
