/*
 * Stand-in for the billing service's client: the store is not here. Setup finishes with OK and
 * the store answers unpaid, an empty purchase list; only a test's own call to addPurchase puts a
 * purchase into it.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static final List<Purchase> PURCHASES = new ArrayList<>();

    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** For tests only: records a purchase as if the store had made it. */
    public static void addPurchase(Purchase purchase) {
        PURCHASES.add(purchase);
    }

    /** For tests only: forgets every purchase. */
    public static void clearPurchases() {
        PURCHASES.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Answers OK at once, on the caller's thread; the real client connects and calls back
        // later.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(PURCHASES));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase ignored : PURCHASES) {
            records.add(new PurchaseHistoryRecord());
        }
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }

    public static class Builder {

        public Builder setListener(PurchasesUpdatedListener listener) {
            // Drops the listener, so onPurchasesUpdated never fires, unlike the real client.
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
