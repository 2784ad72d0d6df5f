// Stand-in for the maps library's CameraUpdate: a new camera target and, when set, a new zoom, which
// GoogleMap.moveCamera/animateCamera apply to its kept camera state. Leaves out bearing, tilt and scrolling.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    // NaN keeps the current zoom.
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
