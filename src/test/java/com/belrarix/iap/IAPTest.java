/*
 * Exercises the billing wrapper where no Play Store is reachable, along with the helpers that turn
 * ISO-8601 period strings into readable text. The setup, purchase and product queries are all
 * started before any waiting. Each callback appends to its own list, and until then polls those
 * lists.
 */
package com.belrarix.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPTest {

    /**
     * Idles the main looper and sleeps 20 ms, up to 200 times (about 4 s), until the list gets an
     * entry. On timeout it returns quietly, so the later get(0) throws instead.
     */
    private static void until(List<?> results) {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Play Billing with no Play Store to reach: not ready, no products, nothing paid. */
    @Test
    public void withoutPlayStoreBillingAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is obtained with a fully set-up activity, and the same activity is passed to
        // every call below.
        IAPManager iap = IAPManager.getInstance(activity);
        List<Object> setup = new ArrayList<>();
        iap.checkIAPReady(activity, new IAPSetupCallback() {
            @Override public void onSetupSuccess() { setup.add("ready"); }
            @Override public void onSetupFailed(int responseCode, String message) { setup.add(responseCode); }
        });
        List<Object> purchases = new ArrayList<>();
        iap.addOnQueryPurchaseCallback(new OnQueryPurchaseCallback() {
            @Override public void onQueryPurchase(List<ProductPurchaseData> list) { purchases.add(list); }
            @Override public void onQueryPurchaseFailed(String message) { purchases.add("failed"); }
        });
        iap.queryAllPurchases(activity);
        List<Object> products = new ArrayList<>();
        iap.queryProducts(activity, Collections.singletonList("annualpremium"), 2, new OnProductsInfoCallback() {
            @Override public void onProductsInfo(List<ProductInfoData> list) { products.add(list); }
            @Override public void onFailed(String message) { products.add("failed"); }
        });
        until(setup);
        until(purchases);
        until(products);

        // Setup reports the billing client's BILLING_UNAVAILABLE code through onSetupFailed, and
        // both queries end in their failure callbacks.
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE, setup.get(0));
        assertEquals("failed", purchases.get(0));
        assertEquals("failed", products.get(0));
    }

    @Test
    public void billingPeriodsReadAsText() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-month period with a count of 3 reads as "3 months".
        assertEquals("3 months", IAPUtils.formatIAPBillingCycleDuration(context, "P1M", 3));
        assertEquals("year", IAPUtils.formatIAPBillingPeriodDuration(context, "P1Y"));
        // One week reads as "7 days", while a mixed period such as P1Y2M gives an empty string.
        assertEquals("7 days", IAPUtils.formatFreeTrialIAPDuration(context, "P1W"));
        assertEquals("", IAPUtils.formatFreeTrialIAPDuration(context, "P1Y2M"));
        // The sample product data carries seven offers.
        assertTrue(IAPUtils.getSampleProductInfoData().getOfferDetailsList().size() == 7);
    }
}
