/*
 * Keeps a fixed ring of timestamped packed points and derives a velocity from the recent ones.
 * addSample writes into the ring. estimateVelocity walks backward from the newest entry,
 * collecting x, y and negative ages, and passes them to W0 when at least three samples qualify.
 */
package app.velocity

import com.google.android.play.core.appupdate.TextAndFileUtils
import com.google.android.play.core.assetpacks.w0_2
import geometry.PackedPoints
import kotlin.math.abs
import util.CollectionOverflow

class VelocityTracker {

	/**
	 * Ring of HistorySize slots; a null slot has never been written and ends the backward walk.
	 */
	private val samples = arrayOfNulls<PointAtTime>(HistorySize)

	private var head: Int = 0

	fun addSample(timeMillis: Long, point: Long) {
		// Advancing before writing keeps head on the newest sample, so the very first sample lands
		// in slot 1.
		head = (head + 1) % samples.size
		samples[head] = PointAtTime(point, timeMillis)
	}

	fun estimateVelocity(): Long {
		var x = ArrayList<Float>()
		var y = ArrayList<Float>()
		var time = ArrayList<Float>()

		var index = head
		val newestSample = samples[index]
		var velocity: VelocityEstimate
		if (newestSample != null) {
			// -> Last accepted sample, i.e. the oldest one within the horizon
			var prev: PointAtTime = newestSample
			var sampleCount = 0
			while (true) {
				val curr = samples[index] ?: break
				// Ages are measured from the newest sample, so samples at 120, 110 and 100 ms give
				// times 0, -10 and -20.
				val age = (newestSample.time - curr.time).toFloat()
				val timeDelta = abs(curr.time - prev.time).toFloat()
				// The walk ends when a sample is older than 100 ms or sits more than 40 ms from
				// its neighbour. The newest sample always passes, because its age and gap are 0.
				if (age > HorizonMilliseconds || timeDelta > MaxSampleGapMilliseconds) {
					break
				}
				x.add(PackedPoints.x(curr.point))
				y.add(PackedPoints.y(curr.point))
				time.add(-age)
				if (index == 0) index = samples.size
				index -= 1
				sampleCount += 1
				prev = curr
				if (sampleCount >= samples.size) {
					break
				}
			}

			// With fewer than three samples, velocity is zero but the span and offset are still
			// reported; a single sample gives duration 0.
			if (sampleCount >= 3) {
				try {
					val xResult = w0_2.W0(time, x, 2)
					val yResult = w0_2.W0(time, y, 2)
					// Coefficient 1 is multiplied by 1000 because times are in milliseconds and
					// the result is per second.
					velocity = VelocityEstimate(
						pixelsPerSecond = CollectionOverflow.pack(
							xResult.coefficients[1] * 1000,
							yResult.coefficients[1] * 1000
						),
						confidence = xResult.confidence * yResult.confidence,
						// -> Points are ordered from the most recent to the oldest
						durationMillis = newestSample.time - prev.time,
						offset = PackedPoints.minus(newestSample.point, prev.point)
					)
				} catch (e: IllegalArgumentException) {
					velocity = VelocityEstimate.Default
				}
			} else {
				velocity = VelocityEstimate(
					pixelsPerSecond = PackedPoints.Zero,
					confidence = 1f,
					durationMillis = newestSample.time - prev.time,
					offset = PackedPoints.minus(newestSample.point, prev.point)
				)
			}
		} else {
			velocity = VelocityEstimate.Default
		}
		return TextAndFileUtils.z(PackedPoints.x(velocity.pixelsPerSecond), PackedPoints.y(velocity.pixelsPerSecond))
	}

	companion object {
		const val HistorySize = 20

		const val HorizonMilliseconds = 100f

		const val MaxSampleGapMilliseconds = 40f
	}

}
