/*
 * Holds one shared RequestStore built from the string "KotlinTypeRefiner", created on first
 * access.
 */
package app.comparison

import store.RequestStore

internal object KotlinTypeRefinerHolder {
    val logger = RequestStore("KotlinTypeRefiner")
}
