// Stand-in for the ads library's AdListener: banner events, with empty default bodies as in the real base
// class. The stand-in AdView only ever calls onAdFailedToLoad; leaves out opened/closed/clicked/impression.
package com.google.android.gms.ads;

public abstract class AdListener {
    // onAdLoaded
    public void p() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
