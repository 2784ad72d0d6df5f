// Stand-in for the maps library's BitmapDescriptor: remembers the drawable resource a marker icon comes from.
// Nothing is decoded or drawn, since the map is not drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
