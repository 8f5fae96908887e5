/*
 * Holds a floor's component data together with the SDK-wide config, global JSON, event handler and
 * context, which are copied in when the SDK is assigned. UI events are routed through that SDK's
 * event handler.
 */
package com.alibaba.android.halo.base

import android.content.Context
import android.view.View

import com.alibaba.android.halo.base.config.HaloConfig
import com.alibaba.android.halo.base.event.base.BaseEventHandler
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

import java.io.Serializable

open class DMViewModel(data: IDMComponent) : UltronFloorViewModel(data), Cloneable, Serializable {
    open var haloGlobal: JSONObject? = null
    open var eventHandler: BaseEventHandler? = null

    open var context: Context? = null

    open var haloConfig: HaloConfig? = null

    open var haloSDK: HaloBaseSDK? = null
        set(value) {
            field = value
            // Assigning null also clears all four derived fields.
            this.haloConfig = value?.haloConfig
            this.haloGlobal = value?.haloConfig?.getHaloGlobal()
            this.eventHandler = value?.eventHandler
            this.context = value?.context
        }

    open fun handleHaloEvent(view: View, subscriberTag: String, vararg params: Any) {
        // Does nothing while no SDK is set; the tag fills both the event type and the trigger
        // area.
        haloSDK?.let {
            val event = it.eventHandler.buildEvent()
            event.eventType = subscriberTag
            event.viewModel = this
            event.triggerArea = subscriberTag
            event.eventParams = params
            it.eventHandler.dispatchEvent(event)
        }
    }

    /**
     * Public and typed as DMViewModel so callers get a copy without casting.
     */
    public override fun clone(): DMViewModel {
        return super.clone() as DMViewModel
    }

}
