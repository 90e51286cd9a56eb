/*
 * Adapts Play Billing to the app's IAPFunctions, with one BillingClient, built with this object as
 * its purchase listener, serving every call. Callers connect with checkIAPReady and fetch products
 * with queryProducts before buyIAP can start a purchase; the result arrives later in
 * onPurchasesUpdated and goes to the purchase-finished callbacks. queryPurchases chains one
 * asynchronous query per product type and reports the combined list. Every purchase goes through
 * paidPurchases before any callback sees it.
 */
package com.belrarix.iap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log
import billing.products.ProductDetailsCache
import billing.products.QueryRunner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.CopyOnWriteArrayList

/**
 * IAP functions backed by the Google Play Billing library. Queried products are kept in a
 * [ProductDetailsCache], from which buyIAP launches the purchase. A purchase counts as paid only
 * when Play reports it PURCHASED and its signature verifies with the key given to setPublicKey;
 * with no key, nothing is paid.
 */
class GmsIAP(context: Context) : IAPFunctions, PurchasesUpdatedListener {

    /**
     * Copy-on-write lists let callbacks be added or removed while a billing callback is looping
     * over them; each forEach sees the list as it was when the loop began.
     */
    val purchaseFinishedCallbacks = CopyOnWriteArrayList<OnPurchaseFinishedCallback>()
    val queryPurchaseCallbacks = CopyOnWriteArrayList<OnQueryPurchaseCallback>()
    var rsaPublicKey: String? = null
    private val productDetailsCache = ProductDetailsCache()
    private val queryRunner = QueryRunner()

    /**
     * Built on the application context, so the client holds no activity. Enabling pending one-time
     * purchases lets Play report PENDING ones, which paidPurchases leaves out until they become
     * PURCHASED.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    override fun checkIAPReady(activity: Activity, setupCallback: IAPSetupCallback) {
        if (billingClient.isReady) {
            setupCallback.onSetupSuccess()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    setupCallback.onSetupSuccess()
                } else {
                    setupCallback.onSetupFailed(billingResult.responseCode, billingResult.debugMessage)
                }
            }

            // A disconnect is only logged; after it isReady turns false, so the next checkIAPReady
            // opens a new connection.
            override fun onBillingServiceDisconnected() {
                Log.i(TAG, "billing service disconnected")
            }
        })
    }

    override fun setPublicKey(rsaKey: String) {
        rsaPublicKey = rsaKey
    }

    override fun addOnPurchaseFinishedCallback(callback: OnPurchaseFinishedCallback) {
        purchaseFinishedCallbacks.add(callback)
    }

    override fun removeOnPurchaseFinishedCallback(callback: OnPurchaseFinishedCallback) {
        purchaseFinishedCallbacks.remove(callback)
    }

    override fun queryProducts(context: Context, productIds: List<String>, productType: Int, callback: OnProductsInfoCallback) {
        // Launched on the main dispatcher, so onProductsInfo and onFailed both run on the main
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Any exception from the fetch or from the mapping reaches onFailed with its
                // message, which can be null.
                val details = productDetailsCache.fetchProductDetails(billingClient, productIds, playType(productType), queryRunner)
                callback.onProductsInfo(details.map { toProductInfoData(it, productType) })
            } catch (e: Exception) {
                callback.onFailed(e.message)
            }
        }
    }

    override fun addOnQueryPurchaseCallback(callback: OnQueryPurchaseCallback) {
        queryPurchaseCallbacks.add(callback)
    }

    override fun removeOnQueryPurchaseCallback(callback: OnQueryPurchaseCallback) {
        queryPurchaseCallbacks.remove(callback)
    }

    override fun queryPurchases(context: Context, productType: Int) {
        queryPurchases(listOf(playType(productType)), ArrayList())
    }

    override fun queryAllPurchases(context: Context) {
        queryPurchases(listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS), ArrayList())
    }

    /**
     * Queries each type in turn and reports the paid purchases of all of them together.
     */
    private fun queryPurchases(types: List<String>, found: ArrayList<ProductPurchaseData>) {
        // End of the chain: every type is done, so each query callback gets the combined list,
        // which is empty if nothing paid was found.
        if (types.isEmpty()) {
            queryPurchaseCallbacks.forEach { it.onQueryPurchase(found) }
            return
        }
        val params = QueryPurchasesParams.newBuilder().setProductType(types[0]).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode != BillingResponseCode.OK) {
                queryPurchaseCallbacks.forEach { it.onQueryPurchaseFailed(billingResult.debugMessage) }
                return@queryPurchasesAsync
            }
            found.addAll(paidPurchases(purchases))
            // Recurses inside Play's callback with the first type dropped; for queryAllPurchases
            // this runs for INAPP, then SUBS, then reaches the empty case above.
            queryPurchases(types.drop(1), found)
        }
    }

    /**
     * Play Billing reports purchases to its PurchasesUpdatedListener, not through an activity
     * result, so there is nothing to do here.
     */
    override fun processActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Launches Play's purchase screen for a product that queryProducts has fetched; productToken is
     * the subscription offer's token. A product not fetched yet starts nothing.
     */
    override fun buyIAP(activity: Activity, productId: String, productToken: String?, productType: Int) {
        // The lookup takes both the id and playType(productType). When it finds nothing, the call
        // ends after a warning and no callback hears of it.
        val details = productDetailsCache.getProductDetailsByType(productId, playType(productType))
        if (details == null) {
            Log.w(TAG, "buyIAP: no product details for $productId, query the products first")
            return
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // A null token leaves the offer unset, as for a one-time product; for a subscription, pass
        // the offerToken that toProductInfoData put into OfferDetails.
        if (productToken != null) {
            productParams.setOfferToken(productToken)
        }
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        billingClient.launchBillingFlow(activity, flowParams)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // OK with a null list counts as no purchases, and pending or badly signed
                // purchases are dropped, so the callbacks can receive an empty list.
                val paid = paidPurchases(purchases ?: emptyList())
                purchaseFinishedCallbacks.forEach { it.onPurchasedProduct(paid) }
            }
            // Cancellation carries no data; any other code, such as ITEM_ALREADY_OWNED, is only
            // logged and no callback is told.
            BillingResponseCode.USER_CANCELED -> purchaseFinishedCallbacks.forEach { it.onPurchaseUserCancelled() }
            else -> Log.w(TAG, "purchase failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
    }

    private fun paidPurchases(purchases: List<Purchase>): List<ProductPurchaseData> {
        // A purchase can hold several products, and each becomes its own entry with the same order
        // id and token, so one purchase of two products gives two entries.
        return purchases
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && isSignatureValid(it) }
            .flatMap { purchase -> purchase.products.map { ProductPurchaseData(it, purchase.orderId, purchase.purchaseToken) } }
    }

    /**
     * Checks the purchase's SHA1withRSA signature against the public key; no key, or any error,
     * refuses.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        val key = rsaPublicKey ?: return false
        return try {
            // The key must be Base64 of an X.509 public key; text that does not decode or parse
            // throws into the catch below, which refuses the purchase.
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))
            val signature = Signature.getInstance("SHA1withRSA")
            signature.initVerify(publicKey)
            // The signed data is the purchase's original JSON as UTF-8 bytes, checked against the
            // Base64 signature that came with it.
            signature.update(purchase.originalJson.toByteArray())
            signature.verify(Base64.decode(purchase.signature, Base64.DEFAULT))
        } catch (e: Exception) {
            Log.w(TAG, "purchase signature not verified: " + e.message)
            false
        }
    }

    private fun toProductInfoData(details: ProductDetails, productType: Int): ProductInfoData {
        val offers = ArrayList<OfferDetails>()
        // Each subscription offer becomes one OfferDetails with all its phases: a free trial
        // followed by a monthly price gives one offer with two phases.
        details.subscriptionOfferDetails?.forEach { offer ->
            val phases = offer.pricingPhases.pricingPhaseList.map {
                PricingPhases(it.priceAmountMicros, it.priceCurrencyCode, it.formattedPrice, it.billingPeriod, it.recurrenceMode, it.billingCycleCount)
            }
            offers.add(OfferDetails(offer.offerToken, offer.basePlanId, offer.offerId, phases, offer.offerTags))
        }
        details.oneTimePurchaseOfferDetails?.let {
            // A one-time price is shaped as a single phase with no billing period, recurrence 0
            // and one cycle, under an offer with no token, plan or offer id, so callers can read
            // both kinds the same way.
            val phase = PricingPhases(it.priceAmountMicros, it.priceCurrencyCode, it.formattedPrice, null, 0, 1)
            offers.add(OfferDetails(null, null, null, listOf(phase), ArrayList()))
        }
        // status -1: the product's purchase state is not known from a product query
        return ProductInfoData(details.productId, productType, details.name, details.description, offers, -1)
    }

    companion object {
        const val TAG = "GmsIAP"

        /** productType 2 is a subscription, any other value a one-time product. */
        fun playType(productType: Int): String {
            // Only 2 selects SUBS, so 0, 1 or any unknown number all map to one-time products.
            return if (productType == 2) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        }
    }
}
