/*
 * Routes container monitor calls by API name to the AbsContainerMonitorAbility implementation.
 * Both known APIs run synchronously. Params are parsed first, and a parse failure returns
 * params-invalid. Otherwise the error from the implementation's result is returned, or an empty
 * FinishResult when there is none. Unknown API names return null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

public class ContainerMonitorAbilityWrapper(private val impl: AbsContainerMonitorAbility) : AbsAbilityWrapper<AbsContainerMonitorAbility>(impl) {

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "configDetecivteWhite" -> {
                // params转结构体
                val mParams = try {
                    ContainerMonitorDetecivteWhiteParams(params)
                } catch (t: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                // 当前API暂不支持结果回调
                return this.impl.configDetecivteWhite(
                    context, mParams
                ).error ?: FinishResult()
            }
            "renderFinish" -> {
                // params转结构体
                val mParams = try {
                    ContainerMonitorContainerParams(params)
                } catch (t: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(t.message)
                }
                // 当前API暂不支持结果回调
                return this.impl.renderFinish(
                    context, mParams
                ).error ?: FinishResult()
            }
        }
        return null
    }

}
