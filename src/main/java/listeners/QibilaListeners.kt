package listeners

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.zenvatia.qibla.compass.direction.finder.fragment.QibilaDirectionFragment

/**
 * The Qibla screen's location dialog: opens the location settings. action 1 is that dialog.
 */
class QibilaDialogClickListener(action: Int, private val fragment: Fragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}

/**
 * The Qibla screen's switch_location button: computes the direction again.
 */
class UpdateDirectionListener(
    private val fragment: QibilaDirectionFragment,
    private val locationManager: LocationManager?,
    action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.updateDirection(locationManager)
    }
}

/**
 * On the back key's release, closes the host activity (the view's context); other keys pass.
 */
class QibilaKeyListener : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        (v.context as Activity).finish()
        return true
    }
}
