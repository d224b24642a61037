package com.zalnelix.phone.android.yaodian.database2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The history of chosen locations: newest first, an address once, at most 50.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until YDApplication is in the build
public class LocationDbHelperTest {

    @Test
    public void keepsTheFiftyNewestAddressesOnceEach() {
        LocationDbHelper db = new LocationDbHelper(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 55; i++) {
            db.saveLocation(new String[]{"地址" + i, "39." + i, "116." + i});
        }
        db.saveLocation(new String[]{"地址10", "39.10", "116.10"});

        Cursor cursor = db.queryLocations();
        assertEquals(50, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("地址10", cursor.getString(1));
        cursor.moveToLast();
        assertEquals("地址5", cursor.getString(1));
        cursor.close();
    }
}
