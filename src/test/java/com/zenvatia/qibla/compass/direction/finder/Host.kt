/*
 * Plays the part of the phone under Robolectric. It starts the main activity, runs pending
 * main-thread work, and feeds compass sensor readings and location fixes. Call addCompassSensors
 * before face, because face sends events through the sensors those calls register.
 */
package com.zenvatia.qibla.compass.direction.finder

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.zenvatia.qibla.compass.direction.finder.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import kotlin.math.cos
import kotlin.math.sin

/** Input given through the host (Robolectric), as a user's phone gives it. */
object Host {
    /**
     * These are getters, not stored values, so each access reads the application of the test now
     * running.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()
    val sensors: SensorManager get() = app.getSystemService(SensorManager::class.java)
    val locations: LocationManager get() = app.getSystemService(LocationManager::class.java)

    /**
     * Runs every task already due on the main looper, without moving the clock forward.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup takes the activity through create, start and resume, so its first screen is in place
     * on return.
     */
    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun addCompassSensors() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
    }

    /** The phone lies flat with its top turned to this many degrees east of north. */
    fun face(azimuth: Double) {
        val a = Math.toRadians(azimuth)
        send(Sensor.TYPE_ACCELEROMETER, floatArrayOf(0f, 0f, 9.81f))
        // With gravity straight along z the phone lies flat, and the horizontal field of strength
        // 30 points to north. For 90 degrees it reads (-30, 0), toward the phone's left, which is
        // where north lies when its top faces east.
        send(Sensor.TYPE_MAGNETIC_FIELD, floatArrayOf((-30 * sin(a)).toFloat(), (30 * cos(a)).toFloat(), -40f))
        idle()
    }

    private fun send(type: Int, values: FloatArray) {
        val sensor = sensors.getDefaultSensor(type)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build())
    }

    fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        altitude = 35.0
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
}
