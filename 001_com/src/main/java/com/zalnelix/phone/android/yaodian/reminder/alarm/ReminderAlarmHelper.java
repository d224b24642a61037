/*
 * An empty list makes scheduleAll cancel and delete every stored reminder with its alarms, then
 * schedule nothing.
 */
package com.zalnelix.phone.android.yaodian.reminder.alarm;

import android.content.Context;

import com.zalnelix.phone.android.yaodian.reminder.symptom.MedicationAlarmHelper;

import java.util.ArrayList;

/**
 * Cancels every medication reminder kept on the device (on logout).
 */
public class ReminderAlarmHelper {

    public static void cancelAllReminders(Context context) {
        MedicationAlarmHelper.scheduleAll(context, new ArrayList<>());
    }
}
