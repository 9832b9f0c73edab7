// Stand-in for Google Play Billing (com.android.billingclient.api), which is not served. It keeps the store's side
// in memory: the purchases bought and not yet consumed, by product type. Its user does not pay: a billing flow
// ends USER_CANCELED unless code among the tests (same package) sets userPays.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    static final Map<String, List<Purchase>> held = new HashMap<>();
    static boolean userPays;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    static List<Purchase> held(String productType) {
        return held.computeIfAbsent(productType, type -> new ArrayList<>());
    }

    /** Holds a purchase of the product, bought and not yet consumed, as the store's account does. */
    static Purchase hold(String productId, String productType, String purchaseToken) throws JSONException {
        Purchase purchase = new Purchase(new JSONObject().put("productId", productId).put("purchaseToken", purchaseToken).toString());
        held(productType).add(purchase);
        return purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Connects at once, calls back before returning, and never reports a disconnect here, unlike
     * the library, which connects asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK),
                new ArrayList<>(held(params.productType)));
    }

    /**
     * Any nonblank ID is found here, while the library returns only products set up for the app.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (product.productId != null && !product.productId.trim().isEmpty()) {
                found.add(new ProductDetails(product.productId, product.productType));
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * No purchase screen is shown and the activity is ignored here. The listener is called before
     * this returns, unlike the library, where the result arrives after the user acts.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!userPays) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return new BillingResult(BillingResponseCode.OK);
        }
        List<Purchase> bought = new ArrayList<>();
        try {
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                ProductDetails product = item.productDetails;
                bought.add(hold(product.productId, product.productType, UUID.randomUUID().toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.unmodifiableList(bought));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (List<Purchase> purchases : held.values()) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchases.remove(purchase);
                    responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
                    return;
                }
            }
        }
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the library's builder refuses to build without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }
}
