/*
 * Fetches Google Play product details through a BillingClient and keeps them in a memory cache
 * keyed by product id and type. queryUncached sends one request for all ids of a single type and
 * waits on the given QueryRunner. On success it returns the found details in request order plus
 * the unfetched products, then replaces the cached entries for those ids. On failure it fails the
 * operation with an error built from the response code, and the cache is left unchanged. The
 * lookup methods only read the cache and never query.
 */
package billing.products

import billing.core.CommentParser
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of [ProductDetails] keyed by product id + product type.
 */
internal class ProductDetailsCache {

    /**
     * A concurrent map, so entries can be read and written from different threads without extra
     * locking.
     */
    private val cache = ConcurrentHashMap<CacheKey, ProductDetails>()

    fun clear() {
        cache.clear()
    }

    /**
     * Subscriptions are checked first, so an id cached under both types returns the SUBS entry.
     */
    fun getProductDetails(productId: String): ProductDetails? {
        return getProductDetailsByType(productId, BillingClient.ProductType.SUBS)
            ?: getProductDetailsByType(productId, BillingClient.ProductType.INAPP)
    }

    fun getProductDetailsByType(productId: String, productType: String): ProductDetails? {
        return cache[CacheKey(productId, productType)]
    }

    /**
     * Query Android for [ProductDetails] of the given [productIds]/[productType].
     * Suspends until the callback fires. Returns the product details found, in the order of [productIds].
     */
    suspend fun fetchProductDetails(
        client: BillingClient,
        productIds: List<String>,
        productType: String,
        runner: QueryRunner,
    ): List<ProductDetails> {
        return queryUncached(client, productIds, productType, runner).productDetails;
    }

    suspend fun queryUncached(
        client: BillingClient,
        productIds: List<String>,
        productType: String,
        runner: QueryRunner,
    ): ProductQueryResult {
        // An empty request returns at once, without calling the client.
        if (productIds.isEmpty()) return ProductQueryResult(emptyList(), emptyList());

        // A copy of the ids, used both for the request and for later cache removal.
        val queryProductIds = productIds.toList();
        val product = QueryProductDetailsParams.newBuilder()
            .setProductList(
                queryProductIds.map { id ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(productType)
                        .build()
                }
            )
            .build();

        return runner.awaitResult(client, { operation ->
            client.queryProductDetailsAsync(product) { billingResult, result ->
                if (billingResult.responseCode != BillingResponseCode.OK) {
                    operation.fail(
                        CommentParser.Errors.buildError(
                            billingResult.responseCode,
                            billingResult.debugMessage,
                            productIds = queryProductIds,
                            productType = productType,
                            productDetailsEmpty = result.productDetailsList.isNullOrEmpty(),
                        )
                    );
                    return@queryProductDetailsAsync;
                }

                val details = result.productDetailsList ?: emptyList();
                val detailsById = details.associateBy { it.productId };
                // Keeps the order of productIds and drops ids that were not returned. For example,
                // request [a, b, c] with b and a returned gives [a, b].
                val foundProducts = productIds.mapNotNull { detailsById[it] };
                operation.succeed(
                    ProductQueryResult(
                        productDetails = foundProducts,
                        unfetchedProducts = result.unfetchedProductList ?: emptyList(),
                    )
                ) {
                    // Removes every requested id of this type first, so ids Play no longer returns
                    // do not keep old cached details.
                    queryProductIds.forEach { cache.remove(CacheKey(it, productType)); }
                    cacheDetails(details);
                };
            }
        })
    }

    fun cacheDetails(details: Collection<ProductDetails>) {
        for (detail in details) {
            // Stored under the detail's own reported type.
            cache[CacheKey(detail.productId, detail.productType)] = detail;
        }
    }

    /**
     * Data class equality makes one id under SUBS and under INAPP two separate entries.
     */
    private data class CacheKey(
        val productId: String,
        val productType: String,
    )
}
