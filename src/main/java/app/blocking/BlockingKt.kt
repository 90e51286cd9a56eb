package app.blocking

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Runs block to completion on a blocking scope, clearing the interrupt flag first and
// ignoring interrupts while waiting for the result.
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
public fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
    // Clears a pending interrupt so the outer runBlocking does not fail before block starts.
    Thread.interrupted()
    return kotlinx.coroutines.runBlocking {
        val dispatcher = coroutineContext[ContinuationInterceptor]!!
        val deferred = CompletableDeferred<T>()
        // GlobalScope keeps block from being cancelled along with the wait; UNDISPATCHED runs it
        // at once on this thread.
        GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
            deferred.completeWith(runCatching { block() })
        }
        while (!deferred.isCompleted) {
            try {
                // An exception from block, captured by runCatching, is rethrown here by await.
                return@runBlocking withContext(dispatcher) { deferred.await() }
            } catch (e: InterruptedException) {
                // Interrupted while waiting; keep waiting for the result.
            }
        }
        deferred.getCompleted()
    }
}
