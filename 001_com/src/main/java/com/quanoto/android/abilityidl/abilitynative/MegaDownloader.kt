/*
 * Forwards file downloads and their cancellation to a Downloader ability that is loaded at runtime
 * by name. createInstance resolves the ability once and falls back to null on failure. Each method
 * forwards its request along with a context from MegaAbilityContext.create(). Results go to the
 * caller's callback: a missing ability becomes a "500" ErrorResult and rejected parameters become
 * a paramsInvalid error. The first download overload validates a path and URL into
 * DownloaderParams, while the second accepts them already built.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsDownloaderAbility
import com.quanoto.android.abilityidl.ability.DownloaderParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

import kotlin.jvm.JvmStatic

class MegaDownloader private constructor(private val ability: AbsDownloaderAbility?) {

    companion object {

        /**
         * 创建 MegaDownloader 的实例
         */
        @JvmStatic
        fun createInstance(): MegaDownloader {
            // A loading error of any Throwable type is logged and replaced by a wrapper with a
            // null ability, so construction cannot throw.
            return try {
                MegaDownloader(
                    MegaNativeAbilityLoader.load("Downloader", "native")
                            as? AbsDownloaderAbility
                )
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaDownloader", "create internal ability error: ${e.message}")
                MegaDownloader(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("Downloader")}' exists"
            )
        }
    }

    /**
     * 下载文件
     *
     * @param callback download 回调
     */
    @Suppress("FunctionName")
    fun download(
        path: String,
        url: String,
        callback: IMegaDownloaderEvents?
    ) {
        // A null from createInstanceOrNull means path or url was rejected, and control then skips
        // the ability and reports paramsInvalid.
        val params = DownloaderParams.createInstanceOrNull(path, url)
        if (params != null) {
            // If the caller gave no callback, an empty MegaDownloaderEvents stands in, so the
            // ability always receives one.
            ability?.download(
                MegaAbilityContext.create(),
                params,
                callback ?: MegaDownloaderEvents()
            ) ?: callback?.onError(getInternalAbilityErrorResult())
            return
        }
        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * 下载文件
     *
     * @param params download 接口需要的参数
     * @param callback download 回调
     */
    @Suppress("FunctionName")
    fun download(
        params: DownloaderParams,
        callback: IMegaDownloaderEvents?
    ) {
        ability?.download(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaDownloaderEvents()
        ) ?: callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * 取消当前下载任务
     *
     * @param callback cancel 回调
     */
    @Suppress("FunctionName")
    fun cancel(
        callback: IMegaAbilityCallback?
    ) {
        // cancel sends no parameters of its own, and a missing ability is reported only when
        // callback is not null.
        ability?.cancel(
            MegaAbilityContext.create(),
            callback ?: MegaAbilityCallback()
        ) ?: callback?.onError(getInternalAbilityErrorResult())
    }

}
