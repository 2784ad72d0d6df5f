/*
 * Exercises the parking flow on MapsActivity. park() sets up a returning user with location
 * granted and one connected watch node, launches the map and clicks the collapsed bar's park
 * button once a fix at 32.1,34.8 arrives. Each test then works one expanded-bar button by index (0
 * unpark, 1 alarm, 2 photo, 3 note, 4 navigate) through its dialogs, and checks Prefs, History,
 * the markers, scheduled alarms, notifications and messages sent to the watch. The dialog and
 * message helpers idle the main looper first, so posted work runs before anything is read.
 */
package com.galrevio.findmycarandroidwear;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrevio.expandablebottombar.helpers.RoundedFrameLayout;
import com.galrevio.findmycarandroidwear.activities.ImageViewerActivity;
import com.galrevio.findmycarandroidwear.activities.MapsActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import historydata.History;
import prefs.Prefs;
import utils.ImageFileUtils;

import static android.app.Activity.RESULT_OK;
import static android.provider.MediaStore.*;
import static java.util.Calendar.*;
import static com.afollestad.materialdialogs.DialogAction.*;
import static com.galrevio.findmycarandroidwear.R.drawable.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest {
    /**
     * lastSent puts the source node id first, so every expected message starts with this node's id
     * "n1".
     */
    private static final Node WATCH = new Node("n1", "watch");
    /**
     * Set by park(); button, icon, alarm and picker read it, so each test must call park() first.
     */
    private MapsActivity maps;

    // Parks at the fix 32.1,34.8, a watch connected.
    private void park() {
        TestSupport.returningUser();
        TestSupport.grantLocation();
        // Disconnecting first lets connect start from the same state whatever the node client
        // already held.
        Wearable.getNodeClient(null).disconnect(WATCH);
        Wearable.getNodeClient(null).connect(WATCH);
        maps = TestSupport.launch(MapsActivity.class);
        ImageButton park = (ImageButton) ((ViewGroup) maps.expandableBottomBar.getCollapsedView()).getChildAt(0);
        // The park button stays disabled until a location fix arrives; fix enables it before the
        // click.
        assertFalse(park.isEnabled());
        TestSupport.fix(32.1, 34.8);
        park.performClick();
    }

    /**
     * Index into the expanded bar's children, in the order listed in the overview.
     */
    private ImageButton button(int i) {
        return (ImageButton) maps.expandableBottomBar.getExpandedView().getChildAt(i);
    }

    private int icon(int i) {
        return shadowOf(button(i).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idles first so that a dialog posted by the last click is already shown.
     */
    private static MaterialDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(DialogAction action) {
        dialog().getActionButton(action).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * reduce keeps the last sent message, and get() throws if none was sent. The result joins node
     * id, path and data, e.g. "n1" + "/save" + "park_latitude:32.1park_longitude:34.8".
     */
    private static String lastSent() {
        ShadowLooper.idleMainLooper();
        MessageEvent m = Wearable.getMessageClient(null).getSentMessages().stream().reduce((a, b) -> b).get();
        return m.getSourceNodeId() + m.getPath() + new String(m.getData());
    }

    private static boolean on(String key) {
        return Prefs.getBoolean(key, false);
    }

    /**
     * Button 3 opens a note dialog with a text input; positive saves the text typed in.
     */
    private void note(String text) {
        button(3).performClick();
        dialog().getInputEditText().setText(text);
        click(POSITIVE);
    }

    /**
     * Returns null when no alarm is scheduled, which the unpark and delete checks rely on.
     */
    private ScheduledAlarm alarm() {
        return shadowOf(maps.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    /**
     * Button 1 opens the time picker fragment when no alarm is set; the looper must idle before
     * the fragment can be found by its tag.
     */
    private TimePickerDialog picker() {
        button(1).performClick();
        ShadowLooper.idleMainLooper();
        return (TimePickerDialog) maps.getSupportFragmentManager().findFragmentByTag("TimePickerDialog");
    }

    /**
     * Parking places the marker, stores the park, adds one History entry, sends /save to the watch
     * and expands the bar. A relaunch that gains focus keeps park_count at 1. Dragging the marker
     * stores and resends the new spot but adds no History entry.
     */
    @Test
    public void parkHereSavesTheParkAtTheFixThenDragMovesIt() {
        park();
        assertEquals(new LatLng(32.1, 34.8), maps.googleMap.getMarkers().get(0).getPosition());
        assertTrue(on("park_saved") && Prefs.getDouble("park_longitude", 0) == 34.8);
        assertEquals(32.1, History.load()[0].latitude, 0);
        assertEquals("n1/savepark_latitude:32.1park_longitude:34.8", lastSent());
        assertTrue(maps.expandableBottomBar.isExpanded());
        // a size change while the bar animates reaches its clip when the animation ends
        var bar = (RoundedFrameLayout) button(0).getParent().getParent();
        bar.setAnimating(true);
        bar.layout(0, 0, 100, 40);
        bar.setAnimating(false);
        var clip = new RectF();
        bar.clipPath.computeBounds(clip, true);
        assertEquals(102, clip.right, 0);
        // a relaunch while parked saves the same park again: no new park
        Robolectric.buildActivity(MapsActivity.class).create().start().resume().get().onWindowFocusChanged(true);
        assertEquals(1, Prefs.getInt("park_count", 0));

        maps.googleMap.dragMarker(maps.parkMarker, new LatLng(32.2, 34.9));
        assertEquals(32.2, Prefs.getDouble("park_latitude", 0), 0);
        assertEquals("n1/savepark_latitude:32.2park_longitude:34.9", lastSent());
        assertEquals(1, History.load().length);
    }

    /**
     * Negative keeps the park. Positive clears park_saved, note, image and timer, deletes the
     * photo file, removes the marker, restores the add-note icon, sends /delete and collapses the
     * bar.
     */
    @Test
    public void unparkAsksThenClearsTheParkAndItsExtras() throws Exception {
        park();
        note("x");
        Prefs.putBoolean("image", true);
        Prefs.putBoolean("timer", true);
        new FileOutputStream(ImageFileUtils.getFile(maps)).close();
        button(0).performClick();
        click(NEGATIVE);
        assertTrue(on("park_saved"));
        button(0).performClick();
        click(POSITIVE);
        assertFalse(on("park_saved") || on("note") || on("image") || on("timer") || ImageFileUtils.getFile(maps).exists());
        assertTrue(maps.googleMap.getMarkers().isEmpty());
        assertEquals(outline_note_add_24, icon(3));
        assertEquals("n1/delete", lastSent());
        assertTrue(maps.expandableBottomBar.isCollapsed());
    }

    /**
     * Accepting the picker's preset time schedules an alarm between 28 and 30 minutes ahead. A
     * second click shows the ring time in the device's time format; neutral then positive removes
     * both the alarm and the timer flag.
     */
    @Test
    public void parkingAlarmIsSetViewedAndDeleted() {
        park();
        picker().getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        long at = alarm().getTriggerAtMs(), in = at - System.currentTimeMillis();
        assertTrue(on("timer") && in > 28 * 60000 && in <= 30 * 60000);
        assertEquals(outline_alarm_24, icon(1));
        button(1).performClick();
        assertEquals("The alarm rings at " + DateFormat.getTimeFormat(maps).format(at), dialog().getTitleView().getText().toString());
        click(NEUTRAL);
        click(POSITIVE);
        assertFalse(alarm() != null || on("timer"));
        assertEquals(outline_alarm_add_24, icon(1));
    }

    /**
     * A fake camera activity answering ACTION_IMAGE_CAPTURE in CATEGORY_DEFAULT makes the capture
     * intent resolve. The file is written before RESULT_OK arrives, so the photo counts as taken.
     */
    @Test
    public void parkingPhotoIsTakenViewedAndDeleted() throws Exception {
        park();
        ComponentName camera = new ComponentName("cam", "cam.Camera");
        IntentFilter filter = new IntentFilter(ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(maps.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(maps.getPackageManager()).addIntentFilterForActivity(camera, filter);
        button(2).performClick();
        IntentForResult capture = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(ImageFileUtils.getUri(maps), capture.intent.getParcelableExtra(EXTRA_OUTPUT));
        new FileOutputStream(ImageFileUtils.getFile(maps)).close();
        shadowOf(maps).receiveResult(capture.intent, RESULT_OK, null);
        assertTrue(on("image"));
        assertEquals(outline_photo_camera_24, icon(2));

        // With a photo present, the button opens the viewer for result; deleting there removes
        // file and flag, and the returned result resets the icon.
        button(2).performClick();
        IntentForResult view = shadowOf(maps).getNextStartedActivityForResult();
        TestSupport.launch(ImageViewerActivity.class, view.intent).deleteButton.performClick();
        click(POSITIVE);
        assertFalse(ImageFileUtils.getFile(maps).exists() || on("image"));
        shadowOf(maps).receiveResult(view.intent, RESULT_OK, null);
        assertEquals(outline_add_a_photo_24, icon(2));
    }

    /**
     * Negative on the viewing dialog switches to editing with the old text prefilled. Neutral then
     * positive deletes the note and leaves note_text empty rather than null; null would make
     * isEmpty throw.
     */
    @Test
    public void parkingNoteIsWrittenViewedEditedAndDeleted() {
        park();
        note("level 2");
        assertEquals(outline_description_24, icon(3));
        button(3).performClick();
        assertEquals("level 2", dialog().getContentView().getText().toString());
        click(NEGATIVE);
        assertEquals("level 2", dialog().getInputEditText().getText().toString());
        dialog().getInputEditText().setText("level 3");
        click(POSITIVE);
        assertEquals("level 3", Prefs.getString("note_text", null));
        button(3).performClick();
        click(NEUTRAL);
        click(POSITIVE);
        assertFalse(on("note") || !Prefs.getString("note_text", null).isEmpty());
        assertEquals(outline_note_add_24, icon(3));
    }

    /**
     * Navigation uses ACTION_VIEW on a maps daddr link built from the raw park coordinates.
     */
    @Test
    public void navigateOpensTheNavigationUriOfThePark() {
        park();
        button(4).performClick();
        Intent nav = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://maps.google.com/maps?daddr=32.1,34.8", nav.getAction() + " " + nav.getData());
    }

    /**
     * The current hour and minute with second 0 are already past, so the alarm is set for the next
     * day, more than 23 hours ahead. Sending its PendingIntent rings it, which clears the timer
     * flag and posts one notification.
     */
    @Test
    public void alarmForAPassedTimeRingsTomorrowAndRingingEndsIt() throws Exception {
        park();
        TimePickerDialog p = picker();
        p.getOnTimeSetListener().onTimeSet(p, getInstance().get(HOUR_OF_DAY), getInstance().get(MINUTE), 0);
        assertTrue(alarm().getTriggerAtMs() - System.currentTimeMillis() > 23 * 3600000);
        alarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertFalse(on("timer"));
        assertEquals(1, shadowOf(maps.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}
