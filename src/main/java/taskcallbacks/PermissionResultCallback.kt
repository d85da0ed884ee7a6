package taskcallbacks

import android.location.Location
import android.location.LocationManager
import android.widget.Toast
import apicall.ApiCall
import apicall.BuiltApiCall
import com.permissionx.guolindev.callback.RequestCallback
import com.zenvatia.qibla.compass.direction.finder.R
import com.zenvatia.qibla.compass.direction.finder.fragment.QibilaDirectionFragment
import location.LocationCalls
import tasks.TaskExecutors

/**
 * PermissionX's answer to the Qibla screen's location request: fine or coarse granted goes on to
 * the last location and the direction; none granted says so in a toast.
 */
class PermissionResultCallback(
    private val fragment: QibilaDirectionFragment,
    private val locationManager: LocationManager?
) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (grantedList.isEmpty()) {
            Toast.makeText(fragment.requireContext(), R.string.permission_denide, Toast.LENGTH_SHORT).show()
            return
        }
        val callBuilder = ApiCall.Builder()
        callBuilder.call = LocationCalls.lastLocationCall
        fragment.fusedLocationClient
            .submit<Location>(0, BuiltApiCall(callBuilder, callBuilder.options, callBuilder.flag, callBuilder.callId))
            .addListener(TaskExecutors.defaultExecutor, LocationTaskListener(fragment, 4, locationManager))
    }
}
