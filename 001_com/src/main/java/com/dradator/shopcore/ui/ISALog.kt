/*
 * Declares the Sensors Analytics hooks a page provides: its screen URL, its track properties and a
 * way to set them.
 */
package com.dradator.shopcore.ui

import org.json.JSONException
import org.json.JSONObject

interface ISALog {

    /** 获取SA采集的url */
    open fun getScreenUrl(): String?

    /** 获取子对象中的SA采集数据包 */
    @Throws(JSONException::class)
    fun getTrackProperties(): JSONObject?

    /** 设置SA采集需要的数据 */
    fun setSATrackProperties(properties: JSONObject?)
}
