package app.task

object NoRetryPolicy : RetryPolicy {
    override fun canRetry(): Boolean = false
    /**
     * Callers must check canRetry() first, because getDelay and nextRetry always throw.
     */
    override fun getDelay(): Int = throw IllegalStateException("Should not retrieve delay as canRetry is: ${canRetry()}")
    override fun nextRetry(): RetryPolicy = throw IllegalStateException("Should not update as canRetry is: ${canRetry()}")
    /**
     * Stateless, so the single instance is returned.
     */
    override fun copy(): RetryPolicy = this
}
