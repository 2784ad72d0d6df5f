// Stand-in for the maps library's Marker: a marker kept by the stand-in GoogleMap, with its position,
// draggable flag and icon. Nothing is drawn; leaves out title, info windows, tags and remove().
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private final boolean draggable;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        draggable = options.isDraggable();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
