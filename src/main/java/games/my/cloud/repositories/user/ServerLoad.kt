package games.my.cloud.repositories.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * value that describes the server load.
 */
@Parcelize
enum class ServerLoad : Parcelable {
    /**
     * LOADING and UNDEFINED come after HIGH, so they do not rank by ordinal.
     */
    LOW, MEDIUM, HIGH, LOADING, UNDEFINED
}
