package utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import scheduling.Scheduler;

/**
 * Locations and addresses: a navigation uri to a point, reverse geocoding, and a one-off current
 * fix from the GPS provider. Pending requests are kept per calling context, so a screen can stop its
 * own requests (removeLocationUpdates, release) without touching those of a service.
 */
public final class LocationUtils {
    private static final long TIMEOUT_MS = 30000;

    public interface LocationCallback {
        // null when no fix could be had
        void onLocation(Location location);
    }

    public interface AddressCallback {
        void onAddress(String address);
    }

    // Pending requests; touched on the main thread only.
    private static final List<FixRequest> fixRequests = new ArrayList<>();
    private static final List<AddressRequest> addressRequests = new ArrayList<>();
    private static Handler handler;

    private LocationUtils() {
    }

    // Directions to the point, in the same form as the share link.
    public static Uri getNavigationUri(Context context, LatLng latLng) {
        return Uri.parse("https://maps.google.com/maps?daddr=" + latLng.latitude + "," + latLng.longitude);
    }

    /**
     * The first address found for the point, its lines joined by ", ". Without one (no geocoder,
     * no network, nothing found) the coordinates themselves, for example "32.08530, 34.78180".
     * Blocks while geocoding.
     */
    public static String getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0)
                        lines.append(", ");
                    lines.append(address.getAddressLine(i));
                }
                if (lines.length() > 0)
                    return lines.toString();
            }
        } catch (IOException | IllegalArgumentException e) {
            // falls back to the coordinates
        }
        return String.format(java.util.Locale.US, "%.5f, %.5f", latitude, longitude);
    }

    /**
     * Answers the first GPS fix on the main thread, or null: at once without the fine location
     * permission or a GPS provider, else when no fix came within 30 seconds.
     */
    public static void getCurrentLocation(Context context, LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || manager == null || !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            callback.onLocation(null);
            return;
        }
        FixRequest request = new FixRequest(context, manager, callback);
        fixRequests.add(request);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, request, Looper.getMainLooper());
        getHandler().postDelayed(request, TIMEOUT_MS);
    }

    // Looks the address up on a background thread and answers on the main thread.
    public static void getAddress(final Context context, final Location location, AddressCallback callback) {
        final AddressRequest request = new AddressRequest(context, callback);
        addressRequests.add(request);
        final Handler mainHandler = getHandler();
        Scheduler.post(new Runnable() {
            @Override
            public void run() {
                final String address = getAddress(context, location.getLatitude(), location.getLongitude());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a released request is not answered
                        if (addressRequests.remove(request))
                            request.callback.onAddress(address);
                    }
                });
            }
        });
    }

    // Stops the context's pending fix requests; their callbacks are not answered.
    public static void removeLocationUpdates(Context context) {
        for (FixRequest request : new ArrayList<>(fixRequests)) {
            if (request.context == context)
                request.stop();
        }
    }

    // Drops every callback the context still has waiting, and the handler once nothing waits.
    public static void release(Context context) {
        removeLocationUpdates(context);
        for (AddressRequest request : new ArrayList<>(addressRequests)) {
            if (request.context == context)
                addressRequests.remove(request);
        }
        if (fixRequests.isEmpty() && addressRequests.isEmpty())
            handler = null;
    }

    private static Handler getHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    // One wait for a fix: the location listener, and the timeout when run.
    private static class FixRequest implements LocationListener, Runnable {
        final Context context;
        final LocationManager manager;
        final LocationCallback callback;
        final Handler timeoutHandler;

        FixRequest(Context context, LocationManager manager, LocationCallback callback) {
            this.context = context;
            this.manager = manager;
            this.callback = callback;
            this.timeoutHandler = getHandler();
        }

        @Override
        public void onLocationChanged(Location location) {
            // only the first fix is answered
            if (stop())
                callback.onLocation(location);
        }

        // the timeout
        @Override
        public void run() {
            if (stop())
                callback.onLocation(null);
        }

        // false when the request was already stopped
        boolean stop() {
            manager.removeUpdates(this);
            timeoutHandler.removeCallbacks(this);
            return fixRequests.remove(this);
        }
    }

    private static class AddressRequest {
        final Context context;
        final AddressCallback callback;

        AddressRequest(Context context, AddressCallback callback) {
            this.context = context;
            this.callback = callback;
        }
    }
}
