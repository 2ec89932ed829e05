/*
 * Bridges the SDK's auth-info callback to a suspended coroutine, resuming it with the access token
 * or failing it with the SDK's error text.
 */
package games.my.cloud.repositories.auth

import games.my.cloud.base.CloudGamesException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import ru.pelraro.mrgservice.MRGSError
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo
import ru.pelraro.mrgservice.utils.optional.BiConsumer

class TokenCallback(private val cont: Continuation<String>): BiConsumer<MRGSAuthInfo, MRGSError> {

    override fun accept(authInfo: MRGSAuthInfo?, error: MRGSError?) {
        // An error wins even if auth info also arrives. With no error, the auth info must be
        // non-null.
        if (error != null) {
            cont.resumeWithException(CloudGamesException(error.errorText))
        } else cont.resume(authInfo!!.accessToken())
    }

}
