// Plain stand-in for the Facebook Audience Network SDK's AdError (the ads SDK is an ad service and is not served).
// The app only receives it, so it has no members.
package com.facebook.ads;

public class AdError {
}
