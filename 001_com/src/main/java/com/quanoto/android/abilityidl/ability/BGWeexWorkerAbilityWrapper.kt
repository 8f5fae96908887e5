/*
 * Sends string-named API calls to an AbsBGWeexWorkerAbility. Each branch first builds a typed
 * parameter object from the raw map and returns a paramsInvalid error if that constructor throws.
 * The create, showUI, hideUI, run and clear branches return null straight away. They later send
 * success and failure as JSON finish results tagged "onSuccess" or "onFailure", and errors go to
 * errorCallback. getStatus is synchronous and returns either its error or its converted data.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

//region BGWeexWorker
class BGWeexWorkerAbilityWrapper(impl: AbsBGWeexWorkerAbility) : AbsAbilityWrapper<AbsBGWeexWorkerAbility>(impl) {
    /**
     * A null return means either that the answer will come through callback or that the api is
     * unknown; for example, "foo" falls to else and returns null without ever calling callback.
     */
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "create" -> {
                // Catching Throwable means any exception from the parameter constructor becomes a
                // paramsInvalid result carrying the exception message, so the implementation is
                // never called with a half-built param.
                val paramsObj = try {
                    BGWeexWorkerWorkerReferenceParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.create(context, paramsObj, object : IBGWeexWorkerStatusEvents {
                    override fun onSuccess(result: BGWeexWorkerStatusResult) {
                        // JSONObject.toJSON converts the result's public fields; if the conversion
                        // is not a JSONObject, as? leaves data null instead of throwing.
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onSuccess"))
                    }

                    override fun onFailure(result: BGWeexWorkerWorkerFailure) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        // Failure also goes through finishCallback, not errorCallback, so the
                        // caller can tell it from success only by the type "onFailure".
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        // Runs the interface's own onError before handing the same ErrorResult to
                        // the caller's errorCallback.
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                // By this point the implementation owns the callback, and any result reaches the
                // caller only through it.
                return null
            }

            "showUI" -> {
                // This and the later branches use BGWeexWorkerWorkerInstanceParam, whose map
                // constructor throws when "instanceID" yields null, so a map without it returns
                // paramsInvalid before the implementation is reached.
                val paramsObj = try {
                    BGWeexWorkerWorkerInstanceParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.showUI(context, paramsObj, object : IBGWeexWorkerStatusEvents {
                    override fun onSuccess(result: BGWeexWorkerStatusResult) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onSuccess"))
                    }

                    override fun onFailure(result: BGWeexWorkerWorkerFailure) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

            "hideUI" -> {
                val paramsObj = try {
                    BGWeexWorkerWorkerInstanceParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Same callback mapping as create and showUI; only the implementation method
                // differs.
                abilityImpl.hideUI(context, paramsObj, object : IBGWeexWorkerStatusEvents {
                    override fun onSuccess(result: BGWeexWorkerStatusResult) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onSuccess"))
                    }

                    override fun onFailure(result: BGWeexWorkerWorkerFailure) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

            "run" -> {
                val paramsObj = try {
                    BGWeexWorkerWorkerInstanceParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // run follows the same pattern, so each outcome produces exactly one callback call
                // per event the implementation fires.
                abilityImpl.run(context, paramsObj, object : IBGWeexWorkerStatusEvents {
                    override fun onSuccess(result: BGWeexWorkerStatusResult) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onSuccess"))
                    }

                    override fun onFailure(result: BGWeexWorkerWorkerFailure) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

            "clear" -> {
                val paramsObj = try {
                    BGWeexWorkerWorkerInstanceParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // clear reports through the same status events, so a success here still delivers a
                // BGWeexWorkerStatusResult as JSON.
                abilityImpl.clear(context, paramsObj, object : IBGWeexWorkerStatusEvents {
                    override fun onSuccess(result: BGWeexWorkerStatusResult) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onSuccess"))
                    }

                    override fun onFailure(result: BGWeexWorkerWorkerFailure) {
                        val resultJsonObj = JSONObject.toJSON(result)
                        callback.finishCallback(FinishResult(data = resultJsonObj as? JSONObject, type = "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
                return null
            }

            "getStatus" -> {
                val paramsObj = try {
                    BGWeexWorkerWorkerInstanceParam(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Unlike the other branches, the implementation answers synchronously, and the
                // value is returned directly instead of through callback.
                val result = abilityImpl.getStatus(context, paramsObj)
                // A non-null error is returned as is; otherwise the data is converted, for example
                // instanceID "a" with isRunning true becomes
                // {"instanceID":"a","isRunning":true,...}. The FinishResult has no type tag,
                // unlike the asynchronous branches.
                return result.error ?: run {
                    val resultJsonObj = JSONObject.toJSON(result.data)
                    FinishResult(data = resultJsonObj as? JSONObject)
                }
            }

            else -> return null
        }
    }
}
//endregion
