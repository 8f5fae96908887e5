/*
 * Wraps the rest of the middleware chain to report each call's outcome: it runs the next invoker
 * first, then fills dimension and measure JSON from the environment, names and result, logs it,
 * and commits it through AppMonitorUtils. Only the synchronous return value is inspected, and it
 * is returned unchanged.
 */
package com.alibaba.ability.middleware

import android.text.TextUtils
import android.util.Log

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.env.IAbilityEnv
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.utils.AppMonitorUtils
import com.alibaba.fastjson.JSONObject

class MonitorMiddleware : IAbilityMiddleware {
    override fun invoke(
        ability: String,
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: IOnCallbackListener,
        next: IAbilityInvoker
    ): ExecuteResult? {
        // Downstream runs before anything is recorded, so the stat reflects the real result; an
        // exception thrown there propagates and skips reporting.
        val withTracingResult = next.invoke(ability, api, context, params, callback)
        val env: IAbilityEnv? = context.env
        val dimensions = JSONObject()
        env?.let {
            dimensions.put("namespace", env.namespace)
        }
        dimensions.put("ability", ability)
        dimensions.put("api", api)
        env?.let {
            // A null or empty business ID is reported as "unknown".
            dimensions.put("bizId", if (TextUtils.isEmpty(env.getBusinessID())) "unknown" else env.getBusinessID())
        }
        val measures = JSONObject()
        // Any result that is not an ErrorResult, including null, counts as success with status 1
        // and an empty errorCode.
        if (withTracingResult is ErrorResult) {
            measures.put("status", 0)
            dimensions.put("errorCode", withTracingResult.code)
            dimensions.put("hasError", true)
            Log.e(ABILITY_MODULE, "api : $ability.$api executed failed! errorCode:${withTracingResult.code} errorMsg:${withTracingResult.msg}")
        } else {
            measures.put("status", 1)
            dimensions.put("errorCode", "")
            dimensions.put("hasError", false)
            Log.e(ABILITY_MODULE, "api : $ability.$api executed success!")
        }
        AppMonitorUtils.commitStat(ABILITY_MODULE, ABILITY_POINT, dimensions, measures)
        return withTracingResult
    }

    companion object {
        const val ABILITY_POINT = "Ability"
        const val ABILITY_MODULE = "OpenAbility"
    }
}
