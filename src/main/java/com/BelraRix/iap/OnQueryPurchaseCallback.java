/*
 * Receives what queryPurchases and queryAllPurchases find, since those calls take no callback;
 * unregister through removeOnQueryPurchaseCallback.
 */
package com.belrarix.iap;

import java.util.List;

/**
 * Listener added through IAPManager.addOnQueryPurchaseCallback: the paid purchases that a purchase
 * query found (an empty list when nothing is paid), or the failure.
 */
public interface OnQueryPurchaseCallback {
    void onQueryPurchase(List<ProductPurchaseData> productPurchaseDataList);
    void onQueryPurchaseFailed(String message);
}
