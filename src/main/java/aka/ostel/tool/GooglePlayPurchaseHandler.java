/*
 * Sells one-time in-app products through a BillingClient and reports each outcome to
 * snowmanifest.metabolismInner. It sends code 41 with "payload|purchase JSON" once a purchase is
 * consumed or a saved one is found. It sends code 42 with an empty string when the billing flow
 * ends in cancellation or any other non-OK code. connect() must run first: it builds the client
 * with the purchase-update listener and connects, and purchase() drops the call while the client
 * is null or not ready. A purchase checks, in order, an owned unconsumed purchase of the product,
 * a purchase saved in Cocos2dxHelper storage under the product ID, then the billing flow.
 */
package aka.ostel.tool;

import aka.ostel.disa.snowmanifest;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class GooglePlayPurchaseHandler implements PurchaseHandler {

    private BillingClient billingClient;
    private Activity activity;
    /**
     * Created on the first getInstance call and kept from then on; its activity is the one passed
     * on that call.
     */
    private static GooglePlayPurchaseHandler instance;
    /**
     * The whole string last passed to purchase(), e.g. "coins_2|order-2". Callbacks read it when
     * they run, not when their purchase began, and every 41 report of a new or owned purchase uses
     * it.
     */
    private String pendingPayload;

    private GooglePlayPurchaseHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity argument only matters on the first call; later calls return the same handler
     * with its first activity.
     */
    public static GooglePlayPurchaseHandler getInstance(Activity activity) {
        if (instance == null) {
            instance = new GooglePlayPurchaseHandler(activity);
        }
        return instance;
    }


    public void purchase(String uid) {
        this.pendingPayload = uid;
        // The product ID is the text before the first '|' (escaped because split takes a regex):
        // "coins_2|order-2" gives "coins_2", "|order-6" gives "", and a string with no '|' is used
        // whole.
        String pid = uid.split("\\|")[0];
        // Without a ready client nothing happens and nothing is reported back, so connect() must
        // have finished first.
        if (this.billingClient != null && this.billingClient.isReady()) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    // An owned purchase wins over a saved one, and either keeps the billing flow
                    // from opening; only when both are absent is a new purchase launched.
                    if (handleOwnedPurchase(billingResult, list, pid)) {
                        return;
                    }
                    if (restoreSavedPurchase(pid)) {
                        return;
                    }
                    launchPurchaseFlow(pid);
                }
            };
            this.billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
        }
    }


    /**
     * Looks up the one product as INAPP and opens the billing flow for the first detail returned.
     * The flow's outcome arrives later in the listener set by connect(), not here.
     */
    private void launchPurchaseFlow(final String id) {
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(id)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()))
                .build();

        ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // The response code is not checked here; a null or empty list, as for a blank
                // product ID, ends the purchase with no report at all.
                if (list == null || list.isEmpty()) {
                    return; // 没找到商品则不发起支付
                }
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                        ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(list.get(0))
                                .build());
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
                billingClient.launchBillingFlow(activity, billingFlowParams);
            }
        };
        this.billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
    }

    // Returns true if handled, otherwise false.
    private boolean handleOwnedPurchase(BillingResult billingResult, List<Purchase> list, final String pid) {
        // A failed query or a null or empty list returns false, so purchase() falls through to the
        // saved-purchase check.
        if (billingResult == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
            return false;
        }
        for (Purchase purchase : list) {
            // Purchases in any other state, such as pending, are skipped.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (purchase.getSkus().contains(pid)) {
                    // Only the first matching purchase is consumed. The 41 report comes from
                    // consumePurchase's callback and carries the current pendingPayload with this
                    // purchase's JSON, e.g. "coins_4|order-5|{...}".
                    consumePurchase(purchase);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the record onPurchasesUpdated saved under the product ID and reports it unchanged with
     * code 41. Its payload is therefore the earlier one, e.g. "coins_3|order-0|{...}" when called
     * for "coins_3|order-3". Nothing is cleared here, so while no owned purchase is found, each
     * later purchase of that product reports it again until clearSavedPurchase runs.
     */
    private boolean restoreSavedPurchase(String pid) {
        String originalJson = Cocos2dxHelper.getStringForKey(pid, "");
        if (originalJson != null && !originalJson.isEmpty()) {
            snowmanifest.metabolismInner(41, originalJson, 0);
            return true;
        }
        return false;
    }

    /**
     * Takes a product ID, the key the saved record lives under; the empty string left behind
     * counts as nothing saved in restoreSavedPurchase.
     */
    public void clearSavedPurchase(String uid) {
        Cocos2dxHelper.setStringForKey(uid, "");
    }

    /**
     * Each call builds a new client and replaces the reference to any earlier one.
     */
    public void connect() {
        this.billingClient = BillingClient.newBuilder(this.activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        int errCode = billingResult.getResponseCode();
                        // An OK result with a null list reports nothing.
                        if (errCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                try {
                                    String original_json = purchase.getOriginalJson();
                                    JSONObject obj = new JSONObject(original_json);
                                    // The key is the product ID read from the purchase JSON. A
                                    // JSON without it throws, and the catch skips that purchase
                                    // without saving or consuming it while the loop goes on.
                                    String pid = obj.getString("productId");
                                    // Saved before consuming, so the record exists even if
                                    // consumption never answers OK, and later purchase() calls for
                                    // this product restore it until clearSavedPurchase runs.
                                    Cocos2dxHelper.setStringForKey(pid, pendingPayload + "|" + purchase.getOriginalJson());
                                    consumePurchase(purchase);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (errCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // 用户取消支付
                            snowmanifest.metabolismInner(42,"", 0);
                        } else {
                            // 支付失败
                            snowmanifest.metabolismInner(42,"", 0);
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        startConnection();
    }

    public void startConnection() {
        // The setup result is ignored; purchase() checks isReady() instead.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }
            // Reconnects at once on every disconnect, with no delay or limit on attempts.
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnect.
                startConnection();
            }
        });
    }

    /**
     * Consumes by purchase token; only an OK answer reports 41, and any other answer is dropped
     * without a report.
     */
    private void consumePurchase(final Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // pendingPayload is read here, when the callback runs, so it is the payload of
                    // the latest purchase() call.
                    snowmanifest.metabolismInner(41, pendingPayload + "|" + purchase.getOriginalJson(), 0);
                }
            }
        };

        this.billingClient.consumeAsync(consumeParams, listener);
    }
}
