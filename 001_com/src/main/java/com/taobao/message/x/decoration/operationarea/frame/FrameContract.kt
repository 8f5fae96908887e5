/*
 * Groups the frame's props, the names of the bubble events it dispatches, and the interface for
 * pushing container data along with a reload or update type.
 */
package com.taobao.message.x.decoration.operationarea.frame

import com.taobao.message.x.decoration.operationarea.model.ContainerVO

class FrameContract {
    class Props {
        var url: String? = null;
    }

    class Event {
        companion object {
            //子容器滑动事件
            const val EVENT_TAB_CONTAINER_SCROLLED = "event.resourceContainer.subContainer.scrolled"

            //顶部Tab标签点击事件
            const val EVENT_TAB_CLICK = "event.resourceContainer.tab.clicked"

            //箭头点击事件
            const val EVENT_BOTTOM_ARROW_CLICK = "event.resourceContainer.arrow.clicked"
        }
    }

    interface Interface {
        @Deprecated("")
        fun update(json: String, type: String)
        /**
         * FrameComponent handles the type "reload" to rebuild the views and "update" to refresh
         * cell data in place.
         */
        fun update(data: List<ContainerVO>, type: String)
    }
}
