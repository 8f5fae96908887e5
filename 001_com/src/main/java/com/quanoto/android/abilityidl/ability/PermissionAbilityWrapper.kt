/*
 * Forwards permission API names to the implementation, each with its own parameter type, and
 * returns null at once since all three answer later. A parse failure is returned instead as a
 * params-invalid error, and the implementation is not called. Each event object passed in turns
 * the implementation's answers into callback calls: success finishes the call and an error goes to
 * errorCallback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * Answers the "Permission" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class PermissionAbilityWrapper(impl: AbsPermissionAbility) : AbsAbilityWrapper<AbsPermissionAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "requestPermission" -> {
                val typedParams = try {
                    PermissionRequestPerParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // requestPermission can report more than once: onResult sends an ongoing result
                // that leaves the call open, while onSuccess sends the finished one.
                abilityImpl.requestPermission(context, typedParams, object : IPermissionRequestPerEvents {
                    override fun onSuccess(result: PermissionRequestPerEvent) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onResult(result: PermissionRequestPerEvent) {
                        // Tagged onResult so the receiver can tell these interim answers from the
                        // final onSuccess.
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onResult"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "request" -> {
                val typedParams = try {
                    // request and check both answer with PermissionResult but parse different
                    // parameter types; request also reads a description.
                    PermissionRequestParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.request(context, typedParams, object : IPermissionRequestEvents {
                    override fun onSuccess(result: PermissionResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "check" -> {
                val typedParams = try {
                    PermissionCheckParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // check only finishes on success or fails; it has no interim answer, unlike
                // requestPermission.
                abilityImpl.check(context, typedParams, object : IPermissionCheckEvents {
                    override fun onSuccess(result: PermissionResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
        }
        // Null here is also what the branches above return, so it does not by itself mark an
        // unknown API name.
        return null
    }
}
