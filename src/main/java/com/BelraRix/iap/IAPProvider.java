/*
 * Factory that gives callers the billing contract as an interface, keeping them off the concrete
 * class.
 */
package com.belrarix.iap;

import android.content.Context;

public class IAPProvider {
    /**
     * Returns a new GmsIAP (Google Play Billing) on every call.
     */
    public static IAPFunctions getIAP(Context context) {
        return new GmsIAP(context);
    }
}
