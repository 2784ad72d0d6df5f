package reminders;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import notifications.Notifications;

/**
 * Parking reminders were turned off: removes what they posted.
 */
public class ParkingReminders {

    public static void disable(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.cancel(Notifications.PARK_ID);
        manager.cancel(Notifications.UNPARK_ID);
        manager.cancel(Notifications.CLOSE_TO_PARKING_ID);
        // also gives do-not-disturb back if the drive turned it on
        Notifications.hideDriving(context);
    }
}
