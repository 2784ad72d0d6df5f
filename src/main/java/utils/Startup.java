package utils;

import android.app.Application;

import historydata.History;

import listeners.PhoneMessageListener;

/**
 * App-wide set-up that belongs to no single library: the history store gets the application
 * context, and the paired device's messages get their app-wide listener.
 */
public final class Startup {

    private Startup() {
    }

    public static void init(Application application) {
        History.init(application);
        PhoneMessageListener.register(application);
    }
}
