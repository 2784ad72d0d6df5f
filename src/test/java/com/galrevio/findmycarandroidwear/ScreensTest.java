/*
 * Covers the screens around the map: the history list and its clearing, the keep_history switch,
 * the photo viewer, the intro slides with their back handling, and the purchase screen backed by
 * TestStore. await polls results that arrive asynchronously, such as list addresses, decoded
 * images or error text, idling the main looper between checks. confirm clicks the positive button
 * of the latest dialog and lets posted work run.
 */
package com.galrevio.findmycarandroidwear;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.TestStore;
import com.galrevio.findmycarandroidwear.activities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import prefs.Prefs;
import utils.ImageFileUtils;
import utils.ParkingManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Checks up to 100 times, sleeping 20 ms before each idle, about 2 seconds in all; the final
     * assert fails if the condition is still false.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleMainLooper();
    }

    /**
     * The view must be a TextView or the cast throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Parks at 48.85,2.35, unparks through expanded child 0 and confirm, then parks at 48.86,2.36.
     * This gives two entries, newest first: row 0 shows 48.86 and row 1 shows 48.85. Clearing
     * finishes the screen, and a relaunch shows the empty-history text.
     */
    @Test
    public void historyListsParksAndClears() throws Exception {
        TestSupport.returningUser();
        TestSupport.grantLocation();
        MapsActivity maps = TestSupport.launch(MapsActivity.class);
        TestSupport.fix(48.85, 2.35);
        View park = ((ViewGroup) maps.expandableBottomBar.getCollapsedView()).getChildAt(0);
        park.performClick();
        ((ViewGroup) maps.expandableBottomBar.getExpandedView()).getChildAt(0).performClick();
        confirm();
        TestSupport.fix(48.86, 2.36);
        park.performClick();

        HistoryActivity history = TestSupport.launch(HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        await(() -> text(list.getChildAt(1), R.id.history_address).startsWith("48.85"));
        assertTrue(text(list.getChildAt(0), R.id.history_address).startsWith("48.86"));

        shadowOf(history).clickMenuItem(R.id.clear_history);
        confirm();
        assertTrue(history.isFinishing());
        history = TestSupport.launch(HistoryActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.noHistoryTextView).getVisibility());
    }

    /**
     * With keep_history off, the save is not kept and the list is empty. The snackbar action turns
     * it on, after which a single save gives exactly one entry.
     */
    @Test
    public void historyOffKeepsNoParksAndPromptTurnsItOn() {
        Context app = TestSupport.returningUser();
        historydata.History.clear();
        Prefs.putBoolean("keep_history", false);
        ParkingManager.save(app, 1, 2, true);
        HistoryActivity history = TestSupport.launch(HistoryActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.noHistoryTextView).getVisibility());
        history.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(Prefs.getBoolean("keep_history", false));
        ParkingManager.save(app, 3, 4, true);
        RecyclerView list = TestSupport.launch(HistoryActivity.class).findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * An 8x8 PNG is written and the image flag set; the viewer loads it and hides the loading view
     * after 600 ms. Confirmed delete removes file and flag and finishes. A later viewer with no
     * file shows picture_error.
     */
    @Test
    public void viewerShowsDeletesAndReportsMissingPhoto() throws Exception {
        File file = ImageFileUtils.getFile(TestSupport.returningUser());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Prefs.putBoolean("image", true);
        ImageViewerActivity viewer = TestSupport.launch(ImageViewerActivity.class);
        await(() -> viewer.imageView.getDrawable() != null);
        idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, viewer.loadingView.getVisibility());
        viewer.deleteButton.performClick();
        confirm();
        assertFalse(file.exists());
        assertFalse(Prefs.getBoolean("image", true));
        assertTrue(viewer.isFinishing());

        ImageViewerActivity missing = TestSupport.launch(ImageViewerActivity.class);
        String error = missing.getString(R.string.picture_error);
        await(() -> error.equals(missing.loadingTextView.getText().toString()));
    }

    /**
     * The intro has 5 slides, and the first slide's description links the privacy title text.
     * After 5 seconds a back press counts as a first press again and repeats the toast; a second
     * press right after finishes, clearing firstTimeOpen and setting privacyAccepted.
     */
    @Test
    public void introSlidesLinkAndBackTwiceWithin5s() {
        TestSupport.returningUser();
        Prefs.putBoolean("firstTimeOpen", true);
        Prefs.putBoolean("privacyAccepted", false);
        IntroActivity intro = TestSupport.launch(IntroActivity.class);
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        Spanned description = (Spanned) ((TextView) ((ViewGroup) pager.getChildAt(0)).getChildAt(2)).getText();
        URLSpan[] links = description.getSpans(0, description.length(), URLSpan.class);
        assertEquals(intro.getString(R.string.intro_privacy_title),
                description.subSequence(description.getSpanStart(links[0]), description.getSpanEnd(links[0])).toString());

        intro.onBackPressed();
        assertEquals(intro.getString(R.string.intro_warn_skip_accept), ShadowToast.getTextOfLatestToast());
        idleMainLooper(5, TimeUnit.SECONDS);
        ShadowToast.reset();
        intro.onBackPressed();
        assertEquals(intro.getString(R.string.intro_warn_skip_accept), ShadowToast.getTextOfLatestToast());
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertFalse(Prefs.getBoolean("firstTimeOpen", true));
        assertTrue(Prefs.getBoolean("privacyAccepted", false));
    }

    /**
     * With no product in TestStore, buying returns to MapsActivity without success. With the
     * product at $1.99 the buy text ends in that price, and a purchase sets purchase_success. The
     * next map launch shows thanks and clears the flag.
     */
    @Test
    public void purchaseCancelAndSuccess() {
        TestSupport.returningUser();
        TestSupport.grantLocation();
        InAppPurchaseActivity screen = TestSupport.launch(InAppPurchaseActivity.class);
        screen.findViewById(R.id.buyButton).performClick();
        idleMainLooper();
        assertEquals(MapsActivity.class.getName(), TestSupport.nextStarted(screen));
        assertFalse(Prefs.getBoolean("purchase_success", false));

        TestStore.addProduct("premium", "$1.99");
        screen = TestSupport.launch(InAppPurchaseActivity.class);
        assertTrue(text(screen.buyTextView, R.id.buyTextView).endsWith("$1.99"));
        TestStore.addPurchase("premium");
        screen.findViewById(R.id.buyButton).performClick();
        idleMainLooper();
        assertTrue(Prefs.getBoolean("purchase_success", false));
        assertEquals(MapsActivity.class.getName(), TestSupport.nextStarted(screen));

        TestSupport.launch(MapsActivity.class);
        MaterialDialog thanks = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.purchase_feedback_title), thanks.getTitleView().getText().toString());
        assertFalse(Prefs.getBoolean("purchase_success", true));
    }
}
