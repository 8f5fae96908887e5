/*
 * Routes pop-up api calls to the wrapped implementation. The four show variants share one flow:
 * parse the map into StdPopURLPopParams and return a params-invalid error on any throw. Otherwise
 * the impl gets a listener whose onClose forwards the result map as an "onClose" FinishResult and
 * whose onError reaches errorCallback. "close" and "changeSize" parse their own params types and
 * pass the caller's callback wrapped in DefaultAbilityCallback. Every accepted call and every
 * unknown api name returns null, so results only arrive through the callback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class StdPopAbilityWrapper(impl: AbsStdPopAbility): AbsAbilityWrapper<AbsStdPopAbility>(impl) {

  override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
    when(api) {
      "show" -> {
        // Parsing happens before the impl is called, so unparseable params never reach show, and
        // the error comes back as the return value, not through a callback.
        try {
          StdPopURLPopParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }.also {
          abilityImpl.show(context, it, object : IStdPopEvents {
            override fun onClose(result: Map<String, Any?>) {
              // The close map is passed through as is, not converted to a JSONObject as the share
              // wrapper does.
              callback.finishCallback(FinishResult(data = result, type = "onClose"))
            }

            override fun onError(result: ErrorResult) {
              // The interface's default onError runs first, then the same error goes to
              // errorCallback.
              super.onError(result)
              callback.errorCallback(result)
            }
          })
        }
        return null
      }
      "showH5" -> {
        try {
          StdPopURLPopParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }.also {
          abilityImpl.showH5(context, it, object : IStdPopEvents {
            override fun onClose(result: Map<String, Any?>) {
              callback.finishCallback(FinishResult(data = result, type = "onClose"))
            }

            override fun onError(result: ErrorResult) {
              super.onError(result)
              callback.errorCallback(result)
            }
          })
        }
        return null
      }
      "showWeex2" -> {
        try {
          StdPopURLPopParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }.also {
          abilityImpl.showWeex2(context, it, object : IStdPopEvents {
            override fun onClose(result: Map<String, Any?>) {
              callback.finishCallback(FinishResult(data = result, type = "onClose"))
            }

            override fun onError(result: ErrorResult) {
              super.onError(result)
              callback.errorCallback(result)
            }
          })
        }
        return null
      }
      "showNative" -> {
        try {
          StdPopURLPopParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }.also {
          abilityImpl.showNative(context, it, object : IStdPopEvents {
            override fun onClose(result: Map<String, Any?>) {
              callback.finishCallback(FinishResult(data = result, type = "onClose"))
            }

            override fun onError(result: ErrorResult) {
              super.onError(result)
              callback.errorCallback(result)
            }
          })
        }
        return null
      }
      "close" -> {
        try {
          StdPopCloseParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }.also {
          // close receives DefaultAbilityCallback around the caller's callback instead of a typed
          // event listener.
          abilityImpl.close(context, it, DefaultAbilityCallback(callback))
        }
        return null
      }
      "changeSize" -> {
        try {
          StdPopChangeSizeParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }.also {
          abilityImpl.changeSize(context, it, DefaultAbilityCallback(callback))
        }
        return null
      }
    }
    // Unmatched api names return null, the same value as an accepted call, so this return value
    // alone cannot tell them apart.
    return null
  }

}
