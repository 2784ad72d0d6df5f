/*
 * Robolectric checks of the settings screens. Theme, colour and language picked in their dialogs
 * are stored in Prefs and take effect. A purchase that isn't completed leaves the user non-premium
 * and back on the map. Bound views, a confirm dialog and a paired-device message work. Each test
 * starts from TestSupport.returningUser(), and choose drives every picker dialog the same way.
 */
package com.galrevio.findmycarandroidwear;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrevio.findmycarandroidwear.activities.HistoryActivity;
import com.galrevio.findmycarandroidwear.activities.InAppPurchaseActivity;
import com.galrevio.findmycarandroidwear.activities.MapsActivity;
import com.galrevio.findmycarandroidwear.activities.SettingsActivity;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prefs.Prefs;
import utils.LanguageUtils;
import utils.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    // Picks an item in the latest single-choice dialog and confirms it.
    private static void choose(int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Selecting alone changes nothing; the positive button commits the index, and idling the
        // main looper runs whatever the click posted before the asserts read the result.
        dialog.setSelectedIndex(index);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void themeAndColourChosenInSettingsAreStoredAndApplied() {
        TestSupport.returningUser();
        // The controller is kept so that settings can be taken from controller.get() again after
        // each choice, checking the current instance once the change is applied.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.get().themeLayout.performClick();
        choose(1);
        SettingsActivity settings = controller.get();
        assertEquals(1, Prefs.getInt("theme", 0));
        assertFalse(settings.isThemeChanged());
        TypedValue light = new TypedValue();
        // Theme index 1 is dark in ThemeUtils' order, so isLightTheme must resolve to 0.
        settings.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);

        settings.colorLayout.performClick();
        // Colour index 1 is red, so both the shown label and the resolved colorAccent must be red.
        choose(1);
        settings = controller.get();
        assertEquals(1, Prefs.getInt("theme_color", 0));
        assertFalse(settings.isThemeChanged());
        assertEquals(settings.getString(R.string.color_red), settings.colorContentText.getText().toString());
        TypedValue accent = new TypedValue();
        settings.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true);
        assertEquals(settings.getColor(R.color.accent_red), accent.data);
    }

    @Test
    public void languageChosenInSettingsIsStoredAndApplied() {
        TestSupport.returningUser();
        SettingsActivity settings = TestSupport.launch(SettingsActivity.class);
        settings.languageLayout.performClick();
        // Index 2 of LanguageUtils' codes is "es". Choosing it sends the user back to the map, and
        // Locale.wrap on the application context yields Spanish, so a new settings screen shows a
        // Spanish title.
        choose(2);
        assertEquals("es", Prefs.getString("language", ""));
        assertEquals(MapsActivity.class.getName(), TestSupport.nextStarted(settings));
        Context app = settings.getApplicationContext();
        assertEquals("es", Locale.wrap(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Ajustes", TestSupport.launch(SettingsActivity.class).getSupportActionBar().getTitle());

        // Index 0 stores the empty code, for which Locale.wrap returns the same context object.
        LanguageUtils.setLanguage(0);
        assertSame(app, Locale.wrap(app));
    }

    @Test
    public void cancelledPurchaseReturnsToTheMap() {
        TestSupport.returningUser();
        InAppPurchaseActivity purchase = TestSupport.launch(InAppPurchaseActivity.class);
        // Nothing in this test adds a purchase to the test store, so the buy click ends without
        // premium and the screen returns to the map.
        purchase.findViewById(R.id.buyButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(purchase.isPremium());
        assertEquals(MapsActivity.class.getName(), TestSupport.nextStarted(purchase));
    }

    @Test
    public void screensBindTheirViewsDialogsRunCallbacksAndMessagesArrive() {
        TestSupport.returningUser();
        SettingsActivity settings = TestSupport.launch(SettingsActivity.class);
        assertNotNull(settings.historySwitch);
        assertNotNull(settings.parkingRemindersSwitch);
        HistoryActivity history = TestSupport.launch(HistoryActivity.class);
        assertNotNull(history.recyclerView);
        shadowOf(history).clickMenuItem(R.id.clear_history);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(history.isFinishing());

        MapsActivity maps = TestSupport.launch(MapsActivity.class);
        assertNotNull(maps.locatePhoneButton);
        assertNotNull(maps.bannerFrame);
        // Nothing in the test sets this key, so the 5 comes from the remote config's defaults.
        assertEquals(5, maps.remoteConfig.getLong("interstitial_count_high"));
        Prefs.putBoolean("note", true);
        // The message client here takes a delivered message directly. A note-create message while
        // note is on must leave the fourth expanded bottom-bar button showing the note icon.
        Wearable.getMessageClient(maps).deliver("/phone/note/create", "hi".getBytes());
        ImageButton note = (ImageButton) ((ViewGroup) maps.expandableBottomBar.getExpandedView()).getChildAt(3);
        assertEquals(R.drawable.outline_description_24, shadowOf(note.getDrawable()).getCreatedFromResId());

        // The value has more digits than a float holds, and the zero delta demands it back
        // exactly, so Prefs must keep doubles at full precision.
        Prefs.putDouble("d", 32.08530123456789);
        assertEquals(32.08530123456789, Prefs.getDouble("d", 0), 0);
    }
}
