/*
 * Delivers calendar events to onEvent as a CalendarEventResult; errors reach onError, whose body
 * forwards to IAbilityCallback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ICalendarEvents : IAbilityCallback {
    /**
     * 日历感知事件
     *
     */
    fun onEvent(result: CalendarEventResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
