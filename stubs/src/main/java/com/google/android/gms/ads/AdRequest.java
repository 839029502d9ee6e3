// Plain stand-in for the Google Mobile Ads SDK's AdRequest (the ads SDK is an ad service and is not served).
// Only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
