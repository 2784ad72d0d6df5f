package com.galrevio.findmycarandroidwear.dialogs.autopark;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrevio.findmycarandroidwear.R;
import com.galrevio.findmycarandroidwear.services.autopark.BluetoothService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import detection.ParkDetection;

import prefs.Prefs;

/**
 * Offers the parking reminders (automatic park detection). Shown once from the main screen, or
 * from the settings switch. Yes turns the reminders on and starts detection, no leaves them off.
 */
public class AutoParkDialog {
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 618;

    private final Activity activity;
    private final boolean fromSettings;
    private DialogInterface.OnDismissListener dismissListener;

    public AutoParkDialog(Activity activity, boolean fromSettings) {
        this.activity = activity;
        this.fromSettings = fromSettings;
    }

    // offered once, after the first run, while the reminders are off and remote config allows it
    public static boolean shouldShow(Activity activity, FirebaseRemoteConfig remoteConfig) {
        return !Prefs.getBoolean("auto_park_dialog_shown", false)
                && !isParkingRemindersEnabled(activity)
                && remoteConfig.getBoolean("auto_park_dialog")
                && !Prefs.getBoolean("firstTimeOpen", true);
    }

    public static boolean isParkingRemindersEnabled(Context context) {
        return Prefs.getBoolean("parking_reminders", false);
    }

    // location based detection: reminders on without Bluetooth detection
    public static boolean isDetectionEnabled(Context context) {
        return isParkingRemindersEnabled(context) && !Prefs.getBoolean("bluetooth_detection", false);
    }

    public static boolean isBluetoothDetectionEnabled(Context context) {
        return isParkingRemindersEnabled(context) && Prefs.getBoolean("bluetooth_detection", false);
    }

    public AutoParkDialog withDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public void showDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(R.string.detection_dialog_title)
                // from the main screen the offer also says where to change it later
                .content(fromSettings ? R.string.detection_dialog_content : R.string.detection_dialog_content_offer)
                .positiveText(R.string.detection_dialog_positive)
                .negativeText(R.string.detection_dialog_negative)
                .onPositive((dialog, which) -> enableReminders());
        // the listener runs whichever way the dialog closes
        if (dismissListener != null) {
            builder.dismissListener(dismissListener);
        }
        builder.show();
        Prefs.putBoolean("auto_park_dialog_shown", true);
    }

    private void enableReminders() {
        Prefs.putBoolean("parking_reminders", true);

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }

        // start the detection that fits the current park state
        if (Prefs.getBoolean("park_saved", false)) {
            ParkDetection.updateForParked(activity);
        } else {
            ParkDetection.updateForUnparked(activity);
        }
        BluetoothService.refresh(activity);
    }
}
