package games.my.cloud.remotedata.dto

import typeutil.g_2
import typeutil.i_2

/**
 * Non-null property: the adapter rejects a missing or null device_id.
 */
@i_2(generateAdapter = true)
data class SetDeviceIdRequest(
    @g_2(name = "device_id")
    val deviceId: String
)
