package app.tracing

// Tracing and error hooks that do nothing in this build.
object DebugNoop {

  @JvmStatic
  fun reportError(source: Any?, th: Throwable) {
  }

  @JvmStatic
  fun isTraceEnabled(): Boolean {
    // Always false here, so callers skip trace work.
    return false
  }

  @JvmStatic
  fun beginTrace(s: String?): Any? {
    // Always null; endTrace accepts that null.
    return null
  }

  @JvmStatic
  fun endTrace(s: Any?) {
  }

  @JvmStatic
  fun getTraceSpan(parent: Any?, name: String?): Any? {
    return null
  }

  @JvmStatic
  fun wrapRunnable(run: Runnable?, name: String?): Runnable? {
    // Returns the same runnable unchanged; null stays null.
    return run
  }

}
