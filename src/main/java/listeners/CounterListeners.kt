package listeners

import android.view.View
import androidx.fragment.app.Fragment
import com.zenvatia.qibla.compass.direction.finder.fragment.DuaCalcolatorFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.TasbheehFragment

/**
 * The count button: counts the counter up and shows it in countText; while vibration is enabled, it
 * vibrates. screen 1 is the dua counter, 2 the tasbeeh.
 */
class CounterClickListener(private val screen: Int, private val fragment: Fragment) : View.OnClickListener {
    @Suppress("DEPRECATION")
    override fun onClick(v: View) {
        if (screen == 1) {
            val dua = fragment as DuaCalcolatorFragment
            dua.counter++
            dua.getBinding().countText.text = dua.counter.toString()
            if (dua.enabled) dua.vibrator.vibrate(100)
        } else {
            val tasbeeh = fragment as TasbheehFragment
            tasbeeh.counter++
            tasbeeh.getBinding().countText.text = tasbeeh.counter.toString()
            if (tasbeeh.enabled) tasbeeh.vibrate()
        }
    }
}

/**
 * The reset button: the counter back to 0, shown. screen 2 is the dua counter, 3 the tasbeeh.
 */
class ResetClickListener(private val screen: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (screen == 2) {
            (fragment as DuaCalcolatorFragment).counter = 0
            fragment.getBinding().countText.text = "0"
        } else {
            (fragment as TasbheehFragment).counter = 0
            fragment.getBinding().countText.text = "0"
        }
    }
}
