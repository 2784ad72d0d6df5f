/*
 * Lets the user set up driving, park and unpark notifications: each control is loaded from Prefs
 * when the screen is built, and Prefs is written whenever a control changes. onCreate binds the
 * views, runs setupDrivingSection, setupParkSection and setupUnparkSection, and only then sets
 * initialized. That order lets the programmatic checks made during setup pass the premium gate,
 * which afterwards reverts changes by non-premium users and opens InAppPurchaseActivity. The sound
 * rows and the navigation-app row start child activities that answer through onActivityResult,
 * while the light rows open a ColorPickerDialog that answers through onColorSelected. onResume
 * re-syncs the do-not-disturb switch with the system's policy-access grant, and all listeners
 * share the initialized and suppressListeners flags.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import colorpicker.ColorPickerDialog;

import com.galrevio.findmycarandroidwear.R;

import navigation.NavigationApps;

import prefs.Prefs;

import utils.ThemeUtils;

/**
 * Acts as the ColorListener for its own light-color dialogs. The lint suppression covers the row
 * touch listeners, which only forward pressed state and leave clicks to the click listeners.
 */
@SuppressLint("ClickableViewAccessibility")
public class ConfigureNotificationsActivity extends BaseActivity implements ColorPickerDialog.ColorListener {
  /**
   * Driving section: the switch shows or hides driveAppLayout and dndSwitch, and the app row opens
   * the navigation-app picker.
   */
  @BindView(R.id.drivingSwitch) public SwitchCompat drivingSwitch;
  @BindView(R.id.driveAppButton) public View driveAppButton;
  @BindView(R.id.driveAppLayout) public View driveAppLayout;
  @BindView(R.id.driveAppText) public TextView driveAppText;
  @BindView(R.id.driveAppArrowButton) public View driveAppArrowButton;
  @BindView(R.id.dndSwitch) public SwitchCompat dndSwitch;

  /**
   * Park section: the radio group selects a mode stored as park_notifications 0, 1 or 2. The
   * vibrate, sound and light rows below it are visible only below Android O, and only for modes 0
   * and 1.
   */
  @BindView(R.id.parkRadioGroup) public RadioGroup parkRadioGroup;
  @BindView(R.id.parkVibrateSwitch) public SwitchCompat parkVibrateSwitch;
  @BindView(R.id.parkSoundButton) public View parkSoundButton;
  @BindView(R.id.parkSoundLayout) public View parkSoundLayout;
  @BindView(R.id.parkSoundText) public TextView parkSoundText;
  @BindView(R.id.parkSoundArrowButton) public View parkSoundArrowButton;
  @BindView(R.id.parkLightButton) public ImageButton parkLightButton;
  @BindView(R.id.parkLightLayout) public View parkLightLayout;
  @BindView(R.id.unparkLightButton) public ImageButton unparkLightButton;
  @BindView(R.id.unparkLightLayout) public View unparkLightLayout;

  /**
   * The unpark section mirrors the park section field for field, using keys prefixed with unpark_.
   */
  @BindView(R.id.unparkRadioGroup) public RadioGroup unparkRadioGroup;
  @BindView(R.id.unparkVibrateSwitch) public SwitchCompat unparkVibrateSwitch;
  @BindView(R.id.unparkSoundButton) public View unparkSoundButton;
  @BindView(R.id.unparkSoundLayout) public View unparkSoundLayout;
  @BindView(R.id.unparkSoundText) public TextView unparkSoundText;
  @BindView(R.id.unparkSoundArrowButton) public View unparkSoundArrowButton;

  /**
   * These codes tell onActivityResult which child activity answered. They must stay distinct,
   * because each result is matched by equality alone in an if-else chain, and the first match
   * wins.
   */
  public static int PARK_SOUND_REQUEST_CODE = 1;
  public static int UNPARK_SOUND_REQUEST_CODE = 2;
  public static int NAVIGATION_APP_REQUEST_CODE = 3;

  /**
   * The click listeners use these getters when they start a picker; the getters read the same
   * static fields that onActivityResult compares against.
   */
  public static int getNavigationAppRequestCode() {
    return NAVIGATION_APP_REQUEST_CODE;
  }

  public static int getParkSoundRequestCode() {
    return PARK_SOUND_REQUEST_CODE;
  }

  public static int getUnparkSoundRequestCode() {
    return UNPARK_SOUND_REQUEST_CODE;
  }

  /**
   * Only RESULT_OK answers are handled, so a cancelled picker leaves both prefs and labels
   * unchanged. Codes that match none of the three are passed to super and otherwise ignored.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == PARK_SOUND_REQUEST_CODE && resultCode == RESULT_OK) {
      // sound is assigned inside the condition only when the URI is not the default one. The else
      // branch is reached only after getRingtone returned non-null, so sound is set there.
      Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
      Ringtone sound;

      // A null picked URI means silent, stored as the literal "silent". The default sound, or
      // one that cannot load, removes the key. park_sound_uri therefore holds either "silent" or a
      // URI string that loaded when picked.
      if (ringtone == null) {
        //Silent mode was selected
        parkSoundText.setText(getString(R.string.config_notifications_silent));
        Prefs.putString("park_sound_uri", "silent");
      } else if (ringtone.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
          || (sound = RingtoneManager.getRingtone(this, ringtone)) == null) {
        // The default sound was selected or the ringtone can't be loaded, so delete the entry to use the default behavior
        parkSoundText.setText(getString(R.string.config_notifications_default));
        Prefs.remove("park_sound_uri");
      } else {
        Prefs.putString("park_sound_uri", ringtone.toString());
        parkSoundText.setText(sound.getTitle(this));
      }
    } else if (requestCode == UNPARK_SOUND_REQUEST_CODE && resultCode == RESULT_OK) {
      Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
      Ringtone sound;

      if (ringtone == null) {
        //Silent mode was selected
        unparkSoundText.setText(getString(R.string.config_notifications_silent));
        Prefs.putString("unpark_sound_uri", "silent");
      } else if (ringtone.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
          || (sound = RingtoneManager.getRingtone(this, ringtone)) == null) {
        // The default sound was selected or the ringtone can't be loaded, so delete the entry to use the default behavior
        unparkSoundText.setText(getString(R.string.config_notifications_default));
        Prefs.remove("unpark_sound_uri");
      } else {
        Prefs.putString("unpark_sound_uri", ringtone.toString());
        unparkSoundText.setText(sound.getTitle(this));
      }
    } else if (requestCode == NAVIGATION_APP_REQUEST_CODE && resultCode == RESULT_OK) {
      String packageName = data.getStringExtra("packageName");
      // A result without a packageName extra leaves the stored navigation app and its label
      // untouched.
      if (packageName == null) return;

      Prefs.putString("navigation_app", packageName);
      // The label is resolved through NavigationApps from its selected package, not built from
      // packageName directly.
      driveAppText.setText(NavigationApps.getAppName(this, NavigationApps.getSelectedPackage(this)));
    }
  }

  /**
   * Stays false while onCreate builds the sections, so every premium check lets setup's own
   * setChecked and check calls through. It is set to true once setup ends and is never cleared
   * here.
   */
  public boolean initialized;

  @Override public void onCreate(Bundle savedInstanceState) {
    setThemes(R.style.Activity_Light, R.style.Activity_Dark, R.style.Activity_Black);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_configure_notifications);
    // Binding must follow setContentView so the @BindView fields resolve to views in this layout;
    // the setup methods below dereference them immediately.
    ButterKnife.bind(this);
    setToolbarTitle(R.string.config_notifications);

    setupDrivingSection();
    setupParkSection();
    setupUnparkSection();

    // Setting this last turns on the premium gate for every later change the user makes.
    initialized = true;
  }

  @Override public void onResume() {
    super.onResume();

    // The DnD switch gets its checked state only here, not in setupDrivingSection. This way,
    // returning from the policy-access settings screen re-reads the grant.
    refreshDndSwitch();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.configure_notifications_activity, menu);

    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The channel-settings item is handled only on Android O and later, where it opens the system
    // notification settings for this package.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && item.getItemId() == R.id.notification_channels) {
      Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
          Settings.EXTRA_APP_PACKAGE, getPackageName());
      startActivity(intent);
      return true;
    } else if (item.getItemId() == R.id.reset_default) {
      drivingSwitch.setChecked(true);
      Prefs.remove("navigation_app");
      driveAppText.setText(NavigationApps.getAppName(this, NavigationApps.getSelectedPackage(this)));
      dndSwitch.setChecked(false);

      // After onCreate, initialized is always true. So non-premium users get only the driving
      // defaults restored and keep their park and unpark settings.
      if (initialized && !isPremium()) {
        return true;
      }

      // The radio and vibrate calls run their listeners, which write mode 0 and vibrate true and
      // update row visibility. The sound and light keys have no listener, so they are removed
      // directly below.
      parkRadioGroup.check(R.id.parkRadioButton0);
      parkVibrateSwitch.setChecked(true);
      parkSoundText.setText(getString(R.string.config_notifications_default));
      unparkRadioGroup.check(R.id.unparkRadioButton0);
      unparkVibrateSwitch.setChecked(true);
      unparkSoundText.setText(getString(R.string.config_notifications_default));
      Prefs.remove("park_sound_uri");
      Prefs.remove("unpark_sound_uri");

      // With the color keys removed, later reads fall back to this accent color, which the buttons
      // also show immediately.
      int defaultColor = getResources().getColor(ThemeUtils.getAccentColor());
      parkLightButton.setColorFilter(defaultColor);
      unparkLightButton.setColorFilter(defaultColor);
      Prefs.remove("park_light_color");
      Prefs.remove("unpark_light_color");

      return true;
    } else {
      // Any item not handled above closes the screen.
      finish();
      return true;
    }
  }

  /**
   * The light buttons add the type argument after showing the dialog. A dialog without it yields
   * "null", which matches neither case, so nothing is tinted or saved.
   */
  @Override public void onColorSelected(ColorPickerDialog dialog, int color) {
    switch (dialog.getArguments().getString("type", "null")) {
      case "park" -> {
        parkLightButton.setColorFilter(color);
        Prefs.putInt("park_light_color", color);
      }
      case "unpark" -> {
        unparkLightButton.setColorFilter(color);
        Prefs.putInt("unpark_light_color", color);
      }
    }
  }

  /**
   * Dismissing without a choice needs no action, since the prefs and the button tint change only
   * in onColorSelected.
   */
  @Override public void onDismissed(ColorPickerDialog dialog) {

  }

  /**
   * Wires the driving rows: the master switch, the navigation-app row and the DnD switch, whose
   * wording and behavior depend on whether the device runs Android M or later.
   */
  public final void setupDrivingSection() {
    // The listener is attached before setChecked, so loading the stored value (default true) also
    // sets the visibility of the app row and the DnD switch.
    drivingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean("showDrivingNotification", isChecked);
        driveAppLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        dndSwitch.setVisibility(isChecked ? View.VISIBLE : View.GONE);
      }
    });
    drivingSwitch.setChecked(Prefs.getBoolean("showDrivingNotification", true));

    // Mirrors the arrow horizontally for right-to-left layouts so it points along the reading
    // direction.
    if (getResources().getBoolean(R.bool.is_right_to_left)) {
      driveAppArrowButton.setRotationY(180);
    }

    driveAppText.setText(NavigationApps.getAppName(this, NavigationApps.getSelectedPackage(this)));
    driveAppButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(ConfigureNotificationsActivity.this, SelectNavigationAppActivity.class);
        // The chosen app comes back through onActivityResult under NAVIGATION_APP_REQUEST_CODE.
        startActivityForResult(intent, getNavigationAppRequestCode());
      }
    });

    // Clicks anywhere on the row are routed to the button, so both share one handler.
    driveAppLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        driveAppButton.performClick();
      }
    });

    // Mirrors the row's press state onto the button so the button highlights while the row is
    // touched. Returning false leaves the event to the row's own click handling, and other actions
    // return early without a redraw.
    driveAppLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View generatedView, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN -> driveAppButton.setPressed(true);
          case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> driveAppButton.setPressed(false);
          default -> {
            return false;
          }
        }
        driveAppButton.invalidate();
        return false;
      }
    });

    // Below Android M, the switch is a stored preference with mute wording only; no system
    // permission is involved.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      dndSwitch.setText(getString(R.string.driving_mute_alert));
      dndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          Prefs.putBoolean("doNotDisturb", isChecked);
        }
      });
    } else {
      dndSwitch.setText(getString(R.string.driving_enable_dnd));
      dndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint({"NewApi", "SetTextI18n"}) @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          Prefs.putBoolean("doNotDisturb", isChecked);

          // Only turning the switch on needs policy access. When access is missing, the system
          // settings screen opens, and refreshDndSwitch in onResume resets the switch if the user
          // returns without granting it.
          if (isChecked) {
            try {
              NotificationManager notificationManager =
                  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

              if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(intent);
              }
            } catch (Exception exception) {
              // If the settings screen cannot be opened, the switch is marked incompatible and
              // disabled. Its setChecked(false) re-enters this listener with false, which stores
              // doNotDisturb false.
              dndSwitch.setText(
                  getString(R.string.driving_enable_dnd) + " " + getString(R.string.driving_incompatible));
              dndSwitch.setChecked(false);
              dndSwitch.setEnabled(false);
              dndSwitch.setAlpha(0.5f);
            }
          }
        }
      });
    }
  }

  /**
   * On Android M and later, a missing policy-access grant overrides the stored choice and forces
   * both the pref and the switch off. Otherwise, including when no NotificationManager is
   * returned, the switch shows stored doNotDisturb (default false). Its listener then stores that
   * same value again.
   */
  @SuppressLint("NewApi") public final void refreshDndSwitch() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      NotificationManager notificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
        Prefs.putBoolean("doNotDisturb", false);
        dndSwitch.setChecked(false);
        return;
      }
    }
    dndSwitch.setChecked(Prefs.getBoolean("doNotDisturb", false));
  }

  /**
   * Set around programmatic reverts so that the listener fired by check or setChecked returns at
   * once, without re-running the gate or writing prefs.
   */
  public boolean suppressListeners;

  public final void setupParkSection() {
    parkRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (suppressListeners) return;

        // After setup, a non-premium change is put back to mode 0 and the purchase screen opens.
        // park_notifications is not written.
        if (initialized && !isPremium()) {
          suppressListeners = true;
          parkRadioGroup.check(R.id.parkRadioButton0);
          suppressListeners = false;
          startActivity(new Intent(ConfigureNotificationsActivity.this, InAppPurchaseActivity.class));
          return;
        }

        // Vibration, sound and light options are only shown below Android O
        switch (checkedId) {
          // Arrow cases do not fall through. Below O, modes 0 and 1 show the rows and return; on O
          // and later they leave the switch and reach the hiding code below. For example, mode 1
          // on O stores 1 and then hides all three rows. Mode 2 always hides them, and any other
          // id returns without saving.
          case R.id.parkRadioButton0 -> {
            Prefs.putInt("park_notifications", 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
              parkVibrateSwitch.setVisibility(View.VISIBLE);
              parkSoundLayout.setVisibility(View.VISIBLE);
              parkLightLayout.setVisibility(View.VISIBLE);
              return;
            }
          }
          case R.id.parkRadioButton1 -> {
            Prefs.putInt("park_notifications", 1);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
              parkVibrateSwitch.setVisibility(View.VISIBLE);
              parkSoundLayout.setVisibility(View.VISIBLE);
              parkLightLayout.setVisibility(View.VISIBLE);
              return;
            }
          }
          case R.id.parkRadioButton2 -> Prefs.putInt("park_notifications", 2);
          default -> {
            return;
          }
        }
        parkVibrateSwitch.setVisibility(View.GONE);
        parkSoundLayout.setVisibility(View.GONE);
        parkLightLayout.setVisibility(View.GONE);
      }
    });
    // Restores the saved mode while initialized is still false, so the listener above can apply
    // visibility without the gate. Stored values other than 1 or 2 select mode 0.
    switch (Prefs.getInt("park_notifications", 0)) {
      case 1 -> parkRadioGroup.check(R.id.parkRadioButton1);
      case 2 -> parkRadioGroup.check(R.id.parkRadioButton2);
      default -> parkRadioGroup.check(R.id.parkRadioButton0);
    }

    // The checked state is set before the listener is attached, so loading the stored value
    // (default true) does not write it back.
    parkVibrateSwitch.setChecked(Prefs.getBoolean("park_vibrate", true));
    parkVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (suppressListeners) return;

        if (initialized && !isPremium()) {
          suppressListeners = true;
          // Reverting to true, under suppressListeners, leaves park_vibrate at its previous stored
          // value.
          parkVibrateSwitch.setChecked(true);
          suppressListeners = false;
          startActivity(new Intent(ConfigureNotificationsActivity.this, InAppPurchaseActivity.class));
          return;
        }

        Prefs.putBoolean("park_vibrate", isChecked);
      }
    });

    if (getResources().getBoolean(R.bool.is_right_to_left)) {
      parkSoundArrowButton.setRotationY(180);
    }
    parkSoundButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (initialized && !isPremium()) {
          startActivity(new Intent(ConfigureNotificationsActivity.this, InAppPurchaseActivity.class));
          return;
        }

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.config_notifications_select_sound));

        // A stored "silent" passes no existing URI, and a missing key preselects the default
        // notification sound.
        if (Prefs.contains("park_sound_uri")) {
          String uriString = Prefs.getString("park_sound_uri", "");
          if (!uriString.equals("silent")) {
            Uri uri = Uri.parse(uriString);
            // If parsing yields null, the default notification sound is marked as the current one
            // instead.
            if (uri == null) uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
          }
        } else {
          Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        }

        // The answer is handled by the PARK_SOUND_REQUEST_CODE branch of onActivityResult.
        startActivityForResult(intent, getParkSoundRequestCode());
      }
    });

    parkSoundLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        parkSoundButton.performClick();
      }
    });

    parkSoundLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View generatedView, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN -> parkSoundButton.setPressed(true);
          case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parkSoundButton.setPressed(false);
          default -> {
            return false;
          }
        }
        parkSoundButton.invalidate();
        return false;
      }
    });

    // Checks the stored sound at startup. "silent" shows the silent label, and a URI that loads
    // shows its title. A URI that no longer loads is removed, so park notifications fall back to
    // the default sound. With no key, the label is left unchanged.
    if (Prefs.contains("park_sound_uri")) {
      String uriString = Prefs.getString("park_sound_uri", "");
      if (uriString.equals("silent")) {
        parkSoundText.setText(getString(R.string.config_notifications_silent));
      } else {
        Uri uri = Uri.parse(uriString);
        if (uri != null) {
          Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
          if (ringtone == null) {
            Prefs.remove("park_sound_uri");
          } else {
            parkSoundText.setText(ringtone.getTitle(this));
          }
        } else {
          Prefs.remove("park_sound_uri");
        }
      }
    }

    if (getResources().getBoolean(R.bool.is_right_to_left)) {
      // Mirrors the light button for right-to-left layouts, as is done for the arrows.
      parkLightButton.setRotationY(180);
    }
    parkLightButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (initialized && !isPremium()) {
          startActivity(new Intent(ConfigureNotificationsActivity.this, InAppPurchaseActivity.class));
          return;
        }

        // The dialog preselects the stored color, or the theme accent color when none is stored.
        Fragment colorPicker =
            new ColorPickerDialog.Builder(ConfigureNotificationsActivity.this, R.string.config_notifications_light_color).allowUserInput(
                false)
                .positiveButton(R.string.button_positive)
                .negativeButton(R.string.button_negative)
                .preselect(Prefs.getInt("park_light_color", getResources().getColor(ThemeUtils.getAccentColor())))
                .show(getSupportFragmentManager());
        Bundle args = colorPicker.getArguments();
        // The type tag is how onColorSelected knows this answer belongs to the park light.
        args.putString("type", "park");
        colorPicker.setArguments(args);
      }
    });

    parkLightLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        parkLightButton.performClick();
      }
    });

    parkLightLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View generatedView, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN -> parkLightButton.setPressed(true);
          case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parkLightButton.setPressed(false);
          default -> {
            return false;
          }
        }
        parkLightButton.invalidate();
        return false;
      }
    });

    // Tints the button with the stored color, falling back to the same accent color the reset
    // uses.
    int defaultColor = getResources().getColor(ThemeUtils.getAccentColor());
    int savedColor = Prefs.getInt("park_light_color", defaultColor);
    parkLightButton.setColorFilter(savedColor);
  }

  /**
   * Same wiring as setupParkSection for the unpark rows and unpark_ keys, with the same premium
   * gate, visibility rules and sound checks.
   */
  public final void setupUnparkSection() {
    unparkRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (suppressListeners) return;

        // Same revert as the park group: back to unparkRadioButton0 without writing
        // unpark_notifications.
        if (initialized && !isPremium()) {
          suppressListeners = true;
          unparkRadioGroup.check(R.id.unparkRadioButton0);
          suppressListeners = false;
          startActivity(new Intent(ConfigureNotificationsActivity.this, InAppPurchaseActivity.class));
          return;
        }

        // Vibration, sound and light options are only shown below Android O
        switch (checkedId) {
          // As in the park group, modes 0 and 1 return early only below O. On O and later they
          // fall out of the switch and hide the rows, as mode 2 does.
          case R.id.unparkRadioButton0 -> {
            Prefs.putInt("unpark_notifications", 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
              unparkVibrateSwitch.setVisibility(View.VISIBLE);
              unparkSoundLayout.setVisibility(View.VISIBLE);
              unparkLightLayout.setVisibility(View.VISIBLE);
              return;
            }
          }
          case R.id.unparkRadioButton1 -> {
            Prefs.putInt("unpark_notifications", 1);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
              unparkVibrateSwitch.setVisibility(View.VISIBLE);
              unparkSoundLayout.setVisibility(View.VISIBLE);
              unparkLightLayout.setVisibility(View.VISIBLE);
              return;
            }
          }
          case R.id.unparkRadioButton2 -> Prefs.putInt("unpark_notifications", 2);
          default -> {
            return;
          }
        }
        unparkVibrateSwitch.setVisibility(View.GONE);
        unparkSoundLayout.setVisibility(View.GONE);
        unparkLightLayout.setVisibility(View.GONE);
      }
    });
    // Restores the saved unpark mode before initialized is set, so the listener applies visibility
    // without the gate.
    switch (Prefs.getInt("unpark_notifications", 0)) {
      case 1 -> unparkRadioGroup.check(R.id.unparkRadioButton1);
      case 2 -> unparkRadioGroup.check(R.id.unparkRadioButton2);
      default -> unparkRadioGroup.check(R.id.unparkRadioButton0);
    }

    // Loaded before the listener is attached, so the stored value (default true) is not written
    // back.
    unparkVibrateSwitch.setChecked(Prefs.getBoolean("unpark_vibrate", true));
    unparkVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (suppressListeners) return;

        if (initialized && !isPremium()) {
          suppressListeners = true;
          // Reverts to true under suppressListeners, keeping unpark_vibrate unchanged.
          unparkVibrateSwitch.setChecked(true);
          suppressListeners = false;
          startActivity(new Intent(ConfigureNotificationsActivity.this, InAppPurchaseActivity.class));
          return;
        }
        Prefs.putBoolean("unpark_vibrate", isChecked);
      }
    });

    if (getResources().getBoolean(R.bool.is_right_to_left)) {
      unparkSoundArrowButton.setRotationY(180);
    }
    unparkSoundButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (initialized && !isPremium()) {
          startActivity(new Intent(ConfigureNotificationsActivity.this, InAppPurchaseActivity.class));
          return;
        }

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.config_notifications_select_sound));

        // A stored "silent" passes no existing URI, and a missing key preselects the default
        // notification sound, as in the park picker.
        if (Prefs.contains("unpark_sound_uri")) {
          String uriString = Prefs.getString("unpark_sound_uri", "");
          if (!uriString.equals("silent")) {
            Uri uri = Uri.parse(uriString);
            if (uri == null) uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
          }
        } else {
          Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        }

        // The answer is handled by the UNPARK_SOUND_REQUEST_CODE branch of onActivityResult.
        startActivityForResult(intent, getUnparkSoundRequestCode());
      }
    });

    unparkSoundLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        unparkSoundButton.performClick();
      }
    });

    unparkSoundLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View generatedView, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN -> unparkSoundButton.setPressed(true);
          case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> unparkSoundButton.setPressed(false);
          default -> {
            return false;
          }
        }
        unparkSoundButton.invalidate();
        return false;
      }
    });

    // Drops a stored unpark sound that no longer loads, so the default sound applies; "silent" and
    // loadable URIs set the label.
    if (Prefs.contains("unpark_sound_uri")) {
      String uriString = Prefs.getString("unpark_sound_uri", "");
      if (uriString.equals("silent")) {
        unparkSoundText.setText(getString(R.string.config_notifications_silent));
      } else {
        Uri uri = Uri.parse(uriString);
        if (uri != null) {
          Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
          if (ringtone == null) {
            Prefs.remove("unpark_sound_uri");
          } else {
            unparkSoundText.setText(ringtone.getTitle(this));
          }
        } else {
          Prefs.remove("unpark_sound_uri");
        }
      }
    }

    if (getResources().getBoolean(R.bool.is_right_to_left)) {
      unparkLightButton.setRotationY(180);
    }
    unparkLightButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (initialized && !isPremium()) {
          startActivity(new Intent(ConfigureNotificationsActivity.this, InAppPurchaseActivity.class));
          return;
        }

        Fragment colorPicker =
            new ColorPickerDialog.Builder(ConfigureNotificationsActivity.this, R.string.config_notifications_light_color).allowUserInput(
                false)
                .positiveButton(R.string.button_positive)
                .negativeButton(R.string.button_negative)
                .preselect(Prefs.getInt("unpark_light_color", getResources().getColor(ThemeUtils.getAccentColor())))
                .show(getSupportFragmentManager());
        Bundle args = colorPicker.getArguments();
        // Tags the dialog so onColorSelected stores the answer under unpark_light_color.
        args.putString("type", "unpark");
        colorPicker.setArguments(args);
      }
    });

    unparkLightLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        unparkLightButton.performClick();
      }
    });

    unparkLightLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View generatedView, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN -> unparkLightButton.setPressed(true);
          case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> unparkLightButton.setPressed(false);
          default -> {
            return false;
          }
        }
        unparkLightButton.invalidate();
        return false;
      }
    });

    // Tints the button with the stored unpark color, or the accent color when none is stored.
    int defaultColor = getResources().getColor(ThemeUtils.getAccentColor());
    int savedColor = Prefs.getInt("unpark_light_color", defaultColor);
    unparkLightButton.setColorFilter(savedColor);
  }
}
