/*
 * Passes each request on with its method and body unchanged and turns a 403 response into one with
 * status 299. The new response keeps the body, message, request and protocol, so OkHttp's
 * isSuccessful, which covers 200 to 299, treats it as a success.
 */
package app.net

import okhttp3.Interceptor
import okhttp3.Response

class StatusRewriteInterceptor : Interceptor
{
	override fun intercept(chain: Interceptor.Chain): Response
	{
		val originalRequest = chain.request()

		val requestBuilder = originalRequest.newBuilder()
		requestBuilder.method(originalRequest.method, originalRequest.body)
		val request = requestBuilder.build()

		var response = chain.proceed(request)

		// Only 403 is rewritten; every other code is returned as received.
		val contains = response.code == 403
		if(contains)
		{
			val nonCgStatusCode = 299
			val responseBuilder = Response.Builder()
			responseBuilder.body(response.body)
			responseBuilder.code(nonCgStatusCode)
			responseBuilder.message(response.message)
			responseBuilder.request(response.request)
			responseBuilder.protocol(response.protocol)
			response = responseBuilder.build()
		}

		return response
	}
}
