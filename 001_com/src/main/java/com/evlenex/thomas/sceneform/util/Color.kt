/*
 * Converts a Float4 color to linear values by raising the first three components to the power 2.2.
 */
package com.evlenex.thomas.sceneform.util

import com.google.android.filament.utils.Float4
import com.evlenex.thomas.sceneform.toFloat4
import com.evlenex.thomas.sceneform.toFloatArray
import kotlin.math.pow

/**
 * W is appended unchanged; for example, 0.5 becomes about 0.218.
 */
fun Float4.toLinear() = toFloat4(toFloatArray(this).toLinearList().take(3) + w)

fun FloatArray.toLinearList() = map {
    it.pow(2.2f)
}
