/*
 * Schedules and cancels a daily wake-up alarm that broadcasts to AlarmReciever, and returns the
 * system NotificationManager. The alarm manager and PendingIntent of the last schedule are kept in
 * static fields, so cancelAlarmRTC can cancel that alarm later in the same process.
 */
package com.garvalix.tmbengalitranslation;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationHelper {
    /**
     * Request code of the alarm's PendingIntent. DailyNotificationTest also looks up the posted
     * notification by this id.
     */
    public static final int ALARM_TYPE_RTC = 100;
    private static AlarmManager alarmManagerRTC;
    private static PendingIntent alarmIntentRTC;

    /**
     * Schedules a daily alarm at hour:minute, first at the next such time from now, that
     * broadcasts to AlarmReciever.
     */
    public static void scheduleRepeatingRTCNotification(Context context, String hour, String minute) {
        Calendar calendar = Calendar.getInstance();
        // The hour uses the 24-hour clock. Non-numeric text throws NumberFormatException.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 22:00, asking for "21" and "05" gives today at 21:05, which is already past,
        // so the first alarm is tomorrow at 21:05.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, AlarmReciever.class);
        // The same request code and intent give the same PendingIntent, so scheduling again
        // replaces the earlier alarm instead of adding a second one.
        alarmIntentRTC = PendingIntent.getBroadcast(context, ALARM_TYPE_RTC, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManagerRTC = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManagerRTC.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntentRTC);
    }

    /**
     * Cancels the alarm scheduled in this process, if any.
     */
    public static void cancelAlarmRTC() {
        // Both fields are null until a schedule has run in this process, so a fresh process
        // cancels nothing here.
        if (alarmManagerRTC != null && alarmIntentRTC != null) {
            alarmManagerRTC.cancel(alarmIntentRTC);
        }
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
