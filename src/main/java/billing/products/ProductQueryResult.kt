package billing.products

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.UnfetchedProduct

/**
 * Result of a Google Play product-detail query.
 *
 * [productDetails] contains products that were returned by Google Play.
 * [unfetchedProducts] contains products that were requested but
 * Google Play did not return product details for.
 */
data class ProductQueryResult(
    val productDetails: List<ProductDetails>,
    val unfetchedProducts: List<UnfetchedProduct>,
)
