package games.my.cloud.remotedata.dto

import typeutil.g_2
import typeutil.i_2

/**
 * Non-null Boolean: the adapter treats false as valid and rejects a missing key.
 */
@i_2(generateAdapter = true)
data class SetNewsletterConsentRequest(
    @g_2(name = "newsletter_consent")
    val consent: Boolean
)
