package listeners

import com.zenvatia.qibla.compass.direction.finder.fragment.QibilaDirectionFragment

/**
 * Turns the Qibla screen's dial to the heading and its needle to the Qibla direction relative to
 * it, and keeps the heading in the fragment's currentHeading.
 */
class QibilaCompassCallback(private val fragment: QibilaDirectionFragment) : CompassSensorListener.Callback {
    override fun onAzimuthChanged(azimuth: Float) {
        val binding = fragment.binding ?: return
        binding.imageViewCompass.rotation = -azimuth
        binding.imageNeedle.rotation = fragment.qiblaDirection - azimuth
        fragment.currentHeading = azimuth
    }
}
