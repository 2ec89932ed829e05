package games.my.cloud.remotedata.dto

import typeutil.g_2
import typeutil.i_2

/**
 * Non-null property: the adapter rejects a missing or null refresh_token.
 */
@i_2(generateAdapter = true)
data class RefreshTokenRequest(
    @g_2(name = "refresh_token")
    val refreshToken: String
)
