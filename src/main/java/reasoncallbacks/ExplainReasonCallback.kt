package reasoncallbacks

import androidx.fragment.app.Fragment
import com.permissionx.guolindev.request.ExplainScope

/**
 * PermissionX's explain-reason step: a dialog that says why the denied permissions are needed and
 * asks again.
 */
class ExplainReasonCallback(requestCode: Int, private val fragment: Fragment) :
    com.permissionx.guolindev.callback.ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(
            deniedList, "The Qibla direction is found from your location.",
            fragment.getString(android.R.string.ok), fragment.getString(android.R.string.cancel)
        )
    }
}
