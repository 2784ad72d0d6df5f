package detection;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.galrevio.findmycarandroidwear.services.excludeplaces.ExcludePlacesService;

import notifications.Notifications;

import utils.ParkingManager;

/**
 * Location based park detection: while running it follows GPS fixes. Driving fast and then
 * staying slow for STOP_TIME is a park where the car stopped.
 */
public class LocationDetection extends LocationService {
    public static final float DRIVING_SPEED = 5.5f; // m/s, about 20 km/h
    public static final float STOP_SPEED = 1.5f; // m/s
    public static final long STOP_TIME = 2 * 60 * 1000; // ms, by fix time

    private final DriveState state = new DriveState();

    /**
     * The detection rule, fed one fix at a time. A fix at DRIVING_SPEED or faster marks driving;
     * after driving, fixes below STOP_SPEED for STOP_TIME complete a park at the place the slow
     * fixes began.
     */
    public static class DriveState {
        public boolean driving;
        // time of the first slow fix, -1 while not stopped
        public long stopTime = -1;
        public double stopLatitude;
        public double stopLongitude;

        // answers true when this fix completes a park (at stopLatitude, stopLongitude)
        public boolean onFix(double latitude, double longitude, float speed, long time) {
            if (speed >= DRIVING_SPEED) {
                driving = true;
                stopTime = -1;
                return false;
            }
            if (!driving) {
                return false;
            }
            // slow traffic: not stopped
            if (speed >= STOP_SPEED) {
                stopTime = -1;
                return false;
            }
            if (stopTime < 0) {
                stopTime = time;
                stopLatitude = latitude;
                stopLongitude = longitude;
            }
            if (time - stopTime >= STOP_TIME) {
                driving = false;
                stopTime = -1;
                return true;
            }
            return false;
        }
    }

    public static void start(Context context) {
        context.startService(new Intent(context, LocationDetection.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LocationDetection.class));
    }

    @Override
    public void onDestroy() {
        // a drive still under way is no longer followed: its notice and do-not-disturb go
        if (state.driving) {
            Notifications.hideDriving(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        boolean wasDriving = state.driving;
        boolean park = state.onFix(location.getLatitude(), location.getLongitude(), location.getSpeed(), location.getTime());

        if (!wasDriving && state.driving) {
            Notifications.showDriving(this);
        }
        if (!park) {
            return;
        }

        Notifications.hideDriving(this);
        Location stop = new Location(LocationManager.GPS_PROVIDER);
        stop.setLatitude(state.stopLatitude);
        stop.setLongitude(state.stopLongitude);
        // parks at home or work are left out
        if (ExcludePlacesService.isExcluded(this, stop)) {
            return;
        }
        ParkingManager.save(this, state.stopLatitude, state.stopLongitude, true);
        Notifications.showPark(this);
        // parked: this detection stops and the park is watched instead
        ParkDetection.updateForParked(this);
    }
}
