package app.domain.presets.internal

/**
 * Positive levels add a tenth and negative levels subtract a fiftieth. For example, 5 gives 1.5,
 * -10 gives 0.8 and 0 gives 1.
 */
fun calculateBy10(level: Int): Float {
    val x10: Float
    if (level >= 0) {
        x10 = level / 10f
    } else {
        x10 = level / 50f
    }
    return 1f + x10
}

/**
 * Returns an offset around 0, not a factor around 1. For example, 5 gives 0.5 and -10 gives -0.1.
 */
fun calculateSpeed(level: Int): Float {
    val offset = if (level >= 0) {
        level / 10f
    } else {
        level / 100f
    }

    return offset
}

/**
 * Функция для линейной интерполяции значения level
 * в диапазоне [levelMin, levelMax] в соответствующее значение
 * в диапазоне [resultOfMinLevel, resultOfMaxLevel].
 */
fun calculateByDelta(
    level: Float,
    levelMin: Float,
    levelMax: Float,
    resultOfMinLevel: Float,
    resultOfMaxLevel: Float
): Float {
    // Nothing is clamped, so levels outside the range extrapolate. Equal levelMin and levelMax
    // divide by zero and give NaN or infinity.
    return resultOfMinLevel +
        ((level - levelMin) / (levelMax - levelMin)) * (resultOfMaxLevel - resultOfMinLevel)
}
