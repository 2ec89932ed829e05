/*
 * Maps a promo-code response onto PromoCodeResponse for a waiting coroutine. A non-empty error
 * body takes priority: it is parsed as PromocodeError, and its codes are joined into
 * PromocodeErrors, with Invalid as the fallback when parsing fails or yields null. Without an
 * error body, the untyped body and the HTTP status choose between a time bonus, NoBonus, Invalid
 * and a server-error exception.
 */
package cloud.ixsavo

import com.squareup.moshi.Moshi
import games.my.cloud.base.CloudGamesException
import games.my.cloud.remotedata.dto.PromocodeError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt
import promodata.PromoCodeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PromocodeCallback(
    private val continuation: Continuation<PromoCodeResponse?>,
) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val errorBody = response.errorBody()?.string()
        if (!errorBody.isNullOrEmpty()) {
            try {
                val errorResponse =
                    Moshi.Builder().build().adapter(PromocodeError::class.java).fromJson(errorBody)
                if (errorResponse != null) {
                    // joinToString uses its default ", " separator, so codes "a" and "b" become
                    // "a, b".
                    continuation.resume(
                        PromoCodeResponse.PromocodeErrors(
                            errorResponse.code.joinToString()
                        )
                    )
                } else {
                    continuation.resume(PromoCodeResponse.Invalid)
                }
            } catch (t: Throwable) {
                continuation.resume(PromoCodeResponse.Invalid)
            }
        } else {
            // The body must be a map holding a "data" map. Any other shape, or a non-String slug
            // or non-Double amount, leaves the value null.
            val type = (response.body() as? Map<*, *>)?.get("data") as? Map<*, *>
            val slug = type?.get("slug") as? String
            val amount = type?.get("amount") as? Double
            when (response.raw().code) {
                200 -> {
                    // Only an hour-based promo code with a positive amount grants a time bonus
                    if (slug?.contains("hours") ?: false && (amount ?: 0.0) > 0.0) {
                        // roundToInt rounds ties upward, so an amount of 2.5 gives TimeBonus(3).
                        continuation.resume(PromoCodeResponse.TimeBonus(amount?.roundToInt() ?: 0))
                    } else {
                        continuation.resume(PromoCodeResponse.NoBonus)
                    }
                }
                // Any status other than 200 or 404 that has no error body raises an exception.
                404 -> continuation.resume(PromoCodeResponse.Invalid)
                else -> continuation.resumeWithException(CloudGamesException("Server error"))
            }
        }
    }
}
