/*
 * Holds one offer on a base plan: its identifiers, its ordered pricing phases and any tags, as
 * plain mutable fields with matching accessors. The constructor takes the token first, then the
 * base plan and offer id, which differs from the field order, so positional calls must follow the
 * constructor.
 */
package com.belrarix.iap;

import java.util.List;

public class OfferDetails {
    public String basePlanId;
    public String offerId;
    public String offerIdToken;

    public List<PricingPhases> pricingPhases;
    public List<String> offerTags;

    /**
     * Stores both lists by reference with no copy or null check; offerId may be null, as the
     * sample's plain subscription shows.
     */
    public OfferDetails(String offerIdToken, String basePlanId, String offerId, List<PricingPhases> pricingPhases,List<String> offerTags) {
        this.offerIdToken = offerIdToken;
        this.basePlanId = basePlanId;
        this.offerId = offerId;
        this.pricingPhases = pricingPhases;
        this.offerTags=offerTags;

    }

    public List<String> getOfferTags() {
        return offerTags;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOfferIdToken() {
        return offerIdToken;
    }

    public List<PricingPhases> getPricingPhases() {
        return pricingPhases;
    }

    public void setBasePlanId(String basePlanId) {
        this.basePlanId = basePlanId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setOfferIdToken(String offerIdToken) {
        this.offerIdToken = offerIdToken;
    }

    public void setOfferTags(List<String> offerTags) {
        this.offerTags = offerTags;
    }

    public void setPricingPhases(List<PricingPhases> pricingPhases) {
        this.pricingPhases = pricingPhases;
    }

}
