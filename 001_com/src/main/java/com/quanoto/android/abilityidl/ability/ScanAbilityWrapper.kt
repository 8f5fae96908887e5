/*
 * Routes six scanner API names to the implementation. "scan" and "scanForCashier" are
 * asynchronous: they return null and report later through an event object that is mapped onto the
 * framework callback. "openScanMax", "torch", "leave" and "selectFromAlbum" are synchronous: the
 * implementation returns a holder whose error, if set, is returned as is, and otherwise its data
 * is wrapped in a FinishResult. Each branch that takes parameters converts the raw map first and
 * turns any construction failure into paramsInvalid.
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
 * Answers the "Scan" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class ScanAbilityWrapper(impl: AbsScanAbility) : AbsAbilityWrapper<AbsScanAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "scan" -> {
                // Parsing happens before the implementation is called; a Throwable here returns
                // paramsInvalid with the exception's message, which may be null.
                val typedParams = try {
                    ScanParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.scan(context, typedParams, object : IScanEvent {
                    override fun onSuccess(result: ScanResult) {
                        // The event name passed with FinishResult is what lets the caller tell
                        // success from failure, since both use finishCallback.
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onFailure(result: ScanFailure) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                // Returning null tells the framework that the answer comes later through callback.
                return null
            }
            "scanForCashier" -> {
                val typedParams = try {
                    // ScanCashierParams keeps only the map entries of tabInfoArray, so a malformed
                    // tab list is filtered here rather than rejected.
                    ScanCashierParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.scanForCashier(context, typedParams, object : IScanCashierEvent {
                    override fun onSuccess(result: ScanCashierResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onFailure(result: ScanCashierFailure) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "openScanMax" -> {
                val typedParams = try {
                    ScanMaxParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // On this synchronous path the holder's error takes precedence; data goes to
                // WrapperData.of only when error is null, even if data itself is null.
                val result = abilityImpl.openScanMax(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "torch" -> {
                val typedParams = try {
                    ScanTorchParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.torch(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "leave" -> {
                val typedParams = try {
                    ScanLeaveParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.leave(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "selectFromAlbum" -> {
                // Takes no parameters, so there is no paramsInvalid path; only an error from the
                // implementation itself can fail it.
                val result = abilityImpl.selectFromAlbum(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        // Reached only for an API name that none of the branches above matched.
        return null
    }
}
