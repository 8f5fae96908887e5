/*
 * Wraps a natively loaded step-counter ability so that callers never touch a null ability
 * directly. createInstance asks MegaNativeAbilityLoader once for the "MallStepCounter" native
 * implementation and keeps it, or null, for the wrapper's lifetime. Each forwarding call creates a
 * fresh MegaAbilityContext and passes a default events object when the caller gives no callback.
 * Failures are reported through the callback's onError. String overloads first build a typed param
 * with createInstanceOrNull, and a null there becomes a paramsInvalid error instead of a call.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsMallStepCounterAbility
import com.quanoto.android.abilityidl.ability.MallStepCounterActivityResult
import com.quanoto.android.abilityidl.ability.MallStepCounterActivityRunParam
import com.quanoto.android.abilityidl.ability.MallStepCounterActivityStepCountListenerParam
import com.quanoto.android.abilityidl.ability.MallStepCounterStepCountQueryParam
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

/**
 * ability is null when loading failed or the loaded object had the wrong type; every method then
 * reports a 500 error instead of throwing.
 */
@Suppress("UNCHECKED_CAST")
class MegaMallStepCounter private constructor(private val ability: AbsMallStepCounterAbility?) {

    /**
     * Synchronous, unlike the other methods: it returns the ability's result directly, or a Result
     * with null data and the internal error when no ability was loaded.
     */
    fun getActivity(): Result<MallStepCounterActivityResult, ErrorResult> = ability?.getActivity(MegaAbilityContext.create()) ?: Result(null, getInternalAbilityErrorResult())

    // 启动物理步数探测器
    fun startActivity(countingStartedAt: String, callback: IMegaMallStepCounterActivityRunEvents?) {
        // A null from createInstanceOrNull means the string could not form a param, so the ability
        // is skipped and the paramsInvalid error is sent instead.
        MallStepCounterActivityRunParam.createInstanceOrNull(countingStartedAt)?.let {
            // The default events object goes only to the ability; because onError is called
            // through ?., a missing ability combined with a null callback ends silently.
            ability?.startActivity(MegaAbilityContext.create(), it, callback ?: MegaMallStepCounterActivityRunEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    // 启动物理步数探测器
    fun startActivity(params: MallStepCounterActivityRunParam, callback: IMegaMallStepCounterActivityRunEvents?) {
        // Typed overload with no validation step, relying on the caller's already built param.
        ability?.startActivity(MegaAbilityContext.create(), params, callback ?: MegaMallStepCounterActivityRunEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    // 暂停物理步数探测器
    fun pauseActivity(callback: IMegaMallStepCounterActivityCommonEvents?) {
        // Pause and stop share the common events type, while start and resume take run events.
        ability?.pauseActivity(MegaAbilityContext.create(), callback ?: MegaMallStepCounterActivityCommonEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    // 恢复物理步数探测器
    fun resumeActivity(callback: IMegaMallStepCounterActivityRunEvents?) {
        ability?.resumeActivity(MegaAbilityContext.create(), callback ?: MegaMallStepCounterActivityRunEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    // 结束物理步数探测器
    fun stopActivity(callback: IMegaMallStepCounterActivityCommonEvents?) {
        ability?.stopActivity(MegaAbilityContext.create(), callback ?: MegaMallStepCounterActivityCommonEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    // 查询物理步数探测器数据
    fun queryStepCount(startedAt: String, endedAt: String, callback: IMegaMallStepCounterStepCountQueryEvents?) {
        // Both bounds go into one query param; if createInstanceOrNull rejects the pair, no query
        // is sent.
        MallStepCounterStepCountQueryParam.createInstanceOrNull(startedAt, endedAt)?.let {
            ability?.queryStepCount(MegaAbilityContext.create(), it, callback ?: MegaMallStepCounterStepCountQueryEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    // 启动物理步数探测器运行时监听器
    fun addActivityRuntimeListener(listenerID: String, callback: IMegaMallStepCounterActivityStepCountListenerEvents?) {
        // Add and remove both wrap listenerID in MallStepCounterActivityStepCountListenerParam.
        MallStepCounterActivityStepCountListenerParam.createInstanceOrNull(listenerID)?.let {
            ability?.addActivityRuntimeListener(MegaAbilityContext.create(), it, callback ?: MegaMallStepCounterActivityStepCountListenerEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    // 启动物理步数探测器运行时监听器
    fun addActivityRuntimeListener(params: MallStepCounterActivityStepCountListenerParam, callback: IMegaMallStepCounterActivityStepCountListenerEvents?) {
        ability?.addActivityRuntimeListener(MegaAbilityContext.create(), params, callback ?: MegaMallStepCounterActivityStepCountListenerEvents()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    // 删除物理步数探测器运行时监听器
    fun removeActivityRuntimeListener(listenerID: String, callback: IMegaAbilityCallback?) {
        MallStepCounterActivityStepCountListenerParam.createInstanceOrNull(listenerID)?.let {
            // Removal uses the generic IMegaAbilityCallback, defaulting to a bare
            // MegaAbilityCallback, rather than a step-count event type.
            ability?.removeActivityRuntimeListener(MegaAbilityContext.create(), it, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
        } ?: callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    // 删除物理步数探测器运行时监听器
    fun removeActivityRuntimeListener(params: MallStepCounterActivityStepCountListenerParam, callback: IMegaAbilityCallback?) {
        ability?.removeActivityRuntimeListener(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback()) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    companion object {

        @JvmStatic
        fun createInstance(): MegaMallStepCounter {
            return try {
                // as? turns an object of the wrong type into a null ability rather than a
                // ClassCastException.
                MegaMallStepCounter(MegaNativeAbilityLoader.load("MallStepCounter", "native") as? AbsMallStepCounterAbility)
            } catch (t: Throwable) {
                LoggingUtils.logE("MegaMallStepCounter", "create internal ability error: ${t.message}")
                MegaMallStepCounter(null)
            }
        }

        /**
         * Rebuilt on each call with code "500" and the class name the loader maps
         * "MallStepCounter" to, naming the class that was looked up.
         */
        private fun getInternalAbilityErrorResult() = ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("MallStepCounter")}' exists")
    }
}
