/*
 * Re-arms what a reboot clears. It restores the alarm and refreshes the Bluetooth service. Only
 * while parking reminders are on, it points park detection at the parked or unparked state.
 */
package utils;

import android.content.Context;

import com.galrevio.findmycarandroidwear.dialogs.autopark.AutoParkDialog;
import com.galrevio.findmycarandroidwear.services.autopark.BluetoothService;

import detection.ParkDetection;

import prefs.Prefs;

/**
 * Sets up again what a reboot clears: the parking alarm and the detection services.
 */
public class Boot {

    public static void init(Context context) {
        AlarmUtils.restore(context);

        BluetoothService.refresh(context);
        if (AutoParkDialog.isParkingRemindersEnabled(context)) {
            // A stored park means detection watches for leaving it; with none (the default false),
            // it looks for the next park.
            if (Prefs.getBoolean("park_saved", false)) {
                ParkDetection.updateForParked(context);
            } else {
                ParkDetection.updateForUnparked(context);
            }
        }
    }
}
