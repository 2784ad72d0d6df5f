package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.galrevio.findmycarandroidwear.R;


import prefs.Prefs;

/**
 * Asking the user for a review: the in-app review flow or the app's store page, and a one-time
 * prompt once enough parks were made.
 */
public final class ReviewUtils {

    private ReviewUtils() {
    }

    // The store's in-app review flow; it shows nothing where the store app is missing.
    public static void launchInAppReview(final Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful())
                manager.launchReviewFlow(activity, task.getResult());
        });
    }

    // The store app's page for this app, or the store's web page when no store app is installed.
    public static void openStorePage(Activity activity) {
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToMarket);
        }
    }

    /**
     * Shows the review prompt once ever (Prefs "review_asked"), while remote config "review_dialog"
     * is on and the parks made ("park_count") reached "review_park_count".
     */
    public static void checkReview(final Activity activity, final FirebaseRemoteConfig remoteConfig) {
        if (Prefs.getBoolean("review_asked", false) || !remoteConfig.getBoolean("review_dialog"))
            return;
        if (Prefs.getInt("park_count", 0) < remoteConfig.getLong("review_park_count"))
            return;

        Prefs.putBoolean("review_asked", true);
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.main_review_title))
                .content(activity.getString(R.string.main_review_content))
                .positiveText(activity.getString(R.string.main_review_positive))
                .negativeText(activity.getString(R.string.main_review_negative))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (remoteConfig.getBoolean("in_app_review"))
                            launchInAppReview(activity);
                        else
                            openStorePage(activity);
                    }
                })
                .show();
    }
}
