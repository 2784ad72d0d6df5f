/*
 * Runs a background service that owns one receiver for Bluetooth connect and disconnect
 * broadcasts, registered in onCreate and unregistered in onDestroy. refresh() starts or stops the
 * service to match the Bluetooth detection setting. Broadcasts for devices whose address is not
 * among the saved car addresses are dropped. A connect removes any saved park and shows the
 * driving notice. A disconnect hides that notice and asks for the current location, saving a park
 * there only when a fix comes back.
 */
package com.galrevio.findmycarandroidwear.services.autopark;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;

import com.galrevio.findmycarandroidwear.dialogs.autopark.AutoParkDialog;

import notifications.Notifications;

import prefs.Prefs;

import utils.LocationUtils;
import utils.ParkingManager;

/**
 * Bluetooth detection: while running it listens for the chosen car devices. A car device
 * connecting starts a drive (a saved park is removed), disconnecting parks at the current fix.
 */
public class BluetoothService extends Service {

    /**
     * Built once per service instance, so registerReceiver and unregisterReceiver act on the same
     * object.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing device extra or an unknown address ends handling before the action is even
            // checked.
            if (device == null || !isCarDevice(device.getAddress())) {
                return;
            }

            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                onDriveStart(getApplicationContext());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                onDriveEnd(getApplicationContext());
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, BluetoothService.class));
    }

    // runs the service only while Bluetooth detection is on
    public static void refresh(Context context) {
        if (AutoParkDialog.isBluetoothDetectionEnabled(context)) {
            start(context);
        } else {
            context.stopService(new Intent(context, BluetoothService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // From Android 13 the registration takes an explicit export flag. These broadcasts are
        // sent by the system, outside the app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it and the receiver is
        // registered again in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // the addresses saved by the settings: "bluetooth_device_address", "bluetooth_device_address_1", ...
    private static boolean isCarDevice(String address) {
        // With a count of 2 the keys read are "bluetooth_device_address" and
        // "bluetooth_device_address_1". A count of 0 matches no device.
        int count = Prefs.getInt("bluetooth_devices", 0);
        for (int i = 0; i < count; i++) {
            String saved = Prefs.getString(i == 0 ? "bluetooth_device_address" : "bluetooth_device_address_" + i, null);
            // A null address never matches, even when a saved entry is missing.
            if (address != null && address.equals(saved)) {
                return true;
            }
        }
        return false;
    }

    // the car is being driven: a saved park is left behind
    private static void onDriveStart(Context context) {
        // The unpark notice is shown only when a park was actually removed. The driving notice is
        // shown either way.
        if (Prefs.getBoolean("park_saved", false)) {
            ParkingManager.delete(context);
            Notifications.showUnpark(context);
        }
        Notifications.showDriving(context);
    }

    // the car was switched off: park where the phone is now
    private static void onDriveEnd(final Context context) {
        Notifications.hideDriving(context);
        // The location arrives later through the callback, so the park is saved after this method
        // has returned.
        LocationUtils.getCurrentLocation(context, new LocationUtils.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // no fix, nothing to save
                if (location == null) {
                    return;
                }
                ParkingManager.save(context, location.getLatitude(), location.getLongitude(), true);
                Notifications.showPark(context);
            }
        });
    }
}
