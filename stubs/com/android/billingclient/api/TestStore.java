// Stand-in for the store behind the billing library: what it lists and what the user owns. Empty,
// so the app runs unpaid; only test code calls these members, to make the store list a product or
// answer paid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TestStore {
    static final Map<String, String> products = new LinkedHashMap<>();
    static final List<String> purchases = new ArrayList<>();

    private TestStore() {
    }

    // Lists a product with its price text, e.g. addProduct("premium", "$1.99").
    public static void addProduct(String sku, String price) {
        products.put(sku, price);
    }

    // Makes the user own the sku: purchase queries answer it and its purchase flow ends OK.
    public static void addPurchase(String sku) {
        purchases.add(sku);
    }

    public static void reset() {
        products.clear();
        purchases.clear();
    }
}
