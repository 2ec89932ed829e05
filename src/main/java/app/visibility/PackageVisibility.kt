/*
 * Defines a package-level visibility that compares as 0 with itself, 1 against any visibility
 * PurchaseRestoredTask.isPrivate accepts, and -1 against all others, and normalizes to public.
 */
package app.visibility

import app.descriptors.PurchaseRestoredTask
import app.descriptors.RestoreFinishedTask

internal object PackageVisibility : RestoreFinishedTask("package", false) {
    override fun compareVisibility(visibility: RestoreFinishedTask): Int? {
        return when {
            this === visibility -> 0
            PurchaseRestoredTask.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    /**
     * The displayed form is public, with the package kind noted in a comment.
     */
    override val displayName: String
        get() = "public/*package*/"

    override fun normalize(): RestoreFinishedTask = PurchaseRestoredTask.Public
}
