package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.AudioContextStatusInfo
import com.quanoto.android.abilityidl.ability.AudioContextTimeUpdateInfo
import com.quanoto.android.abilityidl.ability.IAudioContextAudioEvent

/**
 * 多媒体相关事件
 */
interface IMegaAudioContextAudioEvent : IAudioContextAudioEvent {

    /**
     * 错误出现
     *
     * @param result 错误返回
     */
    override fun onError(result: ErrorResult) {
        // Defers to the parent interface's default onError. Every playback callback below is empty
        // by default, so an implementer overrides only the states it tracks, such as onTimeUpdate
        // for progress. Events that are not overridden are silently ignored.
        super.onError(result)
    }

    /**
     * 就绪，可以播放
     *
     * @param result 返回数据
     */
    override fun onReady(result: AudioContextStatusInfo) {

    }

    /**
     * 触发播放状态
     */
    override fun onPlay() {

    }

    /**
     * 触发暂停状态
     */
    override fun onPause() {

    }

    /**
     * 触发停止播放
     */
    override fun onStop() {

    }

    /**
     * 进行 seek 操作
     */
    override fun onSeeking() {

    }

    /**
     * 完成 seek 操作
     */
    override fun onSeekComplete() {

    }

    /**
     * 音频完成播放
     */
    override fun onEnd() {

    }

    /**
     * 音频进行循环播放
     */
    override fun onLoop() {

    }

    /**
     * 音频播放进度更新
     *
     * @param result 返回数据
     */
    override fun onTimeUpdate(result: AudioContextTimeUpdateInfo) {

    }

}
