package sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import listeners.CompassSensorListener

/**
 * The AR compass's sensor views' source: reports each acceleration, and the heading computed from
 * it and the magnetic field.
 */
class CompassSensorHelper(context: Context) :
    CompassSensorListener(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?) {
    interface Listener {
        fun onAccelerationChanged(x: Float, y: Float, z: Float)
        fun onHeadingChanged(heading: Float)
    }

    var listener: Listener? = null

    init {
        callback = CompassSensorListener.Callback { heading -> listener?.onHeadingChanged(heading) }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            listener?.onAccelerationChanged(event.values[0], event.values[1], event.values[2])
        }
        super.onSensorChanged(event)
    }
}
