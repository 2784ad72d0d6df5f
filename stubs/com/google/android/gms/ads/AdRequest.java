// Stand-in for the ads library's AdRequest: keeps the location a request was built with. No request is
// ever sent. Leaves out keywords, extras and content URLs.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {
    private final Location location;

    AdRequest(Location location) {
        this.location = location;
    }

    public static class Builder {
        private Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        // build
        public AdRequest c() {
            return new AdRequest(location);
        }
    }
}
