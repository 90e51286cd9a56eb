/*
 * Holds an optional offer token and base plan id.
 */
package billing.products

data class SubscriptionBasePlanOffer(
    val offerToken: String?,
    val basePlanId: String?,
)
