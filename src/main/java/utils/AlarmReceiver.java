/*
 * Runs once for each alarm broadcast. It posts a high-priority alarm-category notification on the
 * parking-alarm channel, then clears the "timer" flag so the app no longer treats the alarm as
 * set.
 */
package utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galrevio.findmycarandroidwear.R;
import com.galrevio.findmycarandroidwear.activities.MapsActivity;

import notifications.Notifications;

import prefs.Prefs;

/**
 * Rings the parking alarm set by AlarmUtils: posts the alarm notification, whose tap opens the main
 * screen, and marks the alarm as done.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Beside Notifications' ids 1 to 4, so posting replaces only an earlier alarm notice.
     */
    private static final int NOTIFICATION_ID = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Request code 0 and MapsActivity, as in Notifications.openApp, so the system treats both
        // as one PendingIntent.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MapsActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // the channel is made by Notifications.setup at start-up
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Notifications.CHANNEL_PARKING_ALARM)
                .setSmallIcon(R.drawable.outline_alarm_24)
                .setContentTitle(context.getString(R.string.main_alarm_notification_title))
                .setContentText(context.getString(R.string.main_alarm_notification_text))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // DEFAULT_ALL asks for sound, vibration and lights on systems that still read builder
        // defaults.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());

        // AlarmUtils.restore checks this flag, so an alarm that has rung is not set again after a
        // reboot.
        Prefs.putBoolean("timer", false);
    }
}
