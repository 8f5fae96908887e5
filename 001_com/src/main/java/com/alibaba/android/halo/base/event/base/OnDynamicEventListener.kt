/*
 * Receives dynamic template events with their nullable runtime context, event data and floor view
 * model.
 */
package com.alibaba.android.halo.base.event.base

import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel
import com.taobao.android.dinamicx.DXRuntimeContext

/**
 * 动态模板事件的监听。
 */
interface OnDynamicEventListener {
    fun onReceiveEvent(
        dinamicContext: DXRuntimeContext?, data: Any?,
        viewModel: UltronFloorViewModel?
    )
}
