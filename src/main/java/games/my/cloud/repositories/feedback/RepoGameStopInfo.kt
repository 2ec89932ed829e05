/*
 * Carries summary statistics of a stopped game session and makes them Parcelable so they can be
 * passed through Android Parcels. writeToParcel and CREATOR must keep the same field order and
 * encodings.
 */
package games.my.cloud.repositories.feedback

import android.os.Parcel
import android.os.Parcelable

data class RepoGameStopInfo(
        val sessionId: String,
        val ping: Int,
        val decodeTime: Long,
        val lostFrames: Double,
        val avgNetworkBitrate: Double,
        val wifi: Boolean,
        val gamepadPresence: Boolean,
        val maxMonitorResolution: String,
        val videoAdapterName: String,
        val duration: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeInt(ping)
        parcel.writeLong(decodeTime)
        parcel.writeDouble(lostFrames)
        parcel.writeDouble(avgNetworkBitrate)
        // Booleans are written as ints, 1 for true and 0 for false; createFromParcel turns any
        // non-zero value back into true.
        parcel.writeInt(if (wifi) 1 else 0)
        parcel.writeInt(if (gamepadPresence) 1 else 0)
        parcel.writeString(maxMonitorResolution)
        parcel.writeString(videoAdapterName)
        parcel.writeLong(duration)
    }

    companion object CREATOR : Parcelable.Creator<RepoGameStopInfo> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them; the !! makes a null
         * string in the parcel throw instead of producing an object.
         */
        override fun createFromParcel(parcel: Parcel): RepoGameStopInfo {
            return RepoGameStopInfo(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<RepoGameStopInfo?> {
            return arrayOfNulls(size)
        }
    }
}
