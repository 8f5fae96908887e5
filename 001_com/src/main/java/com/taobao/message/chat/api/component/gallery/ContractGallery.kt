/*
 * Groups the names a message gallery component shares with its host: event ids for item clicks and
 * pull-down loading, the component's registry name, a state wrapper and the props it is configured
 * with.
 */
package com.taobao.message.chat.api.component.gallery

import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.container.common.mvp.BaseState
import com.taobao.messagesdkwrapper.messagesdk.model.Target

class ContractGallery {
    object Event {
        /**
         * 点击item
         */
        const val ON_GALLERY_ITEM_CLICK = "event.message.gallery.item.click"
        /**
         * 下拉加载事件
         */
        const val ON_GALLERY_PULL_DOWN_TO_LOAD = "event.message.gallery.pull.down.load"
    }

    interface IGallery: IComponentized<Props?> {
        companion object {
            const val NAME = "component.message.gallery"
        }
    }

    /**
     * Copies the given string, null included, into the state field inherited from BaseState.
     */
    class State(state: String?) :
        BaseState() {
        init {
            this.state = state
        }
    }

    class Props {
        var target: Target? = null
        var ccode: String? = null
        /**
         * 会话bizType
         */
        var bizType = 0
        /**
         * 图片资源id
         */
        var imageDefaultRedId = 0
    }
}
