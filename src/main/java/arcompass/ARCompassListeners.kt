package arcompass

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.zenvatia.qibla.compass.direction.finder.R
import com.zenvatia.qibla.compass.direction.finder.activities.ARCompassActivity

/**
 * The camera switch: on shows the preview and binds the camera again; off unbinds it and hides
 * the preview.
 */
class CameraToggleListener(private val activity: ARCompassActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            activity.startCameraPreview()
            return
        }
        activity.findViewById<View>(R.id.cameraPreview).visibility = View.GONE
        val providerFuture = ProcessCameraProvider.getInstance(activity)
        providerFuture.addListener({ providerFuture.get().unbindAll() }, ContextCompat.getMainExecutor(activity))
    }
}

/**
 * The GPS dialog's yes: opens the location settings for result 1002, after which the activity
 * starts its location helper again.
 */
class GpsEnableListener(private val activity: Activity) : DialogInterface.OnClickListener {
    @Suppress("DEPRECATION")
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1002)
    }
}

/**
 * The GPS dialog's no: closes the dialog.
 */
class GpsCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}

/**
 * Applies the pulse animator's value (0 to 1) to the Kaaba icon's size.
 */
class PulseUpdateListener(activity: Activity) : ValueAnimator.AnimatorUpdateListener {
    private val kaabaIcon = activity.findViewById<View>(R.id.kaabaIcon)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = 1f + 0.2f * animation.animatedValue as Float
        kaabaIcon.scaleX = scale
        kaabaIcon.scaleY = scale
    }
}

/**
 * Keeps the compass overlay's Y scale with the X scale that the animator sets.
 */
class ScaleUpdateListener(activity: Activity) : ValueAnimator.AnimatorUpdateListener {
    private val compassOverlay = activity.findViewById<View>(R.id.compassOverlay)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        compassOverlay.scaleY = compassOverlay.scaleX
    }
}

/**
 * Returns the compass overlay to its size and lets the next cardinal heading animate again.
 */
class ScaleEndListener(private val activity: ARCompassActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val compassOverlay = activity.findViewById<View>(R.id.compassOverlay)
        compassOverlay.scaleX = 1f
        compassOverlay.scaleY = 1f
        activity.scaleAnimating = false
    }
}
