// Stand-in for the ads library's MobileAds: there is no ad service to start, so a() only records that the
// app asked for it. Leaves out configuration and the completion listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static boolean initialized;

    private MobileAds() {
    }

    // initialize
    public static void a(Context context) {
        initialized = true;
    }
}
