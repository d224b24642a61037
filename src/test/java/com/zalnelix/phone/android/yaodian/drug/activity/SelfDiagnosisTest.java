package com.zalnelix.phone.android.yaodian.drug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Self-diagnosis: who is checked, the symptoms picked, the diseases that fit them. */
public class SelfDiagnosisTest extends DrugTestBase {

    /**
     * From the encyclopedia search's self-check button: the first run asks who is checked; the
     * symptoms picked (and one taken back) narrow the diseases, the likelier first.
     */
    @Test
    public void pickedSymptomsNarrowTheDiseases() {
        SelfDiagnosisDiseaseActivity diagnosis = Robolectric.buildActivity(SelfDiagnosisDiseaseActivity.class,
                new Intent().putExtra("fragmentId", 1)).setup().get();
        Intent who = nextStarted(diagnosis, AddDiagnosisUserActivity.class);
        AddDiagnosisUserActivity user = Robolectric.buildActivity(AddDiagnosisUserActivity.class, who).setup().get();
        ((TextView) user.findViewById(R.id.tv_birth)).setText("1990-05-01");
        user.findViewById(R.id.rb_man).performClick();
        user.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(user).getResultCode());
        shadowOf(diagnosis).receiveResult(who, Activity.RESULT_OK, null);
        assertTrue(((TextView) diagnosis.findViewById(R.id.tv_user_info)).getText().toString().startsWith("男，"));

        ListView symptoms = diagnosis.findViewById(R.id.symptom_list);
        waitUntil(() -> rowTexts(symptoms).contains("发热"), () -> rowTexts(symptoms));
        symptoms.performItemClick(symptoms.getAdapter().getView(0, null, symptoms), 0, 0);
        symptoms.performItemClick(symptoms.getAdapter().getView(1, null, symptoms), 1, 1);
        diagnosis.findViewById(R.id.btn_ok).performClick();
        Intent bothPicked = nextStarted(diagnosis, SelfDiagnosisResultActivityNew.class);
        assertEquals("101,102", bothPicked.getStringExtra("symptomId"));
        assertEquals("急性支气管炎 90%|感冒 80%|", results(bothPicked));

        symptoms.performItemClick(symptoms.getAdapter().getView(1, null, symptoms), 1, 1);
        diagnosis.findViewById(R.id.btn_ok).performClick();
        assertEquals("急性支气管炎 60%|感冒 40%|", results(nextStarted(diagnosis, SelfDiagnosisResultActivityNew.class)));
    }

    /** The result screen's diseases as "name possibility|...". */
    private String results(Intent open) {
        SelfDiagnosisResultActivityNew result = Robolectric.buildActivity(SelfDiagnosisResultActivityNew.class, open).setup().get();
        ListView list = result.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_num)).getText()).append('|');
        }
        return shown.toString();
    }
}
