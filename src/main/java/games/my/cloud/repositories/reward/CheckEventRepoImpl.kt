/*
 * Fetches the logged-in access token, suspends until the enqueued event-check call's callback
 * resumes the coroutine, and wraps the reply in CloudResultSuccess.
 */
package games.my.cloud.repositories.reward

import app.auth.di.AuthRepository
import cloud.ixsavo.CheckEventApi
import cloud.ixsavo.CloudEventsSource
import cloud.ixsavo.EventCheckCallback
import result.CloudResult
import result.CloudResultSuccess
import reward.CheckEventRepo
import games.my.cloud.remotedata.dto.CheckEventResponse
import kotlin.coroutines.suspendCoroutine

class CheckEventRepoImpl(
    private val api: CheckEventApi,
    private val authRepository: AuthRepository
) : CheckEventRepo {

    override suspend fun checkEvent(eventId: String): CloudResult<CheckEventResponse?> {
        val token = authRepository.getAccessTokenForLoggedIn()
        val response = suspendCoroutine<CheckEventResponse?> {
            (api as CloudEventsSource).cloudApi.checkEvent(token, eventId).enqueue(EventCheckCallback(it))
        }
        // Success is returned even for a null response, and no exception is caught here, so
        // failures reach the caller.
        return CloudResultSuccess(response)
    }
}
