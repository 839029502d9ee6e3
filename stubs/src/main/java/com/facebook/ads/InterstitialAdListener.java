// Plain stand-in for the Facebook Audience Network SDK's InterstitialAdListener (the ads SDK is an ad service
// and is not served). The real one extends an AdListener interface; here one interface holds the six callbacks.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
