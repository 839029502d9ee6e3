/*
 * Drives the DailyNotification screen. Saving at the default 6:00, and again at a picked 21:05,
 * must each show a Saved toast, finish the screen and leave a daily alarm to AlarmReciever at that
 * time. Firing the alarm must post a notification that opens MainActivity. Turning the switch off
 * must store OFF and leave no alarm.
 */
package com.garvalix.tmbengalitranslation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    /**
     * Each call builds a new screen, since a save finishes the previous one.
     */
    static DailyNotification open() {
        return Robolectric.buildActivity(DailyNotification.class).setup().get();
    }

    /**
     * Checks shared by each save. The alarm is returned so the caller can fire it.
     */
    static ShadowAlarmManager.ScheduledAlarm saveAndCheck(DailyNotification screen, int hour, int minute) {
        screen.findViewById(R.id.savebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Each save replaces the earlier alarm, since they share one PendingIntent, so the next
        // alarm is the one just set.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the hour and minute are compared, because the date depends on when the test runs.
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        // Must lie in the future, because a time already past today moves to tomorrow.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReciever.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void saveSchedulesDailyAlarmAndOffCancelsIt() {
        DailyNotification screen = open();
        // The default display pads minutes to two digits but not hours.
        assertEquals("6 : 00", ((TextView) screen.findViewById(R.id.timedisplay)).getText().toString());
        saveAndCheck(screen, 6, 0);

        screen = open();
        TimePicker picker = screen.findViewById(R.id.timepicking);
        // Setting the picker updates timedisplay at once, as the assertion below checks.
        picker.setCurrentHour(21);
        picker.setCurrentMinute(5);
        assertEquals("21 : 05", ((TextView) screen.findViewById(R.id.timedisplay)).getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = saveAndCheck(screen, 21, 5);

        // Delivers the saved broadcast to AlarmReciever. Idling the looper lets the receiver post
        // its notification.
        shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up under ALARM_TYPE_RTC, which must be the id the receiver posts with.
        Notification notification = shadowOf(manager).getNotification(NotificationHelper.ALARM_TYPE_RTC);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        screen = open();
        // One click turns notifications off from their ON default.
        screen.findViewById(R.id.switcher).performClick();
        assertEquals("OFF", screen.getSharedPreferences("QuranInBangla", 0).getString("notification", "ON"));
        // No alarm remains: turning the switch off cancelled the one scheduled above, in the same
        // process.
        assertNull(shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }
}
