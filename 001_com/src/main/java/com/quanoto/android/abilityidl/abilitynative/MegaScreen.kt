/*
 * Exposes screen controls and queries backed by an ability implementation loaded at runtime under
 * the key "screen", passing a new MegaAbilityContext on each call. Setters report outcomes through
 * an IMegaAbilityCallback or IMegaScreenBrightnessRequestEvents, while getters return a Result
 * directly. When createInstance could not load a matching implementation, the stored ability is
 * null. Setters then send a 500 ErrorResult to the supplied callback, and getters return a Result
 * that carries that error with a null value.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsScreenAbility
import com.quanoto.android.abilityidl.ability.ScreenCaptureEnabledParams
import com.quanoto.android.abilityidl.ability.ScreenInfoResult
import com.quanoto.android.abilityidl.ability.ScreenKeepOnParams
import com.quanoto.android.abilityidl.ability.ScreenSafeAreaParams
import com.quanoto.android.abilityidl.ability.ScreenSetBrightnessParams
import com.quanoto.android.abilityidl.ability.ScreenSetOrientationParams
import com.quanoto.android.abilityidl.ability.ScreenSetStatusBarStyleParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

import kotlin.jvm.JvmStatic

class MegaScreen private constructor(private val ability: AbsScreenAbility?) {
    companion object {
        @JvmStatic
        fun createInstance(): MegaScreen {
            // Load failures are logged and swallowed, leaving a null ability. A loaded object that
            // is not an AbsScreenAbility is also stored as null.
            return try {
                val ability = MegaNativeAbilityLoader.load("screen", "native")
                MegaScreen(ability as? AbsScreenAbility)
            } catch (err: Throwable) {
                LoggingUtils.logE("MegaScreen", "create internal ability error: ${err.message}")
                MegaScreen(null)
            }
        }
        
        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("screen")}' exists")
        }
    }
    
    fun keepOn(on: Boolean, callback: IMegaAbilityCallback?) {
        // keepOn builds its params from a raw value. If createInstanceOrNull rejects it,
        // paramsInvalid goes to the callback and the method returns before touching the ability.
        // The trailing ?: return also ends the method when callback is null.
        val params = ScreenKeepOnParams.createInstanceOrNull(on) ?: return callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid")) ?: return

        // The default MegaAbilityCallback reaches only a present ability. The missing-ability
        // error goes to the caller's callback, or nowhere if there is none.
        this.ability?.keepOn(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun getOrientation(): Result<String, ErrorResult> {
        // The ability's Result is returned as is. Without an ability, the caller gets Result(null,
        // error) with the 500 code, so the error side must be checked before the value. The height
        // and safe-area getters below follow the same pattern.
        return this.ability?.getOrientation(MegaAbilityContext.create() as IAbilityContext) ?: Result(null, getInternalAbilityErrorResult())
    }
        
    fun getInfo(): Result<ScreenInfoResult, ErrorResult> {
        return this.ability?.getInfo(MegaAbilityContext.create() as IAbilityContext) ?: Result(null, getInternalAbilityErrorResult())
    }
        
    fun getStatusBarHeight(): Result<Int, ErrorResult> {
        return this.ability?.getStatusBarHeight(MegaAbilityContext.create() as IAbilityContext) ?: Result(null, getInternalAbilityErrorResult())
    }
        
    fun getNavBarHeight(): Result<Int, ErrorResult> {
        return this.ability?.getNavBarHeight(MegaAbilityContext.create() as IAbilityContext) ?: Result(null, getInternalAbilityErrorResult())
    }
        
    fun getStatusBarAndNavBarHeight(): Result<Int, ErrorResult> {
        return this.ability?.getStatusBarAndNavBarHeight(MegaAbilityContext.create() as IAbilityContext) ?: Result(null, getInternalAbilityErrorResult())
    }
        
    fun getSafeArea(): Result<ScreenSafeAreaParams, ErrorResult> {
        return this.ability?.getSafeArea(MegaAbilityContext.create() as IAbilityContext) ?: Result(null, getInternalAbilityErrorResult())
    }
        
    fun setStatusBarStyle(statusBarStyle: String, callback: IMegaAbilityCallback?) {
        // Same validation as keepOn: a statusBarStyle string that createInstanceOrNull rejects
        // yields paramsInvalid and no ability call.
        val params = ScreenSetStatusBarStyleParams.createInstanceOrNull(statusBarStyle) ?: return callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid")) ?: return

        this.ability?.setStatusBarStyle(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun setBrightness(params: ScreenSetBrightnessParams, callback: IMegaAbilityCallback?) {
        // Takes prebuilt params, so this wrapper does no validation of its own. setCaptureEnabled
        // and setOrientation work the same way.
        this.ability?.setBrightness(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun setCaptureEnabled(params: ScreenCaptureEnabledParams, callback: IMegaAbilityCallback?) {
        this.ability?.setCaptureEnabled(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun setOrientation(params: ScreenSetOrientationParams, callback: IMegaAbilityCallback?) {
        this.ability?.setOrientation(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun requestBrightness(callback: IMegaScreenBrightnessRequestEvents?) {
        // Uses its own event listener type, with an empty MegaScreenBrightnessRequestEvents as the
        // default for a null callback.
        this.ability?.requestBrightness(MegaAbilityContext.create() as IAbilityContext, callback ?: MegaScreenBrightnessRequestEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
}
