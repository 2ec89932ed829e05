/*
 * Starts a BackendStandIn server for each test and stops it afterwards. A handler mounted at
 * "probe" records the User-Agent header and answers 403. The client built by HttpClientProvider
 * must then report status 299 with the error body unchanged. It must also have sent a user agent
 * assembled from the three string suppliers.
 */
package app.net

import android.app.Application
import backend.BackendStandIn
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's HTTP client against the backend stand-in: its user agent, and a 403 passed on as 299. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpClientProviderTest {
    private val server = BackendStandIn.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun clientNamesTheAppAndPassesForbiddenOnAsItsOwnStatus() {
        var userAgent: String? = null
        server.mount("probe") { request ->
            userAgent = request.header("User-Agent")
            BackendStandIn.Response.error(403, "plan needed")
        }
        // The lambdas give "40", "1.35.40" and "15". The expected agent puts the second first,
        // then the first in parentheses, then the third after Android/.
        val client = HttpClientProvider(
            { "40" }, { "1.35.40" }, { "15" }).get()

        client.newCall(Request.Builder().url(server.baseUrl() + "probe").build()).execute().use {
            assertEquals(299, it.code)
            assertEquals("""{"error":"plan needed"}""", it.body!!.string())
        }
        // userAgent is read only after execute returns, because the mounted handler sets it during
        // the call.
        assertEquals("CGAndroidClientMobile/1.35.40(40) Android/15", userAgent)
    }
}
