/*
 * Receives the outcome of a purchase flow: user cancellation or the purchased products.
 */
package com.belrarix.iap;

import java.util.List;

public interface OnPurchaseFinishedCallback {
    void onPurchaseUserCancelled();
    void onPurchasedProduct(List<ProductPurchaseData> productPurchaseDataList);
}
