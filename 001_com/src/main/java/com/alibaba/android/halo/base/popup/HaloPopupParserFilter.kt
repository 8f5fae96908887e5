/*
 * Sorts Ultron components into the header, footer or body list of a data source during parsing,
 * one component per call. A component is kept only when its floor name starts with "popup" and its
 * popupType field equals the type given at construction. All other components leave the data
 * source unchanged.
 */
package com.alibaba.android.halo.base.popup

import com.alibaba.android.halo.base.DMViewModel
import com.alibaba.android.halo.base.data.BaseDataSource
import com.alibaba.android.halo.base.data.IFilterParse
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.ultron.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent

class HaloPopupParserFilter(private val popupType: String) : IFilterParse<BaseDataSource> {
    var COMPONENT_TAG = "divider"
    private val JSON_DATA: JSONObject = JSON.parseObject("{\n" +
            "        \"tag\" : \"divider\",\n" +
            "        \"type\" : \"divider\",\n" +
            "        \"fields\" : {}\n" +
            "      }"
    )

    override fun parse(component: IDMComponent?, baseDataSource: BaseDataSource?, ultronParser: UltronParser?): BaseDataSource? {
        // A null component throws here before any check. A null data source gets nothing added,
        // and null is returned.
        val viewModel = DMViewModel(component!!)
        val floorName = viewModel.floorName

        // Only popup floors of this popup type are sorted into header, footer or body
        if (floorName.startsWith("popup") && popupType == viewModel.data.fields.getString("popupType") ?: "") {
            // Header is tested before footer, so "popupHeaderFooter" lands in header and
            // "popupList" goes to body.
            if (floorName.contains("header") || floorName.contains("Header")) {
                baseDataSource?.header?.add(viewModel )
            } else if (floorName.contains("footer") || floorName.contains("Footer")) {
                baseDataSource?.footer?.add(viewModel)
            } else {
                baseDataSource?.body?.add(viewModel)
            }
        }
        return baseDataSource
    }
}
