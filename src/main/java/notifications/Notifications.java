package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.galrevio.findmycarandroidwear.R;
import com.galrevio.findmycarandroidwear.activities.MapsActivity;

import navigation.NavigationApps;

import prefs.Prefs;

import utils.ThemeUtils;

/**
 * The app's notification channels and the park, unpark, driving and close-to-parking notifications.
 * Park and unpark follow the settings of ConfigureNotificationsActivity: level (0 high, 1 default,
 * 2 off), vibration, sound and light colour. Below Android O they are applied on the builder, from
 * Android O on the channel decides; level 1 posts to the default-importance "_quiet" channel.
 */
public class Notifications {
    public static final String CHANNEL_PARKING_ALARM = "parking_alarm";
    public static final String CHANNEL_PARK = "park";
    public static final String CHANNEL_UNPARK = "unpark";
    // the "Quiet" level's channels: the park and unpark ids with this suffix
    public static final String QUIET = "_quiet";
    public static final String CHANNEL_DRIVING = "driving";

    public static final int PARK_ID = 1;
    public static final int UNPARK_ID = 2;
    public static final int DRIVING_ID = 3;
    public static final int CLOSE_TO_PARKING_ID = 4;

    // set while do-not-disturb was turned on by the driving notification, so the drive end restores it
    private static final String DND_BY_APP = "dnd_by_app";

    public static void setup(Context context) {
        // channels exist only from Android O
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int lightColor = ContextCompat.getColor(context, ThemeUtils.getAccentColor());

        manager.createNotificationChannel(new NotificationChannel(CHANNEL_PARKING_ALARM,
                context.getString(R.string.detection_channel_parking_alarm), NotificationManager.IMPORTANCE_HIGH));

        // park and unpark start as the settings' defaults: high importance ("Quiet": default), vibration, default sound, accent light
        String[] ids = {CHANNEL_PARK, CHANNEL_UNPARK, CHANNEL_PARK + QUIET, CHANNEL_UNPARK + QUIET};
        int[] names = {R.string.detection_channel_park, R.string.detection_channel_unpark,
                R.string.detection_channel_park_quiet, R.string.detection_channel_unpark_quiet};
        for (int i = 0; i < ids.length; i++) {
            NotificationChannel channel = new NotificationChannel(ids[i], context.getString(names[i]),
                    i < 2 ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setLightColor(lightColor);
            manager.createNotificationChannel(channel);
        }

        // the driving notification stays quietly in the shade
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_DRIVING,
                context.getString(R.string.detection_channel_driving), NotificationManager.IMPORTANCE_LOW));
    }

    public static void showPark(Context context) {
        showParkNotice(context, CHANNEL_PARK, PARK_ID, R.string.detection_park_title, R.string.detection_park_text);
    }

    public static void showUnpark(Context context) {
        showParkNotice(context, CHANNEL_UNPARK, UNPARK_ID, R.string.detection_unpark_title, R.string.detection_unpark_text);
    }

    // type is "park" or "unpark": the channel id and the prefix of its settings keys
    private static void showParkNotice(Context context, String type, int id, int title, int text) {
        int level = Prefs.getInt(type + "_notifications", 0);
        // level 2 turns the notification off
        if (level == 2) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, level == 1 ? type + QUIET : type)
                .setSmallIcon(R.drawable.outline_directions_car_24)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setContentIntent(openApp(context))
                .setAutoCancel(true)
                .setPriority(level == 0 ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);

        int defaults = 0;
        if (Prefs.getBoolean(type + "_vibrate", true)) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        // no stored sound = the default sound, "silent" = none, otherwise the picked uri
        if (!Prefs.contains(type + "_sound_uri")) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        } else {
            String sound = Prefs.getString(type + "_sound_uri", "silent");
            if (!sound.equals("silent")) {
                builder.setSound(Uri.parse(sound));
            }
        }
        builder.setDefaults(defaults);
        builder.setLights(Prefs.getInt(type + "_light_color", ContextCompat.getColor(context, ThemeUtils.getAccentColor())), 1000, 2000);

        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /**
     * Shown while driving: a tap opens the chosen navigation app. Turns on do-not-disturb when the
     * user asked for it and the app has policy access.
     */
    public static void showDriving(Context context) {
        if (!Prefs.getBoolean("showDrivingNotification", true)) {
            return;
        }

        String packageName = NavigationApps.getSelectedPackage(context);
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        // the navigation app is not installed: open the app instead
        if (intent == null) {
            intent = new Intent(context, MapsActivity.class);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_DRIVING)
                .setSmallIcon(R.drawable.outline_directions_car_24)
                .setContentTitle(context.getString(R.string.detection_driving_title))
                .setContentText(context.getString(R.string.detection_driving_text))
                .setContentIntent(PendingIntent.getActivity(context, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        NotificationManagerCompat.from(context).notify(DRIVING_ID, builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Prefs.getBoolean("doNotDisturb", false)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // only when the user has not set a filter of their own
            if (manager.isNotificationPolicyAccessGranted()
                    && manager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL) {
                manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
                Prefs.putBoolean(DND_BY_APP, true);
            }
        }
    }

    /**
     * The drive ended: removes the driving notification and turns do-not-disturb off again if
     * showDriving turned it on.
     */
    public static void hideDriving(Context context) {
        NotificationManagerCompat.from(context).cancel(DRIVING_ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Prefs.getBoolean(DND_BY_APP, false)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.isNotificationPolicyAccessGranted()) {
                manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
            }
            Prefs.remove(DND_BY_APP);
        }
    }

    // the user came near the parked car
    public static void showCloseToParking(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_PARK)
                .setSmallIcon(R.drawable.outline_directions_car_24)
                .setContentTitle(context.getString(R.string.detection_close_to_parking_title))
                .setContentText(context.getString(R.string.detection_close_to_parking_text))
                .setContentIntent(openApp(context))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManagerCompat.from(context).notify(CLOSE_TO_PARKING_ID, builder.build());
    }

    // a tap on a notification opens the main screen
    private static PendingIntent openApp(Context context) {
        return PendingIntent.getActivity(context, 0, new Intent(context, MapsActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
