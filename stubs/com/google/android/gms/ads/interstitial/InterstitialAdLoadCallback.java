// Stand-in for the ads library's InterstitialAdLoadCallback: the answer to InterstitialAd.load, with empty
// default bodies as in the real base class.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
