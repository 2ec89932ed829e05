/*
 * Bridges a Retrofit call with a raw body into a coroutine waiting for CheckEventResponse?. A
 * successful body is read as text, and an empty body or the literal "[]" resumes with null.
 * Otherwise the text is parsed by Moshi as a list of Event and wrapped. Transport failures, parse
 * errors and unsuccessful statuses all resume with an exception.
 */
package cloud.ixsavo

import typeutil.GenericTypes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import games.my.cloud.remotedata.dto.CheckEventResponse
import games.my.cloud.remotedata.dto.Event
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventCheckCallback(
    private val continuation: Continuation<CheckEventResponse?>
) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>,
    ) {
        if (response.isSuccessful) {
            // string() consumes the body, so the text is read once and reused for both the
            // emptiness check and parsing.
            val body = response.body()?.string()
            val nobody = body.isNullOrEmpty() || body == "[]"
            if (nobody) {
                continuation.resume(null)
                return
            }
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            val type =
                GenericTypes.newParameterizedType(List::class.java, Event::class.java)

            val listAdapter: JsonAdapter<List<Event>> = moshi.adapter(type)
            // With nullSafe, a JSON null literal parses to null instead of failing and so falls
            // into the null branch below.
            val adapter: JsonAdapter<List<Event>> = listAdapter.nullSafe()
            val events = try {
                adapter.fromJson(body)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
                return
            }
            // An array with whitespace such as "[ ]" passes the earlier "[]" text check but parses
            // to an empty list, so it also resumes with null.
            if (events.isNullOrEmpty()) {
                continuation.resume(null)
            } else {
                continuation.resume(CheckEventResponse(events))
            }
        } else {
            // When there is no error body, the template yields the text "null" as the message.
            continuation.resumeWithException(RuntimeException("${response.errorBody()?.string()}"))
        }
    }
}
