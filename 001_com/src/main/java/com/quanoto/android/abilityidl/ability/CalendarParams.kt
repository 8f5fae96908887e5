/*
 * Parses save and remove calendar arguments, requiring startDate, endDate and title while leaving
 * remindDate, location, notes and id optional.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class CalendarParams private constructor() : Serializable {
    /**
     * Dates are kept as raw strings, and no parsing or ordering check between startDate and
     * endDate happens in this class.
     */
    @JvmField var endDate: String = ""
    @JvmField var id: String? = null
    @JvmField var remindDate: String? = null
    @JvmField var startDate: String = ""
    @JvmField var location: String? = null
    @JvmField var notes: String? = null
    @JvmField var title: String = ""
    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>) : this() {
        // Required fields are checked in the order startDate, endDate, title. A map missing both
        // startDate and title fails with the startDate message, and the optional fields are read
        // only after all three succeed.
        startDate = MegaUtils.getStringValueOrDefault(data, "startDate", null) ?: throw RuntimeException("startDate 参数必传！")
        endDate = MegaUtils.getStringValueOrDefault(data, "endDate", null) ?: throw RuntimeException("endDate 参数必传！")
        title = MegaUtils.getStringValueOrDefault(data, "title", null) ?: throw RuntimeException("title 参数必传！")
        remindDate = MegaUtils.getStringValueOrDefault(data, "remindDate", null)
        location = MegaUtils.getStringValueOrDefault(data, "location", null)
        notes = MegaUtils.getStringValueOrDefault(data, "notes", null)
        id = MegaUtils.getStringValueOrDefault(data, "id", null)
    }

    companion object {
        @Throws(Throwable::class)
        @JvmStatic fun deserialize(params: Map<String, Any?>): CalendarParams {
            return CalendarParams(params)
        }
        /**
         * Builds an instance directly from the three required values, so the four optional fields
         * stay null.
         */
        @JvmStatic fun createInstanceOrNull(startDate: String, endDate: String, title: String): CalendarParams {
            return CalendarParams().also {
                it.endDate = endDate
                it.startDate = startDate
                it.title = title
            }
        }
    }
}
