/*
 * Image browser callbacks with defaults: errors reach the inherited default, and data callbacks
 * carrying an ImageBrowserResult are ignored unless onCallBack is overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IImageBrowserEvent
import com.quanoto.android.abilityidl.ability.ImageBrowserResult

/**
 * 监听事件
 */
interface IMegaImageBrowserEvent : IImageBrowserEvent {

    /**
     * 出现错误
     *
     * @param result 返回错误
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * 数据回调
     *
     * @param result 回调信息
     */
    override fun onCallBack(result: ImageBrowserResult) {

    }

}
