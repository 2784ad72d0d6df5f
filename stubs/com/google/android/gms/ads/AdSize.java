// Stand-in for the ads library's AdSize: only the anchored adaptive banner size, a width in dp and a height
// that follows the width (50 dp per 320 dp) kept between 50 and 90 dp and below 15% of the screen height.
// Leaves out the fixed sizes (BANNER, LARGE_BANNER, ...) and pixel conversions.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // getCurrentOrientationAnchoredAdaptiveBannerAdSize
    public static AdSize a(Context context, int widthDp) {
        int maxHeight = Math.min(90, (int) (context.getResources().getConfiguration().screenHeightDp * 0.15f));
        int height = Math.max(50, Math.min(maxHeight, Math.round(widthDp * 50 / 320f)));
        return new AdSize(widthDp, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
