/*
 * Provides app information and actions to the ability framework: version, the deviceId and ttid
 * launcher parameters, foreground state, target SDK, environment and build type, along with going
 * to the home screen, starting an update and clearing Glide's disk cache. Identifiers are read
 * from LauncherParam with "unknown" as the fallback. The version methods first write the current
 * version name there, so reads that follow see it. Getters return a Result; suspend and cleanCache
 * report through callbacks, with suspend sent to the main thread and cleanCache run on
 * InTimeThreadPool.
 */
package com.quanoto.android.megability_app_kit

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.bumptech.glide.Glide
import com.quanoto.android.abilityidl.ability.AbsAppAbility
import com.quanoto.android.abilityidl.ability.AppBoolProperty
import com.quanoto.android.abilityidl.ability.AppGetInfoResult
import com.quanoto.android.abilityidl.ability.IAppEvents
import com.quanoto.android.api.common.LauncherParam
import com.quanoto.android.common.compat.InTimeThreadPool
import com.quanoto.android.miaojie_base_push_bundle.utils.AppForegroundListener
import com.quanoto.android.megability_app_kit.utils.SystemUtil
import com.quanoto.android.runtime.environment.Debuggable
import com.quanoto.android.runtime.environment.EnvironmentSwitcher
import com.taobao.android.abilityidl.callback.IAbilityCallback
import com.taobao.update.datasource.UpdateDataSource

/**
 * @description AppAbility 实现
 */
class AppAbility : AbsAppAbility() {

    override fun getInfo(abilityContext: IAbilityContext): Result<AppGetInfoResult, ErrorResult> {
        val appContext = abilityContext.abilityEnv.context
        // A null context gives a paramsInvalid error result, because both the version name and the
        // target SDK are read from it.
        if (appContext == null) {
            return Result(
                null, ErrorResult.StandardError.paramsInvalid("Context 为空")
            )
        }
        val appVersion = SystemUtil.getVersionName(appContext)
        // The version is stored in LauncherParam and then read back, so the result and any other
        // reader of "appVersion" see the current name.
        LauncherParam.putParam("appVersion", appVersion)
        val isForeground = AppForegroundListener.isAppInForeground
        val buildEnvStr = if (Debuggable.isDebug()) "DEBUG" else "RELEASE"
        val result = AppGetInfoResult().apply {
            version = LauncherParam.getParam("appVersion", "unknown")
            // utdid is filled from the "deviceId" parameter; any missing parameter falls back to
            // "unknown".
            utdid = LauncherParam.getParam("deviceId", "unknown")
            ttid = LauncherParam.getParam("ttid", "unknown")
            this.isForeground = isForeground
            targetSDKVersion = appContext.applicationInfo.targetSdkVersion
            // Uses the same mapping as getEnv, so both report the same value.
            env = getEnvironment()
            buildEnv = buildEnvStr
        }
        return Result(result)
    }

    override fun getVersion(abilityContext: IAbilityContext): Result<String, ErrorResult> {
        val appContext = abilityContext.abilityEnv.context
        if (appContext == null) {
            return Result(
                null, ErrorResult.StandardError.paramsInvalid("Context 为空")
            )
        }
        val appVersion = SystemUtil.getVersionName(appContext)
        LauncherParam.putParam("appVersion", appVersion)
        return Result(LauncherParam.getParam("appVersion", "unknown"))
    }

    override fun getUTDID(abilityContext: IAbilityContext): Result<String, ErrorResult> {
        return Result(LauncherParam.getParam("deviceId", "unknown"))
    }

    override fun getTTID(abilityContext: IAbilityContext): Result<String, ErrorResult> {
        return Result(LauncherParam.getParam("ttid", "unknown"))
    }

    override fun isForeground(abilityContext: IAbilityContext): Result<Boolean, ErrorResult> {
        return Result(AppForegroundListener.isAppInForeground)
    }
    override fun pageHost(context: IAbilityContext): Result<String, ErrorResult> {
        // Returns whatever EnvironmentSwitcher holds for ENV_PAGE_HOST, with no fallback value.
        return Result(EnvironmentSwitcher.getEnvValue("ENV_PAGE_HOST"), null)
    }

    override fun suspend(abilityContext: IAbilityContext, callback: IAbilityCallback) {
        val appContext = abilityContext.abilityEnv.context
        if (appContext == null) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("Context 为空"))
            return
        }
        // The intent is launched inside MegaUtils.runOnMain, so any failure is reported from that
        // block rather than to the caller directly.
        MegaUtils.runOnMain({
            try {
                // ACTION_MAIN with CATEGORY_HOME opens the launcher and moves the app to the
                // background; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
                val intent = android.content.Intent(android.content.Intent.ACTION_MAIN).apply {
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    addCategory(android.content.Intent.CATEGORY_HOME)
                }
                // On success the callback is not invoked; only failures reach it.
                appContext.startActivity(intent)
            } catch (e: Exception) {
                LoggingUtils.logE(TAG, "suspend error: ${e.stackTraceToString()}")
                callback.onError(ErrorResult(e.message.toString()))
            }
        }, 1L)
    }

    override fun checkAppUpdate(context: IAbilityContext, callback: IAppEvents) {
        // Passes the check to UpdateDataSource with both flags false and returns at once.
        UpdateDataSource.getInstance().startUpdate(false, false)
    }

    override fun cleanCache(abilityContext: IAbilityContext, callback: IAppEvents) {
        // Glide's clearDiskCache must run off the main thread, so the whole body, including the
        // context check, runs on InTimeThreadPool.
        InTimeThreadPool.runNow(Runnable {
            val appContext = abilityContext.abilityEnv.context
            if (appContext == null) {
                callback.onError(ErrorResult.StandardError.paramsInvalid("Context 为空"))
                return@Runnable
            }
            try {
                Glide.get(appContext).clearDiskCache()
                val result = AppBoolProperty()
                result.value = true
                // Success is reported as an event whose value is true; a failure goes to onError
                // with the exception message.
                callback.onEvent(result)
            } catch (e: Exception) {
                LoggingUtils.logE(TAG, "cleanCache error: ${e.stackTraceToString()}")
                callback.onError(ErrorResult(e.message.toString()))
            }
        })
    }

    override fun getEnv(abilityContext: IAbilityContext): Result<String, ErrorResult> {
        return Result(getEnvironment())
    }

    /**
     * Maps the current environment to a string code: PRE gives "1", while OnLINE and every other
     * type give "0".
     */
    private fun getEnvironment() = when (EnvironmentSwitcher.getCurrentEnv()) {
        EnvironmentSwitcher.EnvType.PRE -> "1"
        EnvironmentSwitcher.EnvType.OnLINE -> "0"
        else -> "0"
    }

    companion object {
        private const val TAG = "AppAbility"
    }
}
