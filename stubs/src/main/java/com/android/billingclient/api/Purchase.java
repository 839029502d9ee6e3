// Plain stand-in for the Play Billing Library (a billing service; the served 4.0.0 has no Purchase.getSku()),
// shaped like its 2.x/3.x API: an owned or bought product (only its sku), and queryPurchases' result.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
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
