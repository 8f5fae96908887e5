/*
 * Wraps a clipboard ability that is loaded at runtime by name, so callers can write to and read
 * from the clipboard without depending on its implementation class. createInstance resolves the
 * ability once and stores it, possibly as null. set and get then forward each request along with a
 * context from MegaAbilityContext.create(). When no ability was resolved, a request ends in a
 * "500" error on the caller's callback instead of an exception.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsClipboardAbility
import com.quanoto.android.abilityidl.ability.ClipboardGetParams
import com.quanoto.android.abilityidl.ability.ClipboardSetParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

import kotlin.jvm.JvmStatic

/**
 * ability is null when loading threw or when the loaded object is not an AbsClipboardAbility, so
 * every method checks it before forwarding.
 */
class MegaClipboard private constructor(private val ability: AbsClipboardAbility?) {

    companion object {

        /**
         * 创建 MegaClipboard 的实例
         */
        @JvmStatic
        fun createInstance(): MegaClipboard {
            // Any Throwable from loading is caught and logged, so creation never fails and instead
            // returns a wrapper whose ability is null.
            return try {
                MegaClipboard(
                    MegaNativeAbilityLoader.load("clipboard", "native")
                            as? AbsClipboardAbility
                )
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaClipboard", "create internal ability error: ${e.message}")
                MegaClipboard(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            // The message names the class the loader looks up for "clipboard", which points to the
            // implementation that is absent.
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("clipboard")}' exists"
            )
        }
    }

    /**
     * 写入剪贴板
     *
     * @param callback set 回调
     */
    @Suppress("FunctionName")
    fun set(
        value: String,
        callback: IMegaAbilityCallback?
    ) {
        // createInstanceOrNull returns null when value is rejected, which leads to the
        // paramsInvalid error below instead of a call to the ability.
        val params = ClipboardSetParams.createInstanceOrNull(value)
        if (params != null) {
            // The ability always receives a non-null callback. If the caller passed null and
            // ability is also null, nothing is reported.
            ability?.set(
                MegaAbilityContext.create(),
                params,
                callback ?: MegaAbilityCallback()
            ) ?: callback?.onError(getInternalAbilityErrorResult())
            return
        }
        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 读取剪贴板
     *
     * @param params get 接口需要的参数
     * @param callback get 回调
     */
    @Suppress("FunctionName")
    fun get(
        params: ClipboardGetParams,
        callback: IMegaClipboardGetEvents?
    ) {
        // Unlike set, params arrive already built, so no validation step happens here.
        ability?.get(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaClipboardGetEvents()
        ) ?: callback?.onError(getInternalAbilityErrorResult())
    }

}
