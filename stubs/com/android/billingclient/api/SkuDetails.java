// Stand-in for the billing library's SkuDetails: a listed product's price text.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    // The formatted price, e.g. "$1.99".
    public String b() {
        return price;
    }
}
