/*
 * Sells the premium upgrade through BillingActivity's purchase flow. The buy button starts a
 * purchase only for users who are not premium. When SKU details arrive, the price text is placed
 * on the label. Both a cancelled and a successful purchase leave for MapsActivity in a fresh task,
 * and success also stores purchase_success. The spark button's j() runs 250 ms after each onStart
 * and on every tap.
 */
package com.galrevio.findmycarandroidwear.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.galrevio.findmycarandroidwear.R;
import com.varunest.sparkbutton.SparkButton;

import prefs.Prefs;

import base.BillingActivity;

public class InAppPurchaseActivity extends BillingActivity {

    @BindView(R.id.sparkButton)
    public SparkButton sparkButton;

    @BindView(R.id.buyTextView)
    public TextView buyTextView;

    @OnClick(R.id.buyButton)
    public void buyPressed() {
        // For premium users the button does nothing.
        if (!isPremium())
            startPurchase();
    }

    @Override
    public void onSkuDetailsLoaded(SkuDetails skuDetails) {
        super.onSkuDetailsLoaded(skuDetails);
        // The label reads the premium_buy string, then " - ", then the value returned by
        // skuDetails.b().
        buyTextView.setText(getString(R.string.premium_buy) + " - " + skuDetails.b());
    }

    @Override
    public void onPurchaseCancelled() {
        super.onPurchaseCancelled();
        openMapsActivity();
    }

    @Override
    public void onPurchaseSuccess() {
        super.onPurchaseSuccess();
        // The flag is stored before navigating away.
        Prefs.putBoolean("purchase_success", true);
        openMapsActivity();
    }

    public final void openMapsActivity()
    {
        Intent mapsActivity = new Intent(this, MapsActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back from MapsActivity
        // does not return here.
        mapsActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mapsActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setThemes(
                R.style.Activity_Light_NoActionBar,
                R.style.Activity_Dark_NoActionBar,
                R.style.Activity_Black_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase);
        ButterKnife.bind(this);
        setHomeDisplayed(true);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // remoteConfig comes from BillingActivity; showPrice runs only when
        // show_price_iap_activity is true.
        if (remoteConfig.getBoolean("show_price_iap_activity")) {
            showPrice();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // j() runs 250 ms after each onStart, so it repeats every time the activity returns to the
        // foreground.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sparkButton.j();

            }
        }, 250);
    }

    @OnClick(R.id.sparkButton)
    public void sparkPressed()
    {
        sparkButton.j();
    }
}
