/*
 * Sets the User-Agent header on every outgoing request from the three constructor values,
 * replacing any value already set.
 */
package app.net

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
	private val appName: String,
	private val deviceInfo: String,
	private val osVersion: String) : Interceptor
{
	override fun intercept(chain: Interceptor.Chain): Response
	{
		val originalRequest = chain.request()
		val requestBuilder = originalRequest.newBuilder()

		val userAgentHeaderKey = "User-Agent"
		// For example appName "App", deviceInfo "Device" and osVersion "14" give
		// "CGAndroidClientMobile/App(Device) Android/14".
		val userAgent = "CGAndroidClientMobile/$appName($deviceInfo) Android/$osVersion"
		requestBuilder.header(userAgentHeaderKey, userAgent)

		val request = requestBuilder.build()
		return chain.proceed(request)
	}
}
