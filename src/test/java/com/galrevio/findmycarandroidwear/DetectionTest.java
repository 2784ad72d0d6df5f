/*
 * Robolectric checks of park detection and its notices. It covers Bluetooth connect and disconnect
 * of the stored car, parks found after driving, and home and work exclusion. It also covers the
 * close-to-parking notice, reminders turned off, the boot alarm, and the driving notice's launch
 * intent and do-not-disturb. setUp makes each test a returning user with location granted and
 * reminders on. Helpers send ACL broadcasts, store places and read posted notices by id.
 */
package com.galrevio.findmycarandroidwear;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

import com.galrevio.findmycarandroidwear.services.autopark.BluetoothService;
import com.galrevio.findmycarandroidwear.services.closetoparking.CloseToParkingService;
import com.galrevio.findmycarandroidwear.services.excludeplaces.ExcludePlacesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import detection.LocationDetection;
import reminders.ParkingReminders;

import static android.app.NotificationManager.*;
import static android.bluetooth.BluetoothDevice.*;
import static com.galrevio.findmycarandroidwear.services.excludeplaces.ExcludePlacesService.isExcluded;
import static notifications.Notifications.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildService;
import static org.robolectric.Shadows.shadowOf;
import static prefs.Prefs.*;

@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
    /**
     * The two addresses differ only in the last byte, so only CAR matches the stored car device.
     */
    static final String CAR = "00:11:22:33:AA:BB", OTHER = "00:11:22:33:AA:CC";
    /**
     * Times below are built from STOP_TIME, so the tests scale with whatever stop time detection
     * uses.
     */
    static final long T = LocationDetection.STOP_TIME;
    Application app;
    NotificationManager nm;

    @Before
    public void setUp() {
        app = TestSupport.returningUser();
        nm = app.getSystemService(NotificationManager.class);
        TestSupport.grantLocation();
        putBoolean("parking_reminders", true);
    }

    Notification posted(int id) {
        // Null when nothing with that id is showing, which the assertNull checks rely on.
        return shadowOf(nm).getNotification(id);
    }

    void acl(String action, String address) {
        // Idling the main looper lets the broadcast's work finish before the test asserts.
        app.sendBroadcast(new Intent(action).putExtra(EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(address)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void carDisconnectParksAndNotifiesAsConfigured() {
        putBoolean("bluetooth_detection", true);
        putInt("bluetooth_devices", 1);
        putString("bluetooth_device_address", CAR);
        buildService(BluetoothService.class).create();
        acl(ACTION_ACL_CONNECTED, CAR);
        assertNotNull(posted(DRIVING_ID));
        acl(ACTION_ACL_DISCONNECTED, CAR);
        // The park is taken from the first fix after the disconnect, here latitude 52.1.
        TestSupport.fix(52.1, 4.1);
        assertEquals(52.1, getDouble("park_latitude", 0), 0);
        assertEquals("park", posted(PARK_ID).getChannelId());
        assertNull(posted(DRIVING_ID));

        nm.cancelAll();
        // Level 2 keeps the park notice from being posted, while the park itself is still saved
        // (latitude 53 below).
        putInt("park_notifications", 2);
        acl(ACTION_ACL_CONNECTED, OTHER);
        acl(ACTION_ACL_DISCONNECTED, OTHER);
        assertEquals(0, shadowOf(nm).size());
        // Reconnecting the car clears the saved park before the next disconnect saves a new one.
        acl(ACTION_ACL_CONNECTED, CAR);
        assertFalse(getBoolean("park_saved", true));
        acl(ACTION_ACL_DISCONNECTED, CAR);
        TestSupport.fix(53, 5);
        assertEquals(53, getDouble("park_latitude", 0), 0);
        assertNull(posted(PARK_ID));
    }

    @Test
    public void quietLevelPostsOnADefaultImportanceChannel() {
        // Level 1 is the quiet level: the unpark notice goes to a channel of default importance.
        putInt("unpark_notifications", 1);
        showUnpark(app);
        assertEquals(IMPORTANCE_DEFAULT, nm.getNotificationChannel(posted(UNPARK_ID).getChannelId()).getImportance());
    }

    void drive(double lat, double lng, long t) {
        // Fix arguments are latitude, longitude, speed, time. The drive is a fast fix 0.05 degrees
        // south, then a still fix at the spot one second later. A slow fix a full STOP_TIME after
        // that ends the stop.
        TestSupport.fix(lat - 0.05, lng, 20, t);
        assertNotNull(posted(DRIVING_ID));
        TestSupport.fix(lat, lng, 0, t + 1000);
        TestSupport.fix(lat, lng, 0.5f, t + 1000 + T);
    }

    @Test
    public void stopAfterDrivingParksButNotAtHome() {
        place("home", 52, 4);
        var ex = buildService(ExcludePlacesService.class).create();
        var ld = buildService(LocationDetection.class).create();
        // The first stop is at home (52, 4), excluded while ExcludePlacesService runs, so nothing
        // is saved. The second, at 52.2, 4.2, parks and clears the driving notice.
        drive(52, 4, 1000);
        assertFalse(getBoolean("park_saved", false));
        drive(52.2, 4.2, 10 * T);
        assertEquals(52.2, getDouble("park_latitude", 0), 0);
        assertNotNull(posted(PARK_ID));
        assertNull(posted(DRIVING_ID));
        // A fast fix starts a new drive; destroying the detection service must leave no driving
        // notice.
        TestSupport.fix(52.3, 4.2, 20, 20 * T);
        ld.destroy();
        assertNull(posted(DRIVING_ID));
        ex.destroy();
    }

    @Test
    public void fixNearTheParkPostsCloseToParking() {
        utils.ParkingManager.save(app, 52.1, 4.1, true);
        buildService(CloseToParkingService.class).create();
        // 0.0003 degrees of latitude at about 111 km per degree is about 33 m from the park, near
        // enough to post close-to-parking.
        TestSupport.fix(52.1003, 4.1, 0, 1000);
        assertNotNull(posted(CLOSE_TO_PARKING_ID));
    }

    @Test
    public void remindersOffStopsServicesAndCancelsNotices() {
        showPark(app);
        showCloseToParking(app);
        showDriving(app);
        // as SettingsActivity's switch does
        putBoolean("parking_reminders", false);
        BluetoothService.refresh(app);
        ParkingReminders.disable(app);
        // Turning reminders off must stop the Bluetooth service and leave none of the park,
        // close-to-parking or driving notices.
        assertEquals(BluetoothService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void bootRestoresTheAlarm() {
        // The alarm is one hour ahead. The boot broadcast goes through BootReceiver to Boot.init
        // and must schedule it again at exactly timer_time.
        long at = System.currentTimeMillis() + 3600_000;
        putBoolean("timer", true);
        putLong("timer_time", at);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(at, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void parkOnlyAfterDrivingThenStopTimeSlow() {
        var s = new LocationDetection.DriveState();
        // Standing still before any driving never parks. Speed 20 at 3T marks driving. The stop at
        // (2, 2) is cut short at 4T+1. The stop at (3, 3) from 4T+2 parks only when a full
        // STOP_TIME has passed, at 5T+2 and not 5T+1, even though the last fix moved to (4, 4).
        assertFalse(s.onFix(1, 1, 0, 0));
        assertFalse(s.onFix(1, 1, 0, 2 * T));
        assertFalse(s.onFix(1, 1, 20, 3 * T));
        assertFalse(s.onFix(2, 2, 0, 4 * T));
        assertFalse(s.onFix(2, 2, 20, 4 * T + 1));
        assertFalse(s.onFix(3, 3, 0, 4 * T + 2));
        assertFalse(s.onFix(4, 4, 0, 5 * T + 1));
        assertTrue(s.onFix(4, 4, 0, 5 * T + 2));
        // The park is where the stop began, latitude 3, not the last fix.
        assertEquals(3, s.stopLatitude, 0);
    }

    void place(String name, double lat, double lng) {
        putBoolean(name + "_saved", true);
        putDouble(name + "_latitude", lat);
        putDouble(name + "_longitude", lng);
    }

    Location at(double lat, double lng) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    @Test
    public void excludedWithinRadiusOfHomeOrWork() {
        place("home", 52, 4);
        place("work", 51, 5);
        // Before the service is created, the same point is not excluded.
        assertFalse(isExcluded(app, at(52.0012, 4)));
        var ex = buildService(ExcludePlacesService.class).create();
        // 0.0012 degrees of latitude is about 133 m (in) and 0.0015 about 167 m (out). At latitude
        // 51 a degree of longitude is about 70 km, so 0.0019 is about 133 m (in) and 0.0023 about
        // 161 m (out). The radius therefore lies between those distances.
        assertTrue(isExcluded(app, at(52.0012, 4)));
        assertFalse(isExcluded(app, at(52.0015, 4)));
        assertTrue(isExcluded(app, at(51, 5.0019)));
        assertFalse(isExcluded(app, at(51, 5.0023)));
        ex.destroy();
    }

    @Test
    public void drivingNoticeOpensNavigationAppAndSetsDnd() throws Exception {
        // A launcher activity in package "nav", so navigation_app "nav" resolves to a launch of
        // nav.Main.
        var nav = new ComponentName("nav", "nav.Main");
        var f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        var pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(nav);
        pm.addIntentFilterForActivity(nav, f);
        putString("navigation_app", "nav");
        putBoolean("doNotDisturb", true);
        // With policy access granted and doNotDisturb on, the driving notice switches to
        // priority-only and hiding it restores all interruptions.
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        showDriving(app);
        assertEquals(nav, shadowOf(posted(DRIVING_ID).contentIntent).getSavedIntent().getComponent());
        assertEquals(INTERRUPTION_FILTER_PRIORITY, nm.getCurrentInterruptionFilter());
        hideDriving(app);
        assertEquals(INTERRUPTION_FILTER_ALL, nm.getCurrentInterruptionFilter());
        // Turning this off keeps the driving notice from being posted at all.
        putBoolean("showDrivingNotification", false);
        showDriving(app);
        assertNull(posted(DRIVING_ID));
    }
}
