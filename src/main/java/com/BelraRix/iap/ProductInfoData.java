/*
 * Carries one queried product: its id, name and description, an int type stored as priceType, a
 * status code and its list of offers. The fields are public and also exposed through getters and
 * setters, with no validation or copying.
 */
package com.belrarix.iap;

import java.util.List;

public class ProductInfoData {

    public String productId;

    public String productName;
    public String productDesc;

    /**
     * Set from the constructor's second argument; the sample passes its productType value 2 here.
     */
    public int priceType;

    public List<OfferDetails> offerDetailsList;
    /**
     * Not interpreted in this class; the sample product sets -1.
     */
    public int status;

    /**
     * The parameter order is id, type, name, description, offers, status, which differs from the
     * field declaration order.
     */
    public ProductInfoData(String productId, int priceType, String productName, String productDesc, List<OfferDetails> offerDetailsList,int status) {

        this.productId = productId;
        this.priceType = priceType;
        this.productName = productName;
        this.productDesc = productDesc;
        this.offerDetailsList = offerDetailsList;
        this.status = status;
    }

    public List<OfferDetails> getOfferDetailsList() {
        return offerDetailsList;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getStatus() {
        return status;
    }

    public void setOfferDetailsList(List<OfferDetails> offerDetailsList) {
        this.offerDetailsList = offerDetailsList;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
