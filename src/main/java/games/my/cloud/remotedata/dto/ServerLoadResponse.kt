package games.my.cloud.remotedata.dto

import typeutil.g_2
import typeutil.i_2

/**
 * Nullable with no default, so an absent server_load is not an error.
 */
@i_2(generateAdapter = true)
data class ServerLoadResponse(
    @g_2(name = "server_load")
    val load: Double?
)
