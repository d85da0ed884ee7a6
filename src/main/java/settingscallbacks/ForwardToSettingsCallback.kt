package settingscallbacks

import androidx.fragment.app.Fragment
import com.permissionx.guolindev.request.ForwardScope

/**
 * PermissionX's forward-to-settings step: a dialog that sends the user to the app's settings for
 * the permissions denied for good.
 */
class ForwardToSettingsCallback(requestCode: Int, private val fragment: Fragment) :
    com.permissionx.guolindev.callback.ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(
            deniedList, "Allow location in the app's settings to find the Qibla direction.",
            fragment.getString(android.R.string.ok), fragment.getString(android.R.string.cancel)
        )
    }
}
