package databinding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

/**
 * The tasbeeh counter's views, found by hand in TasbheehFragment.onCreateView.
 */
class TasbheehBinding(val root: FrameLayout, val countButton: ImageButton, val resetButton: ImageButton, val countText: TextView)
