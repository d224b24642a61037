/*
 * Walks the self-diagnosis flow: the user form on first start, then the symptom list for one body
 * part, then the result screen for the symptoms picked. The screens are read only through their
 * adapters and views, never as drawn output. The user's answers are kept in preferences, and the
 * test reads them back to build the arguments that open the symptom screen.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Self-diagnosis: who is checked, the symptoms picked, the diseases that fit them. */
public class SelfDiagnosisTest extends DrugTestBase {

    /**
     * The first run asks who is checked; then the chest of the body figure (ActivityLauncher
     * .openDiagnosis, as SelfDiagnosisBodyFragment calls it) lists the symptoms; those picked, and
     * one taken back, narrow the diseases, the likelier first. The screens are not drawn: their
     * body-part lists stop at blanked colour literals (Color.parseColor("")) for the parts not
     * selected.
     */
    @Test
    public void pickedSymptomsNarrowTheDiseases() {
        // With no user saved in preferences, opening this screen must start
        // AddDiagnosisUserActivity at once.
        SelfDiagnosisDiseaseActivity diagnosis = Robolectric.buildActivity(SelfDiagnosisDiseaseActivity.class,
                new Intent().putExtra("fragmentId", 1)).create().start().resume().get();
        Intent who = nextStarted(diagnosis, AddDiagnosisUserActivity.class);
        AddDiagnosisUserActivity user = Robolectric.buildActivity(AddDiagnosisUserActivity.class, who).setup().get();
        ((TextView) user.findViewById(R.id.tv_birth)).setText("1990-05-01");
        user.findViewById(R.id.rb_man).performClick();
        user.findViewById(R.id.btn_submit).performClick();
        // Submitting ends the form with RESULT_OK and saves the user under SelfCheckUserInfo and
        // its gender and birthday keys.
        assertEquals(Activity.RESULT_OK, shadowOf(user).getResultCode());
        String userInfo = PrefsUtils.getString2("SelfCheckUserInfo");
        // The summary begins with the gender word for rb_man, followed by a full-width comma.
        assertTrue(userInfo, userInfo.startsWith("男，"));

        // The part name, the saved gender, the age that FormatUtils.getTimeAgo derives from the
        // birthday, the summary and true are passed as the body figure would pass them.
        ActivityLauncher.openDiagnosis(diagnosis, "胸部", PrefsUtils.getString2("SelfCheckUserInfoGender"),
                FormatUtils.getTimeAgo(PrefsUtils.getString2("SelfCheckUserInfoBirthday")), userInfo, true);
        DiagnosisSymptomActivity chest = Robolectric.buildActivity(DiagnosisSymptomActivity.class,
                nextStarted(diagnosis, DiagnosisSymptomActivity.class)).create().start().resume().get();
        ListView symptoms = chest.findViewById(R.id.symptom_list);
        waitUntil(() -> rowTexts(symptoms).contains("发热"), () -> rowTexts(symptoms));
        // Rows 0 and 1 are picked by clicks on views that the adapter makes; the position and id
        // passed match the row.
        symptoms.performItemClick(symptoms.getAdapter().getView(0, null, symptoms), 0, 0);
        symptoms.performItemClick(symptoms.getAdapter().getView(1, null, symptoms), 1, 1);
        chest.findViewById(R.id.btn_ok).performClick();
        Intent bothPicked = nextStarted(chest, SelfDiagnosisResultActivityNew.class);
        // The picked ids are joined by commas in the order they were picked.
        assertEquals("101,102", bothPicked.getStringExtra("symptomId"));
        // With both symptoms picked, the diseases read 90% and 80%. Once 102 is taken back they
        // fall to 60% and 40%, still listed highest first.
        assertEquals("急性支气管炎 90%|感冒 80%|", results(bothPicked));

        // A second click on row 1 unpicks it, leaving only "101".
        symptoms.performItemClick(symptoms.getAdapter().getView(1, null, symptoms), 1, 1);
        chest.findViewById(R.id.btn_ok).performClick();
        assertEquals("急性支气管炎 60%|感冒 40%|", results(nextStarted(chest, SelfDiagnosisResultActivityNew.class)));
    }

    /** The result screen's diseases as "name possibility|...". */
    private String results(Intent open) {
        // Each call builds a new result screen from the given intent, so each set of symptoms is
        // read from a screen of its own.
        SelfDiagnosisResultActivityNew result = Robolectric.buildActivity(SelfDiagnosisResultActivityNew.class, open).setup().get();
        ListView list = result.findViewById(R.id.list);
        // The adapter is null until the reply sets one, so it is checked before its count is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row's name and possibility are read from tv_name and tv_num, and every row ends
            // with '|', including the last.
            shown.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_num)).getText()).append('|');
        }
        return shown.toString();
    }
}
