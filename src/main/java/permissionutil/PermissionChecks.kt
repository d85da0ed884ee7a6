package permissionutil

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionChecks {
    /** The host's answer: PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED. */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
