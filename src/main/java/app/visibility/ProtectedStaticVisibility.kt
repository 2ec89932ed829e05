/*
 * Defines a protected-static visibility that keeps the inherited comparison, displays as
 * protected, and normalizes to PurchaseRestoredTask.Public.
 */
package app.visibility

import app.descriptors.PurchaseRestoredTask
import app.descriptors.RestoreFinishedTask

internal object ProtectedStaticVisibility : RestoreFinishedTask("protected_static", true) {
    override val displayName: String
        get() = "protected/*protected static*/"

    override fun normalize(): RestoreFinishedTask = PurchaseRestoredTask.Public
}
