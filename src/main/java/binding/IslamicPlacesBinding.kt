package binding

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The Islamic places screen's six buttons, found by hand in IslamicPlacesFragment.onCreateView.
 */
class IslamicPlacesBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnHalalRestaurants: LinearLayout,
    @JvmField val btnIslamicAcademy: LinearLayout,
    @JvmField val btnIslamicBooks: LinearLayout,
    @JvmField val btnIslamicStore: LinearLayout,
    @JvmField val btnOpenIslamicCenter: LinearLayout,
    @JvmField val btnOpenMosque: LinearLayout
)
