/*
 * Tracks a download: onProgress reports progress as DownloaderProgressResult, onComplete gives the
 * DownloaderCompleteResult, onCancel takes no data, and onError reports failures.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IDownloaderEvents : IAbilityCallback {
    /**
     * 下载进度回调
     *
     */
    fun onProgress(result: DownloaderProgressResult)

    /**
     * 下载完成回调
     *
     */
    fun onComplete(result: DownloaderCompleteResult)

    /**
     * 下载取消回调
     *
     */
    fun onCancel()

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
