/*
 * Runs the eyesight plugin from the help screen through the ready screen to one test activity per
 * eye, and finally to the score screen. The ready screen starts each test with an on_eye extra, 1
 * for the right eye and 0 for the left. It gets the right eye's outcome back as result code 1001,
 * which the test feeds in by hand. answer plays one round by showing the letter and tapping a grid
 * choice.
 */
package com.zalnelix.phone.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;
import com.zalnelix.phone.android.plugin.eyesight.ClassActivity;
import com.zalnelix.phone.android.plugin.eyesight.EyesightTestActivity;
import com.zalnelix.phone.android.plugin.eyesight.HelpActivity;
import com.zalnelix.phone.android.plugin.eyesight.ReadyActivity;
import com.zalnelix.phone.android.plugin.eyesight.ScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The eyesight test: the right eye reads every letter size, the left eye misses twice; the score
 * screen shows the points of each eye.
 */
@RunWith(RobolectricTestRunner.class)
public class EyesightTest {

    private static View view(android.app.Activity a, String name) {
        return a.findViewById(JarUtil.getResid(a, "id", name));
    }

    /** Taps the choice that is (or, when wrong, is not) the letter shown. */
    private static void answer(EyesightTestActivity test, boolean right) {
        // The letter is read only after this tap, so the comparison belongs to the round being
        // answered.
        view(test, "test_to_test_view").performClick();
        String shown = ((TextView) view(test, "test_txt_letter")).getText().toString();
        GridView grid = (GridView) view(test, "test_girdView");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each choice view is built fresh from the adapter with no recycled view, and its
            // click is performed on that detached view.
            View choice = grid.getAdapter().getView(i, null, grid);
            TextView letter = (TextView) choice.findViewById(JarUtil.getResid(test, "id", "txt_grid_letter"));
            // Comparing the match with right picks the first matching choice for a right answer
            // and the first non-matching choice for a wrong one. If no choice fits, nothing is
            // tapped.
            if (letter.getText().toString().equals(shown) == right) {
                choice.performClick();
                return;
            }
        }
    }

    @Test
    public void rightEyeReadsAllSizesLeftEyeMissesTwiceAndScoresShow() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        view(help, "btn_start_test").performClick();
        assertEquals(ClassActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        ReadyActivity ready = Robolectric.buildActivity(ReadyActivity.class).setup().get();
        view(ready, "btn_go_on_right").performClick();
        Intent rightEye = shadowOf(ready).getNextStartedActivity();
        assertEquals(1, rightEye.getIntExtra("on_eye", -1));

        EyesightTestActivity right = Robolectric.buildActivity(EyesightTestActivity.class, rightEye).setup().get();
        for (int size = 0; size < 7; size++) {
            answer(right, true);
        }
        assertTrue(right.isFinishing());
        assertEquals(1001, shadowOf(right).getResultCode());

        // Back on the ready screen the left eye is next.
        shadowOf(ready).receiveResult(rightEye, 1001, null);
        // The left-eye button must become visible only once the 1001 result has come back.
        Button left = (Button) view(ready, "btn_go_on_left");
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        Intent leftEye = shadowOf(ready).getNextStartedActivity();
        assertEquals(0, leftEye.getIntExtra("on_eye", -1));

        EyesightTestActivity leftTest = Robolectric.buildActivity(EyesightTestActivity.class, leftEye).setup().get();
        // Two misses end the left-eye test, which then starts the score screen directly.
        answer(leftTest, false);
        answer(leftTest, false);
        Intent score = shadowOf(leftTest).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());

        ScoreActivity result = Robolectric.buildActivity(ScoreActivity.class, score).setup().get();
        // The right eye's score from the first run still reaches this screen, although only the
        // left-eye activity started it.
        assertEquals("6/6  视力良好", ((TextView) view(result, "txt_right_score")).getText().toString());
        assertEquals("0/6  视力较差，建议到医院检查", ((TextView) view(result, "txt_left_score")).getText().toString());
    }
}
