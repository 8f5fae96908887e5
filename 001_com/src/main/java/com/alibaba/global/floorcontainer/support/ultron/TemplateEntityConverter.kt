/*
 * Converts templates between the DynamicTemplate and DXTemplateItem models, copying name, version
 * and URL field by field. The list variants keep input order and produce one output item per input
 * item.
 */
package com.alibaba.global.floorcontainer.support.ultron

import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.DynamicTemplate

object TemplateEntityConverter {
    fun convertToDXTemplateItem(template: DynamicTemplate): DXTemplateItem {
        val item = DXTemplateItem()
        item.name = template.name()
        // A version that is null or not a whole number becomes -1, for example "12" gives 12 and
        // "1.2" gives -1.
        item.version = template.version?.toLongOrNull()?: -1
        item.templateUrl = template.url
        return item
    }

    fun convertToDXTemplateItemList(dynamicTemplateList: List<DynamicTemplate>): List<DXTemplateItem> {
        val templateList: MutableList<DXTemplateItem> = ArrayList<DXTemplateItem>()
        for (dynamicTemplate in dynamicTemplateList) {
            templateList.add(convertToDXTemplateItem(dynamicTemplate))
        }
        return templateList
    }

    fun convertToDynamicTemplate(item: DXTemplateItem): DynamicTemplate {
        val template = DynamicTemplate()
        template.name = item.name
        // The Long version is written as a decimal string, so a -1 set during the forward
        // conversion comes back as "-1" rather than the original text.
        template.version = "" + item.version
        template.url = item.templateUrl
        return template
    }

    fun convertToDynamicTemplateList(dxTemplateItemList: ArrayList<DXTemplateItem>): List<DynamicTemplate> {
        val templateList: MutableList<DynamicTemplate> = ArrayList<DynamicTemplate>()
        for (dxTemplateItem in dxTemplateItemList) {
            templateList.add(convertToDynamicTemplate(dxTemplateItem))
        }
        return templateList
    }
}
