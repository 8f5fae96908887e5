/*
 * Routes step-counter calls by API name to an AbsMallStepCounterAbility implementation and adapts
 * its results for the ability framework. For most APIs it builds a typed parameter from the raw
 * map. It then calls the implementation with an event object that relays outcomes to the caller's
 * AbilityCallback. Successes, changes and business failures arrive through finishCallback, tagged
 * "onSuccess", "onChanged" or "onFailure", with data converted by fastjson. Framework errors go to
 * errorCallback. Only getActivity answers synchronously; the other APIs return null and reply
 * through the callback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class MallStepCounterAbilityWrapper(impl: AbsMallStepCounterAbility) : AbsAbilityWrapper<AbsMallStepCounterAbility>(impl) {
	/**
	 * Returns an ErrorResult when parameters fail to parse, and getActivity's result or error.
	 * Every other case returns null, including an unrecognized api name, which gets no callback at
	 * all.
	 */
	override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
		when (api) {
			"startActivity" -> {
				val param = try {
					MallStepCounterActivityRunParam.deserialize(params)
				}
				catch (e: Throwable) {
					// Any exception thrown while parsing, such as a missing countingStartedAt,
					// becomes a paramsInvalid error carrying its message and is returned at once,
					// so the implementation is never called.
					return ErrorResult.StandardError.paramsInvalid(e.message)
				}

				abilityImpl.startActivity(context, param, object : IMallStepCounterActivityRunEvents {
					override fun onSuccess() {
						callback.finishCallback(FinishResult(null, "onSuccess"))
					}

					override fun onFailure(result: MallStepCounterActivityRunFailure) {
						// If fastjson does not yield a JSONObject, the cast gives null and the
						// caller still gets the "onFailure" tag, only without data.
						val resultData = JSON.toJSON(result) as? JSONObject
						callback.finishCallback(FinishResult(resultData, "onFailure"))
					}

					override fun onError(result: ErrorResult) {
						// The interface's default handling runs first, then the same ErrorResult
						// goes to errorCallback rather than finishCallback.
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"addActivityRuntimeListener" -> {
				val param = try {
					MallStepCounterActivityStepCountListenerParam.deserialize(params)
				}
				catch (e: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(e.message)
				}

				abilityImpl.addActivityRuntimeListener(context, param, object : IMallStepCounterActivityStepCountListenerEvents {
					// Each step-count change the implementation reports is sent through
					// finishCallback tagged "onChanged".
					override fun onChanged(result: MallStepCounterActivityStepCountUpdate) {
						val resultData = JSON.toJSON(result) as? JSONObject
						callback.finishCallback(FinishResult(resultData, "onChanged"))
					}

					override fun onFailure(result: MallStepCounterActivityCommonFailure) {
						val resultData = JSON.toJSON(result) as? JSONObject
						callback.finishCallback(FinishResult(resultData, "onFailure"))
					}

					override fun onError(result: ErrorResult) {
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"removeActivityRuntimeListener" -> {
				val param = try {
					MallStepCounterActivityStepCountListenerParam.deserialize(params)
				}
				catch (e: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(e.message)
				}

				// Removal has no typed failure object; results pass through the generic
				// DefaultAbilityCallback wrapper.
				abilityImpl.removeActivityRuntimeListener(context, param, DefaultAbilityCallback(callback))
			}
			"getActivity" -> {
				val result = abilityImpl.getActivity(context)
				// An error in the implementation's result takes precedence and is returned
				// unchanged; otherwise the data is converted to JSON, or null if that yields no
				// JSONObject.
				result.error?.let { return it }
				return FinishResult(JSON.toJSON(result.data) as? JSONObject)
			}
			"pauseActivity" -> {
				abilityImpl.pauseActivity(context, object : IMallStepCounterActivityCommonEvents {
					override fun onSuccess() {
						callback.finishCallback(FinishResult(null, "onSuccess"))
					}

					override fun onFailure(result: MallStepCounterActivityCommonFailure) {
						val resultData = JSON.toJSON(result) as? JSONObject
						callback.finishCallback(FinishResult(resultData, "onFailure"))
					}

					override fun onError(result: ErrorResult) {
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"queryStepCount" -> {
				val param = try {
					// This branch calls the map constructor instead of deserialize, but a throw is
					// handled the same way.
					MallStepCounterStepCountQueryParam(params)
				}
				catch (e: Throwable) {
					return ErrorResult.StandardError.paramsInvalid(e.message)
				}

				abilityImpl.queryStepCount(context, param, object : IMallStepCounterStepCountQueryEvents {
					override fun onSuccess(result: MallStepCounterStepCountQueryResult) {
						val resultData = JSON.toJSON(result) as? JSONObject
						callback.finishCallback(FinishResult(resultData, "onSuccess"))
					}

					override fun onFailure(result: MallStepCounterStepCountQueryFailure) {
						val resultData = JSON.toJSON(result) as? JSONObject
						callback.finishCallback(FinishResult(resultData, "onFailure"))
					}

					override fun onError(result: ErrorResult) {
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"resumeActivity" -> {
				// Resume reports failures with the run failure type used by startActivity, not the
				// common type used by pause and stop.
				abilityImpl.resumeActivity(context, object : IMallStepCounterActivityRunEvents {
					override fun onSuccess() {
						callback.finishCallback(FinishResult(null, "onSuccess"))
					}

					override fun onFailure(result: MallStepCounterActivityRunFailure) {
						val resultData = JSON.toJSON(result) as? JSONObject
						callback.finishCallback(FinishResult(resultData, "onFailure"))
					}

					override fun onError(result: ErrorResult) {
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
			"stopActivity" -> {
				abilityImpl.stopActivity(context, object : IMallStepCounterActivityCommonEvents {
					override fun onSuccess() {
						callback.finishCallback(FinishResult(null, "onSuccess"))
					}

					override fun onFailure(result: MallStepCounterActivityCommonFailure) {
						val resultData = JSON.toJSON(result) as? JSONObject
						callback.finishCallback(FinishResult(resultData, "onFailure"))
					}

					override fun onError(result: ErrorResult) {
						super.onError(result)
						callback.errorCallback(result)
					}
				})
			}
		}
		return null
	}
}
