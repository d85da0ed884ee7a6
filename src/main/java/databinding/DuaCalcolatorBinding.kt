package databinding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

/**
 * The dua counter's views, found by hand in DuaCalcolatorFragment.onCreateView.
 */
class DuaCalcolatorBinding(
    val root: FrameLayout,
    val countButton: ImageButton,
    val vibrateButton: ImageButton,
    val duaText: TextView,
    val resetButton: ImageButton,
    val countText: TextView,
    val countLabel: TextView
)
