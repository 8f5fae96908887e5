/*
 * Routes local push api calls to the wrapped implementation and relays its replies to the caller's
 * callback. add parses LocalPushParams, remove and check parse LocalPushSimpleLocalPushParams, and
 * removeAll and checkAuthority take no params. Each call gets a fresh ILocalPushEvents listener:
 * events become a FinishResult named onEvent carrying the result as JSON, and errors go to the
 * error callback. execute returns null after dispatch, so replies arrive only through the
 * listener; a deserialization failure is returned directly as a params-invalid error before the
 * implementation runs.
 */
package com.quanoto.android.abilityidl.ability

import android.annotation.SuppressLint
import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

@Suppress("INACCESSIBLE_TYPE")
class LocalPushAbilityWrapper(impl: AbsLocalPushAbility) : AbsAbilityWrapper<AbsLocalPushAbility>(impl) {

    @SuppressLint("RestrictedApi")
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {

        when (api) {
            "add" -> {
            val parsedParams: LocalPushParams;
            try {
                parsedParams = LocalPushParams.deserialize(params)
            } catch (e: Throwable) {
                return ErrorResult.StandardError.paramsInvalid(e.message)
            }

            // The anonymous listener captures callback, so replies can arrive after execute has
            // returned.
            abilityImpl.add(context, parsedParams, object: ILocalPushEvents {

                override fun onEvent(result: LocalPushEventResult) {
                    // fastjson turns the result bean into a JSON tree; a LocalPushEventResult with
                    // result = true becomes {"result":true}. The safe cast yields null instead of
                    // throwing if toJSON returns something else.
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onEvent"))
                }
                override fun onError(result: ErrorResult) {
                    // The interface's default onError runs first and the error is forwarded
                    // afterwards, so any work in that default happens before the caller sees the
                    // error.
                    super.onError(result);
                    callback.errorCallback(result)
                }
            })
            }
            "remove" -> {
            // remove and check share this params type.
            val parsedParams: LocalPushSimpleLocalPushParams;
            try {
                parsedParams = LocalPushSimpleLocalPushParams.deserialize(params)
            } catch (e: Throwable) {
                return ErrorResult.StandardError.paramsInvalid(e.message)
            }

            abilityImpl.remove(context, parsedParams, object: ILocalPushEvents {

                override fun onEvent(result: LocalPushEventResult) {
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onEvent"))
                }
                override fun onError(result: ErrorResult) {
                    super.onError(result);
                    callback.errorCallback(result)
                }
            })
            }
            "removeAll" -> {
            // removeAll takes no params, so the map is ignored and no params error is possible.
            abilityImpl.removeAll(context, object: ILocalPushEvents {

                override fun onEvent(result: LocalPushEventResult) {
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onEvent"))
                }
                override fun onError(result: ErrorResult) {
                    super.onError(result);
                    callback.errorCallback(result)
                }
            })
            }
            "check" -> {
            val parsedParams: LocalPushSimpleLocalPushParams;
            try {
                parsedParams = LocalPushSimpleLocalPushParams.deserialize(params)
            } catch (e: Throwable) {
                return ErrorResult.StandardError.paramsInvalid(e.message)
            }

            abilityImpl.check(context, parsedParams, object: ILocalPushEvents {

                override fun onEvent(result: LocalPushEventResult) {
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onEvent"))
                }
                override fun onError(result: ErrorResult) {
                    super.onError(result);
                    callback.errorCallback(result)
                }
            })
            }
            "checkAuthority" -> {
            // Like removeAll, checkAuthority reads nothing from params.
            abilityImpl.checkAuthority(context, object: ILocalPushEvents {

                override fun onEvent(result: LocalPushEventResult) {
                    callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onEvent"))
                }
                override fun onError(result: ErrorResult) {
                    super.onError(result);
                    callback.errorCallback(result)
                }
            })
            }
        }
        // Reached after every dispatch and for unknown api names alike, so null alone does not
        // tell them apart.
        return null
    }

}
