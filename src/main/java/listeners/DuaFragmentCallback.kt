package listeners

import adapters.DuaAdapter
import com.zenvatia.qibla.compass.direction.finder.fragment.DuaCalcolatorFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.DuaFragment

/**
 * A click on the dua list: records the row in the fragment's position and opens the dua counter
 * in the fragment's container; back returns to the list.
 */
class DuaFragmentCallback(private val fragment: DuaFragment) : DuaAdapter.Callback {
    override fun onItemClick(position: Int) {
        fragment.position = position
        fragment.parentFragmentManager.beginTransaction()
            .replace(fragment.id, DuaCalcolatorFragment())
            .addToBackStack(null)
            .commit()
    }
}
