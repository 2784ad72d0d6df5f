// Stand-in for the maps library's CameraUpdateFactory: the two updates the app makes.
// newLatLngBounds centres on the bounds but keeps the zoom: fitting the box to the screen needs the drawn
// map's size, and the map is not drawn, so the padding is not used.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds.getCenter(), Float.NaN);
    }
}
