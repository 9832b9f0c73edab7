/*
 * Sets and reads BillingClient's package-private static store from tests. userPays decides whether
 * a billing flow buys, and held keeps unconsumed purchases by type; reset() restores a non-paying
 * user with nothing held.
 */
package com.android.billingclient.api;

import org.json.JSONException;

/** Test-only access to the billing stand-in's store: whether its user pays, and purchases it already holds. */
public final class StoreForTests {

    public static void reset() {
        BillingClient.held.clear();
        BillingClient.userPays = false;
    }

    public static void userPays() {
        BillingClient.userPays = true;
    }

    public static String own(String productId, String purchaseToken) throws JSONException {
        return BillingClient.hold(productId, BillingClient.ProductType.INAPP, purchaseToken).getOriginalJson();
    }

    public static int heldCount() {
        return BillingClient.held(BillingClient.ProductType.INAPP).size();
    }
}
