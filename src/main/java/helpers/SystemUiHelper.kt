package helpers

import android.app.Activity
import androidx.core.view.WindowCompat

object SystemUiHelper {
    /** Lays the screen's content out inside the system bars. */
    @JvmStatic
    fun setupWindow(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
    }
}
