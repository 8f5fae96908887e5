/*
 * Audio recorder callbacks with defaults: errors go to the inherited default, while start, pause,
 * resume, cancel and the final recording result do nothing unless overridden, so an implementer
 * picks only the stages it cares about.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.AudioRecorderAudioResult
import com.quanoto.android.abilityidl.ability.IAudioRecorderRecordEvents

/**
 * 监听事件
 */
interface IMegaAudioRecorderRecordEvents : IAudioRecorderRecordEvents {

    /**
     * 出现错误
     *
     * @param result 返回错误
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * 开始录音
     */
    override fun onStart() {

    }

    /**
     * 中断录音
     */
    override fun onPause() {

    }

    /**
     * 继续录音
     */
    override fun onResume() {

    }

    /**
     * 停止本次录音
     */
    override fun onCancel() {

    }

    /**
     * 录音结束
     *
     * @param result 录音结果
     */
    override fun onSuccess(result: AudioRecorderAudioResult) {

    }

}
