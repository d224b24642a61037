/*
 * Saves 56 locations through LocationDbHelper and checks that queryLocations keeps only the newest
 * 50, newest first, with a re-saved address moved to the front instead of added twice.
 */
package com.zalnelix.phone.android.yaodian.database2;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.zalnelix.phone.android.yaodian.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The history of chosen locations: newest first, an address once, at most 50.
 */
public class LocationDbHelperTest extends AppTestBase {

    @Test
    public void keepsTheFiftyNewestAddressesOnceEach() {
        LocationDbHelper db = new LocationDbHelper(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 55; i++) {
            // Addresses 地址0 to 地址54 are saved in order; the limit of 50 drops 地址0 to 地址4.
            db.saveLocation(new String[]{"地址" + i, "39." + i, "116." + i});
        }
        // Saving 地址10 again moves it to the front; the count stays at 50, so the oldest left is
        // 地址5.
        db.saveLocation(new String[]{"地址10", "39.10", "116.10"});

        Cursor cursor = db.queryLocations();
        assertEquals(50, cursor.getCount());
        cursor.moveToFirst();
        // Column 1 of the cursor is the address.
        assertEquals("地址10", cursor.getString(1));
        cursor.moveToLast();
        assertEquals("地址5", cursor.getString(1));
        cursor.close();
    }
}
