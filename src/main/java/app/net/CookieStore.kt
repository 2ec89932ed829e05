package app.net

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieStore() : CookieJar
{
	var items: List<Cookie> = emptyList()

	// Cookies kept from an "init" response are only sent back on "verify" requests
	override fun loadForRequest(url: HttpUrl): List<Cookie>
	{
		return if(url.encodedPath.contains("verify"))
		{
			items
		}
		else
		{
			emptyList()
		}
	}

	override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>)
	{
		if(url.encodedPath.contains("init"))
		{
			// Each init response replaces the whole stored list rather than merging into it.
			items = ArrayList(cookies)
		}
	}
}
