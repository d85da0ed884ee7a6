package location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import model.LocationInfo
import java.io.IOException
import java.util.Locale

/**
 * Without fine and coarse location permission, start asks for both (the activity's
 * onRequestPermissionsResult takes the answer and starts again). With them it takes updates from
 * Android's LocationManager and reports each as a LocationInfo: the last known one through
 * callback, each new one through locationProvider's listener.
 */
class LocationPermissionHelper(private val activity: Activity) {
    interface Callback {
        fun onLocationChanged(locationInfo: LocationInfo?)
    }

    /**
     * Receives the LocationManager's updates and hands them on to listener.
     */
    inner class LocationProvider : LocationListener {
        var listener: Callback? = null

        override fun onLocationChanged(location: Location) {
            listener?.onLocationChanged(toLocationInfo(location))
        }
    }

    val context: Context = activity
    var callback: Callback? = null
    val locationProvider = LocationProvider()

    fun start() {
        if (permissions.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }) {
            ActivityCompat.requestPermissions(activity, permissions, LOCATION_REQUEST_CODE)
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 1000L, 0f, locationProvider)
        }
        val last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (last != null) callback?.onLocationChanged(toLocationInfo(last))
    }

    @Suppress("DEPRECATION")
    private fun toLocationInfo(location: Location): LocationInfo {
        val address = try {
            Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.getAddressLine(0)
        } catch (e: IOException) {
            null // offline: no address
        }
        return LocationInfo(location.latitude, location.longitude, location.altitude, address)
    }

    companion object {
        private const val LOCATION_REQUEST_CODE = 1003
        private val permissions =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
