/*
 * Holds the template type strings, the event names CellComponent bubbles and the mutable Props
 * that CellComponent fills at mount and maps into each child's props.
 */
package com.taobao.message.x.decoration.operationarea.cell

import com.alibaba.fastjson.JSONObject
import com.taobao.message.x.decoration.operationarea.model.ResourceVO
import com.taobao.message.x.decoration.operationarea.model.TemplateVO

class CellContract {

    /**
     * These strings are compared with ResourceVO.templateType; CellComponent loads children only
     * for weex, miniapp and dinamicx.
     */
    class Types {
        companion object {

            /*
             *weex模板指定为：“weex“
             */
            val WEEX = "weex"

            /**
             * 原生导航模板指定为：“native“
             */
            val NATIVE = "native"

            /**
             * dinamicx模板
             */
            val DX = "dinamicx"
            /**
             * 小程序模板指定为：“miniapp“
             */
            val MINIAPP = "miniapp"
        }
    }

    class Event {
        companion object {
            //ResourceVO clicked
            const val EVENT_ITEM_CLICKED = "event.resourceContainer.component.clicked"

            // RenderResult
            const val EVENT_RENDER_RESULT = "event.resourceContainer.component.renderFinished"

        }
    }

    /**
     * A width or height of 0 means unset, so the template's own size is kept; type defaults to
     * weex.
     */
    class Props {
        var vo: ResourceVO? = null
        var tplInfo: TemplateVO? = null
        var tplId: String? = null
        var resId: String? = null
        var data: JSONObject? = null
        var width: Int = 0
        var height: Int = 0
        var type: String = Types.WEEX
        var ext: MutableMap<String,Any> = mutableMapOf()
    }

}
