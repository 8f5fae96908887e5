/*
 * Lists the playback-state callbacks of an audio context: play, pause, stop, loop, seeking, seek
 * complete and end take no arguments, while readiness and progress updates carry status and time
 * info objects.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAudioContextAudioEvent : IAbilityCallback {
    /**
     * 播放事件回调函数, 当音频的状态变为播放时触发
     *
     */
    fun onPlay()

    /**
     * 暂停事件回调函数，当音频的状态变为暂停时触发
     *
     */
    fun onPause()

    /**
     * 播放进度是否就绪
     *
     */
    fun onReady(result: AudioContextStatusInfo)

    /**
     * 停止事件回调函数，当音频的状态变为停止时触发
     *
     */
    fun onStop()

    /**
     * 音频循环事件回调函数，当音频的状态变为循环播放时触发
     *
     */
    fun onLoop()

    /**
     * 播放进度更新回调函数，当播放音频时进度更新后触发
     *
     */
    fun onTimeUpdate(result: AudioContextTimeUpdateInfo)

    /**
     * 正在seeking请求某个播放位置
     *
     */
    fun onSeeking()

    /**
     * 音频播放时间跳转完成时触发
     *
     */
    fun onSeekComplete()

    /**
     * 音频播放结束
     *
     */
    fun onEnd()

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        // Implementers need not override onError, because this body only forwards to the
        // IAbilityCallback default.
        super.onError(result)
    }

}
