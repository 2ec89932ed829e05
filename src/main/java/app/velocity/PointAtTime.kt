/*
 * Pairs a packed point with its timestamp; toString formats the point through PackedPoints for
 * readable output.
 */
package app.velocity

import geometry.PackedPoints

internal data class PointAtTime(val point: Long, val time: Long) {

    override fun toString(): String =
        "PointAtTime(point=${PackedPoints.format(point)}, time=$time)"
}
