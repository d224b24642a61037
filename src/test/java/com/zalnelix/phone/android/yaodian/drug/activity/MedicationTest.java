/*
 * Drives the medication screens under Robolectric against the test server's JSON data, with
 * reminders checked through the shadow AlarmManager. The first test loads the user's one record,
 * checks that its two daily reminders are scheduled, replays the first alarm's intent into the
 * alarm screen, then switches the record off and waits for the server status and the alarms to
 * change. The second test adds a record through the detail form and the drug search screen. It
 * forwards each screen's result by hand, then checks the stored record and the reloaded list.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** Medication management: the records with their reminders, switching one off, adding one, the alarm. */
public class MedicationTest extends DrugTestBase {

    /**
     * Reads the scheduled alarms again on each call, so a waitUntil condition that calls it sees
     * alarms set or cancelled after the wait began.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms();
    }

    /**
     * From the hub: the user's record and its reminders at their next times (08:00 and 20:00 each
     * day); the alarm opens the reminder and vibrates; switched off, it rings no more.
     */
    @Test
    public void recordsRemindAtTheirNextTimesUntilSwitchedOff() {
        logIn();
        DrugManagementActivity records = Robolectric.buildActivity(DrugManagementActivity.class).setup().get();
        ListView list = records.findViewById(R.id.lv_shit);
        // Rows arrive from the server asynchronously, so the test polls until the reminder text of
        // the record appears.
        waitUntil(() -> rowTexts(list).contains("提醒本人服用布洛芬缓释胶囊"), () -> rowTexts(list));
        assertTrue(rowTexts(list).contains("每日2次（08:00 20:00）"));
        // One alarm for each of the two daily times; the loop below checks both.
        waitUntil(() -> alarms().size() == 2);
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Each alarm must be the next occurrence of its time, no more than a day ahead. For
            // example, at 14:00 the 20:00 alarm is six hours away and the 08:00 alarm is eighteen
            // hours away.
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            assertTrue(at.get(Calendar.HOUR_OF_DAY) == 8 || at.get(Calendar.HOUR_OF_DAY) == 20);
            assertEquals(0, at.get(Calendar.MINUTE));
            // Both repeat daily, so one scheduling covers every later day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }

        // Takes the intent saved in the first alarm's PendingIntent and starts the alarm screen
        // with it, as the system would when the alarm fires.
        Intent ring = shadowOf(alarms().get(0).operation).getSavedIntent();
        Robolectric.buildActivity(AlarmDialogActivity.class, ring).setup();
        Dialog reminder = ShadowDialog.getLatestDialog();
        // The reminder must both show its dialog and start the vibrator.
        assertTrue(shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("布洛芬缓释胶囊", ((TextView) reminder.findViewById(R.id.tv_drug)).getText().toString());
        assertEquals("本人", ((TextView) reminder.findViewById(R.id.tv_person)).getText().toString());

        // Builds a fresh row for position 0 and clicks its checkbox, which runs whatever listener
        // the adapter attached to it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb).performClick();
        // The wait below keeps reading this same object, so it passes only if the server updates
        // the record in place.
        JsonObject record = server.data().getAsJsonArray("medications").get(0).getAsJsonObject();
        waitUntil(() -> "2".equals(record.get("status").getAsString()));
        // Switching the record off must cancel both of its alarms.
        waitUntil(() -> alarms().isEmpty());
    }

    /** Adding a record: the drugs picked by search (with their interaction), the person and times. */
    @Test
    public void addedRecordIsKeptWithItsReminders() {
        logIn();
        DrugManagementActivity records = Robolectric.buildActivity(DrugManagementActivity.class).setup().get();
        ListView list = records.findViewById(R.id.lv_shit);
        // Waits for the existing record first, so the count later goes from 1 to 2 because of the
        // new record alone.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        records.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        Intent add = nextStarted(records, DrugManagerDetailActivity.class);
        DrugManagerDetailActivity form = Robolectric.buildActivity(DrugManagerDetailActivity.class, add).setup().get();
        pickDrug(form, "布洛芬");
        pickDrug(form, "甘草");
        // The interaction panel becomes visible once the two picked drugs are in the form.
        waitUntil(() -> form.findViewById(R.id.layout_interaction).getVisibility() == View.VISIBLE);

        ((TextView) form.findViewById(R.id.et_peopleName)).setText("妈妈");
        ((TextView) form.findViewById(R.id.tv_time)).setText("07:30");
        ((TextView) form.findViewById(R.id.tv_numoftimes)).setText("1次");
        drawFrames();
        form.findViewById(R.id.btn_ok).performClick();
        // The new record is expected after the existing one, hence index 1 below.
        JsonArray kept = server.data().getAsJsonArray("medications");
        waitUntil(() -> shadowOf(form).getResultCode() == Activity.RESULT_OK);
        JsonObject record = kept.get(1).getAsJsonObject();
        assertEquals("妈妈", record.get("drugPeople").getAsString());
        // Both picked drugs are stored in one string, in the order they were picked, joined by a
        // comma.
        assertEquals("布洛芬缓释胶囊 0.3g*20粒,复方甘草片 100片", record.get("drugName").getAsString());
        assertEquals("07:30", record.get("remindTime").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not pass results between separately built activities, so the form's
        // RESULT_OK is handed to the list screen here.
        shadowOf(records).receiveResult(add, Activity.RESULT_OK, null);
        // After the reload there are 2 records and 3 alarms: the first record's two plus one for
        // the new 07:30, once-a-day reminder.
        waitUntil(() -> list.getAdapter().getCount() == 2 && alarms().size() == 3);
    }

    /** The drug search of the form: the first drug found is picked and handed back to the form. */
    private void pickDrug(DrugManagerDetailActivity form, String keyword) {
        // The add button opens the search screen; its intent is then used to build that screen.
        form.findViewById(R.id.img_add).performClick();
        Intent search = nextStarted(form, DrugManageSearchActivity.class);
        DrugManageSearchActivity searching = Robolectric.buildActivity(DrugManageSearchActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.et_search)).setText(keyword);
        ListView found = searching.findViewById(R.id.list_relate_word);
        // Search results come from the server, so the test waits until at least one row is listed.
        waitUntil(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // Passes the search screen's result intent back to the form, which adds the picked drug to
        // the record.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
    }
}
