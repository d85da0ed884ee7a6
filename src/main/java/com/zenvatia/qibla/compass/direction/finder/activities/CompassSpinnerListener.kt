package com.zenvatia.qibla.compass.direction.finder.activities

import android.view.View
import android.widget.AdapterView
import com.zenvatia.qibla.compass.direction.finder.helpers.sensor.view.CompassView2

/**
 * The compass mode spinner: the chosen position of planets_array is the compass view's mode.
 */
class CompassSpinnerListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        CompassView2.mode = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
