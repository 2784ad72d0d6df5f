package base;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * A screen that sells premium: shows its price and runs the purchase flow. How the flow ends comes
 * back through onPurchasesUpdated as onPurchaseSuccess() or onPurchaseCancelled().
 */
public class BillingActivity extends BaseActivity {

    public void startPurchase() {
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSku(PREMIUM_SKU).build());
    }

    // Asks the store for premium's details; onSkuDetailsLoaded runs only when it is listed.
    public void showPrice() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(PREMIUM_SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty())
                runOnUiThread(() -> onSkuDetailsLoaded(skuDetailsList.get(0)));
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // BaseActivity marks premium first, so isPremium() is already true in onPurchaseSuccess().
        super.onPurchasesUpdated(result, purchases);
        if (holdsPremium(result, purchases))
            onPurchaseSuccess();
        else
            onPurchaseCancelled();
    }

    public void onSkuDetailsLoaded(SkuDetails skuDetails) {
        // Screens override this to show the price.
    }

    public void onPurchaseCancelled() {
        // Screens override this to leave the purchase screen.
    }

    public void onPurchaseSuccess() {
        // Screens override this to thank the user.
    }
}
