/*
 * Declares the screen ability's calls. The getters answer synchronously through a Result. keepOn
 * and the setters report through a plain IAbilityCallback, and requestBrightness alone has its own
 * event interface, IScreenBrightnessRequestEvents.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "screen" ability: the typed calls its implementation answers.
 */
abstract class AbsScreenAbility : AbsAbilityLifecycle() {
    abstract fun keepOn(context: IAbilityContext, params: ScreenKeepOnParams, callback: IAbilityCallback)

    abstract fun getOrientation(context: IAbilityContext): Result<String, ErrorResult>

    abstract fun getInfo(context: IAbilityContext): Result<ScreenInfoResult, ErrorResult>

    /**
     * The three height getters return a bare Int; these signatures fix no unit for it.
     */
    abstract fun getStatusBarHeight(context: IAbilityContext): Result<Int, ErrorResult>

    abstract fun getNavBarHeight(context: IAbilityContext): Result<Int, ErrorResult>

    /**
     * Returns a single Int covering both bars, so a caller need not add the results of the two
     * separate getters.
     */
    abstract fun getStatusBarAndNavBarHeight(context: IAbilityContext): Result<Int, ErrorResult>

    abstract fun getSafeArea(context: IAbilityContext): Result<ScreenSafeAreaParams, ErrorResult>

    abstract fun setStatusBarStyle(context: IAbilityContext, params: ScreenSetStatusBarStyleParams, callback: IAbilityCallback)

    abstract fun setBrightness(context: IAbilityContext, params: ScreenSetBrightnessParams, callback: IAbilityCallback)

    abstract fun setCaptureEnabled(context: IAbilityContext, params: ScreenCaptureEnabledParams, callback: IAbilityCallback)

    abstract fun setOrientation(context: IAbilityContext, params: ScreenSetOrientationParams, callback: IAbilityCallback)

    /**
     * Unlike the getters above, this call is asynchronous and returns nothing. Its value arrives
     * only through IScreenBrightnessRequestEvents.
     */
    abstract fun requestBrightness(context: IAbilityContext, callback: IScreenBrightnessRequestEvents)
}
//endregion
