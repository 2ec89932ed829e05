package cloud.ixsavo

import typeutil.GenericTypes
import typeutil.NullSafeAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dd.AdapterFactory
import dm.ResponseBody
import games.my.cloud.remotedata.dto.CheckEventResponse
import games.my.cloud.remotedata.dto.Event
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import sm.Call
import sm.Callback
import sm.Response

/**
 * Bridges a callback-style call into a coroutine; every path resumes the continuation exactly
 * once.
 */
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
            val body = response.body
            // An empty body or the literal "[]" means no events and resumes with null before any
            // parsing.
            val nobody = (body?.toString()?.isEmpty() ?: false) || body?.toString() == "[]"
            if (nobody) {
                continuation.resume(null)
                // Returning here keeps the continuation from being resumed a second time below.
                return
            }
            val moshi = Moshi.Builder()
                .add(AdapterFactory())
                .build()

            val type =
                GenericTypes.newParameterizedType(List::class.java, Event::class.java)

            val listAdapter: JsonAdapter<List<Event>> = moshi.adapter(type)
            val adapter: JsonAdapter<List<Event>> =
                NullSafeAdapter(
                    listAdapter,
                    listAdapter
                )
            val events = adapter.fromJson(body!!.string())
            // A parsed null or empty list is treated the same as an empty body.
            if (events.isNullOrEmpty()) {
                continuation.resume(null)
            } else {
                continuation.resume(CheckEventResponse(events))
            }
        } else {
            // Non-2xx statuses resume with an exception carrying the error body.
            continuation.resumeWithException(RuntimeException("${response.errorBody}"))
        }
    }
}
