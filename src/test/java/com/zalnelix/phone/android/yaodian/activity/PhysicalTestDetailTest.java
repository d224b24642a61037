/*
 * Opens a physical-exam entry's detail for an entry already kept in the local store, then checks
 * both the kept mark and the loaded record. The intent carries the extras that PhysicalTestList
 * passes: id, type and from.
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.business.HospitalBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A physical-exam entry's detail (PhysicalTestDetail, opened as PhysicalTestList opens it). */
public class PhysicalTestDetailTest extends AppTestBase {

    @Test
    public void aKeptEntryOpensWithItsKeptMarkAndShowsItsRecord() {
        HashMap kept = new HashMap();
        kept.put("id", "pi1");
        kept.put("name", "白细胞计数");
        // The entry is kept before the detail is built, so setup can find it in the store.
        HospitalBusiness.getInstance(RuntimeEnvironment.getApplication()).insert(kept);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhysicalTestDetail.class)
                .putExtra("id", "pi1").putExtra("type", "food").putExtra("from", "list");
        PhysicalTestDetail detail = Robolectric.buildActivity(PhysicalTestDetail.class, intent).setup().get();
        // The tag is read straight after setup and before waiting for the record, so the kept mark
        // does not depend on the record having loaded.
        assertEquals(detail.getString(R.string.remove_favorites), detail.findViewById(R.id.status_icon).getTag());
        TextView name = (TextView) detail.findViewById(R.id.yaodian_physical_detail_name_content);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("白细胞计数", name.getText().toString());
    }
}
