/*
 * Checks that the older health profile stores a user's answers on the phone and reads them back.
 * The test signs in through PrefUtils, fills the height by answering its dialog, picks a blood
 * group and adds a drug. It then opens a second HealthProfile to prove that all three were read
 * back from storage. Deleting the drug row afterwards must also remove it from the profile
 * helper's stored items.
 */
package com.zalnelix.phone.android.yaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The older health profile keeps a user's fields and lists on the phone, read again when the screen opens. */
public class HealthProfileTest extends AppTestBase {

    /**
     * Answers the dialog that was opened last: the dialog's view is expected to be an EditText,
     * the text is typed and the positive button pressed. Idling the looper then lets the click's
     * handling run before the test goes on.
     */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fieldsAndItemsAreKeptForTheUser() {
        // Uses the key that PrefUtils stores under, not the full preference name that the other
        // tests write.
        PrefUtils.put(RuntimeEnvironment.getApplication(), "login_userid", "1001");
        HealthProfile profile = Robolectric.buildActivity(HealthProfile.class).setup().get();
        // heightView is set once the screen has built its form, so the test waits before tapping
        // it.
        waitUntil(() -> profile.heightView != null);
        assertFalse(profile.isFinishing());

        profile.heightView.performClick();
        answer("172");
        ((RadioGroup) profile.findViewById(R.id.lh_profile_blood)).check(R.id.lh_profile_blood_o);
        profile.findViewById(R.id.lh_profile_drug_add).performClick();
        answer("阿司匹林");
        TableLayout drugs = (TableLayout) profile.findViewById(R.id.lh_profile_drug_table);
        // The added drug appears as a single table row; waiting for it shows that the add ran
        // before the screen is opened again.
        waitUntil(() -> drugs.getChildCount() == 1);

        HealthProfile again = Robolectric.buildActivity(HealthProfile.class).setup().get();
        // Both lists are filled only after the stored data is read. Waiting on them means the
        // values checked below come from storage, not from the first screen.
        waitUntil(() -> again.baseProfiles != null && again.drugRecords != null);
        assertEquals("172", again.heightView.getText().toString());
        assertEquals(R.id.lh_profile_blood_o, ((RadioGroup) again.findViewById(R.id.lh_profile_blood)).getCheckedRadioButtonId());
        // In each drug row the first child holds the delete control and the second the drug's
        // name.
        TableRow row = (TableRow) again.drugTable.getChildAt(0);
        assertEquals("阿司匹林", ((TextView) row.getChildAt(1)).getText().toString());

        // Deleting the drug takes its row, and it stays gone.
        row.getChildAt(0).findViewById(R.id.lh_profile_delete).performClick();
        assertEquals(0, again.drugTable.getChildCount());
        // Null means user 1001 has no drug items left in storage.
        assertTrue(again.profileHelper.getItems("1001", "drug") == null);
    }
}
