package views

import android.view.View
import viewutil.ViewBindingUtil

/**
 * The Kotlin fragments' name for ViewBindingUtil.findChildViewOrNull.
 */
object ViewFinder {
    fun findChild(view: View, id: Int): View? = ViewBindingUtil.findChildViewOrNull(view, id)
}
