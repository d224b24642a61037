/*
 * Covers two certification flows checked against the server's data. In the first, user 1001, whose
 * server identity is set to "0", picks a role and submits a certification. In the second,
 * pharmacist 1002 applies to answer consultations and then switches consulting on. After each
 * submit the test checks the records the server wrote and the pref_usertype preference, which
 * follows the server's identity.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.me.activity.ConsultationAuditingActivity;
import com.zalnelix.phone.android.yaodian.me.activity.ConsultationOpenActivity;
import com.zalnelix.phone.android.yaodian.me.activity.OnlineConsultationActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import appserver.AppServer;

/** Certification from the me tab's row, a pharmacist's application to consult and its switch. */
public class CertificationTest extends MeTestBase {

    @Test
    public void anUncertifiedUserIsCertifiedInARole() {
        // The identity is changed before logIn, so the me tab reads the uncertified state. The
        // wait on pref_usertype "0" confirms that it did.
        user("1001").addProperty("identity", "0");
        logIn("1001");
        MainActivity main = meTab();
        waitUntil(() -> "0".equals(PrefsUtils.getString2("pref_usertype")));
        tapItem(main.findViewById(R.id.gv_function_module), "身份认证");
        SelectRoleActivity roles = opened(main, SelectRoleActivity.class);
        ExpandableListView list = roles.findViewById(R.id.list_view);
        // The role list has four groups, and group 3 is clicked with 3 as both its position and
        // its id.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 4);
        list.performItemClick(list.getExpandableListAdapter().getGroupView(3, false, null, list), 3, 3);
        roles.findViewById(R.id.bt_next).performClick();

        RoleAuthenticationActivity apply = opened(roles, RoleAuthenticationActivity.class);
        type(apply, R.id.et_name, "王小药");
        apply.findViewById(R.id.bt_submit).performClick();
        // Submitting sets the user's identity to "1" and adds a certification record with tagId
        // "4" and status "0".
        waitUntil(() -> "1".equals(user("1001").get("identity").getAsString()));
        assertEquals("0", AppServer.find(AppServer.where(server.data().getAsJsonArray("certifications"), "uuid", "1001"), "tagId", "4")
                .get("status").getAsString());
        waitForReplies(); // the reply starts the four-second check that opens the result
        // Advancing the main looper by 5 seconds runs past the four-second delayed check, so
        // AuditResultsActivity has been started by the time it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AuditResultsActivity result = opened(apply, AuditResultsActivity.class);
        result.onBackPressed();
        // After the user backs out of the result screen, pref_usertype reads "1".
        assertEquals("1", PrefsUtils.getString2("pref_usertype"));
    }

    /** A pharmacist applies to answer consultations (in review), and switches the consultation on. */
    @Test
    public void aPharmacistAppliesToConsultAndSwitchesItOn() {
        logIn("1002");
        ConsultationOpenActivity open = Robolectric.buildActivity(ConsultationOpenActivity.class).setup().get();
        android.widget.GridView grid = open.findViewById(R.id.gv_category);
        // Four categories are expected, and the first one is chosen.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        type(open, R.id.et_experience, "从业十年，擅长慢病用药指导");
        type(open, R.id.et_skill, "高血压、糖尿病");
        ((android.widget.CompoundButton) open.findViewById(R.id.tb_protocol)).setChecked(false);
        ((android.widget.CompoundButton) open.findViewById(R.id.tb_protocol)).setChecked(true);
        open.findViewById(R.id.bt_submit).performClick();
        opened(open, ConsultationAuditingActivity.class);
        // The submitted application is stored in advisories with status "1".
        assertEquals("1", AppServer.find(server.data().getAsJsonArray("advisories"), "uuid", "1002").get("status").getAsString());

        MainActivity main = meTab();
        waitUntil(() -> "1".equals(PrefsUtils.getString2("pref_usertype")));
        tapItem(main.findViewById(R.id.gv_pharmacy_tool), "在线咨询");
        OnlineConsultationActivity online = opened(main, OnlineConsultationActivity.class);
        online.findViewById(R.id.tb_consultation).performClick();
        // The test waits on has() because isOnline is absent from the user until the toggle writes
        // it.
        waitUntil(() -> user("1002").has("isOnline"));
        assertEquals("1", user("1002").get("isOnline").getAsString());
    }
}
