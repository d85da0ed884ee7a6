package com.zenvatia.qibla.compass.direction.finder.helpers.sensor.view

import android.view.View
import kotlin.properties.Delegates

/**
 * The values that a sensor view draws; each change redraws the view.
 */
class SensorValue(private val view: View) {
    var x: Float by Delegates.observable(0f) { _, _, _ -> view.invalidate() }
    var y: Float by Delegates.observable(0f) { _, _, _ -> view.invalidate() }
    var z: Float by Delegates.observable(0f) { _, _, _ -> view.invalidate() }
    var heading: Float by Delegates.observable(0f) { _, _, _ -> view.invalidate() }
}
