package taskcallbacks

import android.location.Location
import android.location.LocationManager
import com.zenvatia.qibla.compass.direction.finder.fragment.QibilaDirectionFragment
import tasks.TaskResult

/**
 * The last location's listener: with a location, the fragment takes its latitude and longitude and
 * shows the direction from there.
 */
class LocationTaskListener(
    private val fragment: QibilaDirectionFragment,
    action: Int,
    private val locationManager: LocationManager?
) : TaskResult.Listener<Location> {
    override fun onResult(result: Location?) {
        if (result == null) return
        fragment.latitude = result.latitude
        fragment.longitude = result.longitude
        fragment.updateDirection(locationManager)
    }
}
