// Plain stand-in for the Play Billing Library (a billing service; the served 4.0.0 has no Purchase.getSku()),
// shaped like its 2.x/3.x API: the result code of a billing call.
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
