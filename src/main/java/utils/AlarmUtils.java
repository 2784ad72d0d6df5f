package utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;

import com.galrevio.findmycarandroidwear.R;

import java.util.Calendar;
import java.util.Date;

import prefs.Prefs;

/**
 * The parking alarm: one alarm at a time of day, rung by AlarmReceiver. Prefs "timer" says whether
 * one is set and "timer_time" holds when it rings (millis).
 */
public final class AlarmUtils {

    private AlarmUtils() {
    }

    // Sets the alarm at the next hours:minutes, today if that is still ahead, else tomorrow.
    public static void set(Context context, int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        schedule(context, calendar.getTimeInMillis());
        Prefs.putBoolean("timer", true);
        Prefs.putLong("timer_time", calendar.getTimeInMillis());
    }

    public static void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent(context));
        Prefs.putBoolean("timer", false);
    }

    // For example "The alarm rings at 14:30".
    public static String getDescription(Context context) {
        String time = DateFormat.getTimeFormat(context).format(new Date(Prefs.getLong("timer_time", 0)));
        return context.getString(R.string.main_alarm_description, time);
    }

    // After a reboot: sets the stored alarm again if it is on and still ahead.
    public static void restore(Context context) {
        long time = Prefs.getLong("timer_time", 0);
        if (Prefs.getBoolean("timer", false) && time > System.currentTimeMillis())
            schedule(context, time);
    }

    private static void schedule(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context);
        // Exact alarms need the user's consent from Android 12 on; without it the alarm may ring a
        // little late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        else
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    private static PendingIntent getPendingIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
