/*
 * Wraps a navigator ability that is loaded by name at runtime, and forwards open, close, replace
 * and manual-back requests to it with a new MegaAbilityContext each time. Overloads that take a
 * URL string build NavigatorOpenURLParams and report paramsInvalid when that fails. If loading
 * failed, calls report a "500" ErrorResult through the IMegaNavigatorActionEvents callback.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsNavigatorAbility
import com.quanoto.android.abilityidl.ability.NavigatorCloseParams
import com.quanoto.android.abilityidl.ability.NavigatorManualBackParams
import com.quanoto.android.abilityidl.ability.NavigatorOpenURLParams

/**
 * 自定义的实现类
 */
class MegaNavigator private constructor(
    private val ability: AbsNavigatorAbility?
) {

    /**
     * 打开页面
     */
    fun openURL(url: String, callback: IMegaNavigatorActionEvents?) {
        NavigatorOpenURLParams.createInstanceOrNull(url)?.let { p ->
            ability?.openURL(MegaAbilityContext.create(), p, callback ?: MegaNavigatorActionEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 打开页面
     */
    fun openURL(params: NavigatorOpenURLParams, callback: IMegaNavigatorActionEvents?) {
        ability?.openURL(MegaAbilityContext.create(), params, callback ?: MegaNavigatorActionEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 关闭页面
     */
    fun close(params: NavigatorCloseParams, callback: IMegaNavigatorActionEvents?) {
        // A null callback is replaced by the empty MegaNavigatorActionEvents, so the ability
        // always receives a listener.
        ability?.close(MegaAbilityContext.create(), params, callback ?: MegaNavigatorActionEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 切换页面
     */
    fun replace(url: String, callback: IMegaNavigatorActionEvents?) {
        // replace reuses NavigatorOpenURLParams, so it accepts the same URL strings as openURL.
        NavigatorOpenURLParams.createInstanceOrNull(url)?.let { p ->
            ability?.replace(MegaAbilityContext.create(), p, callback ?: MegaNavigatorActionEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 切换页面
     */
    fun replace(params: NavigatorOpenURLParams, callback: IMegaNavigatorActionEvents?) {
        ability?.replace(MegaAbilityContext.create(), params, callback ?: MegaNavigatorActionEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 手动返回
     */
    fun manualBack(params: NavigatorManualBackParams) {
        // There is no callback here, so with a null ability the call is skipped silently and no
        // error is reported.
        ability?.manualBack(MegaAbilityContext.create(), params)
    }

    companion object {
        /**
         * 创建一个实例
         */
        @JvmStatic
        fun createInstance(): MegaNavigator {
            return try {
                // The key is the lowercase "navigator", unlike "NavBar", and it must match the key
                // in getInternalAbilityErrorResult. If the result has the wrong type, as? turns it
                // into null without logging.
                MegaNavigator(MegaNativeAbilityLoader.load("navigator", "native") as? AbsNavigatorAbility)
            }catch (e: Throwable){
                LoggingUtils.logE("MegaNavigator", "create internal ability error: ${e.message}")
                // With this fallback, every call that gets past its params check reports the 500
                // error to a non-null callback, except manualBack, which does nothing.
                MegaNavigator(null)
            }
        }

        private fun getInternalAbilityErrorResult() = ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("navigator")}' exists")
    }
}
