/*
 * Opens the disease and symptom name databases, checks where each letter's names start in the
 * list, the total count, and keyword searches that match a part of the name.
 */
package com.zalnelix.phone.android.yaodian.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.zalnelix.phone.android.yaodian.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The disease and symptom encyclopaedias read their names from the asset database yaodian_database.
 */
public class NameDatabaseTest extends AppTestBase {

    @Test
    public void diseaseNamesAreIndexedByLetterAndSearchedByKeyword() {
        DiseaseNameDatabase db = new DiseaseNameDatabase(RuntimeEnvironment.getApplication());

        // Each letter maps to the index of the first name at or after it. With 鼻炎 at 0 and 肺炎 at
        // 1: A and B give 0, C through F give 1, G gives 2, and H, after the two G names, gives 4.
        Map<String, Integer> starts = db.getLetterCounts();
        // B: 鼻炎; F: 肺炎; G: 感冒, 高血压 → G starts at 2, H at 4
        assertEquals(Integer.valueOf(0), starts.get("A"));
        assertEquals(Integer.valueOf(1), starts.get("C"));
        assertEquals(Integer.valueOf(2), starts.get("G"));
        assertEquals(Integer.valueOf(4), starts.get("H"));

        Cursor all = db.getAllNames();
        assertEquals(10, all.getCount());
        // getString is read without moveToFirst, so getAllNames returns a cursor already on row 0;
        // column 2 holds the first letter.
        assertEquals("B", all.getString(2));

        Cursor found = db.searchNames("炎");
        // The keyword matches anywhere in the name, so 4 of the 10 diseases contain 炎.
        assertEquals(4, found.getCount());
    }

    @Test
    public void symptomNamesComeFromTheirOwnTable() {
        SymptomNameDatabase db = new SymptomNameDatabase(RuntimeEnvironment.getApplication());

        // F starts at index 2 in the symptom table, which is indexed apart from the diseases.
        assertEquals(Integer.valueOf(2), db.getLetterCounts().get("F"));
        Cursor found = db.searchNames("头");
        assertEquals(2, found.getCount());
    }
}
