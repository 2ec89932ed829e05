/*
 * Turns a location-check call into a Boolean? for a waiting coroutine. A successful status resumes
 * with true. A failed status has its error body parsed, and only the error "Bad location" resumes
 * with false. Status 410, an unreadable body, other errors and transport failures all resume with
 * an exception.
 */
package cloud.ixsavo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import games.my.cloud.base.CloudGamesException
import games.my.cloud.remotedata.dto.CheckGeoResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.HttpException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeoCheckCallback(
    private val continuation: Continuation<Boolean?>
) : Callback<Unit> {
    override fun onFailure(call: Call<Unit>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(
        call: Call<Unit>,
        response: Response<Unit>,
    ) {
        if (response.isSuccessful) {
            continuation.resume(true)
        } else {
            // Status 410 skips body parsing and surfaces as an HttpException that holds the whole
            // response.
            if (response.raw().code == 410) {
                continuation.resumeWithException(HttpException(response))
                return
            }
            val moshi: Moshi = Moshi.Builder().build()
            val geoAdapter: JsonAdapter<CheckGeoResponse> =
                moshi.adapter(CheckGeoResponse::class.java)
            val adapter: JsonAdapter<CheckGeoResponse> = geoAdapter.nullSafe()

            // A missing error body becomes "" and any parse failure yields null, so both end in
            // the server-error branch.
            val res = try {
                adapter.fromJson(response.errorBody()?.string() ?: "")
            } catch (e: Exception) {
                null
            }
            if (res?.error == "Bad location") {
                continuation.resume(false)
            } else {
                continuation.resumeWithException(CloudGamesException("Server error"))
            }
        }
    }
}
