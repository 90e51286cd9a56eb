/*
 * Holds the key, payload, delay and retry settings of a headless JS task. The four-argument
 * constructor supplies NoRetryPolicy. The copy constructor copies the data map and the policy
 * through their copy() methods, and a null policy stays null.
 */
package app.task

import com.facebook.react.bridge.WritableMap
import com.facebook.react.jstasks.HeadlessJsTaskRetryPolicy as RetryPolicy

class TaskConfig(
    val taskKey: String,
    val data: WritableMap,
    val delay: Long = 0,
    val canRetry: Boolean = false,
    val retryPolicy: RetryPolicy? = NoRetryPolicy
) {
    constructor(
        taskKey: String,
        data: WritableMap,
        delay: Long,
        canRetry: Boolean
    ) : this(taskKey, data, delay, canRetry, NoRetryPolicy)

    constructor(source: TaskConfig) : this(
        taskKey = source.taskKey,
        data = source.data.copy(),
        delay = source.delay,
        canRetry = source.canRetry,
        retryPolicy = source.retryPolicy?.copy()
    )
}
