package utils;

import android.content.res.Resources;

public final class Device {

    private Device() {
    }

    // A tablet is a screen at least 600dp wide in its shorter direction.
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
