/*
 * Shows a live back-camera preview with a rotating compass overlay turned toward the Kaaba, plus
 * text readouts for coordinates, altitude and address. Camera permission gates everything:
 * onCreate either calls initViews directly or waits for onRequestPermissionsResult to call it, and
 * only initViews wires up the views, the skin spinner, the location helper and the sensor helper.
 * Each location fix reaches onLocationChanged, which stores the coordinates in the companion
 * object and computes qiblaBearing. onSensorChanged then turns accelerometer and magnetometer
 * readings into an azimuth and uses that bearing to rotate the overlay, place the Kaaba icon and
 * give alignment feedback. A second sensor path through CompassSensorHelper feeds the compass and
 * accelerometer views; onResume registers both paths and onPause unregisters them.
 */
package com.zenvatia.qibla.compass.direction.finder.activities

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.LocationManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import arcompass.CameraToggleListener
import arcompass.GpsCancelListener
import arcompass.GpsEnableListener
import arcompass.PulseUpdateListener
import arcompass.ScaleEndListener
import arcompass.ScaleUpdateListener
import com.zenvatia.qibla.compass.direction.finder.R
import com.zenvatia.qibla.compass.direction.finder.helpers.sensor.view.AccelerometerView
import com.zenvatia.qibla.compass.direction.finder.helpers.sensor.view.CompassView2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import location.LocationPermissionHelper
import model.LocationInfo
import sensor.CompassSensorHelper
import util.NetworkUtils
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Serves as its own sensor listener for the overlay, as the CompassSensorHelper listener for the
 * embedded views, and as the location callback.
 */
class ARCompassActivity : AppCompatActivity(), SensorEventListener, CompassSensorHelper.Listener,
    LocationPermissionHelper.Callback {
    private lateinit var cameraPreview: PreviewView
    private lateinit var compassOverlay: ImageView
    private lateinit var skinSelectorSpinner: Spinner
    private lateinit var compassDetailsText: TextView
    private lateinit var cameraToggleSwitch: SwitchCompat
    private lateinit var sensorManager: SensorManager
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Latest raw accelerometer reading; stays null until the first event arrives, and
     * onSensorChanged computes nothing until both this and magneticValues are set.
     */
    private var accelerometerValues: FloatArray? = null
    private var magneticValues: FloatArray? = null
    /**
     * Azimuth at the last overlay update, in degrees 0..360; onSensorChanged skips a redraw when
     * the new azimuth differs by less than 1 degree.
     */
    private var lastAzimuth = 0f
    /**
     * Azimuth at the last spin vibration, compared against a 45 degree threshold.
     */
    private var lastSpinAzimuth = 0f
    private var clickSound: MediaPlayer? = null
    /**
     * Set only by initViews; onResume checks it because sensorManager is lateinit and has no value
     * until camera permission has been granted.
     */
    private var cameraStarted = false
    private var modeSpinner: Spinner? = null
    private var locationHelper: LocationPermissionHelper? = null
    private var compassView: CompassView2? = null
    private var accelerometerView: AccelerometerView? = null
    var addressText: TextView? = null
    private var lonLatText: TextView? = null
    private var altitudeText: TextView? = null
    private var compassSensorHelper: CompassSensorHelper? = null
    private var longitudeText: String? = null
    private var latitudeText: String? = null
    /**
     * Bearing toward the Kaaba in degrees clockwise from north; stays 0 until the first location
     * fix, so until then the overlay is aligned with north.
     */
    private var qiblaBearing: Float = 0f
    private lateinit var kaabaIcon: ImageView
    private lateinit var vibrator: Vibrator
    /**
     * True while the heading is within 15 degrees of qiblaBearing; it makes the sound, vibration
     * and text change run once per entry into that window.
     */
    private var alignedNotified = false
    private var spinPending = false
    /**
     * Set to true when a scale animation starts so a new one is not launched every sensor event;
     * public so code outside this class can read or reset it.
     */
    var scaleAnimating = false
    private var pulseAnimator: ValueAnimator? = null
    /**
     * Runs on the main dispatcher, so launched blocks run on the UI thread; it is cancelled in
     * onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    private val cameraPermissionRequestCode = 1001
    private val skinKey = "selected_skin"

    /**
     * Shared by all instances; the map button reads them, and they stay 0 until a location fix
     * arrives.
     */
    companion object {
        var longitude = 0f
        var latitude = 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar_compass)
        // Without camera permission nothing else is set up here; initViews runs later from
        // onRequestPermissionsResult if the user grants it, and the activity finishes if they
        // refuse.
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.CAMERA"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf("android.permission.CAMERA"),
                cameraPermissionRequestCode
            )
        } else {
            initViews()
        }
    }

    private fun initViews() {
        // Marks that the lateinit fields below are being set, which lets onResume register sensors
        // on later resumes.
        cameraStarted = true
        cameraPreview = findViewById(R.id.cameraPreview)
        compassOverlay = findViewById(R.id.compassOverlay)
        skinSelectorSpinner = findViewById(R.id.skinSelectorSpinner)
        compassDetailsText = findViewById(R.id.compassDetailsText)
        cameraToggleSwitch = findViewById(R.id.cameraToggleSwitch)
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sharedPreferences = getSharedPreferences("ARCompassPrefs", MODE_PRIVATE)
        clickSound = MediaPlayer.create(this, R.raw.click_sound)
        // Falls back to the default compass drawable when no skin has been saved yet.
        val savedSkin = sharedPreferences.getInt(skinKey, R.drawable.compass)
        try {
            compassOverlay.setImageResource(savedSkin)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Maps spinner position to a skin drawable and saves the drawable id, so the next launch
        // restores it; position 0 and any unexpected position map to prayer_1.
        skinSelectorSpinner.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                System.out.print("onItemSelected position = $position id = $id")
                val drawable = when (position) {
                    1 -> R.drawable.prayer_2
                    2 -> R.drawable.prayer_3
                    3 -> R.drawable.prayer_4
                    4 -> R.drawable.prayer_5
                    else -> R.drawable.prayer_1
                }
                sharedPreferences.edit().putInt(skinKey, drawable).apply()
                try {
                    compassOverlay.setImageResource(drawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        })
        // Reverse of the mapping above; the default compass drawable is not in the list, so it
        // selects position 0.
        when (savedSkin) {
            R.drawable.prayer_2 -> skinSelectorSpinner.setSelection(1)
            R.drawable.prayer_3 -> skinSelectorSpinner.setSelection(2)
            R.drawable.prayer_4 -> skinSelectorSpinner.setSelection(3)
            R.drawable.prayer_5 -> skinSelectorSpinner.setSelection(4)
            else -> skinSelectorSpinner.setSelection(0)
        }

        // Starts the preview right away; the switch listener receives this activity so it can
        // react to later toggles.
        cameraToggleSwitch.setOnCheckedChangeListener(CameraToggleListener(this))
        startCameraPreview()

        // Location
        val helper = LocationPermissionHelper(this)
        // The callback and provider listener are set before start() so that the first permission
        // result and location fix reach this activity.
        locationHelper = helper
        helper.callback = this
        helper.locationProvider?.listener = this
        helper.start()

        // Compass sensor helper
        val sensorHelper = CompassSensorHelper(this)
        compassSensorHelper = sensorHelper
        sensorHelper.listener = this

        // Network check
        if (!NetworkUtils.isOnline(this)) {
            Toast.makeText(this, "No internet access", Toast.LENGTH_SHORT).show()
        } else {
            // GPS check
            val manager = getSystemService(LOCATION_SERVICE) as LocationManager
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder(this)
                    .setMessage("Your GPS seems to be disabled, do you want to enable it?")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, GpsEnableListener(this))
                    .setNegativeButton(android.R.string.no, GpsCancelListener())
                    .create().show()
            }
        }


        addressText = findViewById(R.id.txt_address)
        // Selecting the address view lets a marquee-style TextView scroll long text.
        if (addressText != null) addressText!!.setSelected(true)
        lonLatText = findViewById(R.id.txt_lon_lat)
        altitudeText = findViewById(R.id.txt_altitude)

        CompassView2.mode = 0

        compassView = findViewById(R.id.compass_view)
        accelerometerView = findViewById(R.id.accelerometer_view)

        // Map intent
        val mapButton = findViewById<ImageView>(R.id.mapButton)
        if (mapButton != null) {
            mapButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val gmmIntentUri: Uri =
                        Uri.parse("geo:" + latitude + "," + longitude)
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    mapIntent.setPackage("com.google.android.apps.maps")
                    val isInstalled: Boolean = try {
                        packageManager.getApplicationInfo("com.google.android.apps.maps", 0)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                    if (isInstalled) {
                        startActivity(mapIntent)
                    } else {
                        Toast.makeText(
                            this@ARCompassActivity,
                            "Google Map not installed",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        }

        // Fills the mode spinner from the planets_array string resource; any exception thrown
        // while attaching its listener is swallowed.
        modeSpinner = findViewById(R.id.spinner)
        val modeAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.planets_array,
            android.R.layout.simple_spinner_item
        )
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        modeSpinner?.setAdapter(modeAdapter)
        try {
            if (modeSpinner != null) {
                modeSpinner!!.setOnItemSelectedListener(CompassSpinnerListener())
            }
        } catch (e: Exception) {
        }
        kaabaIcon = findViewById(R.id.kaabaIcon)
        // Hidden until the heading first comes within the alignment window in onSensorChanged.
        kaabaIcon.setVisibility(View.GONE)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Gets the CameraX provider asynchronously and, on the main executor, binds a back-camera
     * preview to this activity's lifecycle, so CameraX stops it when the activity is destroyed;
     * any binding failure is only printed.
     */
    fun startCameraPreview() {
        cameraPreview.setVisibility(View.VISIBLE)
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            try {
                val cameraProvider = providerFuture.get()
                val preview = Preview.Builder().build()
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                preview.setSurfaceProvider(cameraPreview.surfaceProvider)
                cameraProvider.bindToLifecycle(this, cameraSelector, preview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Ignores null fixes; any exception, for example from a missing text view, is swallowed, and
     * qiblaBearing then keeps its old value.
     */
    override fun onLocationChanged(locationInfo: LocationInfo?) {
        try {
            if (locationInfo != null) {
                longitude = locationInfo.longitude.toFloat()
                latitude = locationInfo.latitude.toFloat()
                longitudeText =
                    NetworkUtils.formatCoordinate(longitude) + " " + NetworkUtils.coordinateHemisphere(
                        longitude
                    )
                latitudeText =
                    NetworkUtils.formatCoordinate(latitude) + " " + NetworkUtils.coordinateHemisphere(
                        latitude
                    )
                lonLatText!!.setText(String.format("%s\n%s", longitudeText, latitudeText))
                addressText!!.setText(locationInfo.address)
                val alt = locationInfo.altitude
                // Altitude is truncated to whole metres, so 12.9 is shown as "12 m".
                altitudeText!!.setText(String.format(Locale.US, "%d m", alt.toLong()))

                // Calculate Qibla bearing
                val lat = latitude.toDouble()
                val lon = longitude.toDouble()
                val kaabaLat = 21.4225
                val kaabaLon = 39.8262
                val dLon = Math.toRadians(kaabaLon - lon)
                val lat1 = Math.toRadians(lat)
                val lat2 = Math.toRadians(kaabaLat)
                val y = sin(dLon) * cos(lat2)
                val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
                val initialBearing = atan2(y, x)
                // atan2 gives -180..180 degrees, and adding 360 then taking mod 360 maps that to
                // 0..360; -90 becomes 270. Example: at latitude 0 and longitude 39.8262, dLon is
                // 0, y is 0 and x is positive, so the bearing is 0 (due north).
                qiblaBearing = (Math.toDegrees(initialBearing).toFloat() + 360) % 360
            }
        } catch (_: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // These registrations are skipped before permission is granted, because sensorManager
        // would still be uninitialized.
        if (cameraStarted) {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI
            )
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI
            )
        }
        // The helper listens at the fastest rate, while this activity's own listener above uses
        // the slower UI rate.
        compassSensorHelper?.let { helper ->
            helper.sensorManager?.registerListener(
                helper,
                helper.accelerometer,
                SensorManager.SENSOR_DELAY_FASTEST
            )
            helper.sensorManager?.registerListener(
                helper,
                helper.magnetometer,
                SensorManager.SENSOR_DELAY_FASTEST
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // If initViews never ran, reading the lateinit sensorManager throws, and that exception is
        // swallowed here.
        try {
            sensorManager.unregisterListener(this)
        } catch (e: Exception) {
        }
        compassSensorHelper?.let { helper ->
            helper.sensorManager?.unregisterListener(helper)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending sound and vibration coroutines and the endless pulse animation, then frees
        // the media player.
        scope.cancel()
        pulseAnimator?.cancel()
        if (clickSound != null) clickSound!!.release()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Each event updates only its own sensor's array; the other array keeps its most recent
        // reading.
        when (event?.sensor?.type) {
            Sensor.TYPE_ACCELEROMETER -> accelerometerValues = event?.values
            Sensor.TYPE_MAGNETIC_FIELD -> magneticValues = event?.values
        }
        if (accelerometerValues != null && magneticValues != null) {
            val R = FloatArray(9)
            val I = FloatArray(9)
            // Returns false when the readings cannot form a valid rotation, and that event is then
            // skipped.
            val success = SensorManager.getRotationMatrix(R, I, accelerometerValues, magneticValues)
            if (success) {
                val orientation = FloatArray(3)
                SensorManager.getOrientation(R, orientation)
                var azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
                // Orientation azimuth comes in radians -π..π; after conversion, -30 degrees
                // becomes 330.
                azimuth = (azimuth + 360) % 360
                // Adjust compass overlay image using Qibla bearing
                if (abs(azimuth - lastAzimuth) >= 1) {
                    // Rotates by qiblaBearing minus heading: with heading 30 and bearing 90 the
                    // overlay turns 60 degrees.
                    compassOverlay.setRotation(-(azimuth - qiblaBearing))
                    kaabaIcon.setRotation(-(azimuth - qiblaBearing))
                    val width = compassOverlay.getWidth()
                    val radius = width / 2
                    // Position Kaaba icon in direction of Qibla relative to compass

                    val angle = ((qiblaBearing - azimuth + 360) % 360).toDouble()
                    val rad = Math.toRadians(angle)
                    val centerX = compassOverlay.getX() + radius
                    val centerY = compassOverlay.getY() + radius
                    val offsetX =
                        (sin(rad) * (radius + 5)).toFloat() // 5px padding outside compass
                    val offsetY = (cos(rad) * (radius + 5)).toFloat()
                    kaabaIcon.setX(centerX + offsetX - kaabaIcon.getWidth() / 2)
                    // offsetY is subtracted because screen y grows downward, while cos is positive
                    // toward the top of the compass.
                    kaabaIcon.setY(centerY - offsetY - kaabaIcon.getHeight() / 2)
                    lastAzimuth = azimuth

                    // Aligned notification (± 15°)
                    if (abs((azimuth - qiblaBearing + 540) % 360 - 180) <= 15) {
                        if (!alignedNotified) {
                            alignedNotified = true
                            scope.launch {
                                clickSound?.start()
                                vibrator.vibrate(100)
                            }
                            compassDetailsText.setText("Aligned with Qibla!")
                            kaabaIcon.setVisibility(View.VISIBLE)
                        }
                    } else if (alignedNotified) {
                        alignedNotified = false
                        kaabaIcon.setVisibility(View.GONE)
                        compassDetailsText.setText("Adjust to Qibla direction.")
                    }

                    // Smooth fade in/out for Kaaba icon
                    if (alignedNotified) {
                        kaabaIcon.animate().alpha(1f).setDuration(300)
                            .withStartAction({ kaabaIcon.setVisibility(View.VISIBLE) })
                            .start()
                    } else {
                        kaabaIcon.animate().alpha(0f).setDuration(300)
                            .withEndAction({ kaabaIcon.setVisibility(View.GONE) })
                            .start()
                    }

                    // Haptic feedback after turning at least 45°
                    if (abs(azimuth - lastSpinAzimuth) >= 45) {
                        lastSpinAzimuth = azimuth
                        scope.launch {
                            vibrator.vibrate(50)
                        }
                        spinPending = false
                    }

                    // Endless pulse animation, made and started once
                    val pulse = pulseAnimator ?: ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 2000
                        repeatMode = ValueAnimator.REVERSE
                        repeatCount = ValueAnimator.INFINITE
                        addUpdateListener(PulseUpdateListener(this@ARCompassActivity))
                    }
                    pulseAnimator = pulse
                    if (!pulse.isStarted) pulse.start()

                    // Scale animation near north (0°-10°) and south (170°-190°)
                    val heading = azimuth.toDouble()
                    // Checks headings 0..10 and 170..190; readings just below 360 are not included
                    // in the north range.
                    val isCardinal = heading in 0.0..10.0 || heading in 170.0..190.0
                    if (isCardinal && !scaleAnimating) {
                        scaleAnimating = true
                        val scaleX = ObjectAnimator.ofFloat(compassOverlay, View.SCALE_X, 1f, 1.2f)
                        scaleX.setDuration(1500)
                        scaleX.addUpdateListener(ScaleUpdateListener(this@ARCompassActivity))
                        scaleX.addListener(ScaleEndListener(this@ARCompassActivity))
                        scaleX.start()
                    }
                }
            }
        }
    }

    /**
     * CompassSensorHelper callback; writes each value into the objects returned by the views'
     * getSensorValue, skipping any view that is missing.
     */
    override fun onAccelerationChanged(x: Float, y: Float, z: Float) {
        val cw = if (compassView != null) compassView!!.getSensorValue() else null
        if (cw != null) {
            cw.x = x
            cw.y = y
            cw.z = z
        }
        val av = if (accelerometerView != null) accelerometerView!!.getSensorValue() else null
        if (av != null) {
            av.x = x
            av.y = y
            av.z = z
        }
    }

    /**
     * Passes the helper's heading to the compass view's value object; this is separate from the
     * azimuth computed in onSensorChanged.
     */
    override fun onHeadingChanged(heading: Float) {
        val cv = if (compassView != null) compassView!!.getSensorValue() else null
        if (cv != null) {
            cv.heading = heading
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restarts location when the result for request code 1002 comes back, whatever the result
        // code.
        if (requestCode == 1002) locationHelper!!.start()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Treats the camera request code specially; every other code is handled as the location
        // request.
        if (requestCode == cameraPermissionRequestCode) {
            if (grantResults.size > 0 && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                initViews()
            } else {
                Toast.makeText(
                    this,
                    "Camera permission is required to use this app.",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        } else {
            val helper = locationHelper!!
            // Both of the first two permissions must be granted; a result with fewer than two
            // entries counts as denied.
            if (grantResults.size > 1 && grantResults.get(0) == PackageManager.PERMISSION_GRANTED && grantResults.get(1) == PackageManager.PERMISSION_GRANTED) {
                helper.start()
            } else {
                Toast.makeText(helper.context, R.string.permission_denide, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
