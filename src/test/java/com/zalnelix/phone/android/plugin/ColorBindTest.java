/*
 * Steps the colour-vision activity through its plates by tapping its buttons. It checks the page
 * counter, the plate image and the readings panel, which shows only after the result button is
 * tapped and hides again on each new plate. Every view is found by its name through
 * JarUtil.getResid.
 */
package com.zalnelix.phone.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.colorbind.ColorBindTestActivity;
import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The colour-vision test shows its plates one by one, each with its readings on request. */
@RunWith(RobolectricTestRunner.class)
public class ColorBindTest {

    @Test
    public void platesStepThroughWithTheirReadingsAndStartAgain() {
        ColorBindTestActivity test = Robolectric.buildActivity(ColorBindTestActivity.class).setup().get();
        TextView page = (TextView) test.findViewById(JarUtil.getResid(test, "id", "colorbind_page_now"));
        View readings = test.findViewById(JarUtil.getResid(test, "id", "result_layout"));
        Button next = (Button) test.findViewById(JarUtil.getResid(test, "id", "btn_colorbind_next"));
        assertEquals("1/12", page.getText().toString());
        assertNotNull(((ImageView) test.findViewById(JarUtil.getResid(test, "id", "colorbind_image"))).getDrawable());
        assertEquals(View.GONE, readings.getVisibility());

        test.findViewById(JarUtil.getResid(test, "id", "btn_colorbind_result")).performClick();
        assertEquals(View.VISIBLE, readings.getVisibility());
        // The first plate's normal reading is 12. The problematic reading of plate 2 is asserted
        // while the panel is hidden, so its text is set before the panel is shown.
        assertEquals("12", ((TextView) test.findViewById(JarUtil.getResid(test, "id", "colorbind_normal_result"))).getText().toString());

        next.performClick();
        assertEquals("2/12", page.getText().toString());
        assertEquals(View.GONE, readings.getVisibility());
        assertEquals("3", ((TextView) test.findViewById(JarUtil.getResid(test, "id", "colorbind_problematic_result"))).getText().toString());

        // Plate 2 is showing, so nine taps (i from 2 to 10) bring the counter to 11/12. The next
        // tap wraps back to 1/12 and relabels the button.
        for (int i = 2; i <= 10; i++) {
            next.performClick();
        }
        assertEquals("11/12", page.getText().toString());
        next.performClick();
        assertEquals("1/12", page.getText().toString());
        assertEquals("重新测试", next.getText().toString());
    }
}
