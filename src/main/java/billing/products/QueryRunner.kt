/*
 * Bridges a callback-style query to coroutines: the caller starts the query with an Operation and
 * calls fail or succeed on it from its callbacks.
 */
package billing.products

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Turns one Play Billing callback query into a suspending call.
 */
internal class QueryRunner {

    /**
     * Starts the query through [start] on [client] and suspends until its operation fails or
     * succeeds; whatever the callback reports after that is ignored.
     */
    suspend fun <T> awaitResult(client: BillingClient, start: (Operation<T>) -> Unit): T {
        return suspendCancellableCoroutine { continuation -> start(Operation(continuation)) }
    }

    class Operation<T>(private val continuation: kotlinx.coroutines.CancellableContinuation<T>) {

        fun fail(error: Throwable) {
            // The isActive check makes the first outcome win; an outcome that comes later, or
            // after cancellation, is dropped.
            if (continuation.isActive) continuation.resumeWithException(error)
        }

        /**
         * Runs [commit] (the caller's bookkeeping) first, then hands [result] to the waiting call.
         */
        fun succeed(result: T, commit: () -> Unit) {
            if (continuation.isActive) {
                // Bookkeeping runs only while the call is still waiting, so a cancelled query
                // never commits.
                commit()
                continuation.resume(result)
            }
        }
    }
}
