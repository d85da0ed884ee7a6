package binding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The Qibla screen's views, found by hand in QibilaDirectionFragment.onCreateView.
 */
class QibilaDirectionBinding(
    @JvmField val root: FrameLayout,
    @JvmField val imageViewCompass: ImageView,
    @JvmField val imageNeedle: ImageView,
    @JvmField val switchLocation: Button,
    @JvmField val title: TextView,
    @JvmField val tvHeading: TextView
)
