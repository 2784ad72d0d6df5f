// Stand-in for the ads library's AdView: an empty FrameLayout that serves no ad. loadAd answers, on the main
// thread, with onAdFailedToLoad (no fill), as a real banner does when no ad is returned. Pause and resume
// are kept as a flag, since there is no ad refresh to stop. Leaves out ad drawing, clicks and refresh.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private AdSize adSize;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            if (adListener != null)
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad to show."));
        });
    }

    // destroy: drops a pending answer and the listener.
    public void a() {
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
    }

    // pause
    public void c() {
        paused = true;
    }

    // resume
    public void d() {
        paused = false;
    }
}
