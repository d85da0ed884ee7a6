package vibration

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.zenvatia.qibla.compass.direction.finder.R
import com.zenvatia.qibla.compass.direction.finder.fragment.DuaCalcolatorFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.TasbheehFragment

/**
 * The vibrate button: turns the counter's vibration on or off and shows it on the button. screen 0
 * is the dua counter, 1 the tasbeeh.
 */
open class VibrateOnClickListener(
    private val fragment: Fragment,
    private val button: ImageButton,
    private val screen: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val enabled = if (screen == 0) {
            val dua = fragment as DuaCalcolatorFragment
            dua.enabled = !dua.enabled
            dua.enabled
        } else {
            val tasbeeh = fragment as TasbheehFragment
            tasbeeh.enabled = !tasbeeh.enabled
            tasbeeh.enabled
        }
        button.setImageResource(if (enabled) R.drawable.vibrate_on else R.drawable.vibrate_off)
    }
}
