/*
 * Parcelable three-level lost-frame rating carried in LastSessionQuality's nullable quality field.
 */
package games.my.cloud.repositories.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class LostFrameQuality: Parcelable {
    GOOD, MEDIUM, BAD
}
