/*
 * Plain holder for one phase of an offer's price schedule, filled through the constructor in field
 * order; the fields stay public and mutable.
 */
package com.belrarix.iap;

/**
 * One pricing phase of an offer: price in micros with its currency and formatted text, the ISO 8601
 * billing period ("P1Y"), the recurrence mode and the number of billing cycles.
 */
public class PricingPhases {
    /**
     * Millionths of a currency unit: 4990000 means 4.99 in priceCurrencyCode, and formattedPrice
     * is the display text for it.
     */
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String formattedPrice;
    public String billingPeriod;
    public int recurrenceMode;
    public int billingCycleCount;

    public PricingPhases(long priceAmountMicros, String priceCurrencyCode, String formattedPrice, String billingPeriod, int recurrenceMode, int billingCycleCount) {
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.formattedPrice = formattedPrice;
        this.billingPeriod = billingPeriod;
        this.recurrenceMode = recurrenceMode;
        this.billingCycleCount = billingCycleCount;
    }
}
