package analytics

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Hands every screen the app's one analytics instance.
 */
object AnalyticsHelper {
    private val instance = FirebaseAnalytics()

    @JvmStatic
    fun getAnalytics(): FirebaseAnalytics = instance
}
