/*
 * Holds the identifiers of one completed purchase: the product id, order id and purchase token. A
 * list of these is delivered through onPurchasedProduct. The fields are public and mutable, with
 * no validation.
 */
package com.belrarix.iap;

public class ProductPurchaseData {

    public String productId;
    public String orderId;
    public String purchaseToken;

    /**
     * Arguments are stored as given; null is accepted for any of them.
     */
    public ProductPurchaseData(String productId, String orderId, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
