/*
 * Callback contract around a DinamicX rendering: the engine being set up, a root view created with
 * its data and template item, a render failure with its message and type, and any other event.
 */
package com.taobao.message.x.decoration.dinamicx

import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.unit.center.model.TemplateItem

/**
 * Event Call Back
 */
interface DinamicXLifecycle {

    fun onDinamicxEngineInit(engine: DinamicXEngine)

    fun onDinamicXViewCreated(dxView:DXRootView, dxData: JSONObject?, layoutItem:TemplateItem)

    fun onDinamicXRenderFailed(errorMsg:String,failedType:RenderFailedType)

    fun onDinamicXEvent(event:DinamicXEvent)

}
