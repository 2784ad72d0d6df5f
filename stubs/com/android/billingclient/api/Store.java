// Stand-in for the store behind the billing library: what it lists and what the user owns. Empty, so
// the app runs unpaid. Only code in this package can fill it, and outside the stand-in only the tests'
// TestStore does.
package com.android.billingclient.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

final class Store {
    // sku -> price text
    static final Map<String, String> products = new LinkedHashMap<>();
    static final List<String> purchases = new ArrayList<>();

    private Store() {
    }
}
