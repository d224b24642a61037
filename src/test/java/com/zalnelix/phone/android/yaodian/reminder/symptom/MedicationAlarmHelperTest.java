/*
 * Checks that MedicationAlarmHelper turns a reminder into one repeating alarm per reminder time.
 * Each alarm's PendingIntent opens AlarmDialogActivity with the drug's details. The helper keeps
 * the reminder in prefs under its dataId and removes both the alarms and the saved copy on cancel.
 * remindType "7" repeats daily, a weekday list repeats weekly for each day, and "8" repeats every
 * two days; status "2" schedules nothing. scheduleAll leaves only the alarms of the list it is
 * given.
 */
package com.zalnelix.phone.android.yaodian.reminder.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.zalnelix.phone.android.yaodian.drug.activity.AlarmDialogActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;

/**
 * Medication reminders become alarms at their times that open the reminder dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationAlarmHelperTest {

    /**
     * Builds a reminder with fixed drug details; only the id, the comma-separated times, the
     * repeat type and the status vary between cases.
     */
    private static MedicationManagementList reminder(String id, String times, String type, String status) {
        MedicationManagementList m = new MedicationManagementList();
        m.dataId = id;
        m.drugName = "阿莫西林";
        m.drugPeople = "本人";
        m.takeNum = "3";
        m.dose = "1片";
        m.remindTime = times;
        m.remindType = type;
        m.status = status;
        return m;
    }

    @Test
    public void remindersAreScheduledPerTimeAndWeekdayAndCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        MedicationAlarmHelper.saveAndSchedule(app, reminder("1", "08:00,20:00", "7", "1"));
        List<ShadowAlarmManager.ScheduledAlarm> daily = shadowOf(alarms).getScheduledAlarms();
        // "08:00,20:00" splits into two times, so there are two daily alarms.
        assertEquals(2, daily.size());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.get(0).getIntervalMs());
        // The intent saved in the alarm's PendingIntent is what the alarm will start when it
        // fires.
        Intent open = shadowOf(daily.get(0).operation).getSavedIntent();
        assertEquals(AlarmDialogActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("阿莫西林", open.getStringExtra("drug_name"));

        // Weekdays "1,3" (Monday, Wednesday) at one time: a weekly alarm each; a reminder turned off sets none.
        MedicationAlarmHelper.saveAndSchedule(app, reminder("2", "09:30", "1,3", "1"));
        MedicationAlarmHelper.saveAndSchedule(app, reminder("3", "10:00", "7", "2"));
        // 2 daily alarms, plus 2 weekly ones (Monday and Wednesday at 09:30), plus 0 for the
        // reminder with status "2", gives 4.
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("1片", MedicationAlarmHelper.readReminderFromPrefs(app, "2").get("dose"));

        // Cancelling reminder 1 removes both its alarms, leaving the two weekly ones, and deletes
        // its saved copy.
        MedicationAlarmHelper.cancelReminder(app, "1");
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertNull(MedicationAlarmHelper.readReminderFromPrefs(app, "1"));

        // Only this reminder's alarm remains afterwards, so scheduleAll clears earlier alarms
        // first; type "8" repeats every two days.
        MedicationAlarmHelper.scheduleAll(app, Collections.singletonList(reminder("4", "07:00", "8", "1")));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY * 2, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
    }
}
