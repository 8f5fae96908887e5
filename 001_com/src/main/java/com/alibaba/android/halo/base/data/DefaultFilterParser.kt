/*
 * Wraps each component in a view model and appends it to the header, footer or body list of the
 * given data source, chosen by the position in its data. It returns the same data source it was
 * given.
 */
package com.alibaba.android.halo.base.data

import com.alibaba.android.halo.base.DMViewModel
import com.alibaba.global.floorcontainer.support.ultron.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent

class DefaultFilterParser : IFilterParse<BaseDataSource> {

    override fun parse(
        idmComponent: IDMComponent,
        baseDataSource: BaseDataSource,
        ultronParser: UltronParser
    ): BaseDataSource {
        val dataModel = DMViewModel(idmComponent)
        var sectionPosition: String? = dataModel.data?.getPosition()
        // Components whose floor name starts with "popup" are returned without being added to any
        // list.
        if (dataModel.floorName!!.startsWith("popup")) return baseDataSource
        if (sectionPosition == null) {
            sectionPosition = "body"
        }
        if (sectionPosition == "header") {
            baseDataSource.header?.add(dataModel)
        } else if (sectionPosition == "footer") {
            baseDataSource.footer?.add(dataModel)
        } else {
            baseDataSource.body?.add(dataModel)
        }
        return baseDataSource
    }

    companion object {
        const val TAG = "DefaultFilterParser"
    }
}
