/*
 * Keeps each reminder in one preferences file under its dataId: the key dataId itself marks that
 * the reminder exists, its fields sit under "dataId.<key>", and "dataId.alarms" counts the alarms
 * set for it. Every alarm is a PendingIntent told apart by an action built from dataId and a
 * running index, so cancelAlarms can rebuild and cancel all of them from the stored count alone.
 * saveAndSchedule always cancels the old alarms before saving and setting new ones. scheduleAll
 * first clears every stored reminder, so the stored set ends up equal to the list given.
 */
package com.zalnelix.phone.android.yaodian.reminder.symptom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalnelix.phone.android.yaodian.drug.activity.AlarmDialogActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementList;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Medication reminders: each reminder of the medicine box is kept on the device and set as
 * alarms (AlarmManager) at its times; an alarm opens AlarmDialogActivity with the drug and the
 * person. remindType "7" is daily, "8" every 2 days, "9" weekly, else the weekdays it lists
 * ("0" Sunday to "6" Saturday); remindTime lists the times as "08:00,20:00"; status "1" is on.
 */
public class MedicationAlarmHelper {
    static final String PREFS = "medication_reminders";
    private static final String[] KEYS = {"drug_people", "drug_name", "takeNum", "dose", "remind_time", "remind_type", "status"};

    public static void scheduleAll(Context context, List<MedicationManagementList> list) {
        // Only the marker keys have no dot, and each names one reminder to cancel and delete; a
        // dataId that itself contains a dot is never cleared here.
        for (String dataId : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().keySet()) {
            if (!dataId.contains(".")) {
                cancelReminder(context, dataId);
            }
        }
        saveAndSchedule(context, list);
    }

    public static void saveAndSchedule(Context context, List<MedicationManagementList> list) {
        if (list != null) {
            for (MedicationManagementList m : list) {
                saveAndSchedule(context, m);
            }
        }
    }

    public static void saveAndSchedule(Context context, MedicationManagementList m) {
        // Must run before the count is overwritten at the end: it uses the old count, so alarms
        // for times since removed are cancelled too.
        cancelAlarms(context, m.dataId);
        String[] values = {m.drugPeople, m.drugName, m.takeNum, m.dose, m.remindTime, m.remindType, m.status};
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Marker key checked by readReminderFromPrefs and listed by scheduleAll; null fields are
        // stored as empty strings.
        editor.putString(m.dataId, m.dataId);
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(m.dataId + "." + KEYS[i], values[i] == null ? "" : values[i]);
        }
        editor.commit();
        // A reminder that is off, or that lacks times or a type, is saved but gets no alarms; its
        // old ones were already cancelled above.
        if (!"1".equals(m.status) || m.remindTime == null || m.remindType == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // n numbers every alarm of this reminder across all times and weekdays, giving each its
        // own PendingIntent.
        int n = 0;
        for (String time : m.remindTime.split(",")) {
            // Entries must look like "08:00"; one without a colon is skipped, and a non-numeric
            // hour or minute throws NumberFormatException after the reminder was already saved.
            String[] hm = time.trim().split(":");
            if (hm.length < 2) {
                continue;
            }
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
            at.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // Matched with contains, so "7" wins over "8" and "8" over "9" wherever they appear;
            // "97" is daily.
            if (m.remindType.contains("7") || m.remindType.contains("8") || m.remindType.contains("9")) {
                long interval = AlarmManager.INTERVAL_DAY * (m.remindType.contains("7") ? 1 : m.remindType.contains("8") ? 2 : 7);
                // A time already past today starts tomorrow: at 09:00, a reminder for 08:00 first
                // fires tomorrow at 08:00 and then every interval.
                if (at.getTimeInMillis() <= System.currentTimeMillis()) {
                    at.add(Calendar.DAY_OF_MONTH, 1);
                }
                am.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), interval, alarmIntent(context, m, n++));
            } else {
                for (char day : m.remindType.toCharArray()) {
                    // Only '0' to '6' count; separators and other characters are skipped, so
                    // "1,3,5" gives Monday, Wednesday and Friday.
                    if (day < '0' || day > '6') {
                        continue;
                    }
                    Calendar d = (Calendar) at.clone();
                    // Calendar.SUNDAY is 1, so '0' maps to Sunday and '6' to Saturday; setting
                    // DAY_OF_WEEK stays within the current calendar week and may land in the past,
                    // hence the extra week below.
                    d.set(Calendar.DAY_OF_WEEK, day - '0' + Calendar.SUNDAY);
                    if (d.getTimeInMillis() <= System.currentTimeMillis()) {
                        d.add(Calendar.WEEK_OF_YEAR, 1);
                    }
                    am.setRepeating(AlarmManager.RTC_WAKEUP, d.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7,
                            alarmIntent(context, m, n++));
                }
            }
        }
        // Stored so that cancelAlarms knows how many indexes to rebuild; not reached when the
        // reminder is off, so the earlier count stays.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(m.dataId + ".alarms", n).commit();
    }

    public static void cancelReminder(Context context, String dataId) {
        cancelAlarms(context, dataId);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Removes the marker, the count and every field, so readReminderFromPrefs returns null
        // afterwards.
        SharedPreferences.Editor editor = prefs.edit().remove(dataId).remove(dataId + ".alarms");
        for (String key : KEYS) {
            editor.remove(dataId + "." + key);
        }
        editor.commit();
    }

    /**
     * The stored reminder of dataId by the keys drug_people, drug_name, takeNum, dose,
     * remind_time, remind_type; null when there is none.
     */
    public static HashMap<String, String> readReminderFromPrefs(Context context, String dataId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(dataId)) {
            return null;
        }
        // Holds all of KEYS, status included, with an empty string for any field never written.
        HashMap<String, String> reminder = new HashMap<String, String>();
        for (String key : KEYS) {
            reminder.put(key, prefs.getString(dataId + "." + key, ""));
        }
        return reminder;
    }

    private static void cancelAlarms(Context context, String dataId) {
        // 0 when nothing was ever scheduled for this dataId, so nothing is cancelled.
        int n = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(dataId + ".alarms", 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An entity with only dataId is enough, because PendingIntent matching compares the
        // intent's action and component but not its extras.
        MedicationManagementList m = new MedicationManagementList();
        m.dataId = dataId;
        for (int i = 0; i < n; i++) {
            am.cancel(alarmIntent(context, m, i));
        }
    }

    private static PendingIntent alarmIntent(Context context, MedicationManagementList m, int index) {
        Intent intent = new Intent(context, AlarmDialogActivity.class);
        // The action carries dataId and index because intents that differ only in extras count as
        // the same PendingIntent; the request code is derived from the same text.
        intent.setAction("com.zalnelix.phone.android.yaodian.MEDICATION_REMINDER." + m.dataId + "." + index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("drug_name", m.drugName);
        intent.putExtra("drug_people", m.drugPeople);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing match, so a renamed drug shows
        // its new name; the mutability flag is one that newer platform levels require to be
        // stated.
        return PendingIntent.getActivity(context, (m.dataId + "." + index).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
