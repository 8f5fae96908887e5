/*
 * Lets a paged source take a raw byte or JSON response. Either form is parsed by the given parser,
 * then passed to the base setData as body, header and footer floors, in that order.
 */
package com.alibaba.global.floorcontainer.support.ultron

import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.repo.BasePagedSource

abstract class BaseUltronPagedSource(private val parser: UltronParser): BasePagedSource<List<UltronFloorViewModel>>() {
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
