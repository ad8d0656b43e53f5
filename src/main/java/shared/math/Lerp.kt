/*
 * Linear interpolation: position or phase 0 yields start, 1 yields end.
 */
package shared.math

fun getValueBetween(start: Float, end: Float, position: Float): Float =
	start + (end - start) * position

/**
 * Pairs elements by index, so target must be at least as long as this list.
 */
fun List<Float>.lerpTo(target: List<Float>, phase: Float) =
	mapIndexed { i, value -> getValueBetween(value, target[i], phase) }
