/*
 * Adds Riverlog tracing around an ability call when both RiverlogToggleAbility.enableRiverlog and
 * AbilityOrangeConfig.enableRiverlog are true; otherwise it just forwards to the next invoker.
 * When enabled it records a start time, API name and random UUID, passes the call on with a
 * wrapping callback, and logs the synchronous result at once. Each result later delivered through
 * the callback is logged again with the same UUID and start time, so entries of one call can be
 * matched.
 */
package com.alibaba.ability.middleware

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.utils.AbilityOrangeConfig
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.ability.megability.RiverlogToggleAbility
import com.taobao.android.riverlogger.RVLLevel
import com.taobao.android.riverlogger.RVLLog

import java.util.UUID

class RiverlogMiddleware : IAbilityMiddleware {
    override fun invoke(
        ability: String,
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: IOnCallbackListener,
        next: IAbilityInvoker
    ): ExecuteResult? {
        // Both flags are read on every call, so changing either takes effect on the next
        // invocation.
        if (!RiverlogToggleAbility.enableRiverlog || !AbilityOrangeConfig.enableRiverlog) {
            return next.invoke(ability, api, context, params, callback)
        }
        val startTime = System.currentTimeMillis()
        val apiName = "$ability.$api"
        val uuid = UUID.randomUUID().toString()
        val extraInfo = context.abilityEnv.extraInfo
        val result = next.invoke(
            ability, api, context, params,
            RiverLogCallbackListener(callback, startTime, apiName, params, uuid, extraInfo)
        )
        printRiverlog(result, startTime, apiName, params, uuid, extraInfo)
        return result
    }

    private class RiverLogCallbackListener(
        val callback: IOnCallbackListener,
        val startTime: Long,
        val apiName: String,
        params: Map<String, Any?>,
        val uuid: String,
        extraInfo: Map<String, Any?>
    ) : IOnCallbackListener {
        /**
         * These generic casts are unchecked on the JVM, so they never throw and null values stay
         * in the maps.
         */
        val params = params as Map<String, Any>
        val extraInfo = extraInfo as Map<String, Any>

        override fun onCallback(result: ExecuteResult) {
            // The original callback gets the result before logging, so the caller receives it even
            // if logging then throws.
            callback.onCallback(result)
            printRiverlog(result, startTime, apiName, params, uuid, extraInfo)
        }
    }

    companion object {
        /**
         * Runs func only when both flags are on and swallows NoClassDefFoundError, which arises
         * when a class present at compile time is missing at runtime.
         */
        private fun safeInvoke(func: () -> Unit) {
            if (!RiverlogToggleAbility.enableRiverlog || !AbilityOrangeConfig.enableRiverlog) {
                return
            }
            try {
                func.invoke()
            } catch (noClassDefFoundError: NoClassDefFoundError) {
            }
        }

        fun printRiverlog(result: ExecuteResult?, startTime: Long, apiName: String, params: Map<String, Any?>, uuid: String, extraInfo: Map<String, Any?>) {
            // Flags are rechecked here because callback results may arrive after tracing was
            // switched off.
            if (!RiverlogToggleAbility.enableRiverlog || !AbilityOrangeConfig.enableRiverlog) {
                return
            }
            try {
                // A null result becomes an empty map; endTime is taken at logging time, so for a
                // callback entry it marks delivery.
                val map: Map<String, Any?> = result?.toFormattedData() ?: emptyMap()
                val exts = JSONObject(
                    mapOf(
                        "api" to apiName,
                        "startTime" to startTime,
                        "endTime" to System.currentTimeMillis(),
                        "params" to params,
                        "result" to map,
                        "extraInfo" to extraInfo
                    )
                )
                // Entries go to the "AppDevTools/Megability" tag at Verbose level, keyed by
                // apiName and uuid; a NoClassDefFoundError from absent Riverlog classes is caught
                // and ignored.
                RVLLog.build(RVLLevel.Verbose, "AppDevTools/Megability")
                    .event(apiName, uuid)
                    .appendExt(exts)
                    .done()
            } catch (noClassDefFoundError: NoClassDefFoundError) {
            }
        }
    }
}
