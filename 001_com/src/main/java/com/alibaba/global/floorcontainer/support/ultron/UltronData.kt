/*
 * Holds a parsed response split into header, body and footer floors, plus an optional list of
 * templates.
 */
package com.alibaba.global.floorcontainer.support.ultron

import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.DynamicTemplate

data class UltronData(
    val headerList: List<UltronFloorViewModel>,
    val bodyList: List<UltronFloorViewModel>,
    val footerList: List<UltronFloorViewModel>,
    val templateList: List<DynamicTemplate>?) {

    /**
     * Builds a new list on every access, with header floors first, then body, then footer.
     */
    val allList: List<UltronFloorViewModel>
        get() = mutableListOf<UltronFloorViewModel>().apply {
            addAll(headerList)
            addAll(bodyList)
            addAll(footerList)
        }

    /**
     * Null when templateList is null; otherwise only templates whose containerType is "dinamicx"
     * are kept and converted.
     */
    val dxTemplateList: List<DXTemplateItem>?
        get() = templateList?.mapNotNull {
            if("dinamicx" == it.containerType) {
                return@mapNotNull TemplateEntityConverter.convertToDXTemplateItem(it)
            } else {
                return@mapNotNull null
            }
        }
}
