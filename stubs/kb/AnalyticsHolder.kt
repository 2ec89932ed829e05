// Stand-in for the holder behind firebase-analytics-ktx's `Firebase.analytics` (the ktx artifact is
// not served): the one shared FirebaseAnalytics instance and the lock its creation takes.
package kb

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHolder {
    @JvmField
    @Volatile
    var instance: FirebaseAnalytics? = null

    @JvmField
    val lock = Any()
}
