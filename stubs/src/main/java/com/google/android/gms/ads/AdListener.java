// Plain stand-in for the Google Mobile Ads SDK's AdListener (the ads SDK is an ad service and is not served).
// Only the callbacks the app overrides; all are no-ops.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
