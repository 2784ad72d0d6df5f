package com.galrevio.findmycarandroidwear.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.galrevio.findmycarandroidwear.R;
import com.galrevio.findmycarandroidwear.dialogs.autopark.AutoParkDialog;
import com.galrevio.findmycarandroidwear.services.autopark.BluetoothService;
import com.galrevio.findmycarandroidwear.services.closetoparking.CloseToParkingService;
import com.galrevio.findmycarandroidwear.services.excludeplaces.ExcludePlacesService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import base.BaseActivity;

import historydata.History;

import detection.LocationDetection;

import prefs.Prefs;

import reminders.ParkingReminders;

import utils.LanguageUtils;
import utils.LibrariesUtils;
import utils.LocationUtils;
import utils.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Settings screen for history, Bluetooth auto-park, home and work locations, notifications,
 * parking reminders, language, theme and color. Every switch's checked state is read back from
 * Preferences or AutoParkDialog, so the stored value is the source of truth and the UI is reset to
 * it whenever a dialog is cancelled.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Set to true around every programmatic setChecked call so the Bluetooth, home and work
     * listeners return early instead of treating the change as a user tap and opening dialogs
     * again. Always set it back to false right after, or later real taps are ignored.
     */
    public boolean updatingSwitches = false;

    @BindView(R.id.root) public View root;
    @BindView(R.id.history_switch) public SwitchCompat historySwitch;
    @BindView(R.id.bluetooth_switch) public SwitchCompat bluetoothSwitch;
    @BindView(R.id.home_switch) public SwitchCompat homeSwitch;
    @BindView(R.id.work_switch) public SwitchCompat workSwitch;
    @BindView(R.id.notifications_text) public TextView notificationsTextView;
    @BindView(R.id.notifications_button) public ImageButton notificationsButton;
    @BindView(R.id.theme_layout) public View themeLayout;
    @BindView(R.id.theme_content) public TextView themeContentText;
    @BindView(R.id.color_layout) public View colorLayout;
    @BindView(R.id.color_content) public TextView colorContentText;
    @BindView(R.id.language_layout) public View languageLayout;
    @BindView(R.id.language_content) public TextView languageContentText;
    @BindView(R.id.parking_reminders_switch) public SwitchCompat parkingRemindersSwitch;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the light, dark or black style is in place before any
        // view is inflated.
        setThemes(R.style.Activity_Light, R.style.Activity_Dark, R.style.Activity_Black);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The bound view fields stay null until this runs, so it must follow setContentView and
        // come before any field below is touched.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.settings);

        // restore the keep history switch state
        historySwitch.setChecked(Prefs.getBoolean("keep_history", true));
        // This listener does not check updatingSwitches. The dismiss handler below re-checks the
        // switch only when keep_history is still true, which just writes true again.
        historySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // the user checked the switch
                if (isChecked) {
                    // enable keep history
                    Prefs.putBoolean("keep_history", true);
                }

                // the user unchecked the switch
                else {
                    // show a dialog asking if to disable it and delete all data from the database
                    new MaterialDialog.Builder(SettingsActivity.this)
                            .title(getString(R.string.history_disable))
                            .content(getString(R.string.history_disable_content))
                            .positiveText(getString(R.string.button_positive))
                            .negativeText(getString(R.string.button_negative))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // delete the saved history and set keep history to false
                                    History.clear();
                                    // The history is deleted before the flag is cleared, so a
                                    // failure in History.clear leaves keep_history true and the switch
                                    // checked.
                                    Prefs.putBoolean("keep_history", false);
                                }
                            })
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // set the switch's checked state according to the saved value
                                    historySwitch.setChecked(Prefs.getBoolean("keep_history", true));
                                }
                            })
                            .show();
                }
            }
        });

        // restore the bluetooth detection state
        bluetoothSwitch.setChecked(AutoParkDialog.isBluetoothDetectionEnabled(this));
        // Turning detection on swaps location-based detection for Bluetooth detection. Turning it
        // off does the reverse and clears the saved devices.
        bluetoothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // if we're updating the switch state manually do not run anything
                if (updatingSwitches) {
                    return;
                }

                // the user checked the switch
                if (isChecked) {
                    // user does not have the premium, start InAppPurchaseActivity, set the switch's checked state to false because the user didn't buy yet
                    if (!isPremium()) {
                        startActivity(new Intent(SettingsActivity.this, InAppPurchaseActivity.class));

                        // Reverts the tap without re-entering this listener while the purchase
                        // screen opens.
                        updatingSwitches = true;
                        bluetoothSwitch.setChecked(false);
                        updatingSwitches = false;
                        return;
                    }

                    // get a list of bluetooth devices that are paired to this device
                    final Set<BluetoothDevice> bondedDevices = BluetoothAdapter
                            .getDefaultAdapter()
                            .getBondedDevices();

                    // there are no paired bluetooth devices
                    if (bondedDevices.size() == 0) {
                        // show an error dialog and set the switch's checked state to false, the user needs to pair bluetooth devices to their car first, we cannot allow this option to be enabled otherwise
                        updatingSwitches = true;
                        // Detection cannot be enabled without a paired device, so the switch is
                        // reverted before the error dialog shows.
                        bluetoothSwitch.setChecked(false);
                        updatingSwitches = false;
                        new MaterialDialog.Builder(SettingsActivity.this)
                                .title(getString(R.string.bluetooth_detection_error_title))
                                .content(getString(R.string.bluetooth_detection_error_content))
                                .negativeText(getString(R.string.button_positive))
                                .show();
                        return;
                    }

                    // create a list of the names of the paired bluetooth devices
                    final List<String> devices = new ArrayList<>();
                    for (BluetoothDevice bluetoothDevice : bondedDevices) {
                        // getAlias exists only from API 30. Earlier versions fall back to getName.
                        // The list keeps the set's iteration order, so position i here is the
                        // device at index i of bondedDevices.toArray().
                        devices.add((Build.VERSION.SDK_INT >= 30) ? bluetoothDevice.getAlias() : bluetoothDevice.getName());
                    }

                    // show a multi choice list with items that match the user's paired devices
                    new MaterialDialog.Builder(SettingsActivity.this)
                            .title(getString(R.string.bluetooth_detection_title))
                            .positiveText(getString(R.string.button_positive))
                            .negativeText(getString(R.string.button_negative))
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // the user canceled the selection, set the switch's checked state to the proper value
                                    updatingSwitches = true;
                                    // Cancelling restores whatever was stored before, which may
                                    // still be enabled from an earlier selection.
                                    bluetoothSwitch.setChecked(AutoParkDialog.isBluetoothDetectionEnabled(SettingsActivity.this));
                                    updatingSwitches = false;
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // if the user presses the cancel button we don't want to select anything, turn the switch off
                                    updatingSwitches = true;
                                    bluetoothSwitch.setChecked(false);
                                    updatingSwitches = false;
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // get the selected indices
                                    Integer[] selectedIndices = dialog.getSelectedIndices();

                                    // nothing to save
                                    if (selectedIndices == null) {
                                        return;
                                    }

                                    // save the detection type and the number of devices
                                    Prefs.putBoolean("bluetooth_detection", true);
                                    // The count is what the disable branch uses to find every
                                    // address key, so it must match the number of keys written
                                    // below.
                                    Prefs.putInt("bluetooth_devices", selectedIndices.length);

                                    // loop through the selected devices and saving them
                                    for (int i = 0; i < selectedIndices.length; i++) {
                                        // save the paired device that has the selected index
                                        if (i == 0) {
                                            // Key layout: the first device goes under
                                            // "bluetooth_device_address" and later ones get a "_i"
                                            // suffix. For selectedIndices {2, 0}:
                                            // bluetooth_devices = 2, the base key holds the device
                                            // at index 2 and "bluetooth_device_address_1" holds
                                            // the device at index 0. Indexing the same Set
                                            // instance keeps positions aligned with the names
                                            // shown.
                                            Prefs.putString("bluetooth_device_address", ((BluetoothDevice) bondedDevices.toArray()[selectedIndices[0]]).getAddress());
                                        }

                                        // save the paired device that has the selected index
                                        else {
                                            Prefs.putString("bluetooth_device_address_" + i, ((BluetoothDevice) bondedDevices.toArray()[selectedIndices[i]]).getAddress());
                                        }
                                    }

                                    // refresh the bluetooth service
                                    BluetoothService.refresh(SettingsActivity.this);

                                    // stop the location detection
                                    LocationDetection.stop(SettingsActivity.this);

                                    // stop the close to parking detection
                                    CloseToParkingService.stop(SettingsActivity.this);

                                    // stop the exclude places detection
                                    ExcludePlacesService.stop(SettingsActivity.this);
                                }
                            })
                            .items(devices)
                            // disable the confirm button if no items are selected
                            .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                    // The confirm button is enabled only while at least one device
                                    // is selected. An empty selection cannot be saved.
                                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(which.length != 0);
                                    return true;
                                }
                            })
                            .alwaysCallMultiChoiceCallback()
                            .show()
                            .clearSelectedIndices(true);
                }

                // the user unchecked the switch
                else {
                    // disable the bluetooth detection and remove the saved devices
                    Prefs.putBoolean("bluetooth_detection", false);
                    // The count is re-read on every pass, so "bluetooth_devices" must be removed
                    // only after this loop. The default of 1 still removes the base key when no
                    // count was stored.
                    for (int i = 0; i < Prefs.getInt("bluetooth_devices", 1); i++) {
                        Prefs.remove(i == 0 ? "bluetooth_device_address" : "bluetooth_device_address_" + i);
                    }
                    Prefs.remove("bluetooth_devices");

                    // refresh the bluetooth service
                    BluetoothService.refresh(SettingsActivity.this);

                    // start the location detection
                    LocationDetection.start(SettingsActivity.this);

                    // start the close to parking detection
                    CloseToParkingService.start(SettingsActivity.this);

                    // start the exclude places detection
                    ExcludePlacesService.start(SettingsActivity.this);

                    // Brings the parking reminders switch and the enabled state of the other
                    // switches back in line with the stored settings.
                    refreshParkingReminders();
                }
            }
        });

        // restore the home saved state
        homeSwitch.setChecked(Prefs.getBoolean("home_saved", false));
        // Saving needs premium, the confirm tap and a current location fix. Every path that does
        // not end in a saved location resets the switch.
        homeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // if we're updating the switch state manually do not run anything
                if (updatingSwitches) {
                    return;
                }

                // the user checked the switch
                if (isChecked) {
                    // user does not have the premium, start InAppPurchaseActivity, set the switch's checked state to false because the user didn't buy yet
                    if (!isPremium()) {
                        startActivity(new Intent(SettingsActivity.this, InAppPurchaseActivity.class));

                        updatingSwitches = true;
                        homeSwitch.setChecked(false);
                        updatingSwitches = false;
                        return;
                    }

                    new MaterialDialog.Builder(SettingsActivity.this)
                            .title(getString(R.string.home_save_title))
                            .content(getString(R.string.home_save_content))
                            .positiveText(getString(R.string.button_positive))
                            .negativeText(getString(R.string.button_negative))
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    updatingSwitches = true;
                                    // Back-press or outside tap restores the stored state.
                                    homeSwitch.setChecked(Prefs.getBoolean("home_saved", false));
                                    updatingSwitches = false;
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // if the user didn't give us the permission we cannot continue, the option can't be enabled
                                    if (ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        updatingSwitches = true;
                                        homeSwitch.setChecked(false);
                                        updatingSwitches = false;
                                        Snackbar.make(root, getString(R.string.getting_location_error), Snackbar.LENGTH_LONG).show();
                                        return;
                                    }

                                    // create and show a progress dialog to tell the user that we're getting his/her location
                                    final MaterialDialog progressDialog = new MaterialDialog.Builder(SettingsActivity.this)
                                            .title(getString(R.string.getting_location))
                                            .progress(true, 0)
                                            .progressIndeterminateStyle(true)
                                            .autoDismiss(false)
                                            .cancelable(true)
                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    // stop the location updates
                                                    LocationUtils.removeLocationUpdates(SettingsActivity.this);

                                                    // the user canceled, set the switch's checked state to the proper value
                                                    updatingSwitches = true;
                                                    homeSwitch.setChecked(Prefs.getBoolean("home_saved", false));
                                                    updatingSwitches = false;
                                                }
                                            })
                                            .build();
                                    // The location lookup below and this dialog's cancel listener
                                    // share the same LocationUtils updates, so cancelling stops
                                    // the lookup.
                                    progressDialog.show();

                                    // start getting the current location
                                    LocationUtils.getCurrentLocation(SettingsActivity.this, new LocationUtils.LocationCallback() {
                                        @Override
                                        public void onLocation(final Location location) {
                                            // if the location is null there was an error getting the location
                                            if (location == null) {
                                                // getting the location failed so we uncheck the switch
                                                updatingSwitches = true;
                                                homeSwitch.setChecked(false);
                                                updatingSwitches = false;

                                                // notify the user
                                                Snackbar.make(root, getString(R.string.getting_location_error), Snackbar.LENGTH_LONG).show();

                                                progressDialog.cancel();
                                                return;
                                            }

                                            // save the home location
                                            Prefs.putBoolean("home_saved", true);
                                            Prefs.putDouble("home_latitude", location.getLatitude());
                                            Prefs.putDouble("home_longitude", location.getLongitude());

                                            // start the exclude places detection
                                            ExcludePlacesService.start(SettingsActivity.this);

                                            // get the address of the location we got
                                            LocationUtils.getAddress(SettingsActivity.this, location, new LocationUtils.AddressCallback() {
                                                @Override
                                                public void onAddress(String address) {
                                                    // the home location was set, notify the user
                                                    Snackbar.make(root, getString(R.string.home_set, address), Snackbar.LENGTH_LONG).show();
                                                    progressDialog.cancel();
                                                }
                                            });
                                        }
                                    });
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    updatingSwitches = true;
                                    // The negative button on the save prompt means no location is
                                    // stored, so the switch goes off.
                                    homeSwitch.setChecked(false);
                                    updatingSwitches = false;
                                }
                            })
                            .show();
                }

                // the user unchecked the switch
                else {
                    // ask whether to remove the home location
                    new MaterialDialog.Builder(SettingsActivity.this)
                            .title(getString(R.string.home_reset_title))
                            .positiveText(getString(R.string.button_positive))
                            .negativeText(getString(R.string.button_negative))
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    updatingSwitches = true;
                                    homeSwitch.setChecked(Prefs.getBoolean("home_saved", false));
                                    updatingSwitches = false;
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // stop the exclude places detection
                                    ExcludePlacesService.stop(SettingsActivity.this);

                                    // remove the saved home location
                                    Prefs.putBoolean("home_saved", false);
                                    // The flag is cleared before the coordinates are removed, so
                                    // no state has the flag true without both values.
                                    Prefs.remove("home_latitude");
                                    Prefs.remove("home_longitude");
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    updatingSwitches = true;
                                    // The user kept the saved home, so the switch is put back on.
                                    homeSwitch.setChecked(true);
                                    updatingSwitches = false;
                                }
                            })
                            .show();
                }
            }
        });

        // restore the work saved state
        workSwitch.setChecked(Prefs.getBoolean("work_saved", false));
        // Same flow as the home switch, using the work_saved, work_latitude and work_longitude
        // keys.
        workSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // if we're updating the switch state manually do not run anything
                if (updatingSwitches) {
                    return;
                }

                // the user checked the switch
                if (isChecked) {
                    // user does not have the premium, start InAppPurchaseActivity, set the switch's checked state to false because the user didn't buy yet
                    if (!isPremium()) {
                        startActivity(new Intent(SettingsActivity.this, InAppPurchaseActivity.class));
                        updatingSwitches = true;
                        workSwitch.setChecked(false);
                        updatingSwitches = false;
                        return;
                    }

                    new MaterialDialog.Builder(SettingsActivity.this)
                            .title(getString(R.string.work_save_title))
                            .content(getString(R.string.work_save_content))
                            .positiveText(getString(R.string.button_positive))
                            .negativeText(getString(R.string.button_negative))
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    updatingSwitches = true;
                                    workSwitch.setChecked(Prefs.getBoolean("work_saved", false));
                                    updatingSwitches = false;
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    if (ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        updatingSwitches = true;
                                        workSwitch.setChecked(false);
                                        updatingSwitches = false;
                                        Snackbar.make(root, getString(R.string.getting_location_error), Snackbar.LENGTH_LONG).show();
                                        return;
                                    }

                                    // create and show a progress dialog to tell the user that we're getting his/her location
                                    final MaterialDialog progressDialog = new MaterialDialog.Builder(SettingsActivity.this)
                                            .title(getString(R.string.getting_location))
                                            .progress(true, 0)
                                            .progressIndeterminateStyle(true)
                                            .autoDismiss(false)
                                            .cancelable(true)
                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    // stop the location updates
                                                    LocationUtils.removeLocationUpdates(SettingsActivity.this);

                                                    // the user canceled, set the switch's checked state to the proper value
                                                    updatingSwitches = true;
                                                    workSwitch.setChecked(Prefs.getBoolean("work_saved", false));
                                                    updatingSwitches = false;
                                                }
                                            })
                                            .build();
                                    progressDialog.show();

                                    // start getting the current location
                                    LocationUtils.getCurrentLocation(SettingsActivity.this, new LocationUtils.LocationCallback() {
                                        @Override
                                        public void onLocation(final Location location) {
                                            // if the location is null there was an error getting the location
                                            if (location == null) {
                                                // getting the location failed so we uncheck the switch
                                                updatingSwitches = true;
                                                workSwitch.setChecked(false);
                                                updatingSwitches = false;

                                                // notify the user
                                                Snackbar.make(root, getString(R.string.getting_location_error), Snackbar.LENGTH_LONG).show();

                                                progressDialog.cancel();
                                                return;
                                            }

                                            // save the work location
                                            Prefs.putBoolean("work_saved", true);
                                            // Stored before the address lookup, as with home.
                                            Prefs.putDouble("work_latitude", location.getLatitude());
                                            Prefs.putDouble("work_longitude", location.getLongitude());

                                            // start the exclude places detection
                                            ExcludePlacesService.start(SettingsActivity.this);

                                            // get the address of the location we got
                                            LocationUtils.getAddress(SettingsActivity.this, location, new LocationUtils.AddressCallback() {
                                                @Override
                                                public void onAddress(String address) {
                                                    // the work location was set, notify the user
                                                    Snackbar.make(root, getString(R.string.work_set, address), Snackbar.LENGTH_LONG).show();
                                                    progressDialog.cancel();
                                                }
                                            });
                                        }
                                    });
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    updatingSwitches = true;
                                    workSwitch.setChecked(false);
                                    updatingSwitches = false;
                                }
                            })
                            .show();
                }

                // the user unchecked the switch
                else {
                    // ask whether to remove the work location
                    new MaterialDialog.Builder(SettingsActivity.this)
                            .title(getString(R.string.work_reset_title))
                            .positiveText(getString(R.string.button_positive))
                            .negativeText(getString(R.string.button_negative))
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    updatingSwitches = true;
                                    workSwitch.setChecked(Prefs.getBoolean("work_saved", false));
                                    updatingSwitches = false;
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Prefs.putBoolean("work_saved", false);
                                    Prefs.remove("work_latitude");
                                    Prefs.remove("work_longitude");
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    updatingSwitches = true;
                                    workSwitch.setChecked(true);
                                    updatingSwitches = false;
                                }
                            })
                            .show();
                }
            }
        });

        // flip the notifications button for right to left languages
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            // Mirrors the arrow icon for right-to-left layouts.
            notificationsButton.setRotationY(180);
        }

        // initialize listeners, start ConfigureNotificationsActivity when the notifications button or text is clicked
        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, ConfigureNotificationsActivity.class));
            }
        });

        notificationsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes text taps through the button so both share one click action.
                notificationsButton.performClick();
            }
        });

        notificationsTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // user pressed on the text, create the ripple effect (temporarily enabling the pressed state of the notifications button)
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    notificationsButton.setPressed(true);
                }

                // the touch was lifted or canceled
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // disable the pressed state of notifications button
                    notificationsButton.setPressed(false);
                } else {
                    // Only DOWN, UP and CANCEL change the pressed state. Every path returns false so
                    // the text's own click listener still receives the tap.
                    return false;
                }

                // redraw the notifications button
                notificationsButton.invalidate();
                return false;
            }
        });

        refreshParkingReminders();
        // The touch handler consumes every event, so the switch never toggles by itself. Its
        // checked state comes only from refreshParkingReminders.
        parkingRemindersSwitch.setOnTouchListener((view, motionEvent) -> onParkingRemindersTouch(view, motionEvent));
        // Left empty on purpose: changes are handled in onParkingRemindersTouch and
        // refreshParkingReminders.
        parkingRemindersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // set the language
        languageContentText.setText(LanguageUtils.getCurrentLanguageName(this));
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SettingsActivity.this)
                        .title(getString(R.string.language))
                        .items(LanguageUtils.getLanguageNames(SettingsActivity.this))
                        .itemsCallbackSingleChoice(LanguageUtils.getCurrentLanguageIndex(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                return true;
                            }
                        })
                        .positiveText(R.string.button_positive)
                        .negativeText(R.string.button_negative)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // save the selected language
                                LanguageUtils.setLanguage(dialog.getSelectedIndex());

                                // start the maps activity
                                Intent intent = new Intent(SettingsActivity.this, MapsActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes every activity in the
                                // task, so MapsActivity starts as the new root with the chosen
                                // language and nothing older stays on the back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        });

        // set the theme to the proper value
        CharSequence[] themes = ThemeUtils.getThemeNames(this);
        int selectedThemeIndex = ThemeUtils.getCurrentThemeIndex();
        // The current theme index must fall within the names returned by getThemeNames.
        themeContentText.setText(themes[selectedThemeIndex]);
        // The index is captured once. That is enough because confirming a theme recreates this
        // activity and builds a new listener.
        themeLayout.setOnClickListener(new ThemePickerListener(this, themes, selectedThemeIndex));

        // set the color to the proper value
        final CharSequence[] colors = {
                getString(R.string.color_blue),
                getString(R.string.color_red),
                getString(R.string.color_orange),
                getString(R.string.color_green),
                getString(R.string.color_purple),
        };
        colorContentText.setText(colors[Prefs.getInt("theme_color", 0)]);
        colorLayout.setOnClickListener(new ColorPickerListener(this, colors));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // clicked on privacy policy
        int id = item.getItemId();
        if (id == R.id.privacy) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.carfinder.example/privacy"));
            startActivity(intent);
        }

        // clicked on used libraries
        else if (id == R.id.used_libraries) {
            LibrariesUtils.showUsedLibraries(this);
        }

        else {
            // Any other item, such as the action bar up button, closes the screen.
            finish();
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshParkingReminders();
    }

    @Override
    public void onStop() {
        // Stops any pending home or work location lookup when the screen leaves view. This is done
        // before super.onStop.
        LocationUtils.removeLocationUpdates(this);
        LocationUtils.release(this);

        super.onStop();
    }

    // the switch is driven by touches only, moves are swallowed and a release either opens the dialog or turns the reminders off
    private boolean onParkingRemindersTouch(View view, MotionEvent motionEvent) {
        // Moves are consumed so dragging the thumb cannot flip the switch.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        // Only a release acts. Every other action is consumed and ignored.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        if (!parkingRemindersSwitch.isChecked()) {
            new AutoParkDialog(this, true).withDismissListener((dialog) -> onParkingDialogDismiss(dialog)).showDialog();
        } else {
            // Turning reminders off stops all detection services and refreshes Bluetooth, then
            // re-reads the stored state so the switch and the dependent switches update.
            Prefs.putBoolean("parking_reminders", false);
            LocationDetection.stop(this);
            BluetoothService.refresh(this);
            CloseToParkingService.stop(this);
            ExcludePlacesService.stop(this);
            ParkingReminders.disable(this);
            refreshParkingReminders();
        }

        return true;
    }

    /**
     * The dialog may or may not have enabled reminders, so the switch is re-read from storage
     * either way.
     */
    private void onParkingDialogDismiss(DialogInterface dialog) {
        refreshParkingReminders();
    }

    /**
     * Disabled controls are dimmed to half opacity. The history switch and the appearance rows are
     * not affected.
     */
    public final void setSwitchesEnabled(boolean enable) {
        homeSwitch.setEnabled(enable);
        homeSwitch.setAlpha(enable ? 1.0f : 0.5f);

        workSwitch.setEnabled(enable);
        workSwitch.setAlpha(enable ? 1.0f : 0.5f);

        bluetoothSwitch.setEnabled(enable);
        bluetoothSwitch.setAlpha(enable ? 1.0f : 0.5f);

        notificationsButton.setEnabled(enable);
        notificationsButton.setAlpha(enable ? 1.0f : 0.5f);

        notificationsTextView.setEnabled(enable);
        notificationsTextView.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * The home, work, Bluetooth and notification controls are usable only while parking reminders
     * are enabled. Called from onCreate, onResume and after any change.
     */
    public final void refreshParkingReminders() {
        boolean isChecked = AutoParkDialog.isParkingRemindersEnabled(this);

        parkingRemindersSwitch.setChecked(isChecked);
        setSwitchesEnabled(isChecked);
    }
}
