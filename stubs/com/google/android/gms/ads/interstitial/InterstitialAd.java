// Stand-in for the ads library's InterstitialAd: serves no ad. load answers on the main thread with
// onAdFailedToLoad (no fill). The stand-in never makes an ad itself; test code may construct one to stand
// for a served ad, and show() then records that it was shown (nothing is displayed). Leaves out the
// full-screen content callback and immersive mode.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private final String adUnitId;
    private int showCount;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad to show.")));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void show(Activity activity) {
        showCount++;
    }

    // Not in the real library: how often show() was called.
    public int getShowCount() {
        return showCount;
    }
}
