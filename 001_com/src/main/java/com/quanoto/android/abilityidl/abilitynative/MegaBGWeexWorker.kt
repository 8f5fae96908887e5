/*
 * Wraps a natively loaded background Weex worker ability behind a null-tolerant facade.
 * createInstance loads the ability by name; if loading throws, or yields null or another type, the
 * wrapper holds null. Each call builds its parameter object from the raw argument, creates a fresh
 * MegaAbilityContext, and forwards to the ability with the caller's callback or an empty default.
 * A parameter object that cannot be built, or a missing ability, is reported rather than thrown:
 * through callback.onError, or for getStatus as the error half of a Result.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsBGWeexWorkerAbility
import com.quanoto.android.abilityidl.ability.BGWeexWorkerStatusResult
import com.quanoto.android.abilityidl.ability.BGWeexWorkerWorkerInstanceParam
import com.quanoto.android.abilityidl.ability.BGWeexWorkerWorkerReferenceParam

/**
 * 后台 Weex
 */
public class MegaBGWeexWorker private constructor(
    private val ability: AbsBGWeexWorkerAbility?
) {

    /**
     * create with embedUrl
     * @param embedUrl 链接
     * @param callback
     */
    public fun create(embedUrl: String, callback: IMegaBGWeexWorkerStatusEvents?) {
        // If the parameter object cannot be built, the let block is skipped and control falls
        // through to the params-invalid error below; when ability is null the safe call yields
        // null and the elvis branch reports the internal error.
        BGWeexWorkerWorkerReferenceParam.createInstanceOrNull(embedUrl)?.let { params ->
            ability?.create(
                context = MegaAbilityContext.create(),
                params = params,
                callback = callback
                    ?: MegaBGWeexWorkerStatusEvents()
            ) ?: callback?.onError(
                result = getInternalAbilityErrorResult()
            )
            // Returning here keeps the params-invalid error from also reaching the callback after
            // a forwarded call.
            return
        }

        // With a null callback both error paths are silent, since no default handler is
        // substituted on this path.
        callback?.onError(
            result = ErrorResult.StandardError.paramsInvalid("params invalid")
        )
    }

    /**
     * create with params
     * @param params 参数
     * @param callback
     */
    public fun create(params: BGWeexWorkerWorkerReferenceParam, callback: IMegaBGWeexWorkerStatusEvents?) {
        // Takes a prebuilt parameter object, so no params-invalid check applies. A null callback
        // is replaced by an empty MegaBGWeexWorkerStatusEvents so the ability gets a non-null
        // handler.
        ability?.create(
            context = MegaAbilityContext.create(),
            params = params,
            callback = callback
                ?: MegaBGWeexWorkerStatusEvents()
        ) ?: callback?.onError(
            result = getInternalAbilityErrorResult()
        )
    }

    /**
     * 调用执行任务的方法
     * @param instanceID
     * @param callback
     */
    public fun run(instanceID: String, callback: IMegaBGWeexWorkerStatusEvents?) {
        // run, showUI, hideUI and clear share this shape, differing only in the ability method
        // called; each wraps the instance ID in a BGWeexWorkerWorkerInstanceParam first.
        BGWeexWorkerWorkerInstanceParam.createInstanceOrNull(instanceID)?.let { params ->
            ability?.run(
                context = MegaAbilityContext.create(),
                params = params,
                callback = callback
                    ?: MegaBGWeexWorkerStatusEvents()
            ) ?: callback?.onError(
                result = getInternalAbilityErrorResult()
            )
            return
        }

        callback?.onError(
            result = ErrorResult.StandardError.paramsInvalid("params invalid")
        )
    }

    /**
     * 显示weex界面
     * @param instanceID
     * @param callback
     */
    public fun showUI(instanceID: String, callback: IMegaBGWeexWorkerStatusEvents?) {
        BGWeexWorkerWorkerInstanceParam.createInstanceOrNull(instanceID)?.let { params ->
            ability?.showUI(
                context = MegaAbilityContext.create(),
                params = params,
                callback = callback
                    ?: MegaBGWeexWorkerStatusEvents()
            ) ?: callback?.onError(
                result = getInternalAbilityErrorResult()
            )
            return
        }

        callback?.onError(
            result = ErrorResult.StandardError.paramsInvalid("params invalid")
        )
    }

    /**
     * 隐藏weex界面
     * @param instanceID
     * @param callback
     */
    public fun hideUI(instanceID: String, callback: IMegaBGWeexWorkerStatusEvents?) {
        BGWeexWorkerWorkerInstanceParam.createInstanceOrNull(instanceID)?.let { params ->
            ability?.hideUI(
                context = MegaAbilityContext.create(),
                params = params,
                callback = callback
                    ?: MegaBGWeexWorkerStatusEvents()
            ) ?: callback?.onError(
                result = getInternalAbilityErrorResult()
            )
            return
        }

        callback?.onError(
            result = ErrorResult.StandardError.paramsInvalid("params invalid")
        )
    }

    /**
     * 重置weex页面
     * @param instanceID
     * @param callback
     */
    public fun clear(instanceID: String, callback: IMegaBGWeexWorkerStatusEvents?) {
        BGWeexWorkerWorkerInstanceParam.createInstanceOrNull(instanceID)?.let { params ->
            ability?.clear(
                context = MegaAbilityContext.create(),
                params = params,
                callback = callback
                    ?: MegaBGWeexWorkerStatusEvents()
            ) ?: callback?.onError(
                result = getInternalAbilityErrorResult()
            )
            return
        }

        callback?.onError(
            result = ErrorResult.StandardError.paramsInvalid("params invalid")
        )
    }

    /**
     * 获取状态
     * @param instanceID
     */
    public fun getStatus(instanceID: String): Result<BGWeexWorkerStatusResult, ErrorResult> {
        // The synchronous variant: the return inside let hands back the ability's Result, or, when
        // ability is null, a Result with a null value and the internal-ability error.
        BGWeexWorkerWorkerInstanceParam.createInstanceOrNull(instanceID)?.let { params ->
            return ability?.getStatus(
                context = MegaAbilityContext.create(),
                params = params
            ) ?: Result(
                null,
                getInternalAbilityErrorResult()
            )
        }

        // Reached only when the parameter object could not be built.
        return Result(
            null,
            ErrorResult.StandardError.paramsInvalid("params invalid")
        )
    }

    /**
     * createInstance is the only shown way to build this class, since the constructor is private.
     */
    public companion object {
        @JvmStatic
        public fun createInstance(): MegaBGWeexWorker {
            // The as? cast turns a loaded object of any other type into null rather than a
            // ClassCastException, so that case also ends with a null ability.
            return try {
                MegaBGWeexWorker(
                    ability = MegaNativeAbilityLoader.load(
                        name = "BGWeexWorker",
                        source = "native"
                    ) as? AbsBGWeexWorkerAbility
                )
            } catch (e: Throwable) {
                // Any Throwable is logged and swallowed, so this method returns a usable wrapper
                // whose calls then report the internal error.
                LoggingUtils.logE(
                    tag = "MegaBGWeexWorker",
                    message = "create internal ability error: ${e.message}"
                )
                MegaBGWeexWorker(
                    ability = null
                )
            }
        }

        /**
         * Code "500" is a string; the message names the class the loader resolves for
         * BGWeexWorker, to help find why loading failed.
         */
        private fun getInternalAbilityErrorResult(): ErrorResult {
            // The class name is looked up only when this error is built, inside the message
            // template.
            return ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${
                    MegaNativeAbilityLoader.getClsName(
                        "BGWeexWorker"
                    )
                }' exists"
            )
        }
    }

}
