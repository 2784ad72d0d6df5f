package com.galrevio.findmycarandroidwear.services.closetoparking;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import detection.LocationDetection;
import detection.LocationService;
import detection.ParkDetection;

import notifications.Notifications;

import prefs.Prefs;

import utils.ParkingManager;

/**
 * Watches the saved park while running: a fix within NEAR_DISTANCE of it posts the close-to-parking
 * notice (once per park); driving fast away from it is an unpark.
 */
public class CloseToParkingService extends LocationService {
    public static final float NEAR_DISTANCE = 50; // metres

    public static void start(Context context) {
        context.startService(new Intent(context, CloseToParkingService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CloseToParkingService.class));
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
