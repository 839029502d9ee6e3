// Plain stand-in for the Play Billing Library (a billing service; the served 4.0.0 has no Purchase.getSku()),
// shaped like its 2.x/3.x API: told when the (stand-in) connection is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
