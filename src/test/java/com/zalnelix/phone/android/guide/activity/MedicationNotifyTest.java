/*
 * Fills the add-reminder screen through its wheels, checkboxes and days dialog, saves, and checks
 * three things: the rows GuideHelper reads back, the alarms ShadowAlarmManager holds, and the list
 * the reminder fragment shows. time sets one row of hour and minute wheels taken from
 * AddUseDrugNotify.WHEELS. A wheel's item index is its value, as the stored "12:30" from item 30
 * shows.
 */
package com.zalnelix.phone.android.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.wheelview.WheelView;
import com.zalnelix.phone.android.guide.data.GuideHelper;
import com.zalnelix.phone.android.guide.fragment.UseDrugNotifyFragment;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.AlarmDialogActivity;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

/** The drug guide's medication reminders: kept on the phone, an alarm for each time, listed. */
public class MedicationNotifyTest extends AppTestBase {

    private static void time(AddUseDrugNotify screen, int wheel, int hour, int minute) {
        ((WheelView) screen.findViewById(AddUseDrugNotify.WHEELS[wheel][0])).setCurrentItem(hour);
        ((WheelView) screen.findViewById(AddUseDrugNotify.WHEELS[wheel][1])).setCurrentItem(minute);
    }

    @Test
    public void remindersAreKeptWithAnAlarmForEachTimeAndListed() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        AddUseDrugNotify add = Robolectric.buildActivity(AddUseDrugNotify.class).setup().get();
        ((EditText) add.findViewById(R.id.activity_note)).setText("阿莫西林 一次2粒");
        time(add, 0, 8, 0);
        time(add, 1, 12, 30);
        time(add, 2, 20, 0);
        add.findViewById(R.id.activity_sun_checkbox1).performClick();
        add.findViewById(R.id.activity_save).performClick();
        assertTrue(add.isFinishing());

        List<HashMap<String, String>> kept = new GuideHelper(app).getNotifyItems();
        assertEquals(1, kept.size());
        // Times are joined with commas in wheel order, and days keep one flag per day of the week,
        // all seven set here.
        assertEquals("08:00,12:30,20:00", kept.get(0).get("times"));
        assertEquals("1111111", kept.get(0).get("days"));
        // There is one alarm per time, each opening AlarmDialogActivity with the note as
        // "drug_name" and each set for a moment still ahead.
        assertEquals(3, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent ring = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmDialogActivity.class.getName(), ring.getComponent().getClassName());
            assertEquals("阿莫西林 一次2粒", ring.getStringExtra("drug_name"));
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        }

        // Weekdays only, at one time.
        AddUseDrugNotify weekdays = Robolectric.buildActivity(AddUseDrugNotify.class).setup().get();
        ((EditText) weekdays.findViewById(R.id.activity_note)).setText("降压药 一次1片");
        time(weekdays, 0, 7, 0);
        // Both wheels at 07:00 store "07:00" once and add a single alarm, so duplicate times are
        // merged.
        time(weekdays, 1, 7, 0);
        weekdays.findViewById(R.id.activity_repeat_footer).performClick();
        // The repeat footer opens a dialog of days. Clicking Saturday and Sunday takes them out,
        // and the positive button applies the choice.
        ConfirmDialog days = (ConfirmDialog) ShadowDialog.getLatestDialog();
        days.findViewById(R.id.activity_sat).performClick();
        days.findViewById(R.id.activity_sun).performClick();
        days.findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("周一至周五", ((TextView) weekdays.findViewById(R.id.activity_time_summary)).getText().toString());
        weekdays.findViewById(R.id.activity_save).performClick();
        kept = new GuideHelper(app).getNotifyItems();
        // The two cleared days are the last two flags. get(0) is the reminder saved last, so the
        // rows come back newest first.
        assertEquals("1111100", kept.get(0).get("days"));
        assertEquals("07:00", kept.get(0).get("times"));
        // The first reminder's three alarms remain beside the new one: 3 + 1 = 4.
        assertEquals(4, alarms.getScheduledAlarms().size());

        // The list of reminders.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UseDrugNotifyFragment list = UseDrugNotifyFragment.getInstance();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView rows = (ListView) list.getView().findViewById(R.id.useDrugNotifyListView);
        // Header rows are subtracted so that only reminders are counted, and the first data row
        // holds the newest one.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        assertEquals("降压药 一次1片", ((HashMap) rows.getAdapter().getItem(rows.getHeaderViewsCount())).get("note"));
    }
}
