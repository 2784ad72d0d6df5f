package com.galrevio.findmycarandroidwear.services.excludeplaces;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import prefs.Prefs;

/**
 * While running, parks detected at the saved home or work place (within EXCLUDE_RADIUS) are left
 * out. The detection asks isExcluded before it saves a park.
 */
public class ExcludePlacesService extends Service {
    public static final float EXCLUDE_RADIUS = 150; // metres

    private static boolean running;

    public static void start(Context context) {
        context.startService(new Intent(context, ExcludePlacesService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ExcludePlacesService.class));
    }

    // true only while the service runs and the location is inside home or work
    public static boolean isExcluded(Context context, Location location) {
        return running && (isInside(location, "home") || isInside(location, "work"));
    }

    // place is "home" or "work", the prefix of its keys
    private static boolean isInside(Location location, String place) {
        if (!Prefs.getBoolean(place + "_saved", false)) {
            return false;
        }
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                Prefs.getDouble(place + "_latitude", 0), Prefs.getDouble(place + "_longitude", 0), distance);
        return distance[0] <= EXCLUDE_RADIUS;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
