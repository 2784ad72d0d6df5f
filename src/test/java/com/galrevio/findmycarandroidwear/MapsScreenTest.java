/*
 * Drives MapsActivity under Robolectric through its buttons, popup menu, wearable messages,
 * permission callbacks, app shortcuts, dialogs and activity results, then checks the effects in
 * Prefs, on the map fake, in the TestStore-backed premium state and in the intents the activity
 * starts. Several tests rely on what one launch stores being seen by a later launch in the same
 * test, such as the map type in locateAndMapType or the once-only dialogs in
 * offerAndThanksShowOnce. The private helpers read results back: the menu entry's outcome, the
 * icon resource of a button, the latest dialog and the park_saved flag.
 */
package com.galrevio.findmycarandroidwear;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.TestStore;
import com.galrevio.findmycarandroidwear.activities.*;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.model.*;
import com.google.android.gms.wearable.Wearable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.xmlpull.v1.XmlPullParser;
import prefs.Prefs;
import utils.ImageFileUtils;
import utils.ParkingManager;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.galrevio.findmycarandroidwear.TestSupport.*;
import static com.google.android.gms.maps.GoogleMap.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsScreenTest {
    /**
     * Expected result for premium-only menu entries and the remove-ads button while no premium
     * purchase exists in TestStore.
     */
    private static final String PURCHASE = InAppPurchaseActivity.class.getName();

    /**
     * Runs TestSupport.returningUser() before each launch, so every call gives a new MapsActivity
     * instance set up the same way.
     */
    private static MapsActivity maps() {
        returningUser();
        return launch(MapsActivity.class);
    }

    // Answers the class started, or the shared text.
    private static String menu(MapsActivity a, int title) {
        // The opened popup is fetched from Robolectric, and each item whose title equals the
        // string resource is clicked through the click listener the activity registered on it.
        a.menuButton.performClick();
        var popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().equals(a.getString(title)))
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        // An intent with a component is an explicit screen launch; otherwise it is read as a
        // chooser whose EXTRA_INTENT holds the shared text. If nothing was started, i is null and
        // this line throws NullPointerException.
        var i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName()
                : i.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Compares icons by the drawable resource id they were created from, not by pixels; v must be
     * an ImageButton or the cast throws.
     */
    private static int icon(View v) {
        return shadowOf(((ImageButton) v).getDrawable()).getCreatedFromResId();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A missing key reads as false, so a user who never parked counts as not parked.
     */
    private static boolean parked() {
        return Prefs.getBoolean("park_saved", false);
    }

    /**
     * The fix is 31.5,34.25 and the park 32.5,35.75; the expected camera target 32,35 is their
     * midpoint ((31.5+32.5)/2, (34.25+35.75)/2). The map opens as satellite, one click makes it
     * normal, and the second launch b still shows normal with the outline_map icon.
     */
    @Test
    public void locateAndMapType() {
        grantLocation();
        var a = maps();
        fix(31.5, 34.25);
        ParkingManager.save(a, 32.5, 35.75, false);
        a.locatePhoneButton.performClick();
        assertEquals(new LatLng(32, 35), a.googleMap.getCameraTarget());
        assertEquals(MAP_TYPE_SATELLITE, a.googleMap.getMapType());
        a.mapViewButton.performClick();
        assertEquals(MAP_TYPE_NORMAL, a.googleMap.getMapType());
        var b = maps();
        assertEquals(MAP_TYPE_NORMAL, b.googleMap.getMapType());
        assertEquals(R.drawable.outline_map_24, icon(b.mapViewButton));
    }

    /**
     * Sharing formats the park with five decimals ("32.10000, 34.80000") but puts the raw values
     * in the daddr link. History opens the purchase screen until a premium purchase is added; the
     * last launch skips maps() and then opens HistoryActivity. Settings is started for result with
     * code 9484, the code activityResults feeds back.
     */
    @Test
    public void menu() {
        ParkingManager.save(returningUser(), 32.1, 34.8, false);
        var a = maps();
        var text = menu(a, R.string.share_parking_location);
        assertTrue(text, text.contains("32.10000, 34.80000") && text.contains("maps?daddr=32.1,34.8"));
        assertEquals(PURCHASE, menu(a, R.string.premium_purchase));
        assertEquals(PURCHASE, menu(a, R.string.history));
        menu(a, R.string.settings);
        assertEquals(9484, shadowOf(a).getNextStartedActivityForResult().requestCode);
        TestStore.addPurchase("premium");
        assertEquals(HistoryActivity.class.getName(), menu(launch(MapsActivity.class), R.string.history));
    }

    /**
     * The /phone/save payload joins both fields with no separator; 32.1 and 34.8 are read from it,
     * the park is stored, one marker is placed and the bar expands. /phone/delete with a null
     * payload undoes all three.
     */
    @Test
    public void pairedDeviceMessages() {
        var a = maps();
        Wearable.getMessageClient(a).deliver("/phone/save", "park_latitude:32.1park_longitude:34.8".getBytes());
        assertTrue(parked());
        assertEquals(new LatLng(32.1, 34.8), a.googleMap.getMarkers().get(0).getPosition());
        assertTrue(a.expandableBottomBar.isExpanded());
        Wearable.getMessageClient(a).deliver("/phone/delete", null);
        assertFalse(parked());
        assertTrue(a.googleMap.getMarkers().isEmpty() && a.expandableBottomBar.isCollapsed());
    }

    /**
     * Results arrive under request code 617; -1 and 0 are Android's PERMISSION_DENIED and
     * PERMISSION_GRANTED. With a rationale due, a denial shows a dialog whose positive button
     * opens this package's app details settings; a grant turns on the my-location layer.
     */
    @Test
    public void locationPermission() {
        var a = maps();
        var p = shadowOf(a).getLastRequestedPermission();
        assertEquals(ACCESS_FINE_LOCATION, p.requestedPermissions[0]);
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        a.onRequestPermissionsResult(617, p.requestedPermissions, new int[]{-1});
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        var s = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + a.getPackageName(), s.getAction() + " " + s.getDataString());
        grantLocation();
        a.onRequestPermissionsResult(617, p.requestedPermissions, new int[]{0});
        assertTrue(a.googleMap.isMyLocationEnabled());
    }

    /**
     * Every intent element of the shortcuts XML is parsed in document order, so index 0 is the
     * first declared shortcut and index 1 the second.
     */
    @Test
    public void appShortcuts() throws Exception {
        grantLocation();
        var res = returningUser().getResources();
        var x = res.getXml(R.xml.shortcuts);
        var shortcuts = new java.util.ArrayList<Intent>();
        while (x.next() != XmlPullParser.END_DOCUMENT)
            if (x.getEventType() == XmlPullParser.START_TAG && x.getName().equals("intent"))
                shortcuts.add(Intent.parseIntent(res, x, x));
        // The first shortcut's activity is destroyed before any fix arrives, and the fix that
        // follows does not park.
        var closed = Robolectric.buildActivity(MapsActivity.class, new Intent(shortcuts.get(0))).setup();
        ShadowLooper.idleMainLooper();
        closed.destroy();
        fix(32.0, 34.0);
        assertFalse(parked());
        // A live launch of the first shortcut parks only on a fix that comes after the launch: the
        // earlier 32.0,34.0 leaves it unparked, then 32.1,34.8 stores latitude 32.1.
        launch(MapsActivity.class, shortcuts.get(0));
        assertFalse(parked());
        fix(32.1, 34.8);
        assertEquals(32.1, Prefs.getDouble("park_latitude", 0), 0);
        var a = launch(MapsActivity.class, shortcuts.get(1));
        assertFalse(parked());
        // handled once: a later grant keeps the next park
        ParkingManager.save(a, 32.2, 34.9, true);
        a.onRequestPermissionsResult(617, new String[]{ACCESS_FINE_LOCATION}, new int[]{0});
        assertTrue(parked());
    }

    @Test
    public void adsAndBack() {
        var a = maps();
        assertTrue(a.removeAdsButton.isShown());
        a.removeAdsButton.performClick();
        assertEquals(PURCHASE, nextStarted(a));
        assertTrue(a.adsPlaceHolder.isShown());
        a.adsPlaceHolder.performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://"));
        a.onBackPressed();
        var home = shadowOf(a).getNextStartedActivity();
        assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
        TestStore.addPurchase("premium");
        var paid = launch(MapsActivity.class);
        assertFalse(paid.removeAdsButton.isShown() || paid.adsPlaceHolder.isShown() || paid.bannerFrame.isShown() || paid.interstitialEnabled);
    }

    /**
     * The offer dialog appears only on the first launch, since the next launch leaves the same
     * dialog as the latest. Once purchase_success is set, the thanks dialog shows once. Both flags
     * are read with default true, so they must be stored as false.
     */
    @Test
    public void offerAndThanksShowOnce() {
        var a = maps();
        var offer = dialog();
        assertEquals(a.getString(R.string.detection_dialog_title), offer.getTitleView().getText() + "");
        maps();
        assertSame(offer, dialog());
        Prefs.putBoolean("purchase_success", true);
        maps();
        var thanks = dialog();
        assertEquals(a.getString(R.string.purchase_feedback_title), thanks.getTitleView().getText() + "");
        assertFalse(Prefs.getBoolean("purchase_success", true) || Prefs.getBoolean("masterSwitch", true));
        maps();
        assertSame(thanks, dialog());
    }

    /**
     * Built with new and no lifecycle, so expandBounds needs no views. A span of 0.0002 degrees on
     * one axis grows to 0.0018 on that axis; bounds one degree wide on both axes come back as the
     * same object.
     */
    @Test
    public void expandBounds() {
        var a = new MapsActivity();
        var lat = a.expandBounds(new LatLngBounds(new LatLng(32, 34), new LatLng(32.0002, 35)));
        assertEquals(0.0018, lat.northeast.latitude - lat.southwest.latitude, 1e-6);
        var lng = a.expandBounds(new LatLngBounds(new LatLng(32, 34), new LatLng(33, 34.0002)));
        assertEquals(0.0018, lng.northeast.longitude - lng.southwest.longitude, 1e-6);
        var big = new LatLngBounds(new LatLng(32, 34), new LatLng(33, 35));
        assertSame(big, a.expandBounds(big));
    }

    /**
     * The count starts at 3 with target 5: the first call raises it to 4 and shows nothing; the
     * second call reaches the target, shows the ad once and resets the count to 0.
     */
    @Test
    public void interstitialCount() {
        var a = maps();
        var ad = a.interstitialAd = new InterstitialAd("id");
        a.interstitialEnabled = true;
        Prefs.putInt("interstitialOnParkCount", 3);
        Prefs.putInt("interstitialOnParkTarget", 5);
        a.showInterstitialOnPark();
        assertEquals(4, Prefs.getInt("interstitialOnParkCount", 0));
        assertEquals(0, ad.getShowCount());
        a.showInterstitialOnPark();
        assertEquals(1, ad.getShowCount());
        assertEquals(0, Prefs.getInt("interstitialOnParkCount", -1));
    }

    /**
     * Request 3173 with 0 (RESULT_CANCELED) leaves the image flag off even though the file exists,
     * while -1 (RESULT_OK) sets it and switches the photo icon. 6959 with the flag off restores
     * the add-photo icon. 9484 destroys the activity only after the theme preference has changed
     * and the looper has run.
     */
    @Test
    public void activityResults() throws Exception {
        var a = maps();
        var photo = a.expandableBottomBar.getExpandedView().getChildAt(2);
        ImageFileUtils.getFile(a).createNewFile();
        a.onActivityResult(3173, 0, null);
        assertFalse(Prefs.getBoolean("image", false));
        a.onActivityResult(3173, -1, null);
        assertTrue(Prefs.getBoolean("image", false));
        assertEquals(R.drawable.outline_photo_camera_24, icon(photo));
        Prefs.putBoolean("image", false);
        a.onActivityResult(6959, -1, null);
        assertEquals(R.drawable.outline_add_a_photo_24, icon(photo));
        a.onActivityResult(9484, -1, null);
        ShadowLooper.idleMainLooper();
        assertFalse(a.isDestroyed());
        Prefs.putInt("theme", 1);
        a.onActivityResult(9484, -1, null);
        ShadowLooper.idleMainLooper();
        assertTrue(a.isDestroyed());
    }
}
