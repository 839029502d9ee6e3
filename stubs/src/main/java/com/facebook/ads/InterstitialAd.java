// Plain stand-in for the Facebook Audience Network SDK's InterstitialAd (the ads SDK is an ad service and is
// not served). loadAd always succeeds: the load completes later on the main looper and then reports onAdLoaded.
// show() reports onInterstitialDisplayed and opens the Google stand-in's plain Dialog marked as an ad: a tap on its text
// (id android.R.id.text1) reports onAdClicked, and dismissing or cancelling it reports onInterstitialDismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Context context;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        com.google.android.gms.ads.InterstitialAd.showAdDialog(context, () -> {
            if (adListener != null) {
                adListener.onAdClicked(InterstitialAd.this);
            }
        }, () -> {
            if (adListener != null) {
                adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
        }
        return true;
    }
}
