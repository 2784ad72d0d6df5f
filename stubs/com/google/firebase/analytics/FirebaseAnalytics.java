// Stand-in for the analytics library's FirebaseAnalytics: sends nothing anywhere. Logged event
// names are kept in process, in order, so tests can read them with getEvents().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    // While collection is off, events are dropped.
    public void logEvent(String name, Bundle params) {
        if (collectionEnabled)
            events.add(name);
    }

    public List<String> getEvents() {
        return events;
    }

    public static final class Event {
        public static final String APP_OPEN = "app_open";
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";

        private Event() {
        }
    }
}
