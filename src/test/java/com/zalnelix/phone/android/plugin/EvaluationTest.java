/*
 * Walks the diabetes-risk plugin from its start screen through the checkup form to the result
 * screen, with the score passed to the result screen in the score extra. A second test covers the
 * form used without checkup data.
 */
package com.zalnelix.phone.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.EvaluateActivity;
import com.zalnelix.phone.android.plugin.evaluation.EvaluateNoCheckoutActivity;
import com.zalnelix.phone.android.plugin.evaluation.ResultActivity;
import com.zalnelix.phone.android.plugin.evaluation.StartActivity;
import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The diabetes-risk evaluation adds its answers into a score that the result screen explains. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    private static View view(Activity a, String name) {
        return a.findViewById(JarUtil.getResid(a, "id", name));
    }

    /**
     * The cast is unchecked, so a name that is not a RadioButton fails with ClassCastException.
     */
    private static void check(Activity a, String name) {
        ((RadioButton) view(a, name)).setChecked(true);
    }

    @Test
    public void answersGiveTheScoreAndTheResultExplainsIt() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        view(start, "btn_check_result").performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), open.getComponent().getClassName());

        EvaluateActivity form = Robolectric.buildActivity(EvaluateActivity.class, open).setup().get();
        // Computing with nothing picked stops at the missing sex and shows a toast instead of
        // starting the result screen.
        view(form, "btn_compute").performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        // 160 cm, 70 kg: BMI 27 (2), illness (3), low HDL (5), high triglycerides (3), high blood pressure (2).
        check(form, "sex_women");
        ((EditText) view(form, "stature")).setText("160");
        ((EditText) view(form, "weight")).setText("70");
        check(form, "ill_true");
        check(form, "protein_blow");
        check(form, "tg_above");
        check(form, "bp_no_zero");
        view(form, "btn_compute").performClick();
        Intent result = shadowOf(form).getNextStartedActivity();
        // The default of -1 makes a missing score extra fail the assertion instead of reading as
        // 0.
        assertEquals(15, result.getIntExtra("score", -1));

        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        String comment = ((TextView) view(screen, "result_comment_content")).getText().toString();
        // The two weights match 24 × 1.60 × 1.60 = 61.44 kg and 70 − 61.44 = 8.56 kg. Passing
        // comment as the message prints the whole text when the check fails.
        assertTrue(comment, comment.contains("得分为15分，几率为7%") && comment.contains("61.44公斤") && comment.contains("8.56公斤"));
        // For this score the checkup panel is shown and the warning is hidden.
        assertEquals(View.VISIBLE, view(screen, "result_checkProject").getVisibility());
        assertEquals(View.GONE, view(screen, "result_waring").getVisibility());
    }

    @Test
    public void theFormWithoutCheckupAsksForAMissingWeight() {
        EvaluateNoCheckoutActivity form = Robolectric.buildActivity(EvaluateNoCheckoutActivity.class).setup().get();
        ((EditText) view(form, "et_age")).setText("50");
        ((EditText) view(form, "et_heigh")).setText("170");
        // Age and height are given but weight is left empty, so the compute tap must stop at the
        // toast asking for height and weight.
        view(form, "no_checkout_compute").performClick();
        assertEquals("请输入身高和体重", ShadowToast.getTextOfLatestToast());
    }
}
