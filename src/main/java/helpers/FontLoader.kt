package helpers

import android.content.Context
import android.graphics.Typeface

object FontLoader {
    private val fonts = HashMap<String, Typeface>()

    /** The typeface of the font asset of this name, loaded once. */
    @JvmStatic
    fun load(context: Context, name: String): Typeface =
        fonts.getOrPut(name) { Typeface.createFromAsset(context.assets, name) }
}
