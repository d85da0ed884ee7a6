package vibration

import android.widget.ImageButton
import androidx.fragment.app.Fragment

/**
 * The tasbeeh's name for VibrateOnClickListener.
 */
class TasbheehVibrateListener(fragment: Fragment, button: ImageButton, screen: Int) :
    VibrateOnClickListener(fragment, button, screen)
