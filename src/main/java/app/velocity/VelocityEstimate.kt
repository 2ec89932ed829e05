/*
 * Holds one velocity result: packed pixels per second, a confidence, the sampled duration and the
 * packed offset; toString formats both packed values.
 */
package app.velocity

import geometry.PackedPoints

data class VelocityEstimate(
    val pixelsPerSecond: Long,
    val confidence: Float,
    val durationMillis: Long,
    val offset: Long
) {
    override fun toString(): String =
        "VelocityEstimate(pixelsPerSecond=${PackedPoints.format(pixelsPerSecond)}, confidence=$confidence, " +
            "durationMillis=$durationMillis, offset=${PackedPoints.format(offset)})"

    companion object {
        /**
         * Zero velocity and offset with confidence 1; VelocityTracker returns it when no sample
         * exists or the fit throws IllegalArgumentException.
         */
        val Default = VelocityEstimate(
            pixelsPerSecond = PackedPoints.Zero,
            confidence = 1f,
            durationMillis = 0,
            offset = PackedPoints.Zero
        )
    }
}
