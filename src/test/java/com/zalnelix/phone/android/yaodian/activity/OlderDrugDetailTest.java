/*
 * Runs the older MedicalList search for 布洛芬 with dis "0", clicks its single result and checks that
 * the intent opens MedicalDetail for id gd2. It then builds MedicalDetail from that intent, waits
 * for drugData to load, and checks the name in the record and the maker and spec texts found
 * anywhere on screen through ViewText.find.
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.ViewText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older drug search: a drug found by its name opens its detail, filled from its record. */
public class OlderDrugDetailTest extends AppTestBase {

    @Test
    public void aFoundDrugShowsItsDetail() {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), MedicalList.class)
                .putExtra("keyword", "布洛芬").putExtra("dis", "0");
        MedicalList list = Robolectric.buildActivity(MedicalList.class, search).setup().get();
        // Results arrive in the background, and exactly one match is expected, so position 0 is
        // that drug.
        waitUntil(() -> list.items.size() == 1);
        list.listView.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MedicalDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("gd2", opened.getStringExtra("id"));

        MedicalDetail detail = Robolectric.buildActivity(MedicalDetail.class, opened).setup().get();
        // drugData stays null until the record arrives, so the assertions below wait on it.
        waitUntil(() -> detail.drugData != null);
        assertEquals("布洛芬缓释胶囊", detail.drugData.get("m_name"));
        assertNotNull(ViewText.find(detail, "中美天津史克"));
        assertNotNull(ViewText.find(detail, "0.3g*20粒"));
    }
}
