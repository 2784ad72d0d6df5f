/*
 * Runs the main map screen: shows the user's position and a draggable car marker, and lets the
 * user save or clear a parking spot, attach an alarm, photo or note to it, and navigate back to
 * it. Parking state lives in Prefs (park_saved, park_latitude, park_longitude, timer, image,
 * note), and the map, marker and expandable bottom bar are repeatedly brought back in line with it
 * from onResume, onWindowFocusChanged and incoming messages. Saves and deletes are sent to
 * connected Wearable nodes, and "/phone/..." messages from them update the screen. The map arrives
 * asynchronously through onMapReady, so every method that touches googleMap checks it for null
 * first. Banner and interstitial ads are set up only after purchases are loaded, and are driven by
 * remote-config flags.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrevio.expandablebottombar.ExpandableBottomBar;
import com.galrevio.findmycarandroidwear.R;
import com.galrevio.findmycarandroidwear.dialogs.autopark.AutoParkDialog;
import com.galrevio.findmycarandroidwear.services.autopark.BluetoothService;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.List;

import detection.ParkDetection;

import listeners.BottomBarButtonListener;

import prefs.Prefs;

import base.BaseActivity;
import ui.OptionsPopup;

import utils.AlarmUtils;
import utils.DisplayUtils;
import utils.ImageFileUtils;
import utils.LocationUtils;
import utils.ParkingManager;
import utils.RandomUtils;
import utils.ReviewUtils;
import utils.ThemeUtils;

/**
 * Activity that owns the map and bottom bar, receives map-ready callbacks, and listens for
 * Wearable messages only between onStart and onStop.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback, MessageClient.OnMessageReceivedListener {

    @BindView(R.id.locate_phone_button)
    public ImageButton locatePhoneButton;
    @BindView(R.id.menu_button)
    public ImageButton menuButton;
    @BindView(R.id.map_view_button)
    public ImageButton mapViewButton;
    @BindView(R.id.remove_ads_button)
    public FloatingActionButton removeAdsButton;

    @BindView(R.id.nav_bar_view)
    public View navBarView;

    @BindView(R.id.ads_place_holder)
    public LinearLayout adsPlaceHolder;

    @BindView(R.id.action_bar)
    public View actionBar;

    @BindView(R.id.banner_frame)
    public FrameLayout bannerFrame;

    @BindView(R.id.expandable_bottom_bar)
    public ExpandableBottomBar expandableBottomBar;

    /**
     * Null until onMapReady runs, so any method called earlier from the lifecycle or a click must
     * check it first.
     */
    public GoogleMap googleMap;
    /**
     * The car marker currently on the map, or null when none is drawn; onResume compares its
     * position with Prefs to decide whether to redraw it.
     */
    public Marker parkMarker;
    /**
     * Base bottom map padding in pixels: the navigation bar height in portrait, or zero once
     * banner ads are shown; the 56 dp bar allowance is added on top of it.
     */
    public int bottomPadding = 0;
    /**
     * Set when the app shortcut asks for auto-parking; the first location fix then saves the spot,
     * and savePark clears the flag.
     */
    public boolean autoParkPending;
    /**
     * Matched in onRequestPermissionsResult to pick out the location permission request.
     */
    public final int permissionRequestCode = 617;
    /**
     * Created lazily by showLocationPermissionDialog and set to null again once the permission is
     * granted, so at most one instance exists.
     */
    public MaterialDialog permissionDialog;
    /**
     * Holds a loaded interstitial until it is shown; null means none is ready, which lets
     * loadInterstitialAd start a new load.
     */
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public ViewTooltip.TooltipView tooltip;
    /**
     * True only after setupAds has passed both the remote flag and the first-launch check; it
     * gates all interstitial loading and showing.
     */
    public boolean interstitialEnabled;

    // Widens bounds that are too small in either direction so the camera does not zoom in too far.
    public final LatLngBounds expandBounds(LatLngBounds bounds) {
        LatLng latLngSW = bounds.southwest;
        LatLng latLngNE = bounds.northeast;
        // Minimum span in degrees for either side; a smaller span is widened so it becomes about
        // 0.0018 degrees.
        final double minSize = 0.0009f;
        // Despite its name, this is the latitude span (north-south), and the next line is the
        // longitude span.
        final double distanceBetweenLongitudes = Math.abs(latLngSW.latitude - latLngNE.latitude);
        final double distanceBetweenLatitudes = Math.abs(latLngSW.longitude - latLngNE.longitude);
        // Only one axis is widened because this is an else-if; a single point has both spans at
        // zero, and only its latitude is grown.
        if (distanceBetweenLongitudes < minSize) {
            // Pushes each edge out by minSize minus half the span. For a span of 0.0002 the offset
            // is 0.0009 - 0.0001 = 0.0008, so the new span is 0.0002 + 2 * 0.0008 = 0.0018.
            final double offsetDistance = minSize - (distanceBetweenLongitudes / 2);
            latLngSW = new LatLng(latLngSW.latitude - offsetDistance, latLngSW.longitude);
            latLngNE = new LatLng(latLngNE.latitude + offsetDistance, latLngNE.longitude);
            bounds = new LatLngBounds(latLngSW, latLngNE);
        } else if (distanceBetweenLatitudes < minSize) {
            final double offsetDistance = minSize - (distanceBetweenLatitudes / 2);
            latLngSW = new LatLng(latLngSW.latitude, latLngSW.longitude - offsetDistance);
            latLngNE = new LatLng(latLngNE.latitude, latLngNE.longitude + offsetDistance);
            bounds = new LatLngBounds(latLngSW, latLngNE);
        }
        return bounds;
    }

    /**
     * Button 1 shows the alarm-set icon while the timer pref is true; showAlarmAddIcon below is
     * its counterpart when no alarm is set.
     */
    public final void showAlarmIcon() {
        expandableBottomBar.getExpandedView().setButton1Icon(R.drawable.outline_alarm_24);
    }

    public final void showAlarmAddIcon() {
        expandableBottomBar.getExpandedView().setButton1Icon(R.drawable.outline_alarm_add_24);
    }

    /**
     * Animates the map's bottom padding between the base padding and the base plus 56 dp, so the
     * camera centre and map controls move with the bottom bar as it expands or collapses.
     */
    public final void animateBottomPadding(boolean toShow) {
        if (googleMap == null)
            return;
        // The horizontal 8 dp inset matches the one used in updatePadding, so the two methods
        // never leave the map with different side padding.
        final int horizontalPadding = (int) DisplayUtils.dpToPx(this, 8);

        // Example at density 3 with bottomPadding 48 px: showing animates 48 to 216 px over 200 ms
        // with deceleration, and hiding animates 216 to 48 px over 300 ms with the default
        // interpolator.
        final int bottomPaddingStartValue = bottomPadding + (toShow ? 0 : (int) DisplayUtils.dpToPx(this, 56));
        final int bottomPaddingEndValue = bottomPadding + (toShow ? (int) DisplayUtils.dpToPx(this, 56) : 0);
        final int interpolatorDuration = toShow ? 200 : 300;
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(bottomPaddingStartValue, bottomPaddingEndValue).setDuration(interpolatorDuration);
        if (toShow)
            valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                MapsActivity.this.googleMap.setPadding(horizontalPadding, 0, horizontalPadding, (Integer) valueAnimator.getAnimatedValue());
            }
        });
        // Start, end and cancel all set exact values, so the final padding is right even if
        // intermediate updates are skipped or the animation is cut short.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                googleMap.setPadding(horizontalPadding, 0, horizontalPadding, bottomPaddingStartValue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                googleMap.setPadding(horizontalPadding, 0, horizontalPadding, bottomPaddingEndValue);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                googleMap.setPadding(horizontalPadding, 0, horizontalPadding, bottomPaddingEndValue);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * True only when the my-location layer is on and has a fix; any exception from the map is
     * treated as no location, so callers can use getMyLocation right after this check.
     */
    public final boolean isLocationAvailable() {
        if (googleMap == null)
            return false;
        try {
            return googleMap.isMyLocationEnabled() && googleMap.getMyLocation() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Three outcomes: without the permission and with no rationale needed it asks the system;
     * without it and with a rationale needed it shows the blocking settings dialog; once it is
     * granted and that dialog is still open, it closes the dialog and turns on the location layer.
     */
    public final void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                if (!ActivityCompat
                        .shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat
                            .requestPermissions(this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    permissionRequestCode);
                } else {
                    // After this call permissionDialog is never null, because the method returns
                    // early only when a dialog already exists.
                    showLocationPermissionDialog();
                    if (!permissionDialog.isShowing())
                        permissionDialog.show();
                }
                else {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                        // Clearing the field lets showLocationPermissionDialog build a fresh
                        // dialog if the permission is revoked later.
                        permissionDialog = null;
                        enableMyLocation();
                    }
                }
        }

    /**
     * Builds the request shared by banner and interstitial loads, attaching the current location
     * only when isLocationAvailable confirms a fix.
     */
    public final AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (isLocationAvailable()) {
            builder.setLocation(googleMap.getMyLocation());
        }
        return builder
                .c();
    }

    /**
     * Builds but does not show the dialog; callers show it themselves. It cannot be cancelled and
     * does not close itself on the button, so it stays up until checkLocationPermission sees the
     * permission granted.
     */
    public final void showLocationPermissionDialog() {
        if (permissionDialog != null) {
            return;
        }
        permissionDialog = new MaterialDialog.Builder(this).title(getString(R.string.location_permission_title)).content(getString(R.string.location_permission_content)).positiveText(getString(R.string.location_permission_positive)).cancelable(false).autoDismiss(false).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                try {
                    // Opens this app's details page in system settings; if no activity handles
                    // that intent, it falls back to the general application list.
                    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    myAppSettings.setData(Uri.parse("package:" + "com.galrevio.findmycarandroidwear"));
                    startActivity(myAppSettings);
                } catch (ActivityNotFoundException e) {
                    Intent myAppSettings = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivity(myAppSettings);
                }
            }
        }).build();
    }

    /**
     * The ad width is the screen width in dp: for example 1080 px at density 2.75 gives 392 dp
     * after truncation.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.a(this, adWidth);
    }

    /**
     * Maps the theme_color pref to a marker drawable: 1 red, 2 orange, 3 green, 4 purple, and 0 or
     * any other value blue.
     */
    public final int getCarMarkerIcon() {
        switch (Prefs.getInt("theme_color", 0)) {
            case 1:
                return R.drawable.car_marker_red;
            case 2:
                return R.drawable.car_marker_orange;
            case 3:
                return R.drawable.car_marker_green;
            case 4:
                return R.drawable.car_marker_purple;
            default:
                return R.drawable.car_marker_blue;
        }
    }

    /**
     * Draws a random threshold between the remote-config low and high bounds;
     * showInterstitialOnPark uses it as the number of park or unpark actions between
     * interstitials.
     */
    public final int getInterstitialCount() {
        return RandomUtils.nextInt((int) remoteConfig.getLong("interstitial_count_low"), (int) remoteConfig.getLong("interstitial_count_high"));
    }

    /**
     * Run from onPurchasesLoaded. Each ad feature is switched on separately by its own
     * remote-config flag: the floating remove-ads button, the banner, and interstitials.
     */
    public final void setupAds() {
        MobileAds.a(this);
        if (remoteConfig.getBoolean("floating_plus_button")) {
            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MapsActivity.this, InAppPurchaseActivity.class));
                }
            });
            // The button starts 100 dp off screen to the left and slides to its resting position
            // over 400 ms.
            removeAdsButton.setTranslationX(DisplayUtils.dpToPx(getBaseContext(), -100));
            removeAdsButton.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(removeAdsButton, "translationX", 0).setDuration(400).start();
        }
        if (remoteConfig.getBoolean("show_banner_ads")) {
            // With a banner shown, the base padding drops to zero, replacing the navigation-bar
            // height set in onCreate, and is pushed to the bottom bar and the map.
            bottomPadding = 0;
            expandableBottomBar.setBottomOffset(bottomPadding);
            updatePadding();
            navBarView.setVisibility(View.VISIBLE);

            adsPlaceHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.example.gamelauncher"));
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://play.google.com/store/apps/details?id=com.example.gamelauncher"));
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToMarket);
                    }
                }
            });
            // The placeholder stays visible and opens a store page when tapped until the
            // overridden listener callback below hides it.
            adsPlaceHolder.setVisibility(View.VISIBLE);
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(remoteConfig.getString("banner_ad_unit_id"));
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void p() {
                    super.p();
                    adsPlaceHolder.setVisibility(View.GONE);
                }
            });
            bannerAd.setAdSize(getAdSize());
            bannerAd.loadAd(buildAdRequest());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerFrame.addView(bannerAd, layoutParams);
            bannerFrame.setVisibility(View.VISIBLE);
        }
        if (remoteConfig.getBoolean("show_interstitial_ads")) {
            // Skipped while firstTimeOpen is still true (its default), so interstitials are never
            // enabled during the first launch's session.
            if (Prefs.getBoolean("firstTimeOpen", true))
                return;

            interstitialEnabled = true;
            loadInterstitialAd();
        }
    }

    /**
     * Starts a load only when interstitials are enabled and none is already held; it is called
     * again from onResume and after each interstitial is shown.
     */
    public final void loadInterstitialAd() {
        if (!interstitialEnabled)
            return;

        if (interstitialAd != null)
            return;

        InterstitialAd.load(this, remoteConfig.getString("interstitial_ad_unit_id"), buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                new StringBuilder().append("Failed to load a new interstitial ad, ").append(loadAdError.c());
                // Leaving the field null on failure lets the next onResume start another load.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
            }
        });
    }

    /**
     * Counts park and unpark actions, but only while a loaded interstitial is ready, and shows it
     * when the count reaches the stored target.
     */
    public final void showInterstitialOnPark() {
        if (!interstitialEnabled)
            return;

        if (interstitialAd == null)
            return;
        int interstitialOnParkCount = Prefs.getInt("interstitialOnParkCount", 0) + 1;
        int interstitialOnParkTarget = getInterstitialCount();
        // The stored target wins over the fresh draw whenever one exists. Example: stored target 4
        // and stored count 3; the count becomes 4, 4 >= 4, so the counter resets, a new target is
        // stored, and the ad is shown.
        if (interstitialOnParkCount >= Prefs.getInt("interstitialOnParkTarget", interstitialOnParkTarget)) {
            Prefs.putInt("interstitialOnParkCount", 0);
            Prefs.putInt("interstitialOnParkTarget", getInterstitialCount());
            interstitialAd.show(MapsActivity.this);
            // An interstitial object is shown once, so the field is cleared and a replacement load
            // starts straight away.
            interstitialAd = null;
            loadInterstitialAd();
        } else {
            Prefs.putInt("interstitialOnParkCount", interstitialOnParkCount);
            // When no ad is shown, the target is replaced by this call's draw, so the next
            // comparison uses the threshold drawn on the previous call.
            Prefs.putInt("interstitialOnParkTarget", interstitialOnParkTarget);
        }
    }

    public final void showDirectionsIcon() {
        expandableBottomBar.getExpandedView().setButton4Icon(R.drawable.outline_directions_24);
    }

    public final void showNoteAddIcon() {
        expandableBottomBar.getExpandedView().setButton3Icon(R.drawable.outline_note_add_24);
    }

    public final void showNoteViewIcon() {
        expandableBottomBar.getExpandedView().setButton3Icon(R.drawable.outline_description_24);
    }

    /**
     * Does nothing when there is no fix yet; the collapsed park button that calls this stays
     * disabled until the first fix arrives.
     */
    public final void saveCurrentLocation() {
        if (isLocationAvailable()) {
            Location loc = googleMap.getMyLocation();
            savePark(loc.getLatitude(), loc.getLongitude());
        }
    }

    public final void showPhotoAddIcon() {
        expandableBottomBar.getExpandedView().setButton2Icon(R.drawable.outline_add_a_photo_24);
    }

    /**
     * Sends to every node one at a time, prefixing the path with "/" so "save" goes out as
     * "/save". The payload uses the platform default charset, and send results are not observed.
     */
    private void sendMessageToNodes(String messagePath, final String message, List<Node> nodes) {
        for (Node node : nodes) {
            Wearable.getMessageClient(this).sendMessage(node.getId(), "/" + messagePath, message.getBytes());
        }
    }

    public final void showPhotoViewIcon() {
        expandableBottomBar.getExpandedView().setButton2Icon(R.drawable.outline_photo_camera_24);
    }

    /**
     * Puts buttons 1 to 3 back to their "add" icons after the parking spot is cleared; the
     * directions icon on button 4 is left unchanged.
     */
    public final void resetExpandedIcons() {
        showAlarmAddIcon();
        showPhotoAddIcon();
        showNoteAddIcon();
    }

    // Sends the message to every connected node.
    public final void sendMessageToPhone(final String messagePath, final String message) {
        // Asynchronous: the node list is fetched first, and the messages go out only if that
        // lookup succeeds; with no connected nodes nothing is sent.
        Wearable.getNodeClient(this).getConnectedNodes().addOnSuccessListener(nodes -> sendMessageToNodes(messagePath, message, nodes));
    }

    /**
     * Needs both the fine-location permission and the map; it is called from onMapReady and after
     * the permission is granted, so whichever of the two happens last turns the layer on.
     */
    public final void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (googleMap == null)
            return;

        googleMap.setMyLocationEnabled(true);
        // The appShortcut extra picks the shortcut action: true defers a park to the first
        // location fix, false unparks at once. It is removed afterwards so a second call does not
        // repeat the action.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("appShortcut")) {
            if (getIntent().getExtras().getBoolean("appShortcut")) {
                autoParkPending = true;
            } else
                unpark();
            getIntent().removeExtra("appShortcut");
        }
        // One-shot listener: on the first non-null fix it enables the park button, frames the user
        // and the saved car with 80 dp padding, saves a pending auto-park, and then unregisters
        // itself.
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (location == null)
                    return;
                expandableBottomBar.getCollapsedView().enableButton();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                if (Prefs.getBoolean("park_saved", false))
                    builder.include(new LatLng(Prefs.getDouble("park_latitude", -1), Prefs.getDouble("park_longitude", -1)));
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(expandBounds(builder.build()), (int) DisplayUtils.dpToPx(MapsActivity.this.getBaseContext(), 80));
                googleMap
                        .animateCamera(cameraUpdate);
                // The fix is used directly instead of going through saveCurrentLocation, because
                // getMyLocation may not yet return this location inside the callback.
                if (autoParkPending)
                    savePark(location.getLatitude(), location.getLongitude());
                googleMap.setOnMyLocationChangeListener(null);
            }
        });
    }

    /**
     * Only the latest tooltip is kept in the field; a still-shown one is dealt with before the new
     * one is created, and each auto-hides after 1500 ms.
     */
    public final void showTooltip(View view, String text, ViewTooltip.Position position) {
        if (tooltip != null && tooltip.isShown()) {
            tooltip.f();
        }
        tooltip = ViewTooltip.on(this, view)
                .k(text)
                .position(position)
                .autoHide(true, 1500)
                .l(false)
                .d(ContextCompat.getColor(this, ThemeUtils.getTooltipColor()))
                .e(30)
                .j();
    }

    /**
     * Clears the spot locally and on connected nodes, then resets the bottom bar and map. Because
     * it calls showInterstitialOnPark, an unpark also counts toward the interstitial threshold.
     */
    public final void unpark() {
        ParkingManager.delete(this);
        sendMessageToPhone("delete", "");
        resetExpandedIcons();
        expandableBottomBar.collapse();
        animateBottomPadding(false);
        if (googleMap != null) {
            // clear removes every map overlay, not just the car marker, so parkMarker is reset
            // together with it.
            googleMap.clear();
            parkMarker = null;
        }
        showInterstitialOnPark();
    }

    /**
     * Applies padding without animation, from the current park state: an extra 56 dp for the
     * expanded bar when a spot is saved. For example, 48 px base plus 168 px at density 3 gives
     * 216 px.
     */
    public final void updatePadding() {
        if (googleMap == null)
            return;

        final int horizontalPadding = (int) DisplayUtils.dpToPx(this, 8);
        if (Prefs.getBoolean("park_saved", false)) {
            googleMap.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding + (int) DisplayUtils.dpToPx(this, 56));
        } else {
            googleMap.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding);
        }
    }

    /**
     * Same screen reset as unpark, but it leaves stored data alone, sends nothing back and shows
     * no interstitial, because the delete was received from a node.
     */
    public final void onPhoneDelete() {
        resetExpandedIcons();
        expandableBottomBar.collapse();
        animateBottomPadding(false);
        if (googleMap != null) {
            googleMap.clear();
            parkMarker = null;
        }
    }

    /**
     * Reads the spot from Prefs, so it relies on the new coordinates having been stored before the
     * "/phone/save" message is handled.
     */
    public final void onPhoneSave() {
        if (googleMap != null) {
            googleMap.clear();
            parkMarker = googleMap.addMarker(new MarkerOptions().draggable(true).icon(BitmapDescriptorFactory.fromResource(getCarMarkerIcon())).position(new LatLng(Prefs.getDouble("park_latitude", -1), Prefs.getDouble("park_longitude", -1))));
        }
        expandableBottomBar.expand();
        animateBottomPadding(true);
    }

    @Override
    public void onPurchasesLoaded() {
        super.onPurchasesLoaded();
        // Ads are set up only once purchase state is known.
        setupAds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the image flag is set only if the capture succeeded and the file exists,
        // and control then falls through to show the photo-view icon.
        if (requestCode == 3173 && resultCode == RESULT_OK && ImageFileUtils.getFile(this).exists()) {
            Prefs.putBoolean("image", true);
        } else if (requestCode == 6959) {
            if (!Prefs.getBoolean("image", false)) {
                showPhotoAddIcon();
                return;
            }
        } else if (requestCode == 9484) {
            // Settings result: the activity is recreated only when the theme changed, so new
            // styles and map colours take effect.
            if (isThemeChanged())
                recreate();
            return;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        showPhotoViewIcon();
    }

    /**
     * Back sends the user to the home screen instead of finishing this activity, so the activity
     * and its map stay alive.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Themes are chosen before super.onCreate so the chosen style is applied before any view
        // is inflated.
        setThemes(R.style.Activity_Light_Main, R.style.Activity_Dark_Main, R.style.Activity_Black_Main);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);
        ButterKnife.bind(this);

        setupWindow();

        // In portrait the navigation-bar height becomes the base bottom padding and the height of
        // the spacer view; in landscape the base stays zero.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomPadding = DisplayUtils.getNavigationBarHeight(this);
            expandableBottomBar.setBottomOffset(bottomPadding);
            ViewGroup.LayoutParams navBarLayoutParams = navBarView.getLayoutParams();
            navBarLayoutParams.height = bottomPadding;
            navBarView.setLayoutParams(navBarLayoutParams);
        }

        final int statusBarHeight = (int) DisplayUtils.getStatusBarHeight(this);

        ViewGroup.LayoutParams actionBarLayoutParams = actionBar.getLayoutParams();
        // The action bar grows by the status-bar height so its content sits below the status bar.
        actionBarLayoutParams.height = actionBarLayoutParams.height + statusBarHeight;
        actionBar.setLayoutParams(actionBarLayoutParams);

        locatePhoneButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTooltip(v, getString(R.string.main_view_phone), ViewTooltip.Position.BOTTOM);
                return true;
            }
        });

        locatePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frames the user and, when saved, the car with 96 dp padding; expandBounds keeps
                // a single point or a nearby pair from zooming in too far.
                if (!isLocationAvailable())
                    return;
                int locations = 0;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(googleMap
                        .getMyLocation().getLatitude(), googleMap
                        .getMyLocation().getLongitude()));
                locations++;
                if (Prefs.getBoolean("park_saved", false)) {
                    builder.include(new LatLng(Prefs.getDouble("park_latitude", -1), Prefs.getDouble("park_longitude", -1)));
                    locations++;
                }
                if (locations == 0)
                    return;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(expandBounds(builder.build()), (int) DisplayUtils.dpToPx(MapsActivity.this.getBaseContext(), 96));
                googleMap
                        .animateCamera(cameraUpdate);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu items are rebuilt on each open and later matched by title, so the item set
                // always reflects the current park, premium and feedback state.
                OptionsPopup popup = new OptionsPopup(MapsActivity.this, menuButton);
                if (Prefs.getBoolean("park_saved", false)) {
                    popup.getMenu().add(getString(R.string.share_parking_location)).setIcon(ThemeUtils.isDark() ? R.drawable.outline_share_24 : R.drawable.outline_share_black_24);
                }
                if (!isPremium()) {
                    popup.getMenu().add(getString(R.string.premium_purchase)).setIcon(ThemeUtils.isDark() ? R.drawable.outline_star_border_24 : R.drawable.outline_star_border_black_24);
                }
                // The feedback item disappears once masterSwitch is false, which onPostCreate sets
                // after a purchase, or while in-app review is enabled remotely.
                if (Prefs.getBoolean("masterSwitch",true) && !remoteConfig.getBoolean("in_app_review"))
                    popup.getMenu().add(getString(R.string.feedback_app)).setIcon(ThemeUtils.isDark() ? R.drawable.outline_thumb_up_24 : R.drawable.outline_thumb_up_black_24);
                popup.getMenu().add(getString(R.string.history)).setIcon(ThemeUtils.isDark() ? R.drawable.outline_history_24 : R.drawable.outline_history_black_24);
                popup.getMenu().add(getString(R.string.settings)).setIcon(ThemeUtils.isDark() ? R.drawable.outline_settings_24 : R.drawable.outline_settings_black_24);
                popup.setOnMenuItemClickListener(new OptionsPopup.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(getString(R.string.settings))) {
                            startActivityForResult(new Intent(MapsActivity.this, SettingsActivity.class), 9484);
                            return true;
                        }
                        if (item.getTitle().equals(getString(R.string.history))) {
                            // History is a premium feature; other users are sent to the purchase
                            // screen.
                            if (isPremium())
                                startActivity(new Intent(MapsActivity.this, HistoryActivity.class));
                            else
                                startActivity(new Intent(MapsActivity.this, InAppPurchaseActivity.class));
                            return true;
                        }
                        if (item.getTitle().equals(getString(R.string.premium_purchase))) {
                            startActivity(new Intent(MapsActivity.this, InAppPurchaseActivity.class));
                            return true;
                        }
                        if (item.getTitle().equals(getString(R.string.share_parking_location))) {
                            // The shared text is an address line, a maps directions link built
                            // from the stored coordinates, and a footer.
                            String address = LocationUtils.getAddress(MapsActivity.this, Prefs.getDouble("park_latitude", -1), Prefs.getDouble("park_longitude", -1));
                            String message = getString(R.string.share_parking_location_content, address);
                            String link = "http://maps.google.com/maps?daddr=" + Prefs.getDouble("park_latitude", -1) + "," + Prefs.getDouble("park_longitude", -1);
                            String footer = getString(R.string.share_parking_location_sent);

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, message + '\n' + link + "\n\n" + footer + "\nhttp://link.example/app");
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_parking_location_using)));
                            return true;
                        }
                        if (item.getTitle().equals(getString(R.string.feedback_app))) {
                            if (remoteConfig.getBoolean("in_app_review"))
                                ReviewUtils.launchInAppReview(MapsActivity.this);
                            else
                                ReviewUtils.openStorePage(MapsActivity.this);
                            // Returns false after launching the review, unlike the other handled
                            // items, which return true.
                            return false;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });

        expandableBottomBar.setViewBackgroundColor(ContextCompat.getColor(this, ThemeUtils.getAccentColor()));
        // The park button stays disabled until enableMyLocation's listener receives the first
        // location fix.
        expandableBottomBar.getCollapsedView().disableButton();
        expandableBottomBar.getCollapsedView().setCollapsedIcon(R.drawable.outline_directions_car_24);
        expandableBottomBar.getCollapsedView().setCollapsedButtonListener(new BottomBarButtonListener() {
            @Override
            public void onClick(View view) {
                saveCurrentLocation();
            }

            @Override
            public boolean onLongClick(View view) {
                showTooltip(view, getString(R.string.main_park), ViewTooltip.Position.TOP);
                return true;
            }
        });

        expandableBottomBar.getExpandedView().setExpandedIcon(R.drawable.outline_close_24);
        expandableBottomBar.getExpandedView().setExpandedButtonListener(new BottomBarButtonListener() {
            @Override
            public void onClick(View view) {
                // Unparking asks for confirmation, and only when a spot is actually saved.
                if (Prefs.getBoolean("park_saved", false)) {
                    new MaterialDialog.Builder(MapsActivity.this).title(getString(R.string.main_unpark_dialog)).positiveText(getString(R.string.button_positive)).negativeText(getString(R.string.button_negative)).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            unpark();
                        }
                    }).show();
                }
            }

            @Override
            public boolean onLongClick(View view) {
                showTooltip(view, getString(R.string.main_unpark), ViewTooltip.Position.TOP);
                return true;
            }
        });

        if (Prefs.getBoolean("timer", false))
            showAlarmIcon();
        else
            showAlarmAddIcon();

        expandableBottomBar.getExpandedView().setButton1Listener(new BottomBarButtonListener() {
            @Override
            public void onClick(View view) {
                // With an alarm set, a dialog shows its description and offers a confirmed delete
                // that clears the flag, swaps the icon and cancels the alarm.
                if (Prefs.getBoolean("timer", false))
                    new MaterialDialog.Builder(MapsActivity.this).title(AlarmUtils.getDescription(MapsActivity.this)).positiveText(getString(R.string.button_close)).neutralText(getString(R.string.button_delete)).onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new MaterialDialog.Builder(MapsActivity.this).title(getString(R.string.alarm_dialog_delete_title)).negativeText(getString(R.string.button_negative)).positiveText(getString(R.string.button_positive)).onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Prefs.putBoolean("timer", false);
                                    showAlarmAddIcon();
                                    AlarmUtils.cancel(getBaseContext());
                                }
                            }).show();
                        }
                    }).show();
                else {
                    // The picker opens at the current time plus 30 minutes: 14:45 opens at 15:15,
                    // and 23:50 rolls over to 00:20.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE, 30);
                    TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog timePickerDialog, int hours, int min, int s) {
                            // Only hour and minute are passed on; the seconds value from the
                            // picker is ignored.
                            AlarmUtils.set(MapsActivity.this, hours, min);
                            showAlarmIcon();
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                            DateFormat.is24HourFormat(MapsActivity.this));
                    timePickerDialog.setThemeDark(ThemeUtils.isDark());
                    timePickerDialog.vibrate(false);
                    timePickerDialog.setAccentColor(ContextCompat.getColor(MapsActivity.this, ThemeUtils.getAccentColor()));
                    timePickerDialog.show(getSupportFragmentManager(), "TimePickerDialog");
                }
            }

            @Override
            public boolean onLongClick(View view) {
                showTooltip(view, getString(Prefs.getBoolean("timer", false) ? R.string.alarm_dialog_view : R.string.alarm_dialog_set), ViewTooltip.Position.TOP);
                return true;
            }
        });

        if (Prefs.getBoolean("image", false)) {
            showPhotoViewIcon();
        } else
            showPhotoAddIcon();
        expandableBottomBar.getExpandedView().setButton2Listener(new BottomBarButtonListener() {
            @Override
            public void onClick(View view) {
                if (!Prefs.getBoolean("image", false)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no app can take pictures, the tap does nothing.
                    if (takePictureIntent.resolveActivity(getPackageManager()) == null)
                        return;

                    Uri outputFileUri = ImageFileUtils.getUri(MapsActivity.this);

                    // The output URI is passed both as an extra and as ClipData, with read and
                    // write grant flags, so the camera app gets permission to write to the file.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    takePictureIntent.setClipData(ClipData.newRawUri(null, outputFileUri));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(takePictureIntent, 3173);
                } else
                    startActivityForResult(new Intent(MapsActivity.this, ImageViewerActivity.class), 6959);
            }

            @Override
            public boolean onLongClick(View view) {
                showTooltip(view, getString(Prefs.getBoolean("image", false) ? R.string.picture_view : R.string.picture_take), ViewTooltip.Position.TOP);
                return true;
            }
        });

        if (Prefs.getBoolean("note", false)) {
            showNoteViewIcon();
        } else
            showNoteAddIcon();
        expandableBottomBar.getExpandedView().setButton3Listener(new BottomBarButtonListener() {
            // The flag picks the dialog: a new-note input when none exists, or a viewer with
            // delete and edit. The input callbacks are empty, and text is read from the edit field
            // only when Save is pressed.
            @Override
            public void onClick(View view) {
                (!Prefs.getBoolean("note", false) ? new MaterialDialog.Builder(MapsActivity.this).title(getString(R.string.note_new_title)).inputType(180225).input(null, null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                }).positiveText(getString(R.string.button_save)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Saving sets both the flag and the text, and swaps the button to the view
                        // icon.
                        Prefs.putBoolean("note", true);
                        Prefs.putString("note_text", dialog.getInputEditText().getText().toString());
                        showNoteViewIcon();
                    }
                }).negativeText(getString(R.string.button_negative)) : new MaterialDialog.Builder(MapsActivity.this).
                        title(getString(R.string.note_view_title)).
                        content(Prefs.getString("note_text", "")).
                        positiveText(getString(R.string.button_close)).
                        neutralText(getString(R.string.button_delete)).
                        onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                new MaterialDialog.Builder(MapsActivity.this).title(getString(R.string.note_delete_title)).negativeText(getString(R.string.button_negative)).positiveText(getString(R.string.button_positive)).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Deleting clears the flag and empties the stored text,
                                        // then restores the add icon.
                                        Prefs.putBoolean("note", false);
                                        Prefs.putString("note_text", "");
                                        showNoteAddIcon();
                                    }
                                }).show();
                            }
                        }).negativeText(getString(R.string.note_view_negative)).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The edit dialog is pre-filled with the stored note and overwrites it on
                        // Save.
                        new MaterialDialog.Builder(MapsActivity.this).title(getString(R.string.note_edit_title)).inputType(180225).input(null, Prefs.getString("note_text", ""), false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                            }
                        }).positiveText(getString(R.string.button_save)).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Prefs.putBoolean("note", true);
                                Prefs.putString("note_text", dialog.getInputEditText().getText().toString());
                                showNoteViewIcon();
                            }
                        }).negativeText(getString(R.string.button_negative)).show();
                    }
                })).show();
            }

            @Override
            public boolean onLongClick(View view) {
                showTooltip(view, getString(Prefs.getBoolean("note", false) ? R.string.note_view : R.string.note_write), ViewTooltip.Position.TOP);
                return true;
            }
        });

        showDirectionsIcon();
        expandableBottomBar.getExpandedView().setButton4Listener(new BottomBarButtonListener() {
            @Override
            public void onClick(View view) {
                // Uses the stored coordinates, which default to -1 each; the button is only on the
                // expanded bar, shown while a spot is saved.
                Intent navigationIntent = new Intent(Intent.ACTION_VIEW, LocationUtils.getNavigationUri(MapsActivity.this, new LatLng(Prefs.getDouble("park_latitude", -1), Prefs.getDouble("park_longitude", -1))));
                navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(navigationIntent);
            }

            @Override
            public boolean onLongClick(View view) {
                showTooltip(view, getString(R.string.navigation), ViewTooltip.Position.TOP);
                return true;
            }
        });

        mapViewButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTooltip(v, getString(R.string.main_map_type), ViewTooltip.Position.BOTTOM);
                return true;
            }
        });

        mapViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap != null) {
                    // Toggles between two stored modes with satellite as default; any value other
                    // than "satellite" is treated as the normal map.
                    if (Prefs.getString("mapViewMode", "satellite").equals("satellite")) {
                        Prefs.putString("mapViewMode", "map");
                        mapViewButton.setImageResource(R.drawable.outline_map_24);
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    } else {
                        Prefs.putString("mapViewMode", "satellite");
                        mapViewButton.setImageResource(R.drawable.outline_satellite_24);
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                }
            }
        });

        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs asynchronously after this, so googleMap is still null for the rest of
        // onCreate.
        mapFragment.getMapAsync(this);

        // When launched from the shortcut, the bar is not expanded here because enableMyLocation
        // handles that launch.
        if (Prefs.getBoolean("park_saved", false) && (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("appShortcut")))
            expandableBottomBar.expandDelayed(350);
    }

    @Override
    public void onDestroy() {
        // Only touches the banner if setupAds created one.
        if (bannerAd != null)
            bannerAd.a();
        super.onDestroy();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The theme pref picks the map style: 1 night, 2 dark, and 0 or anything else the default
        // style; failures while loading a style are ignored and leave the current style.
        final int theme = Prefs.getInt("theme", 0);
        try {
            switch (theme) {
                case 1:
                    googleMap
                            .setMapStyle(MapStyleOptions.loadRawResourceStyle(
                                    this, R.raw.mapstyle_night));
                    break;
                case 2:
                    googleMap
                            .setMapStyle(MapStyleOptions.loadRawResourceStyle(
                                    this, R.raw.mapstyle_dark));
                    break;
                case 0:
                default:
                    googleMap.setMapStyle(null);
                    break;
            }
        } catch (Exception ignored) {
        }
        if (Prefs.getString("mapViewMode", "satellite").equals("satellite")) {
            mapViewButton.setImageResource(R.drawable.outline_satellite_24);
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else {
            mapViewButton.setImageResource(R.drawable.outline_map_24);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        // Starts at the last position saved in onStop, at zoom 18.2, so the map does not open on
        // the default world view before the first fix arrives.
        if (Prefs.getBoolean("default_saved", false))
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Prefs.getDouble("default_latitude", -1), Prefs.getDouble("default_longitude", -1)), 18.2f));
        updatePadding();
        googleMap.getUiSettings().setMyLocationButtonEnabled(
                false);
        googleMap.getUiSettings().setCompassEnabled(
                true);
        googleMap.getUiSettings().setRotateGesturesEnabled(
                true);
        googleMap.getUiSettings().setMapToolbarEnabled(
                false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);

        // Redraws the car marker from Prefs; onResume repeats this check later only when the
        // marker is missing or in the wrong place.
        if (Prefs.getBoolean("park_saved", false)) {
            googleMap.clear();
            parkMarker = googleMap.addMarker(new MarkerOptions().draggable(true).icon(BitmapDescriptorFactory.fromResource(getCarMarkerIcon())).position(new LatLng(Prefs.getDouble("park_latitude", -1), Prefs.getDouble("park_longitude", -1))));
        }
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                // A 40 ms vibration confirms the marker was picked up; it is skipped if the
                // service is unavailable.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null)
                    v.vibrate(40);
            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // A drag only moves the stored spot; it does not expand the bar or count toward
                // interstitials.
                saveParkLocation(marker.getPosition());
            }
        });
        // Called last so googleMap is already assigned when the location layer and its listener
        // are set up.
        enableMyLocation();
    }

    @Override
    public void onPause() {
        if (bannerAd != null)
            bannerAd.c();
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After a successful purchase, a one-time thank-you dialog is shown; masterSwitch is
        // turned off, which hides the feedback menu item, and the flag is cleared so the dialog is
        // not shown again.
        if (Prefs.getBoolean("purchase_success", false)) {
            new MaterialDialog.Builder(this).title(getString(R.string.purchase_feedback_title)).content(getString(R.string.purchase_feedback_content)).positiveText(getString(R.string.purchase_feedback_positive)).negativeText(getString(R.string.button_close)).icon(ContextCompat.getDrawable(this, R.mipmap.ic_launcher)).maxIconSize(150).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (remoteConfig.getBoolean("in_app_review"))
                        ReviewUtils.launchInAppReview(MapsActivity.this);
                    else
                        ReviewUtils.openStorePage(MapsActivity.this);
                }
            }).show();
            Prefs.putBoolean("masterSwitch", false);
            Prefs.putBoolean("purchase_success", false);
        } else if (AutoParkDialog.shouldShow(this, remoteConfig))
            new AutoParkDialog(this, false).showDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableMyLocation();
            } else {
                // On denial, the settings dialog is built if needed and shown unless it is already
                // showing.
                showLocationPermissionDialog();
                if (!permissionDialog.isShowing())
                    permissionDialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The intro runs instead of the permission check while first-launch is still set.
        if (Prefs.getBoolean("firstTimeOpen", true))
            startActivity(new Intent(this, IntroActivity.class));
        else
            checkLocationPermission();
        if (googleMap != null) {
            if (Prefs.getBoolean("park_saved", false)) {
                final LatLng savedPark = new LatLng(Prefs.getDouble("park_latitude", -1), Prefs.getDouble("park_longitude", -1));
                // Redraws the marker only when it is missing or its position differs from the
                // stored spot, for example after another screen or a node changed it.
                if (parkMarker == null || parkMarker.getPosition() != null && !parkMarker.getPosition().equals(savedPark)) {
                    googleMap.clear();
                    parkMarker = googleMap.addMarker(new MarkerOptions().draggable(true).icon(BitmapDescriptorFactory.fromResource(getCarMarkerIcon())).position(savedPark));
                }
            } else if (parkMarker != null) {
                googleMap.clear();
                parkMarker = null;
            }
        }
        if (bannerAd != null)
            bannerAd.d();
        loadInterstitialAd();
        ReviewUtils.checkReview(this, remoteConfig);
        // Park detection is updated for the current state, parked or not; the unparked update runs
        // only when detection is enabled.
        if (Prefs.getBoolean("park_saved", false))
            ParkDetection.updateForParked(this);
        else if (AutoParkDialog.isDetectionEnabled(this))
            ParkDetection.updateForUnparked(this);
        if (AutoParkDialog.isBluetoothDetectionEnabled(this))
            BluetoothService.start(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Wearable messages are handled only while the activity is started; the listener is
        // removed in onStop.
        Wearable.getMessageClient(this).addListener(this);
    }

    @Override
    public void onStop() {
        Wearable.getMessageClient(this).removeListener(this);
        // The last known location is stored as the default camera position that onMapReady uses on
        // the next launch.
        if (isLocationAvailable()) {
            Prefs.putBoolean("default_saved", true);
            Prefs.putDouble("default_latitude", googleMap
                    .getMyLocation().getLatitude());
            Prefs.putDouble("default_longitude", googleMap
                    .getMyLocation().getLongitude());
        }
        super.onStop();
    }

    /**
     * Full park action: it persists the spot, redraws the marker, sends the spot to nodes, expands
     * the bar, clears any pending auto-park and counts toward the interstitial threshold.
     */
    public final void savePark(double latitude, double longitude) {
        ParkingManager.save(this, latitude, longitude, true);
        if (googleMap != null) {
            googleMap.clear();
            parkMarker = googleMap.addMarker(new MarkerOptions().draggable(true).icon(BitmapDescriptorFactory.
                    fromResource(getCarMarkerIcon())).position(new LatLng(latitude, longitude)));
        }
        // The payload has no separator between its fields: for 52.1 and 4.3 it is
        // "park_latitude:52.1park_longitude:4.3".
        sendMessageToPhone("save", "park_latitude:" + Double.toString(latitude)
                + "park_longitude:" + Double.toString(longitude));
        expandableBottomBar.expand();
        animateBottomPadding(true);
        autoParkPending = false;
        showInterstitialOnPark();
    }

    /**
     * Used after a marker drag: it stores and sends the new position but leaves the bar, the
     * padding and the ad counter alone; it passes false where savePark passes true.
     */
    public final void saveParkLocation(LatLng newLatLng) {
        ParkingManager.save(this, newLatLng.latitude, newLatLng.longitude, false);
        sendMessageToPhone("save", "park_latitude:" + Double.toString(newLatLng.latitude)
                + "park_longitude:" + Double.toString(newLatLng.longitude));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Syncs the bar with Prefs when focus returns: a collapsed bar with a saved spot runs
            // the full savePark again, re-sending the spot and counting toward the interstitial;
            // an expanded bar with no spot runs unpark.
            if (expandableBottomBar.isCollapsed() && Prefs.getBoolean("park_saved", false)) {
                savePark(Prefs.getDouble("park_latitude", -1), Prefs.getDouble("park_longitude", -1));
            } else if (expandableBottomBar.isExpanded() && !Prefs.getBoolean("park_saved", false)) {
                unpark();
            } else
                expandableBottomBar.refresh();

            // The alarm icon is re-read on every focus gain, so an alarm that went off or was
            // changed elsewhere shows correctly.
            if (Prefs.getBoolean("timer", false))
                showAlarmIcon();
            else
                showAlarmAddIcon();
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Only three paths are handled and all others are ignored. Save and delete update the
        // screen through the handlers that send nothing back.
        switch (messageEvent.getPath()) {
            case "/phone/delete":
                onPhoneDelete();
                break;
            case "/phone/save":
                onPhoneSave();
                break;
            case "/phone/note/create":
                // A note created elsewhere is shown only through the icon, which follows the note
                // flag.
                if(Prefs.getBoolean("note", false))
                    showNoteViewIcon();
                else
                    showNoteAddIcon();
                break;
        }
    }
}
