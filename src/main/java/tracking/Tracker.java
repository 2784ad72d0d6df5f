package tracking;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Starts analytics for the app and records that it was opened.
 */
public final class Tracker {

    private Tracker() {
    }

    public static void init(Context context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
    }
}
