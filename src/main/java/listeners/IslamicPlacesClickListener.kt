package listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Opens a map search (a geo: query) for the place at index: halal restaurants, Islamic center,
 * Islamic books.
 */
open class IslamicPlacesClickListener @JvmOverloads constructor(
    private val fragment: Fragment,
    private val index: Int,
    private val places: Array<String> = arrayOf("halal restaurants", "Islamic center", "Islamic books")
) : View.OnClickListener {
    override fun onClick(v: View) {
        val query = Uri.parse("geo:0,0?q=" + Uri.encode(places[index]))
        fragment.startActivity(Intent(Intent.ACTION_VIEW, query))
    }
}

/**
 * The same for mosque, Islamic store, Islamic academy.
 */
class IslamicPlacesSecondaryClickListener(fragment: Fragment, index: Int) :
    IslamicPlacesClickListener(fragment, index, arrayOf("mosque", "Islamic store", "Islamic academy"))
