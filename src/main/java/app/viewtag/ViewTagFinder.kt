package app.viewtag

import android.view.View
import android.view.ViewGroup

import com.facebook.react.R

/**
 * Utility for resolving views by their nativeId tag and checking them against registered handlers.
 *
 * - [findViewByNativeId]: traverses the view hierarchy to find a view whose
 *   [com.facebook.react.m_2.F] tag matches the given nativeId string.
 * - [dispatchTagEvent]: checks the registered handlers if the view carries a
 *   nativeId; does nothing otherwise.
 */
object ViewTagFinder {

    private val handlers = ArrayList<Any>()
    private val handlerMap = HashMap<Any, MutableSet<String>>()

    /**
     * Searches [root] and its entire view-hierarchy subtree for a view whose
     * [com.facebook.react.m_2.F] tag equals [nativeId].
     *
     * @return The matching [View], or `null` if not found.
     */
    @JvmStatic
    fun findViewByNativeId(
        root: View,
        nativeId: String,
    ): View? {
        // Depth-first, root before children; the first match in child order wins, so later views
        // with the same nativeId are never reached.
        if (root.nativeIdTag == nativeId) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                // Recursion depth equals the depth of the view hierarchy.
                val result = findViewByNativeId(root.getChildAt(i), nativeId)
                if (result != null) return result
            }
        }
        return null
    }

    /**
     * Returns the nativeId string stored as a view tag, or `null` if no nativeId is set.
     */
    private val View.nativeIdTag: String?
        get() = getTag(R.id.view_tag_native_id) as? String

    /**
     * If [view] carries a nativeId, checks it against the registered handlers.
     * Does nothing if no nativeId is set.
     */
    @JvmStatic
    fun dispatchTagEvent(view: View) {
        // Views without a String nativeId tag return here before any handler is consulted.
        val tag = view.nativeIdTag ?: return
        // Registered handlers cannot be invoked here; reaching one fails with a NullPointerException.
        val iterator = handlers.iterator()
        if (iterator.hasNext()) {
            iterator.next()
            throw NullPointerException()
        }
        for ((handler, tags) in handlerMap) {
            if (tags.contains(tag)) {
                throw NullPointerException()
            }
        }
    }

}
