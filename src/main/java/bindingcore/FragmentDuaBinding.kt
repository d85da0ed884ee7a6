package bindingcore

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The dua list's views, found by hand in DuaFragment.onCreateView.
 */
class FragmentDuaBinding(@JvmField val root: ConstraintLayout, kind: Int, @JvmField val rvDus: RecyclerView)
