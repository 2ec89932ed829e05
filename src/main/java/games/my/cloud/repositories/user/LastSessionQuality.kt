package games.my.cloud.repositories.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Quality of the last session: lost-frame quality (good/medium/bad)
 * and ping value.
 */
@Parcelize
data class LastSessionQuality(
    val quality: LostFrameQuality?,
    val ping: Int?
) : Parcelable {
    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents() = 0
}
