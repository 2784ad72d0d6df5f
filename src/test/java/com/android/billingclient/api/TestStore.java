package com.android.billingclient.api;

/** Test code alone makes the billing stand-in's store list a product or answer paid. */
public final class TestStore {
    private TestStore() {
    }

    // Lists a product with its price text, e.g. addProduct("premium", "$1.99").
    public static void addProduct(String sku, String price) {
        Store.products.put(sku, price);
    }

    // Makes the user own the sku: purchase queries answer it and its purchase flow ends OK.
    public static void addPurchase(String sku) {
        Store.purchases.add(sku);
    }

    public static void reset() {
        Store.products.clear();
        Store.purchases.clear();
    }
}
