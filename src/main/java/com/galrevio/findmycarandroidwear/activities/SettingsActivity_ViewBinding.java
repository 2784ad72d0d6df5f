/*
 * Binds the settings screen's views to fields of SettingsActivity. The constructor looks up each
 * of 14 views by id inside the given root view and stores it on the target; unbind clears the same
 * 14 fields and then drops the target reference.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.galrevio.findmycarandroidwear.R;

import viewbinding.ViewFinder;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * source is the view tree that is searched; target receives the results and is kept for
     * unbind.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Plain views use findRequiredView; the typed form below also passes the class each field
        // must have, and the quoted text names the field each lookup is for.
        target.root = ViewFinder.findRequiredView(source, R.id.root, "field 'root'");
        target.historySwitch = ViewFinder.findRequiredViewAsType(source, R.id.history_switch, "field 'historySwitch'", SwitchCompat.class);
        target.bluetoothSwitch = ViewFinder.findRequiredViewAsType(source, R.id.bluetooth_switch, "field 'bluetoothSwitch'", SwitchCompat.class);
        target.homeSwitch = ViewFinder.findRequiredViewAsType(source, R.id.home_switch, "field 'homeSwitch'", SwitchCompat.class);
        target.workSwitch = ViewFinder.findRequiredViewAsType(source, R.id.work_switch, "field 'workSwitch'", SwitchCompat.class);
        target.notificationsTextView = ViewFinder.findRequiredViewAsType(source, R.id.notifications_text, "field 'notificationsTextView'", TextView.class);
        target.notificationsButton = ViewFinder.findRequiredViewAsType(source, R.id.notifications_button, "field 'notificationsButton'", ImageButton.class);
        target.themeLayout = ViewFinder.findRequiredView(source, R.id.theme_layout, "field 'themeLayout'");
        target.themeContentText = ViewFinder.findRequiredViewAsType(source, R.id.theme_content, "field 'themeContentText'", TextView.class);
        target.colorLayout = ViewFinder.findRequiredView(source, R.id.color_layout, "field 'colorLayout'");
        target.colorContentText = ViewFinder.findRequiredViewAsType(source, R.id.color_content, "field 'colorContentText'", TextView.class);
        target.languageLayout = ViewFinder.findRequiredView(source, R.id.language_layout, "field 'languageLayout'");
        target.languageContentText = ViewFinder.findRequiredViewAsType(source, R.id.language_content, "field 'languageContentText'", TextView.class);
        target.parkingRemindersSwitch = ViewFinder.findRequiredViewAsType(source, R.id.parking_reminders_switch, "field 'parkingRemindersSwitch'", SwitchCompat.class);
    }

    /**
     * Set by the constructor and held until unbind sets it to null last.
     */
    public SettingsActivity target;

    @Override
    public void unbind() {
        // Clearing the fields stops the activity from holding its views after unbinding; the order
        // matches the constructor.
        target.root = null;
        target.historySwitch = null;
        target.bluetoothSwitch = null;
        target.homeSwitch = null;
        target.workSwitch = null;
        target.notificationsTextView = null;
        target.notificationsButton = null;
        target.themeLayout = null;
        target.themeContentText = null;
        target.colorLayout = null;
        target.colorContentText = null;
        target.languageLayout = null;
        target.languageContentText = null;
        target.parkingRemindersSwitch = null;
        // Cleared only after the fields, since every line above still dereferences target.
        target = null;
    }
}
