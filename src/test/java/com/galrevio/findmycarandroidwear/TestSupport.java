package com.galrevio.findmycarandroidwear;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.android.billingclient.api.TestStore;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import prefs.Prefs;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the tests: the started app, its permission, location fixes and launches. */
public final class TestSupport {
    private static long elapsed;

    private TestSupport() {
    }

    /** The app as a returning user sees it: intro done, stand-ins cleared, unpaid. */
    public static Application returningUser() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.putBoolean("firstTimeOpen", false);
        TestStore.reset();
        Wearable.getMessageClient(app).getSentMessages().clear();
        return app;
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Sends a GPS fix to every listener of the framework LocationManager. */
    public static Location fix(double latitude, double longitude, float speed, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setTime(time);
        // Listeners drop fixes that come within their minimum interval, so each one is 10 s later.
        location.setElapsedRealtimeNanos(elapsed += 10_000_000_000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        return location;
    }

    public static Location fix(double latitude, double longitude) {
        return fix(latitude, longitude, 0, System.currentTimeMillis());
    }

    /** Launches an activity through create, start, resume and visible, as Android does. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** The activity the given one started last, or null. */
    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? (intent == null ? null : intent.getAction()) : intent.getComponent().getClassName();
    }
}
