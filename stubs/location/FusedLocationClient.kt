// Stand-in for Google Play services' fused location client, under the names the Qibla screen
// calls. The last location comes from Android's LocationManager.
package location

import android.content.Context
import android.location.LocationManager
import apicall.ApiCall
import tasks.TaskResult

class FusedLocationClient(private val context: Context) {
    /** Runs the call now; its result is the task's. */
    @Suppress("UNCHECKED_CAST")
    fun <T> submit(kind: Int, call: ApiCall): TaskResult<T> = TaskResult(call.run(context) as T?)
}

object LocationCalls {
    /** The last known location, from gps, else from network; null when neither has one. */
    @JvmField
    val lastLocationCall = ApiCall.Call { context ->
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }
}
