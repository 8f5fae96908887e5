/*
 * Routes clipboard ability calls by API name to the AbsClipboardAbility implementation. Each
 * branch first turns the raw params map into a typed params object and returns a params-invalid
 * error if that conversion throws. Results then arrive only through callbacks, so execute returns
 * null for both known APIs and for any unknown name.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

public class ClipboardAbilityWrapper(private val impl: AbsClipboardAbility) : AbsAbilityWrapper<AbsClipboardAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "set" -> {
                // params转结构体
                val mParams = try {
                    ClipboardSetParams(params)
                } catch (t: Throwable) {
                    // Any Throwable from parsing, such as the missing-value error in
                    // ClipboardSetParams, becomes a params-invalid result carrying its message,
                    // and the implementation is never called.
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                // 当前API暂不支持结果回调
                this.impl.set(
                    context, mParams, DefaultAbilityCallback(callback)
                )
            }
            "get" -> {
                // params转结构体
                val mParams = try {
                    ClipboardGetParams(params)
                } catch (t: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                // 当前API支持结果回调
                this.impl.get(context, mParams, object : IClipboardGetEvents {
                    override fun onSuccess(result: ClipboardGetSuccessResult) {
                        // 异步回调：ability call，状态finnish，结果result，附加数据onSuccess
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
                    }

                    override fun onError(result: ErrorResult) {
                        // 异步回调：ability call，状态error
                        super.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
        }
        return null
    }

}
