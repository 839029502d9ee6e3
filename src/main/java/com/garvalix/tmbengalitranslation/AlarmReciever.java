/*
 * A broadcast receiver that, when fired, posts a fixed reminder notification which opens
 * MainActivity when tapped. On API 26 and above it first creates the notification channel and then
 * uses the channel-aware builder; older versions use the builder without a channel. Both paths
 * post under the ID NotificationHelper.ALARM_TYPE_RTC, so each new reminder replaces the one still
 * showing instead of stacking beside it.
 */
package com.garvalix.tmbengalitranslation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class AlarmReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP means that if MainActivity is already in the task, the activities above it are
        // closed instead of a second copy being stacked on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With the same request code and FLAG_UPDATE_CURRENT, repeated alarms reuse one
        // PendingIntent and refresh its extras instead of creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.ALARM_TYPE_RTC, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("myChannelId", "My Channel", importance);
            notificationChannel.setDescription("Reminders");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Recreating an existing channel does not change its importance, so running this on
            // every alarm only makes sure the channel exists before posting.
            notificationManager.createNotificationChannel(notificationChannel);
            Notification n  = buildLocalNotificationOreo(context,pendingIntent).build();
            NotificationHelper.getNotificationManager(context).notify(NotificationHelper.ALARM_TYPE_RTC, n);
        }
        else{
           Notification n  = buildLocalNotification(context, pendingIntent).build();
            NotificationHelper.getNotificationManager(context).notify(NotificationHelper.ALARM_TYPE_RTC, n);
        }

    }

    /**
     * Builder for versions before API 26, where the single-argument constructor takes no channel;
     * title and text are fixed strings, and auto-cancel removes the notification once it is
     * tapped.
     */
    public NotificationCompat.Builder buildLocalNotification(Context context,PendingIntent pendingIntent) {
        return new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent,false)
                .setSmallIcon(R.drawable.ic_surah)
                .setContentTitle("Listen Quran Online")
                .setContentText("Listen Quran Online")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);
    }


    /**
     * Same content as buildLocalNotification, but bound to "myChannelId"; this ID must match the
     * channel created in onReceive, or API 26+ will not display the notification.
     */
    public NotificationCompat.Builder buildLocalNotificationOreo(Context context,PendingIntent pendingIntent) {

        return new NotificationCompat.Builder(context,"myChannelId")
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent,false)
                .setSmallIcon(R.drawable.ic_surah)
                .setContentTitle("Listen Quran Online")
                .setContentText("Listen Quran Online")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);
    }

}
