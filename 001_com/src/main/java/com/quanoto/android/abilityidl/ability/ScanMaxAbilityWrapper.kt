/*
 * Routes bridge API calls by name to an AbsScanMaxAbility implementation. For each api that takes
 * arguments, the raw map is first parsed into a typed params object, and any Throwable from
 * parsing becomes a paramsInvalid error before the implementation is called. Synchronous apis
 * return the implementation's error when one is set, else an empty FinishResult. Event-driven apis
 * return null at once and answer later through the callback, serializing each result to a
 * JSONObject tagged "onSuccess" or "onFailure".
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

/**
 * Every branch calls the wrapped implementation through abilityImpl, which comes from
 * AbsAbilityWrapper, not from this class.
 */
class ScanMaxAbilityWrapper(impl: AbsScanMaxAbility) :
    AbsAbilityWrapper<AbsScanMaxAbility>(impl) {
    /**
     * Null is returned for the three listener-driven apis and for unmatched names alike, so the
     * return value cannot tell those two cases apart.
     */
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, *>,
        callback: AbilityCallback
    ): ExecuteResult? {
        when (api) {
            "configPage" -> {
                // Any Throwable from the params constructor is caught here, so a malformed map
                // becomes a paramsInvalid result carrying the exception message instead of
                // propagating.
                val bridgeParams: ScanMaxPageParams = try {
                    ScanMaxPageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                val result = abilityImpl.configPage(context, bridgeParams)
                // Only result.error is checked; any other content of the implementation's result
                // is dropped and replaced by an empty FinishResult.
                val errorResult = result.error
                if (errorResult != null) {
                    return errorResult
                }

                return FinishResult()
            }
            "scan_selectFromAlbum" -> {
                // This api takes no arguments, so the params map is ignored.
                val result = abilityImpl.scan_selectFromAlbum(context)
                val errorResult = result.error
                if (errorResult != null) {
                    return errorResult
                }

                return FinishResult()
            }
            "scan_torch" -> {
                val bridgeParams: ScanMaxTorchParams = try {
                    ScanMaxTorchParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                val result = abilityImpl.scan_torch(context, bridgeParams)
                val errorResult = result.error
                if (errorResult != null) {
                    return errorResult
                }

                return FinishResult()
            }
            "picSearch_resetCamera" -> {
                val result = abilityImpl.picSearch_resetCamera(context)
                val errorResult = result.error
                if (errorResult != null) {
                    return errorResult
                }

                return FinishResult()
            }
            "picSearch_selectFromAlbum" -> {
                // Success and failure both go through finishCallback and differ only in the tag
                // passed as the second FinishResult argument, while onError goes to errorCallback.
                abilityImpl.picSearch_selectFromAlbum(context, object : IScanMaxPicSearchEvent {
                    override fun onSuccess(result: ScanMaxPicSearchResult) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onSuccess"
                            )
                        )
                    }

                    override fun onFailure(result: ScanMaxPicSearchFailure) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onFailure"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        // The interface's default onError runs first; the error reaches the bridge
                        // callback only through the forward on the next line.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                // The answer is delivered later, once the implementation fires one of the listener
                // methods.
                return null
            }
            "switch_picSearch" -> {
                val result = abilityImpl.switch_picSearch(context)
                val errorResult = result.error
                if (errorResult != null) {
                    return errorResult
                }

                return FinishResult()
            }
            "picSearch_takePhoto" -> {
                // Parsing happens before the implementation is invoked, so a bad map fails
                // synchronously and no listener is ever created.
                val bridgeParams: ScanMaxTackPhotoParams = try {
                    ScanMaxTackPhotoParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.picSearch_takePhoto(context, bridgeParams, object : IScanMaxPicSearchEvent {
                    override fun onSuccess(result: ScanMaxPicSearchResult) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onSuccess"
                            )
                        )
                    }

                    override fun onFailure(result: ScanMaxPicSearchFailure) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onFailure"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "switch_scan" -> {
                // An unknown code type in the map does not fail here; ScanMaxScanFuncParams falls
                // back to all instead.
                val bridgeParams: ScanMaxScanFuncParams = try {
                    ScanMaxScanFuncParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.switch_scan(context, bridgeParams, object : IScanMaxScanEvent {
                    override fun onSuccess(result: ScanMaxScanResult) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onSuccess"
                            )
                        )
                    }

                    override fun onFailure(result: ScanMaxScanFailure) {
                        callback.finishCallback(
                            FinishResult(
                                JSONObject.toJSON(result) as? JSONObject,
                                "onFailure"
                            )
                        )
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

        }
        // Reached only for api names that match no branch, since every branch returns on its own.
        return null
    }
}
