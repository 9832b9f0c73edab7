/*
 * Store operations; connect() must come before purchase().
 */
package aka.ostel.tool;

public interface PurchaseHandler {
    void purchase(String uid);

    void clearSavedPurchase(String uid);

    void connect();
}
