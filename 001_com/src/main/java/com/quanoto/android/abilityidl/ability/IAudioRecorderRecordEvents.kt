/*
 * Reports recording life-cycle changes: start, pause, resume and cancel take no arguments, while
 * onSuccess carries the recorded output as an AudioRecorderAudioResult; errors arrive separately
 * through onError.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAudioRecorderRecordEvents : IAbilityCallback {
    /**
     * 录音开始的回调
     *
     */
    fun onStart()

    /**
     * 录音暂停的回调
     *
     */
    fun onPause()

    /**
     * 录音恢复的回调
     *
     */
    fun onResume()

    /**
     * 录音取消的回调
     *
     */
    fun onCancel()

    /**
     * 录音停止的回调
     *
     */
    fun onSuccess(result: AudioRecorderAudioResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
