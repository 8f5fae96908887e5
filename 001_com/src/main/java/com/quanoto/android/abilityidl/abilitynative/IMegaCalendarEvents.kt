/*
 * Calendar operation callbacks with defaults: errors reach the inherited default, and calendar
 * event results are ignored unless overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.CalendarEventResult
import com.quanoto.android.abilityidl.ability.ICalendarEvents

/**
 * 操作日历事件
 */
interface IMegaCalendarEvents : ICalendarEvents {

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    override fun onEvent(result: CalendarEventResult) {

    }

}
