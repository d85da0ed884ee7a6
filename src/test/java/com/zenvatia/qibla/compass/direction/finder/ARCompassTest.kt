/*
 * Robolectric tests that drive ARCompassActivity as a user would. The activity is opened from
 * MainActivity's button with chosen runtime permissions. The tests then feed permission answers,
 * simulated locations, sensor headings and clicks, and read back toasts, texts, started intents,
 * vibration and media state. A shadow geocoder returns a made-up address line for any coordinates,
 * and the Host helpers supply the app, the location manager and the sensor readings.
 */
package com.zenvatia.qibla.compass.direction.finder

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenvatia.qibla.compass.direction.finder.Host.app
import com.zenvatia.qibla.compass.direction.finder.Host.face
import com.zenvatia.qibla.compass.direction.finder.Host.idle
import com.zenvatia.qibla.compass.direction.finder.Host.location
import com.zenvatia.qibla.compass.direction.finder.Host.locations
import com.zenvatia.qibla.compass.direction.finder.Host.startMain
import com.zenvatia.qibla.compass.direction.finder.activities.ARCompassActivity
import com.zenvatia.qibla.compass.direction.finder.helpers.sensor.view.AccelerometerView
import com.zenvatia.qibla.compass.direction.finder.helpers.sensor.view.CompassView2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/**
 * Every test gets the geocoder shadow below, so reverse lookups work offline and give a
 * predictable line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ARCompassTest.GeocoderWithAddress::class])
class ARCompassTest {
    /** The host's geocoder, which knows one address line for every place. */
    @Implements(Geocoder::class)
    class GeocoderWithAddress {
        /**
         * The line embeds the coordinates through a string template, so 51.5074, -0.1278 gives the
         * address the location test expects.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply { setAddressLine(0, "Street at $latitude,$longitude") })
    }

    private val camera = Manifest.permission.CAMERA
    private val fine = Manifest.permission.ACCESS_FINE_LOCATION
    private val coarse = Manifest.permission.ACCESS_COARSE_LOCATION

    /** Opens the AR compass from MainActivity's button, with these permissions granted. */
    private fun open(vararg granted: String): ActivityController<ARCompassActivity> {
        // Granted before MainActivity starts, so the AR compass sees them from its first
        // permission check; any permission not listed stays denied.
        shadowOf(app).grantPermissions(*granted)
        val main = startMain()
        main.findViewById<View>(R.id.btn_ar_compass).performClick()
        // Starting from the intent MainActivity actually fired checks that its button targets
        // ARCompassActivity; setup then takes the new activity through create, start and resume.
        return Robolectric.buildActivity(ARCompassActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    private fun start(vararg granted: String) = open(*granted).get()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Answers the activity's latest permission request the way the system would if the user
     * refused everything, by calling onRequestPermissionsResult with the same request code.
     */
    private fun deny(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
    }

    @Test
    fun withoutTheCameraItToastsAndFinishes() {
        // With nothing granted, the camera request is the one denied, and the activity cannot
        // continue without it.
        val activity = start()
        deny(activity)
        assertEquals("Camera permission is required to use this app.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutLocationPermissionItToastsPermissionDenied() {
        // The camera is granted, so the request denied here is the location one.
        val activity = start(camera)
        deny(activity)
        assertEquals(app.getString(R.string.permission_denide), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLocationIsShownAndFacingItsQiblaAlignsWithSoundAndVibration() {
        Host.addCompassSensors()
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val activity = open(camera, fine, coarse).pause().resume().get() // as a permission dialog does
        shadowOf(locations).simulateLocation(location(51.5074, -0.1278))
        idle()
        // Longitude comes first: -0.1278 is shown as its absolute value with four decimals and S/W
        // because it is negative, while 51.5074 is positive and gets N/E.
        assertEquals("0.1278° S/W\n51.5074° N/E", text(activity, R.id.txt_lon_lat))
        assertEquals("35 m", text(activity, R.id.txt_altitude))
        assertEquals("Street at 51.5074,-0.1278", text(activity, R.id.txt_address))

        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        face(100.0) // a turn of 45 degrees or more, not yet within 15 of the Qibla (119)
        assertEquals(50L, vibrator.milliseconds)
        face(119.0)
        assertEquals("Aligned with Qibla!", text(activity, R.id.compassDetailsText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.kaabaIcon).visibility)
        assertEquals(100L, vibrator.milliseconds)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        // Facing the Qibla puts the Kaaba icon just above the compass, in its middle, once it
        // shows and has its size.
        face(118.0)
        val overlay = activity.findViewById<View>(R.id.compassOverlay)
        val icon = activity.findViewById<View>(R.id.kaabaIcon)
        assertEquals(overlay.x + overlay.width / 2, icon.x + icon.width / 2, 3f)
        assertEquals(overlay.y - 5, icon.y + icon.height / 2, 3f)
        face(300.0)
        assertEquals("Adjust to Qibla direction.", text(activity, R.id.compassDetailsText))

        // In Moroni the Qibla is at 354 degrees, so facing 5 degrees is within 15 of it.
        shadowOf(locations).simulateLocation(location(-11.7172, 43.2473))
        // Idled so that anything the new location queued on the main looper has run before the
        // next heading.
        idle()
        face(5.0)
        assertEquals("Aligned with Qibla!", text(activity, R.id.compassDetailsText))
    }

    @Test
    fun withGpsOffItOffersTheSettingsAndOfflineItSaysSo() {
        // With the GPS provider off, the activity opens a dialog at start; its positive button
        // must send the user to the location settings, expecting result 1002.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val activity = start(camera, fine, coarse)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        assertEquals(1002, settings.requestCode)

        // With no active network, the next start must report being offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        start(camera, fine, coarse)
        assertEquals("No internet access", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theChosenSkinIsThereOnTheNextStart() {
        // Position 2 should select the prayer_3 drawable; checking it on a second, separate
        // activity shows the choice outlives the one that made it.
        start(camera).findViewById<Spinner>(R.id.skinSelectorSpinner).setSelection(2)
        idle()
        val next = start(camera)
        assertEquals(2, next.findViewById<Spinner>(R.id.skinSelectorSpinner).selectedItemPosition)
        val overlay = next.findViewById<ImageView>(R.id.compassOverlay)
        assertEquals(R.drawable.prayer_3, shadowOf(overlay.drawable).createdFromResId)
    }

    @Test
    fun theControlsSwitchTheCameraOpenTheMapAndDriveTheSensorViews() {
        Host.addCompassSensors()
        val activity = start(camera)
        val preview = activity.findViewById<View>(R.id.cameraPreview)
        // The switch starts checked, so the first click takes CameraToggleListener's off path,
        // hiding the preview and unbinding the camera, and the second click starts the preview
        // again.
        activity.findViewById<View>(R.id.cameraToggleSwitch).performClick()
        idle()
        assertEquals(View.GONE, preview.visibility)
        activity.findViewById<View>(R.id.cameraToggleSwitch).performClick()
        idle()
        assertEquals(View.VISIBLE, preview.visibility)

        activity.findViewById<View>(R.id.mapButton).performClick()
        // Without the maps package installed, the button only toasts; once the package manager
        // knows the package, the button sends a geo intent aimed at it.
        assertEquals("Google Map not installed", ShadowToast.getTextOfLatestToast())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.maps" })
        activity.findViewById<View>(R.id.mapButton).performClick()
        val map = shadowOf(activity).nextStartedActivity
        assertEquals("com.google.android.apps.maps", map.`package`)
        assertEquals("geo", map.data?.scheme)

        // CompassSpinnerListener turns position 1 into CompassView2.mode, the look that shows the
        // heading in degrees.
        activity.findViewById<Spinner>(R.id.spinner).setSelection(1)
        idle()
        assertEquals(1, CompassView2.mode)

        face(90.0)
        // The heading is allowed 1 degree of slack, while z must be exactly 9.81, so the
        // acceleration values must reach the accelerometer view unchanged.
        assertEquals(90f, activity.findViewById<CompassView2>(R.id.compass_view).getSensorValue().heading, 1f)
        assertEquals(9.81f, activity.findViewById<AccelerometerView>(R.id.accelerometer_view).getSensorValue().z)
    }
}
