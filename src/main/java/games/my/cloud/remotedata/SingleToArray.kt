/*
 * Declares a Moshi JSON qualifier annotation for fields, kept at runtime.
 */
package games.my.cloud.remotedata

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleToArray
