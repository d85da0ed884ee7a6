/*
 * Checks the Qibla screen end to end. A last known location or a granted permission yields a
 * bearing, compass readings turn the dial and the needle, and the location button recomputes from
 * the fragment's coordinates. With both providers off, a dialog leads to the location settings.
 * Permissions are granted before or after startMain, which decides whether the activity asks for
 * them.
 */
package com.zenvatia.qibla.compass.direction.finder

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.zenvatia.qibla.compass.direction.finder.Host.app
import com.zenvatia.qibla.compass.direction.finder.Host.face
import com.zenvatia.qibla.compass.direction.finder.Host.idle
import com.zenvatia.qibla.compass.direction.finder.Host.location
import com.zenvatia.qibla.compass.direction.finder.Host.locations
import com.zenvatia.qibla.compass.direction.finder.Host.startMain
import com.zenvatia.qibla.compass.direction.finder.activities.MainActivity
import com.zenvatia.qibla.compass.direction.finder.fragment.QibilaDirectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QiblaDirectionTest {
    private val fine = Manifest.permission.ACCESS_FINE_LOCATION
    private val coarse = Manifest.permission.ACCESS_COARSE_LOCATION

    /**
     * Runs before each test body, so the activity started later finds this gps fix as its last
     * known location.
     */
    @Before
    fun inLondon() {
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(51.5074, -0.1278))
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Keeps only digits and dots, so a heading such as "119.3°" reads as 119.3; a minus sign would
     * also be dropped.
     */
    private fun bearing(activity: Activity) = text(activity, R.id.tvHeading).filter { it.isDigit() || it == '.' }.toDouble()

    private fun qibla(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as QibilaDirectionFragment

    @Test
    fun theLastLocationGivesTheBearingTheSensorsTurnItAndBackCloses() {
        Host.addCompassSensors()
        shadowOf(app).grantPermissions(fine, coarse)
        val activity = startMain()
        assertEquals("Your location: 51.5074, -0.1278", text(activity, R.id.title))
        // The bearing from London to the Kaaba is about 119 degrees east of north.
        assertEquals(119.0, bearing(activity), 0.5)

        face(90.0)
        assertEquals(-90f, activity.findViewById<View>(R.id.imageViewCompass).rotation, 1f)
        // While facing 90 degrees, the dial turns by minus the heading and the needle by the
        // bearing minus the heading: 119 - 90 = 29.
        assertEquals(29f, activity.findViewById<View>(R.id.imageneedle).rotation, 1f)

        // The switch_location button computes again, here from Jakarta: west of the Kaaba's meridian.
        val fragment = qibla(activity)
        // These fields are set directly, and the button recomputes from them rather than from the
        // last known location.
        fragment.latitude = -6.2088
        fragment.longitude = 106.8456
        activity.findViewById<View>(R.id.switch_location).performClick()
        assertEquals(295.0, bearing(activity), 0.5)
        fragment.latitude = 0.0 // due south of the Kaaba
        fragment.longitude = 39.8262066
        activity.findViewById<View>(R.id.switch_location).performClick()
        assertEquals(0.0, bearing(activity), 0.01)

        fragment.requireView().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withNoProviderOnTheDialogOpensLocationSettings() {
        shadowOf(app).grantPermissions(fine, coarse)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // With both providers off, no last location is left, not even the London fix set before
        // the test.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null) // none while off
        val activity = startMain()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(app.getString(R.string.gps_network_not_enabled), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun withoutPermissionItAsksAndOnceGrantedShowsTheDirection() {
        val activity = startMain()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.toSet() == setOf(fine, coarse))
        // Without permission no bearing is computed, so the heading text stays empty.
        assertEquals("", text(activity, R.id.tvHeading))

        shadowOf(app).grantPermissions(fine, coarse)
        val granted = IntArray(2) { PackageManager.PERMISSION_GRANTED }
        // Robolectric does not answer the permission request by itself. The test grants the
        // permissions, then hands back one granted result for each of the two requested ones.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        idle()
        assertEquals("Your location: 51.5074, -0.1278", text(activity, R.id.title))
        assertEquals(119.0, bearing(activity), 0.5)
    }
}
