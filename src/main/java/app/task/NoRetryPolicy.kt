package app.task

import com.facebook.react.jstasks.HeadlessJsTaskRetryPolicy as RetryPolicy

object NoRetryPolicy : RetryPolicy {
    override fun canRetry(): Boolean = false
    /**
     * Callers must check canRetry() first, because getDelay and update always throw.
     */
    override fun getDelay(): Int = throw IllegalStateException("Should not retrieve delay as canRetry is: ${canRetry()}")
    override fun update(): RetryPolicy = throw IllegalStateException("Should not update as canRetry is: ${canRetry()}")
    /**
     * Stateless, so the single instance is returned.
     */
    override fun copy(): RetryPolicy = this
}
