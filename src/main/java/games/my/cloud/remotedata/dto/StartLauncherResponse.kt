package games.my.cloud.remotedata.dto

import typeutil.g_2
import typeutil.i_2

/**
 * The default means an absent play_url goes through the default-argument constructor path in the
 * adapter.
 */
@i_2(generateAdapter = true)
data class StartLauncherResponse(
    @g_2(name = "play_url")
    val url: String? = null
)
