/*
 * Sets up app-wide services when the process starts. Prefs is configured in attachBaseContext,
 * ahead of onCreate. onCreate then runs Startup, Boot and the library setup, and starts Scheduler
 * last.
 */
package com.galrevio.findmycarandroidwear;

import android.app.Application;
import android.content.Context;

import scheduling.Scheduler;

import tracking.Tracker;

import config.Config;
import logging.Logger;
import notifications.Notifications;

import prefs.Prefs;

import utils.Boot;
import utils.Startup;

public class MyApplication extends Application {

    public final void initLibraries() {
        Tracker.init(this);
        Config.init(this);
        Notifications.setup(this);
        Logger.setup(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Built before super.attachBaseContext and before onCreate, so Prefs is configured before
        // any startup code below runs.
        new Prefs.Builder()
                .context(base)
                .mode(Context.MODE_PRIVATE)
                .packageName(base.getPackageName())
                .debug(true)
                .build();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Startup.init(this);
        Boot.init(this);

        initLibraries();

        Scheduler.start();
    }
}
