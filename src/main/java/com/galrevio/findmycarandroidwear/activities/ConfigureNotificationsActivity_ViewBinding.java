/*
 * Binds the notification-settings screen's views into a ConfigureNotificationsActivity and
 * releases them again. The constructor looks up each view by id in source and stores it in the
 * matching field of target. Views the activity uses as a specific widget type are fetched with
 * findRequiredViewAsType, and the rest as plain View. unbind nulls the same fields and then
 * target. No click listeners are attached here.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.galrevio.findmycarandroidwear.R;

import viewbinding.ViewFinder;

public class ConfigureNotificationsActivity_ViewBinding implements Unbinder {
    public ConfigureNotificationsActivity_ViewBinding(final ConfigureNotificationsActivity target,
                                                      View source) {
        // target is kept so that unbind can clear the fields it set.
        this.target = target;

        // The driving group: a switch plus a layout, button, arrow button and text for choosing an
        // app.
        target.drivingSwitch = ViewFinder.findRequiredViewAsType(source, R.id.drivingSwitch, "field 'drivingSwitch'",
                SwitchCompat.class);
        target.driveAppLayout = ViewFinder.findRequiredView(source, R.id.driveAppLayout, "field 'driveAppLayout'");
        target.driveAppButton = ViewFinder.findRequiredView(source, R.id.driveAppButton, "field 'driveAppButton'");
        target.driveAppArrowButton = ViewFinder.findRequiredView(source, R.id.driveAppArrowButton, "field 'driveAppArrowButton'");
        target.driveAppText = ViewFinder.findRequiredViewAsType(source, R.id.driveAppText, "field 'driveAppText'",
                TextView.class);
        target.dndSwitch = ViewFinder.findRequiredViewAsType(source, R.id.dndSwitch, "field 'dndSwitch'", SwitchCompat.class);
        // The park group binds a radio group, a vibrate switch, sound layout, button and arrow,
        // light layout and button, and sound text.
        target.parkRadioGroup = ViewFinder.findRequiredViewAsType(source, R.id.parkRadioGroup, "field 'parkRadioGroup'",
                RadioGroup.class);
        target.parkVibrateSwitch = ViewFinder.findRequiredViewAsType(source, R.id.parkVibrateSwitch, "field 'parkVibrateSwitch'",
                SwitchCompat.class);
        target.parkSoundLayout = ViewFinder.findRequiredView(source, R.id.parkSoundLayout, "field 'parkSoundLayout'");
        target.parkSoundButton = ViewFinder.findRequiredView(source, R.id.parkSoundButton, "field 'parkSoundButton'");
        target.parkSoundArrowButton = ViewFinder.findRequiredView(source, R.id.parkSoundArrowButton, "field 'parkSoundArrowButton'");
        target.parkLightLayout = ViewFinder.findRequiredView(source, R.id.parkLightLayout, "field 'parkLightLayout'");
        target.parkLightButton = ViewFinder.findRequiredViewAsType(source, R.id.parkLightButton, "field 'parkLightButton'",
                ImageButton.class);
        target.parkSoundText = ViewFinder.findRequiredViewAsType(source, R.id.parkSoundText, "field 'parkSoundText'",
                TextView.class);
        // The unpark group mirrors the park group field for field, with the same widget types.
        target.unparkRadioGroup = ViewFinder.findRequiredViewAsType(source, R.id.unparkRadioGroup, "field 'unparkRadioGroup'",
                RadioGroup.class);
        target.unparkVibrateSwitch = ViewFinder.findRequiredViewAsType(source, R.id.unparkVibrateSwitch, "field 'unparkVibrateSwitch'",
                SwitchCompat.class);
        target.unparkSoundLayout = ViewFinder.findRequiredView(source, R.id.unparkSoundLayout, "field 'unparkSoundLayout'");
        target.unparkSoundButton = ViewFinder.findRequiredView(source, R.id.unparkSoundButton, "field 'unparkSoundButton'");
        target.unparkSoundArrowButton = ViewFinder.findRequiredView(source, R.id.unparkSoundArrowButton, "field 'unparkSoundArrowButton'");
        target.unparkLightLayout = ViewFinder.findRequiredView(source, R.id.unparkLightLayout, "field 'unparkLightLayout'");
        target.unparkLightButton = ViewFinder.findRequiredViewAsType(source, R.id.unparkLightButton, "field 'unparkLightButton'",
                ImageButton.class);
        target.unparkSoundText = ViewFinder.findRequiredViewAsType(source, R.id.unparkSoundText, "field 'unparkSoundText'",
                TextView.class);
    }

    /**
     * Set in the constructor and nulled at the end of unbind.
     */
    public ConfigureNotificationsActivity target;

    /**
     * Clears all 22 fields the constructor set, then target. A second call would throw a
     * NullPointerException because target is already null, so unbind may run at most once.
     */
    @Override
    public void unbind() {
        target.drivingSwitch = null;
        target.driveAppLayout = null;
        target.driveAppButton = null;
        target.driveAppArrowButton = null;
        target.driveAppText = null;
        target.dndSwitch = null;
        target.parkRadioGroup = null;
        target.parkVibrateSwitch = null;
        target.parkSoundLayout = null;
        target.parkSoundButton = null;
        target.parkSoundArrowButton = null;
        target.parkLightLayout = null;
        target.parkLightButton = null;
        target.parkSoundText = null;
        target.unparkRadioGroup = null;
        target.unparkVibrateSwitch = null;
        target.unparkSoundLayout = null;
        target.unparkSoundButton = null;
        target.unparkSoundArrowButton = null;
        target.unparkLightLayout = null;
        target.unparkLightButton = null;
        target.unparkSoundText = null;
        target = null;
    }
}
