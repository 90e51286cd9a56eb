/*
 * Keeps AutoCloseables by key and closes each one when it is replaced or when clear runs. After
 * clear marks the cache closed, any object later passed to setCloseable is closed at once instead
 * of being stored.
 */
package app.closeables

class CloseableCache {
  /**
   * Set once by clear and never reset; setCloseable reads it outside the lock.
   */
  @Volatile
  private var closed = false
  private val lock = Any()
  private val closeablesByKey = mutableMapOf<String, AutoCloseable>()
  private val closeables: MutableSet<AutoCloseable> = mutableSetOf<AutoCloseable>()
  fun setCloseable(key: String, closeable: AutoCloseable) {
    if (closed) {
      closeOne(closeable)
      return
    }
    var oldValue: AutoCloseable? = null
    synchronized(lock) {
      oldValue = closeablesByKey.put(key, closeable)
    }
    // The replaced value is closed after the lock is released; for a new key it is null, which
    // closeOne skips.
    closeOne(oldValue)
  }

  fun getCloseable(key: String): AutoCloseable? {
    synchronized(lock) { return closeablesByKey[key] }
  }

  fun clear() {
    if (closed) {
      return
    }
    closed = true
    synchronized(lock) {
      // Every object is closed even if some fail. Only the first failure is rethrown, and only
      // after both collections are emptied.
      var failure: RuntimeException? = null
      for (closeable in closeablesByKey.values) {
        try {
          closeOne(closeable)
        } catch (e: RuntimeException) {
          if (failure == null) failure = e
        }
      }
      for (closeable in closeables) {
        try {
          closeOne(closeable)
        } catch (e: RuntimeException) {
          if (failure == null) failure = e
        }
      }
      closeablesByKey.clear()
      closeables.clear()
      if (failure != null) throw failure
    }
  }

  // Failures while closing are rethrown unchecked.
  private fun closeOne(closeable: AutoCloseable?) {
    if (closeable != null) {
      try {
        closeable.close()
      } catch (e: Exception) {
        throw RuntimeException(e)
      }
    }
  }
}
