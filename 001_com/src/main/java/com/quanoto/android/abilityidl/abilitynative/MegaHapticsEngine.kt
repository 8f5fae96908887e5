/*
 * Wraps a haptics ability that is loaded at runtime under the key "hapticsEngine" with the
 * "native" type, and forwards each haptic request to it along with a newly created
 * MegaAbilityContext. createInstance never throws. A load failure or a result of the wrong type
 * leaves the wrapper holding a null ability instead of failing. Every public method checks that
 * ability first. If it is missing, the method reports a "500" ErrorResult to the caller's callback
 * and returns. If it is present, the method delegates, and a default MegaAbilityCallback is passed
 * in place of a null callback.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsHapticsEngineAbility
import com.quanoto.android.abilityidl.ability.HapticsEngineVibrateParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so instances come only from createInstance; ability is null whenever
 * loading failed or produced something other than an AbsHapticsEngineAbility.
 */
class MegaHapticsEngine private constructor(
    private val ability: AbsHapticsEngineAbility?,
) {
    companion object {
        @JvmStatic
        fun createInstance() = try {
            // The safe cast `as?` turns a wrongly typed loader result into null instead of
            // throwing ClassCastException, so that case reaches the same null-ability path as a
            // failed load.
            MegaHapticsEngine(MegaNativeAbilityLoader.load("hapticsEngine", "native") as? AbsHapticsEngineAbility)
        } catch (e: Throwable) {
            LoggingUtils.logE("MegaHapticsEngine", "create internal ability error: ${e.message}")
            MegaHapticsEngine(null)
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            // The message embeds the class name the loader resolves for "hapticsEngine", so the
            // log or callback shows which class was expected.
            return ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("hapticsEngine")}' exists")
        }
    }

    fun impactLight(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            // With a null callback, this failure is not reported anywhere; the call simply returns
            // without effect.
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.impactLight(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    fun impactMedium(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.impactMedium(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    fun impactHeavy(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.impactHeavy(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    fun impactSoft(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.impactSoft(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    fun impactRigid(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.impactRigid(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    fun notificationSuccess(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.notificationSuccess(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    fun notificationWarning(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.notificationWarning(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    fun notificationError(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.notificationError(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    fun selectionChange(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.selectionChange(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }

    /**
     * Unlike the other haptic calls, this one also forwards params, unchanged and without any
     * validation here.
     */
    fun vibrate(params: HapticsEngineVibrateParams, callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.vibrate(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaAbilityCallback()
        )
    }

    fun cancel(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.cancel(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        )
    }
}
