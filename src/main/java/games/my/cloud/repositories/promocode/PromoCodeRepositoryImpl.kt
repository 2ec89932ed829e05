/*
 * Checks a promo code with the cloud API on the IO dispatcher. It fetches the logged-in access
 * token, then suspends until the enqueued call's callback resumes the coroutine with a possibly
 * null response. That response is mapped through toResult, and an IllegalStateException becomes
 * PromoCodeError.
 */
package games.my.cloud.repositories.promocode

import app.auth.di.AuthRepository
import cloud.ixsavo.CloudSource
import cloud.ixsavo.PromoCodeApi
import cloud.ixsavo.PromocodeCallback
import promocode.PromoCodeRepository
import promocode.PromoCodeResult
import promocode.toResult
import games.my.cloud.remotedata.dto.CodesRequest
import promodata.PromoCodeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class PromoCodeRepositoryImpl(
    private val api: PromoCodeApi,
    private val authRepository: AuthRepository
): PromoCodeRepository {

    override suspend fun checkPromoCode(code: String) = withContext(Dispatchers.IO) {

        // The token is fetched outside the try, so token failures reach the caller instead of
        // becoming PromoCodeError.
        val token = authRepository.getAccessTokenForLoggedIn()
        try {
            val response = suspendCoroutine<PromoCodeResponse?> {
                (api as CloudSource).cloudApi.checkPromoCode(token, CodesRequest(code)).enqueue(PromocodeCallback(it))
            }

            response.toResult()
        } catch (e: IllegalStateException) {
            PromoCodeResult.PromoCodeError
        }
    }
}
