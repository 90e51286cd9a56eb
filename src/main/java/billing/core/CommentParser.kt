/*
 * Builds the exception that the billing queries report when Play Billing answers with an error.
 */
package billing.core

/**
 * Errors of the billing queries.
 */
internal object CommentParser {

    object Errors {
        /**
         * The error for a failed Play Billing response: its code and debug message, with the
         * products and type that were asked for.
         */
        fun buildError(
            code: Int,
            message: String?,
            productIds: List<String>,
            productType: String,
            productDetailsEmpty: Boolean,
        ): Exception {
            // E.g. code 3, null message, [pro], subs, empty true gives "Billing response 3 (null)
            // for subs [pro], no product details".
            return IllegalStateException(
                "Billing response $code ($message) for $productType $productIds" +
                    if (productDetailsEmpty) ", no product details" else ""
            )
        }
    }
}
