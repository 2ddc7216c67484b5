/*
 * Stand-in for the billing service's Purchase: the product id that was bought.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;

    /**
     * The real Purchase is built from the store's JSON and a signature.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {

        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
