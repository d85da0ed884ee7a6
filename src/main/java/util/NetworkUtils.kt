package util

import android.content.Context
import android.net.ConnectivityManager
import java.util.Locale
import kotlin.math.abs

object NetworkUtils {
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The coordinate's size in degrees; coordinateHemisphere gives its side. */
    fun formatCoordinate(value: Float): String = String.format(Locale.US, "%.4f°", abs(value))

    /** North or east for a positive coordinate, south or west for a negative one. */
    fun coordinateHemisphere(value: Float): String = if (value < 0) "S/W" else "N/E"
}
