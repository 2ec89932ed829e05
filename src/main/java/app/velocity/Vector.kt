/*
 * A fixed-size float vector with indexed reads and a dot product.
 */
package app.velocity

import com.google.android.play.core.assetpacks.a1_2
import com.google.android.play.core.assetpacks.b1_2

internal class Vector(val size: Int) : a1_2 {

	private val elements = FloatArray(size)

	operator fun get(index: Int): Float {
		return elements[index]
	}

	/**
	 * Sums the element-wise products over this vector's length, so other needs at least size
	 * elements or indexing throws.
	 */
	infix fun dot(other: Vector): Float {
		var result = 0.0f
		for (i in elements.indices) {
			result += this[i] * other[i]
		}
		return result
	}

	override fun zza(): Any? {
		(elements as Any as b1_2).a(size)
		return null
	}

}
