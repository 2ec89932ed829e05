/*
 * Defines a protected-and-package visibility that normalizes to public and displays as protected,
 * with its true kind in a comment.
 */
package app.visibility

import app.descriptors.PurchaseRestoredTask
import app.descriptors.RestoreFinishedTask

internal object ProtectedAndPackageVisibility : RestoreFinishedTask("protected_and_package", true) {
    override fun compareVisibility(visibility: RestoreFinishedTask): Int? {
        return when {
            this == visibility -> 0
            // This check comes before isPrivate, so Local always gives null, meaning no ordering,
            // even if isPrivate would accept it.
            visibility === PurchaseRestoredTask.Local -> null
            PurchaseRestoredTask.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun normalize(): RestoreFinishedTask = PurchaseRestoredTask.Public

    override val displayName: String
        get() = "protected/*protected and package*/"
}
