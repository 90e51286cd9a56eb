package app.context

import android.content.Context
import android.content.ContextWrapper

object ContextUnwrapper {

  // Walks the chain of base contexts until one of the requested type is found.
  @JvmStatic
  fun <T> findContextOfType(
    context: Context?,
    clazz: Class<T>
  ): T? {
    var currentContext: Context? = context
    while (!clazz.isInstance(currentContext)) {
      // Null or any non-wrapper ends the search with no match.
      if (currentContext !is ContextWrapper) return null
      var parentContext: Context? = currentContext.baseContext
      // A wrapper whose base is itself would otherwise loop forever.
      if (currentContext === parentContext) {
        return null
      }
      currentContext = parentContext
    }
    return currentContext as T
  }
}
