/*
 * Routes each api name to the wrapped share-panel implementation. For "open", the raw map is
 * parsed into SharePannelOpenParams, and a parse failure is returned at once as a params-invalid
 * error. Otherwise the impl gets a listener that wraps each outcome string as a FinishResult
 * tagged with the event name and sends it through the callback. "getPlatforms" reports through the
 * callback in the same way, while "getShareKey" answers synchronously. The asynchronous branches
 * and unknown api names all return null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class SharePannelAbilityWrapper(impl: AbsSharePannelAbility) :
  AbsAbilityWrapper<AbsSharePannelAbility>(impl) {

  override fun execute(
    api: String,
    context: IAbilityContext,
    params: Map<String, Any?>,
    callback: AbilityCallback
  ): ExecuteResult? {
    when (api) {
      "open" -> {
        // The try expression yields the parsed params, and the catch returns from execute, so the
        // also block only runs after a successful parse.
        try {
          SharePannelOpenParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }.also {
          abilityImpl.open(context, it, object : ISharePannelOpenEvents {
            override fun onSuccess(result: String) {
              callback.finishCallback(FinishResult(data = JSONObject(mapOf("result" to result)), type = "onSuccess"))
            }

            override fun onFail(result: String) {
              callback.finishCallback(FinishResult(data = JSONObject(mapOf("result" to result)), type = "onFail"))
            }

            override fun onCancel(result: String) {
              callback.finishCallback(FinishResult(data = JSONObject(mapOf("result" to result)), type = "onCancel"))
            }

            override fun unknown(result: String) {
              callback.finishCallback(FinishResult(data = JSONObject(mapOf("result" to result)), type = "unknown"))
            }

            // The interface's default onError runs first, then the same ErrorResult goes to
            // errorCallback rather than finishCallback.
            override fun onError(result: ErrorResult) {
              super.onError(result)
              callback.errorCallback(result)
            }

          })
        }
        return null
      }
      "getPlatforms" -> {
        abilityImpl.getPlatforms(context, object : ISharePannelPlatformEvents {
          override fun onSuccess(result: SharePannelPlatformsResult) {
            // The cast uses as?, so if toJSON does not yield a JSONObject the FinishResult carries
            // null data instead of throwing a cast error.
            callback.finishCallback(FinishResult(data = JSONObject.toJSON(result) as? JSONObject, type = "onSuccess"))
          }

          override fun onFailure(result: SharePannelPlatformsFailure) {
            callback.finishCallback(FinishResult(data = JSONObject.toJSON(result) as? JSONObject, type = "onFailure"))
          }

          override fun onError(result: ErrorResult) {
            super.onError(result)
            callback.errorCallback(result)
          }
        })
        return null
      }
      "getShareKey" -> {
        // A non-null error from the impl is returned unchanged; otherwise the data is wrapped
        // under "result", so data "k1" yields {"result":"k1"}.
        abilityImpl.getShareKey(context).let { result ->
          result.error?.let { return it }
          val data = mapOf("result" to result.data)
          return FinishResult(data = JSONObject(data))
        }
      }
    }
    return null
  }
}
