/*
 * Download callbacks with defaults, so an implementer overrides only the stages it needs:
 * progress, completion, cancellation or error.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.DownloaderCompleteResult
import com.quanoto.android.abilityidl.ability.DownloaderProgressResult
import com.quanoto.android.abilityidl.ability.IDownloaderEvents

/**
 * 下载相关事件
 */
interface IMegaDownloaderEvents : IDownloaderEvents {

    /**
     * Unlike the other callbacks here, errors are not dropped by default but passed to the base
     * interface's default body.
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * 下载过程中
     *
     * @param result 返回数据
     */
    override fun onProgress(result: DownloaderProgressResult) {

    }

    /**
     * 下载完成
     *
     * @param result 返回数据
     */
    override fun onComplete(result: DownloaderCompleteResult) {

    }

    /**
     * 取消下载
     *
     */
    override fun onCancel() {

    }

}
