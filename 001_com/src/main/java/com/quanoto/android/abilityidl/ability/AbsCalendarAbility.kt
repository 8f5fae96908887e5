package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "calendar" ability: the typed calls its implementation answers.
 */
abstract class AbsCalendarAbility : AbsAbilityLifecycle() {
    abstract fun saveCalendarV2(context: IAbilityContext, params: CalendarParams, callback: ICalendarEvents)

    abstract fun removeCalendarV2(context: IAbilityContext, params: CalendarParams, callback: ICalendarEvents)

    /**
     * Whether the event is in the calendar.
     */
    abstract fun checkCalendarV2(context: IAbilityContext, params: CalendarCheckParams): Result<Boolean, ErrorResult>
}
//endregion
