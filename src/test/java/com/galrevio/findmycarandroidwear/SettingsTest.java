/*
 * Robolectric tests that drive the settings and notification screens through their views, menus
 * and dialogs, then check the Prefs keys written, the activities or services started and the text
 * shown. JUnit builds a new instance for each test, so the app field runs returningUser before
 * every test: the intro is done and the billing store is reset, leaving the user unpaid. Tests
 * that need premium register a "premium" purchase before launching. The dialog and positive
 * helpers confirm the newest MaterialDialog and run the main looper. shows searches the view tree
 * for a text.
 */
package com.galrevio.findmycarandroidwear;

import android.app.*;
import android.bluetooth.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.*;
import com.android.billingclient.api.TestStore;
import com.galrevio.findmycarandroidwear.activities.*;
import com.galrevio.findmycarandroidwear.services.excludeplaces.ExcludePlacesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

import detection.LocationDetection;
import historydata.History;
import prefs.Prefs;

import static com.galrevio.findmycarandroidwear.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * nextStarted returns this class name when a click opened the purchase screen.
     */
    static final String BUY = InAppPurchaseActivity.class.getName();
    final Application app = returningUser();

    /**
     * Casts the newest dialog, so it only works while that dialog is a MaterialDialog; the light
     * colour picker is read as an AlertDialog instead.
     */
    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling the main looper lets work posted by the button's handler finish before the caller
     * asserts.
     */
    static void positive() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that stops at the first TextView whose characters equal text; a view that
     * is neither a TextView nor a ViewGroup gives false.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Sends a lone ACTION_UP at (0, 0) with zero times and no ACTION_DOWN, so the parking
     * reminders switch is driven by touch rather than performClick.
     */
    static void tapUp(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void unpaidPremiumControlsOpenPurchaseAndRevert() {
        var s = launch(SettingsActivity.class);
        for (SwitchCompat sw : new SwitchCompat[]{s.bluetoothSwitch, s.homeSwitch, s.workSwitch}) {
            sw.performClick();
            // Each locked control opens the purchase screen and the switch is left unchecked.
            assertEquals(BUY, nextStarted(s));
            assertFalse(sw.isChecked());
        }
        var c = launch(ConfigureNotificationsActivity.class);
        for (View v : new View[]{c.findViewById(R.id.parkRadioButton2), c.parkVibrateSwitch, c.parkSoundButton, c.parkLightButton}) {
            v.performClick();
            assertEquals(BUY, nextStarted(c));
            // Null here proves a click starts exactly one activity.
            assertNull(nextStarted(c));
        }
        // The controls keep their defaults: vibrate on and the first park radio button checked.
        assertTrue(c.parkVibrateSwitch.isChecked() && c.parkRadioGroup.getCheckedRadioButtonId() == R.id.parkRadioButton0);
    }

    @Test
    public void homeAndWorkTakeTheFixAndShowItsAddress() throws Exception {
        // Registered before launch, so the purchase query answered while launch idles the looper
        // already sees it.
        TestStore.addPurchase("premium");
        var s = launch(SettingsActivity.class);
        var decor = s.getWindow().getDecorView();
        s.homeSwitch.performClick();
        positive();
        assertFalse(s.homeSwitch.isChecked());
        // Location is not granted yet, so confirming shows the error and leaves the home switch
        // off.
        assertTrue(shows(decor, s.getString(R.string.getting_location_error)));

        grantLocation();
        for (SwitchCompat sw : new SwitchCompat[]{s.homeSwitch, s.workSwitch}) {
            boolean home = sw == s.homeSwitch;
            while (shadowOf(app).getNextStartedService() != null) ;
            sw.performClick();
            positive();
            fix(32.0853, 34.7818);
            // The expected text prints both coordinates of the fix with five decimals, e.g.
            // 32.0853 becomes "32.08530".
            var text = s.getString(home ? R.string.home_set : R.string.work_set, "32.08530, 34.78180");
            // Polls up to 100 times with 20 ms sleeps, about 2 s, idling the main looper each time
            // until the text shows.
            for (int i = 0; i < 100 && !shows(decor, text); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(text, shows(decor, text));
            // Key is "home_latitude" or "work_latitude"; the 0 delta demands the exact value of
            // the fix.
            assertEquals(32.0853, Prefs.getDouble((home ? "home" : "work") + "_latitude", 0), 0);
            // a saved place starts the exclude places detection
            assertEquals(ExcludePlacesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void bluetoothStoresChosenDevicesAndOffRemovesThem() {
        TestStore.addPurchase("premium");
        Prefs.putBoolean("parking_reminders", true);
        BluetoothDevice a = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"), b = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        a.setAlias("Car A");
        b.setAlias("Car B");
        // A LinkedHashSet keeps the bonded order, so the dialog lists Car A then Car B.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(List.of(a, b)));
        var s = launch(SettingsActivity.class);
        s.bluetoothSwitch.performClick();
        assertEquals(List.of("Car A", "Car B"), dialog().getItems());
        // Indices are given as 1, 0, and storage follows that order: b goes under the unsuffixed
        // key and a under "_1".
        dialog().setSelectedIndices(new Integer[]{1, 0});
        positive();
        assertEquals(2, Prefs.getInt("bluetooth_devices", 0));
        assertEquals(b.getAddress(), Prefs.getString("bluetooth_device_address", null));
        assertEquals(a.getAddress(), Prefs.getString("bluetooth_device_address_1", null));

        // Switching off needs no confirmation and removes the count and both addresses.
        s.bluetoothSwitch.performClick();
        for (String key : new String[]{"bluetooth_devices", "bluetooth_device_address", "bluetooth_device_address_1"})
            assertFalse(key, Prefs.contains(key));
    }

    @Test
    public void menuKeepHistoryAndParkingRemindersSwitch() {
        History.add(app, 1, 2, 3);
        grantLocation();
        var s = launch(SettingsActivity.class);
        shadowOf(s).clickMenuItem(R.id.privacy);
        var link = shadowOf(s).getNextStartedActivity();
        assertTrue(link.getAction().equals(Intent.ACTION_VIEW) && link.getData().getScheme().equals("https"));
        shadowOf(s).clickMenuItem(R.id.used_libraries);
        assertEquals(s.getResources().getStringArray(R.array.used_libraries)[0], dialog().getItems().get(0).toString());
        s.historySwitch.performClick();
        positive();
        assertFalse(s.historySwitch.isChecked() || Prefs.getBoolean("keep_history", true));
        Prefs.putBoolean("keep_history", true);
        // keep_history is back on, yet nothing loads, so turning it off deleted the saved entry
        // rather than only hiding it.
        assertNull(History.load());

        tapUp(s.parkingRemindersSwitch);
        positive();
        assertTrue(s.parkingRemindersSwitch.isChecked() && Prefs.getBoolean("parking_reminders", false));
        while (shadowOf(app).getNextStoppedService() != null) ;

        tapUp(s.parkingRemindersSwitch);
        // Turning reminders off takes effect at once, with no dialog.
        assertFalse(s.parkingRemindersSwitch.isChecked() || Prefs.getBoolean("parking_reminders", true));
        assertEquals(LocationDetection.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationControlsStoreKeysAndResetRestoresDefaults() {
        TestStore.addPurchase("premium");
        // Granting notification policy access lets the do-not-disturb switch turn on in this test.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        var c = launch(ConfigureNotificationsActivity.class);
        var sc = shadowOf(c);
        // One click each flips do-not-disturb on, driving and vibrate off, and selects park mode
        // 2.
        for (View v : new View[]{c.dndSwitch, c.drivingSwitch, c.findViewById(R.id.parkRadioButton2), c.parkVibrateSwitch})
            v.performClick();
        assertTrue(Prefs.getBoolean("doNotDisturb", false));
        assertFalse(Prefs.getBoolean("showDrivingNotification", true) || Prefs.getBoolean("park_vibrate", true));
        assertEquals(2, Prefs.getInt("park_notifications", 0));

        c.parkSoundButton.performClick();
        // An OK result whose intent carries no data is saved as "silent".
        sc.receiveResult(sc.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("silent", Prefs.getString("park_sound_uri", null));
        assertEquals(c.getString(R.string.config_notifications_silent), c.parkSoundText.getText().toString());

        c.parkLightButton.performClick();
        ShadowLooper.idleMainLooper();
        var d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).getChildAt(6).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xFFFDD835, Prefs.getInt("park_light_color", 0));

        sc.clickMenuItem(R.id.reset_default);
        assertTrue(Prefs.getBoolean("showDrivingNotification", false) && Prefs.getBoolean("park_vibrate", false));
        // Reset removes the sound and light keys and puts the switches back to their defaults.
        assertFalse(Prefs.getBoolean("doNotDisturb", true) || Prefs.contains("park_sound_uri") || Prefs.contains("park_light_color"));
        assertEquals(0, Prefs.getInt("park_notifications", 2));
    }

    @Test
    public void chosenNavigationAppIsStoredAndShown() {
        var geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        var pm = shadowOf(app.getPackageManager());
        // Two packages each get an activity that handles geo VIEW intents, so both can be offered
        // as navigation apps.
        for (String p : new String[]{"nav.a", "nav.b"}) {
            var name = new ComponentName(p, p + ".Main");
            pm.addActivityIfNotPresent(name);
            pm.addIntentFilterForActivity(name, geo);
        }
        var c = launch(ConfigureNotificationsActivity.class);
        c.driveAppButton.performClick();
        var request = shadowOf(c).getNextStartedActivity();
        // The selector is launched with the very request the configure screen sent.
        var select = launch(SelectNavigationAppActivity.class, request);
        ((ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        // The two activities were launched separately, so the selector's result is handed back by
        // hand.
        shadowOf(c).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("nav.b", Prefs.getString("navigation_app", null));
        assertEquals("nav.b", c.driveAppText.getText().toString());
    }
}
