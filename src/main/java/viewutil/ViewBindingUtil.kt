package viewutil

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewBindingUtil {
    /** The view with this id below the root's children, or null. */
    @JvmStatic
    fun findChildViewOrNull(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
