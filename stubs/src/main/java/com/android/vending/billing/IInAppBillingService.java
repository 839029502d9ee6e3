// Plain stand-in for the old Play in-app billing AIDL interface IInAppBillingService (a billing service,
// not served). The app only declares a field of this type, so it has no members.
package com.android.vending.billing;

public interface IInAppBillingService {
}
