package app.net

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Animations
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieStore() : CookieJar, Animations
{
	var items: List<Any> = emptyList()

	// Cookies kept from an "init" response are only sent back on "verify" requests
	@Suppress("UNCHECKED_CAST")
	override fun loadForRequest(url: HttpUrl): List<Cookie>
	{
		return if(url.encodedPath.contains("verify"))
		{
			// This cast holds only while items came from saveFromResponse.
			items as List<Cookie>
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

	fun getTypeAt(i: Int): ProtoBuf.Type
	{
		return items[i] as ProtoBuf.Type
	}

	override fun get(i: Int): FloatAnimationSpec
	{
		return items[i] as FloatSpringSpec
	}

	constructor(table: ProtoBuf.TypeTable) : this()
	{
		// Types from firstNullable onwards are rebuilt as nullable
		items = if (table.hasFirstNullable())
		{
			// With firstNullable 2, types at indices 0 and 1 stay unchanged.
			val firstNullable = table.firstNullable
			table.typeList
				.mapIndexed { index, type -> if (index >= firstNullable) type.toBuilder().setNullable(true).build() else type }
		}
		else
		{
			table.typeList
		}
	}

	constructor(source: AnimationVector, defaultOutValue: Float, defaultInValue: Float) : this()
	{
		// One spec per component of source: a size-3 vector gives three, in order.
		items = (0 until source.size).map { FloatSpringSpec(defaultOutValue, defaultInValue, source[it]) }
	}
}
