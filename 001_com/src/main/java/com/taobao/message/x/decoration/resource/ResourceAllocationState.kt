/*
 * Render state for the resource allocation view: a template id, its business data, and a
 * visibility code that picks how the view is shown or hidden.
 */
package com.taobao.message.x.decoration.resource

import com.alibaba.fastjson.JSONObject
import com.taobao.message.container.common.mvp.BaseState

class ResourceAllocationState(var templateId: Int, var bizData:JSONObject, val visible:Int = VISIBLE):BaseState() {

    /**
     * For visibility-only updates, using template id -1 and an empty JSON object.
     */
    constructor(visible: Int):this(-1,JSONObject(),visible)

    companion object {
        //不可见,需要有动画
        const val INVISIBLE_WITH_ANIMATION = 2
        //不可见,不需要有动画
        const val INVISIBLE = 1
        //可见
        const val VISIBLE = 0
    }
}
