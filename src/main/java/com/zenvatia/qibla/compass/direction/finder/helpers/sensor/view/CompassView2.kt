/*
 * Draws a compass from the heading held in its SensorValue, which redraws the view whenever the
 * heading changes. A shared mode picks the look: 1 prints the rounded heading, and any other value
 * draws a ring with a needle toward north.
 */
package com.zenvatia.qibla.compass.direction.finder.helpers.sensor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Locale
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Draws the heading that it is given: in mode 0 as a needle to the north on a dial, in mode 1 as
 * degrees (the planets_array positions).
 */
class CompassView2(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    companion object {
        /**
         * Held in the companion, so one setting applies to every instance; CompassSpinnerListener
         * writes the spinner position here.
         */
        var mode = 0
    }

    private val sensorValue = SensorValue(this)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 6f
        textSize = 48f
        textAlign = Paint.Align.CENTER
    }

    fun getSensorValue(): SensorValue = sensorValue

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        if (mode == 1) {
            paint.style = Paint.Style.FILL
            canvas.drawText(String.format(Locale.US, "%.0f°", sensorValue.heading), cx, cy, paint)
            return
        }
        val radius = min(cx, cy) * 0.9f
        // Negated so the needle turns against the heading: at heading 90, north is -π/2, sin is -1
        // and cos is 0, so the line ends at (cx - radius, cy) and points left.
        val north = Math.toRadians(-sensorValue.heading.toDouble())
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(cx, cy, radius, paint)
        canvas.drawLine(cx, cy, cx + radius * sin(north).toFloat(), cy - radius * cos(north).toFloat(), paint)
    }
}
