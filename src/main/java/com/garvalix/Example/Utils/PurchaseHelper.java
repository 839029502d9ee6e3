/*
 * Wraps the Play Billing client for one activity. The constructor builds the client and starts
 * connecting at once, and each answer from billing goes to the PurchaseHelperListener given there.
 * getPurchasedItems and launchBillingFLow do not check the connection, so they rely on
 * onServiceConnected having reported OK first. A purchase runs in three steps: a product lookup,
 * then the billing flow, then onPurchasesUpdated with the outcome.
 */
package com.garvalix.Example.Utils;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Thin wrapper over BillingClient. It connects when created and reports each billing answer to
 * its PurchaseHelperListener.
 */
public class PurchaseHelper {

    /**
     * Needed later to launch the billing flow over this activity.
     */
    private final Activity activity;
    private final PurchaseHelperListener listener;
    private final BillingClient billingClient;

    public PurchaseHelper(Activity activity, PurchaseHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Only the response code is passed on, not the debug message. The
                        // purchases list can be null when the code is not OK.
                        PurchaseHelper.this.listener.onPurchasesUpdated(billingResult.getResponseCode(), purchases);
                    }
                })
                .enablePendingPurchases()
                .build();
        // Connecting is asynchronous. onBillingSetupFinished later reports its response code,
        // which is OK once the client is ready.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                PurchaseHelper.this.listener.onServiceConnected(billingResult.getResponseCode());
            }

            // A disconnection is not passed to the listener, and no reconnect is started.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Reports the owned purchases of this type to onPurchasehistoryResponse.
     */
    public void getPurchasedItems(String type) {
        // This call is synchronous, so the listener runs before this method returns.
        Purchase.PurchasesResult result = billingClient.queryPurchases(type);
        // The list is passed as is. It can be null when the query fails.
        listener.onPurchasehistoryResponse(result.getPurchasesList());
    }

    /**
     * Looks the product up (reported to onSkuQueryResponse) and starts its billing flow, whose end
     * comes to onPurchasesUpdated.
     */
    public void launchBillingFLow(String type, final String sku) {
        // Asks for just this one SKU within the given type.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(type)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The listener gets the list before any check, so it may be null or empty.
                listener.onSkuQueryResponse(skuDetailsList);
                // The flow launches only when the lookup answered OK and returned a list.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Matched by exact SKU id. If the id is missing from the answer, nothing
                        // launches.
                        if (skuDetails.getSku().equals(sku)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            // Runs inside the async callback. The purchase result arrives at the
                            // PurchasesUpdatedListener set in the constructor.
                            billingClient.launchBillingFlow(activity, flowParams);
                        }
                    }
                }
            }
        });
    }

    /**
     * Implemented by the caller. The methods may be called from billing callbacks, except
     * onPurchasehistoryResponse, which runs inside getPurchasedItems.
     */
    public interface PurchaseHelperListener {
        /**
         * resultCode is the BillingResponseCode of the connection setup.
         */
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetailsList);

        void onPurchasehistoryResponse(List<Purchase> purchases);

        /**
         * responseCode is the billing flow's BillingResponseCode. purchases comes straight from
         * the client and may be null.
         */
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }
}
