package utils;

import android.content.Context;

import com.galrevio.findmycarandroidwear.R;

import prefs.Prefs;

/**
 * The stored theme ("theme": 0 light, 1 dark, 2 black) and colour ("theme_color": 0 blue, 1 red,
 * 2 orange, 3 green, 4 purple).
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static void setTheme(int index) {
        Prefs.putInt("theme", index);
    }

    // In index order, for the theme picker.
    public static CharSequence[] getThemeNames(Context context) {
        return new CharSequence[]{
                context.getString(R.string.theme_light),
                context.getString(R.string.theme_dark),
                context.getString(R.string.theme_black),
        };
    }

    public static int getCurrentThemeIndex() {
        return Prefs.getInt("theme", 0);
    }

    public static boolean isDark() {
        return getCurrentThemeIndex() != 0;
    }

    // A colour resource id; unknown values fall back to blue.
    public static int getAccentColor() {
        switch (Prefs.getInt("theme_color", 0)) {
            case 1:
                return R.color.accent_red;
            case 2:
                return R.color.accent_orange;
            case 3:
                return R.color.accent_green;
            case 4:
                return R.color.accent_purple;
            default:
                return R.color.accent_blue;
        }
    }

    // A colour resource id: tooltip_dark on the light theme, tooltip_light on the dark ones.
    public static int getTooltipColor() {
        return isDark() ? R.color.tooltip_light : R.color.tooltip_dark;
    }
}
