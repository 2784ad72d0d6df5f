// Stand-in for the maps library's GoogleMap: the map is not drawn. Markers, camera target and zoom, padding,
// map type, style and UI settings are kept as state that tests read through plain getters. The my-location
// layer is real: it listens to the framework LocationManager's GPS provider on the main looper, keeps the
// last fix for getMyLocation() and passes each fix to the OnMyLocationChangeListener. Leaves out shapes,
// info windows, clicks and camera listeners; a marker drag comes only through dragMarker (for tests).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    // The whole world, as a new map starts.
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2f;
    private OnMarkerDragListener markerDragListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private boolean myLocationEnabled;
    private Location myLocation;

    private final LocationListener locationListener = location -> {
        myLocation = location;
        if (myLocationChangeListener != null)
            myLocationChangeListener.onMyLocationChange(location);
    };

    public GoogleMap(Context context) {
        this.context = context;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    // Removes every marker.
    public void clear() {
        markers.clear();
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    // Not in the real library: stands for the user dragging a draggable marker to a new position (used by
    // tests). The listener hears start, drag and end, as with a real drag.
    public void dragMarker(Marker marker, LatLng position) {
        if (!marker.isDraggable())
            return;
        if (markerDragListener != null)
            markerDragListener.onMarkerDragStart(marker);
        marker.setPosition(position);
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    // Both apply at once: there is no drawn camera to animate.
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom))
            cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    // A null style goes back to the default one. Like the real map, false means the style did not parse.
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        this.style = style;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // Like the real map, this throws SecurityException without the location permission.
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION");
            if (!myLocationEnabled)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper());
        } else if (myLocationEnabled) {
            locationManager.removeUpdates(locationListener);
            myLocation = null;
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // The last fix, or null before the first one. Like the real map, it throws while the layer is off.
    public Location getMyLocation() {
        if (!myLocationEnabled)
            throw new IllegalStateException("my location layer is not enabled");
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    // Getters below are not in the real library: tests read the kept state through them.
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    // left, top, right, bottom
    public int[] getPadding() {
        return padding.clone();
    }

    public int getMapType() {
        return mapType;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
