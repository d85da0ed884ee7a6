package com.zenvatia.qibla.compass.direction.finder.helpers.sensor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * Draws the acceleration that it is given: a dot moved from the centre by x and y, as large as z.
 */
class AccelerometerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val sensorValue = SensorValue(this)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GREEN }

    fun getSensorValue(): SensorValue = sensorValue

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val scale = min(cx, cy) / SensorManager.GRAVITY_EARTH
        canvas.drawCircle(cx - sensorValue.x * scale, cy + sensorValue.y * scale, 4f + abs(sensorValue.z), paint)
    }
}
