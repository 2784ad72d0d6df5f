// Stand-in for the maps library's BitmapDescriptorFactory: only fromResource, which keeps the resource id.
// Leaves out the bitmap, asset, file and default-marker factories.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
