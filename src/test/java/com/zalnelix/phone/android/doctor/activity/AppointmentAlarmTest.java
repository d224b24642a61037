/*
 * Drives the appointment reminder screens under Robolectric through the user's clicks. pickTime
 * opens the date and time dialog from the remind button, fills it and confirms. idle then runs
 * what the main looper has queued, so the screen shows the result. at builds the expected local
 * alarm time, which the tests compare with what ShadowAlarmManager holds and with the row
 * QueryUtil stored under the id the alarm's intent carries.
 */
package com.zalnelix.phone.android.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalnelix.phone.android.doctor.entity.AlarmInfo;
import com.zalnelix.phone.android.doctor.receiver.CallAlarm;
import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** A doctor's appointment reminder: set on AlarmSet, it goes off through CallAlarm and is set again. */
public class AppointmentAlarmTest extends AppTestBase {

    private static void pickTime(AlarmSet screen, int year, int month, int day, int hour, int minute) {
        screen.findViewById(R.id.remindButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker);
        time.setHour(hour);
        time.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance starts from the current instant, so the seconds and milliseconds
        // are zeroed; without that, the expected time would drift from the alarm's by up to a
        // minute.
        calendar.set(year, month, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void reminderIsSetGoesOffAndIsSetAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmSet set = Robolectric.buildActivity(AlarmSet.class).setup().get();
        // Months count from 0 here, as in Calendar, so month 0 shows as 01 in the date text.
        pickTime(set, 2030, 0, 2, 8, 30);
        assertEquals("2030-01-02 08:30", ((TextView) set.findViewById(R.id.date_text)).getText().toString());

        // The doctor, picked from the server's suggestions for what is typed.
        set.findViewById(R.id.doctor_layout).performClick();
        set.doctorInput.setText("王");
        // The suggestions come from the server, so the test waits until the adapter has rows
        // before choosing one.
        waitUntil(() -> set.doctorInput.getAdapter().getCount() > 0);
        // A ListView carrying the same adapter is passed as the parent, so the listener gets row 0
        // of the suggestions as if it had been tapped in the dropdown.
        ListView suggestions = new ListView(set);
        suggestions.setAdapter(set.doctorInput.getAdapter());
        set.doctorInput.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("王建国", ((TextView) set.findViewById(R.id.doctor_text)).getText().toString());

        set.findViewById(R.id.saveButton).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Saving schedules exactly one RTC_WAKEUP alarm, one that wakes the device, at the picked
        // minute.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(at(2030, 0, 2, 8, 30), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CallAlarm.class.getName(), fired.getComponent().getClassName());
        // The "RESULT" extra is the stored reminder's id. Reading it back checks the doctor, the
        // doctor's id, and the date and time in their stored text forms.
        String id = fired.getStringExtra("RESULT");
        AlarmInfo kept = QueryUtil.getInstance(app).getAlarm(id);
        assertEquals("王建国", kept.doctor);
        assertEquals("df1", kept.doctor_id);
        assertEquals("2030-01-02", kept.alarm_date);
        assertEquals("08:30", kept.alarm_time);

        // It goes off: the receiver opens the reminder, which rings and shows the appointment.
        new CallAlarm().onReceive(app, fired);
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAgainSetting.class.getName(), ringing.getComponent().getClassName());
        AlarmAgainSetting goneOff = Robolectric.buildActivity(AlarmAgainSetting.class, ringing).setup().get();
        AlertDialog reminder = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("王建国", ((TextView) reminder.findViewById(R.id.doctor_TextView)).getText().toString());
        assertEquals("2030-01-02 08:30", ((TextView) reminder.findViewById(R.id.date_TextView)).getText().toString());

        // Set again: the same reminder opens for a new time, which replaces the old alarm.
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button starts AlarmSet again with the reminder, which shows the
        // same doctor.
        Intent again = shadowOf(goneOff).getNextStartedActivity();
        assertEquals(AlarmSet.class.getName(), again.getComponent().getClassName());
        AlarmSet reset = Robolectric.buildActivity(AlarmSet.class, again).setup().get();
        assertEquals("王建国", ((TextView) reset.findViewById(R.id.doctor_text)).getText().toString());
        pickTime(reset, 2030, 0, 9, 9, 0);
        reset.findViewById(R.id.saveButton).performClick();

        // Only one alarm remains, now at the new time and carrying the same id, so the old one was
        // replaced. The store also keeps a single reminder, moved to the new time rather than
        // added.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(at(2030, 0, 9, 9, 0), alarms.getScheduledAlarms().get(0).triggerAtTime);
        assertEquals(id, shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getStringExtra("RESULT"));
        AlarmInfo moved = QueryUtil.getInstance(app).getAlarm(id);
        assertNotNull(moved);
        assertEquals("2030-01-09", moved.alarm_date);
        assertEquals("09:00", moved.alarm_time);
        assertEquals(1, QueryUtil.getInstance(app).getAlarms().size());
    }

    @Test
    public void reopeningThePickerAndCancellingKeepsThePickedTime() {
        Application app = RuntimeEnvironment.getApplication();
        QueryUtil alarms = QueryUtil.getInstance(app);
        // The values are positional, in the order addAlarm expects. The stored reminder then
        // reaches AlarmSet through the "alarmInfo" extra, so the screen opens on it.
        String id = String.valueOf(alarms.addAlarm(new String[] { "08:30", "2030-01-02", "开", "", "", "王建国", "", "", "", "", "df1", "" }));
        AlarmSet set = Robolectric.buildActivity(AlarmSet.class,
                new Intent(app, AlarmSet.class).putExtra("alarmInfo", alarms.getAlarm(id))).setup().get();
        pickTime(set, 2030, 0, 9, 9, 0);
        // Reopening the picker and pressing its negative button must keep the time picked just
        // before, not the stored one, as the save then shows.
        set.findViewById(R.id.remindButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        set.findViewById(R.id.saveButton).performClick();

        ShadowAlarmManager scheduled = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(at(2030, 0, 9, 9, 0), scheduled.getScheduledAlarms().get(0).triggerAtTime);
        assertEquals("2030-01-09", alarms.getAlarm(id).alarm_date);
        assertEquals("09:00", alarms.getAlarm(id).alarm_time);
    }
}
