package com.galrevio.findmycarandroidwear.services.closetoparking;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import detection.LocationDetection;
import detection.ParkDetection;

import notifications.Notifications;

import prefs.Prefs;

import utils.ParkingManager;

/**
 * Watches the saved park while running: a fix within NEAR_DISTANCE of it posts the close-to-parking
 * notice (once per park); driving fast away from it is an unpark.
 */
public class CloseToParkingService extends Service implements LocationListener {
    public static final float NEAR_DISTANCE = 50; // metres

    public static void start(Context context) {
        context.startService(new Intent(context, CloseToParkingService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CloseToParkingService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // without the location permission there is nothing to follow
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!Prefs.getBoolean("park_saved", false)) {
            return;
        }
        double latitude = Prefs.getDouble("park_latitude", 0);
        double longitude = Prefs.getDouble("park_longitude", 0);
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, distance);

        if (distance[0] <= NEAR_DISTANCE) {
            // the park the notice was last posted for, so each park gets it once
            String park = latitude + "," + longitude;
            if (!park.equals(Prefs.getString("close_to_parking_notified", ""))) {
                Prefs.putString("close_to_parking_notified", park);
                Notifications.showCloseToParking(this);
            }
        } else if (location.getSpeed() >= LocationDetection.DRIVING_SPEED) {
            // driving away from the park: unpark and look for the next park
            ParkingManager.delete(this);
            Notifications.showUnpark(this);
            ParkDetection.updateForUnparked(this);
        }
    }
}
