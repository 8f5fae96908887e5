/* Conversions between Filament's Float4 and float lists, which the tree does not hold; see README. */
package com.evlenex.thomas.sceneform

import com.google.android.filament.utils.Float4

/** The four values as a FloatArray in x, y, z, w order. */
fun toFloatArray(value: Float4): FloatArray = floatArrayOf(value.x, value.y, value.z, value.w)

/** A Float4 of the first four values; missing ones are 0. */
fun toFloat4(values: List<Float>): Float4 =
    Float4(values.getOrElse(0) { 0f }, values.getOrElse(1) { 0f }, values.getOrElse(2) { 0f }, values.getOrElse(3) { 0f })
