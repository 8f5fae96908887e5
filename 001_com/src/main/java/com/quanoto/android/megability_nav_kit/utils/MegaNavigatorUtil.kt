/*
 * Opens a URL through Nav. The public openUrl builds NavigatorOpenURLParams from the string and
 * passes a fresh ability context to a private overload. That overload finishes the current
 * Activity when replace is set, then calls the innermost overload. The innermost overload picks a
 * Nav, merges extQuery into the URL, attaches nativeParams as extras and returns the Boolean from
 * toUri. That Boolean reaches the events object through onResult.
 */
package com.quanoto.android.megability_nav_kit.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.JSONObject
import com.quanoto.android.abilityidl.ability.INavigatorActionEvents
import com.quanoto.android.abilityidl.ability.NavigatorActionResult
import com.quanoto.android.abilityidl.ability.NavigatorOpenURLParams
import com.quanoto.android.abilityidl.abilitynative.IMegaNavigatorActionEvents
import com.quanoto.android.megability_common_utils.DataAssemblyUtils
import com.quanoto.android.modular_framework.nav.Nav
import com.quanoto.android.runtime.environment.IntimeRuntime

object MegaNavigatorUtil {
    fun openUrl(url: String, callback: IMegaNavigatorActionEvents?,onResult : Nav.CallBack?) {
        // When params are null, only callback.onError fires, and only if the callback is non-null.
        // onResult and Nav are never touched in that case.
        val params = NavigatorOpenURLParams.createInstanceOrNull(url)
        if (params != null) {
            this.openUrl(
                MegaAbilityContext.create(),
                params,
                callback ?: MegaNavigatorActionEvents(),
                onResult
            )
        } else {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
        }
    }

    private fun openUrl(
        context: IAbilityContext,
        params: NavigatorOpenURLParams,
        onEvents: INavigatorActionEvents?,
        onResult: Nav.CallBack?
    ) {

        // Any exception yields a newly constructed result instead, so onEvents gets exactly one
        // onResult call.
        try {
            val androidContext = context.abilityEnv.context

            val replace = params.replace

            val result = NavigatorActionResult()

            // With replace set, the current Activity is finished before navigating. A non-Activity
            // context finishes nothing, but navigation still proceeds.
            if (replace) {
                if (androidContext is Activity) {
                    androidContext.finish()
                }
            }
            result.result = openUrl(params, androidContext, onResult)
            onEvents?.onResult(result)
        } catch (e: Exception) {
            onEvents?.onResult(NavigatorActionResult())
        }
    }

    private fun openUrl(
        params: NavigatorOpenURLParams?,
        context: Context?,
        onResult: Nav.CallBack?
    ): Boolean {
        if (params == null) {
            return false
        }
        val nav: Nav
        // A non-Activity context, such as an Application, falls back to the runtime's top
        // activity.
        nav = if (context is Activity) {
            Nav.from(context)
        } else {
            Nav.from(IntimeRuntime.getTopActivity())
        }
        var su = params.url
        // A null or empty URL returns false without navigating.
        if (TextUtils.isEmpty(su)) {
            return false
        }
        // 处理扩展参数
        try {
            val extQuery = params.extQuery
            if (extQuery != null) {
                su = DataAssemblyUtils.assembleUrlParams(su, JSONObject(extQuery))
            }
        } catch (e: Throwable) {
        }

        // 处理跳转时的一些控制能力
        try {
            val nativeParams = params.nativeParams
            if (nativeParams != null) {
                // The nativeParams are turned into a new Bundle and attached as extras; a
                // conversion failure skips the extras only.
                nav.withExtras(DataAssemblyUtils.addJson2Bundle(null, JSONObject(nativeParams)))
            }
        } catch (e: Throwable) {
        }
        // If assembleUrlParams returned null, toUri receives an empty string.
        return nav.toUri(su ?: "", onResult)
    }
}
