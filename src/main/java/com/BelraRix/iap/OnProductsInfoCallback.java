/*
 * Answers queryProducts with a list of ProductInfoData on success, or a failure message otherwise.
 */
package com.belrarix.iap;

import java.util.List;

/**
 * Receives the details of the queried products, in the order asked, or the failure.
 */
public interface OnProductsInfoCallback {
    void onProductsInfo(List<ProductInfoData> productInfoDataList);
    void onFailed(String message);
}
