// Stand-in for Google Play Billing (com.android.billingclient.api), which is not served.
package com.android.billingclient.api;

/**
 * Holds only ID and type here; no name, price or offers.
 */
public final class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
