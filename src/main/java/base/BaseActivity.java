package base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.galrevio.findmycarandroidwear.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import prefs.Prefs;

import utils.Locale;

/**
 * Base of every screen: the chosen language and theme, the action bar title, remote config, and
 * whether the user owns premium. Premium is asked from the billing service on every onCreate and
 * never read from a preference; onPurchasesLoaded() runs once an unpaid answer is in.
 */
public class BaseActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    public static final String PREMIUM_SKU = "premium";
    // In "theme_color" order (ThemeUtils).
    private static final int[] ACCENTS = {R.style.Accent_Blue, R.style.Accent_Red, R.style.Accent_Orange, R.style.Accent_Green, R.style.Accent_Purple};

    public FirebaseRemoteConfig remoteConfig;
    BillingClient billingClient;
    private boolean premium;

    // The theme and colour this screen was created with, for isThemeChanged().
    private int createdTheme;
    private int createdThemeColor;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Locale.wrap(newBase));
    }

    /**
     * Picks the style for the stored theme (0 light, 1 dark, 2 black) and applies it with the stored
     * colour as its accent. Call before super.onCreate so the views inflate with it.
     */
    public void setThemes(int light, int dark, int black) {
        createdTheme = Prefs.getInt("theme", 0);
        createdThemeColor = Prefs.getInt("theme_color", 0);
        switch (createdTheme) {
            case 1:
                setTheme(dark);
                break;
            case 2:
                setTheme(black);
                break;
            default:
                setTheme(light);
                break;
        }
        getTheme().applyStyle(ACCENTS[createdThemeColor], true);
    }

    // True when the applied style makes the window translucent.
    public boolean isTranslucent() {
        TypedArray attributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = attributes.getBoolean(0, false);
        attributes.recycle();
        return translucent;
    }

    // True when the theme or its colour was changed (in settings) after this screen was created.
    public boolean isThemeChanged() {
        return createdTheme != Prefs.getInt("theme", 0) || createdThemeColor != Prefs.getInt("theme_color", 0);
    }

    public void setToolbarTitle(int titleRes) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(titleRes);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Screens with a NoActionBar style have no action bar, and nothing to change.
    public void setHomeDisplayed(boolean displayed) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(displayed);
    }

    /**
     * Lets the content draw under transparent status and navigation bars (the main screen's map
     * fills the whole window).
     */
    public void setupWindow() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();

        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        // A failed connection makes the query answer an error, which counts as unpaid.
        billingClient.startConnection(setupResult ->
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
                    premium = holdsPremium(result, purchases);
                    if (!premium)
                        runOnUiThread(this::onPurchasesLoaded);
                }));
    }

    @Override
    public void onDestroy() {
        billingClient.endConnection();
        super.onDestroy();
    }

    public boolean isPremium() {
        return premium;
    }

    // Runs on the main thread once the billing service answers unpaid.
    public void onPurchasesLoaded() {
        // Screens override this to set up what depends on premium, such as ads.
    }

    // A purchase finished on this screen (BillingActivity starts them): a premium one counts at once.
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (holdsPremium(result, purchases))
            premium = true;
    }

    // True when a successful answer holds a purchase of the premium sku.
    static boolean holdsPremium(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
            return false;
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(PREMIUM_SKU))
                return true;
        }
        return false;
    }
}
