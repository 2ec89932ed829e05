package games.my.cloud.remotedata

import typeutil.AppInfoProvider

/**
 * Kept at runtime so reflection can find it on fields.
 */
@AppInfoProvider
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleToArray
