/*
 * Dispatches a navigation request by its API name: each branch first builds the typed parameters
 * from the raw map, then calls the matching method on the implementation. A parse failure is
 * returned at once as a params-invalid error carrying the exception message. openURL, close and
 * replace answer later through an event object that forwards onResult to finishCallback and
 * onError to errorCallback, and they return null now; manualBack answers at once.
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
 * Answers the "Navigator" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class NavigatorAbilityWrapper(impl: AbsNavigatorAbility) : AbsAbilityWrapper<AbsNavigatorAbility>(impl) {
    /**
     * Returns null both for a call whose answer comes later and for an API name not listed, so the
     * return value alone does not tell these two apart.
     */
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "openURL" -> {
                // Catching Throwable turns any failure in the constructor, such as the exception
                // for a missing url, into the error returned below, and the implementation is
                // never called.
                val typedParams = try {
                    NavigatorOpenURLParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.openURL(context, typedParams, object : INavigatorActionEvents {
                    override fun onResult(result: NavigatorActionResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onResult"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "close" -> {
                val typedParams = try {
                    NavigatorCloseParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.close(context, typedParams, object : INavigatorActionEvents {
                    override fun onResult(result: NavigatorActionResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onResult"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "replace" -> {
                // replace parses the same type as openURL, so url is required here too; the method
                // called is chosen by the API name, not by the parsed replace flag.
                val typedParams = try {
                    NavigatorOpenURLParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.replace(context, typedParams, object : INavigatorActionEvents {
                    override fun onResult(result: NavigatorActionResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onResult"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "manualBack" -> {
                val typedParams = try {
                    NavigatorManualBackParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.manualBack(context, typedParams)
                // A non-null error is returned as is; only when it is null is the data wrapped
                // into a finished result.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        return null
    }
}
