/*
 * Turns accelerometer and magnetometer events into an azimuth for callback. The latest reading of
 * each sensor is kept, and once both exist, every event of either kind recomputes the heading. The
 * two sensors are only looked up here, not registered.
 */
package listeners

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Computes the azimuth (degrees from north, 0 to 360) from accelerometer and magnetometer events
 * and hands it to callback.
 */
open class CompassSensorListener(@JvmField val sensorManager: SensorManager?) : SensorEventListener {
    fun interface Callback {
        fun onAzimuthChanged(azimuth: Float)
    }

    @JvmField val accelerometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    @JvmField val magnetometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    @JvmField var callback: Callback? = null
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // Copied because the framework may reuse the values array for later events.
            Sensor.TYPE_ACCELEROMETER -> gravity = event.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values.clone()
        }
        val rotation = FloatArray(9)
        // getRotationMatrix returns false when it cannot build a matrix from the two readings, and
        // then no heading is reported for this event.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
            // The azimuth comes in radians from -π to π: -π/2 gives -90 + 360 = 270, and 0 gives
            // 360 % 360 = 0.
            callback?.onAzimuthChanged((Math.toDegrees(orientation[0].toDouble()).toFloat() + 360) % 360)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
