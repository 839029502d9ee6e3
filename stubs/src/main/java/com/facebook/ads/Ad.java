// Plain stand-in for the Facebook Audience Network SDK's Ad (the ads SDK is an ad service and is not served).
// The app only passes it around, so it has no members.
package com.facebook.ads;

public interface Ad {
}
