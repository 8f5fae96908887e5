/*
 * Defines a step counter ability. It has a one-off step count query, listener registration for
 * activity changes, a synchronous getActivity that returns a Result, and four activity control
 * methods. Each asynchronous method reports through its own events interface, except removing a
 * listener, which takes only a generic IAbilityCallback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
abstract class AbsMallStepCounterAbility : AbsAbilityLifecycle() {

    /**
     * The query result comes back asynchronously through the step count query events rather than
     * as a return value.
     */
    abstract fun queryStepCount(context: IAbilityContext, params: MallStepCounterStepCountQueryParam, callback: IMallStepCounterStepCountQueryEvents)

    /**
     * 添加一个监听者，当 activity 发生变化后会回调给监听者
     */
    abstract fun addActivityRuntimeListener(context: IAbilityContext, params: MallStepCounterActivityStepCountListenerParam, callback: IMallStepCounterActivityStepCountListenerEvents)

    /**
     * 移除监听者
     */
    abstract fun removeActivityRuntimeListener(context: IAbilityContext, params: MallStepCounterActivityStepCountListenerParam, callback: IAbilityCallback)

    /**
     * 获取当前的 activity 信息
     */
    abstract fun getActivity(context: IAbilityContext): Result<MallStepCounterActivityResult, ErrorResult>

    /**
     * Start and resume both report through IMallStepCounterActivityRunEvents.
     */
    abstract fun startActivity(context: IAbilityContext, params: MallStepCounterActivityRunParam, callback: IMallStepCounterActivityRunEvents)

    /**
     * Pause and stop share IMallStepCounterActivityCommonEvents and take no parameters beyond the
     * context.
     */
    abstract fun pauseActivity(context: IAbilityContext, callback: IMallStepCounterActivityCommonEvents)

    abstract fun resumeActivity(context: IAbilityContext, callback: IMallStepCounterActivityRunEvents)

    abstract fun stopActivity(context: IAbilityContext, callback: IMallStepCounterActivityCommonEvents)
}
//endregion
