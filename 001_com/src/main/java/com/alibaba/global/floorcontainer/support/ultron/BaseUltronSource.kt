/*
 * The non-paged counterpart of the Ultron paged source: a byte or JSON response is parsed by the
 * given parser, then handed to the base setData as body, header and footer lists.
 */
package com.alibaba.global.floorcontainer.support.ultron

import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.repo.BaseSource

abstract class BaseUltronSource(private val parser: UltronParser): BaseSource<List<UltronFloorViewModel>>() {
    fun setData(response: ByteArray) {
        setData(parser.parseResponse(response))
    }

    fun setData(response: JSONObject) {
        setData(parser.parseResponse(response))
    }

    private fun setData(data: UltronData) {
        setData(data.bodyList, data.headerList, data.footerList)
    }
}
