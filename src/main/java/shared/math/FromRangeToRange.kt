/*
 * Maps a Float linearly from a source range onto a target range; the range-taking overloads unpack
 * start and endInclusive and delegate to the four-argument form.
 */
package shared.math

import kotlin.ranges.ClosedFloatingPointRange

/**
 * Example: 5 in 0..10 onto 100..200 gives 100 + 0.5 * 100 = 150; results are not clamped, and
 * equal source bounds divide by zero.
 */
fun Float.fromRangeToRange(sourceMin: Float, sourceMax: Float, valueInMin: Float, valueInMax: Float): Float =
	valueInMin + (this - sourceMin) / (sourceMax - sourceMin) * (valueInMax - valueInMin)

fun Float.fromRangeToRange(sourceRange: ClosedFloatingPointRange<Float>, valueInMin: Float, valueInMax: Float): Float =
	fromRangeToRange(sourceRange.start, sourceRange.endInclusive, valueInMin, valueInMax)

fun Float.fromRangeToRange(sourceRange: ClosedFloatingPointRange<Float>, targetRange: ClosedFloatingPointRange<Float>): Float =
	fromRangeToRange(sourceRange.start, sourceRange.endInclusive, targetRange.start, targetRange.endInclusive)
