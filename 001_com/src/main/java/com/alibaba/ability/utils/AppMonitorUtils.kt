package com.alibaba.ability.utils

import com.alibaba.fastjson.JSONObject
import com.alibaba.mtl.appmonitor.AppMonitor
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet

/**
 * Sends the framework's statistics to AppMonitor: dimensions as text, measures as numbers (a
 * measure that is no number is left out).
 */
object AppMonitorUtils {
    @JvmStatic
    fun commitStat(module: String, point: String, dimensions: JSONObject, measures: JSONObject) {
        val dims = DimensionValueSet.create()
        for ((key, value) in dimensions) {
            dims.setValue(key, value?.toString())
        }
        val values = MeasureValueSet.create()
        for ((key, value) in measures) {
            val number = (value as? Number)?.toDouble() ?: value?.toString()?.toDoubleOrNull() ?: continue
            values.setValue(key, number)
        }
        AppMonitor.Stat.commit(module, point, dims, values)
    }
}
