/*
 * Groups image items into dated sections at the front of a row list whose first row, when present,
 * is a header. Each new item gets a label from getDisplayDate and either joins the first section
 * when labels match or starts a new header-plus-item pair at the front.
 */
package com.taobao.message.chat.component.gallery.tool

import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.uikit.media.query.bean.ImageItem
import kotlin.jvm.JvmStatic

/**
 * 处理获取到的图片数据
 * 以规定的时间规则来分割图片
 */
object DataProcessor {
    /**
     * Computed once when the object is first used, so later labels compare against that week.
     */
    private val currentWeek = TimeStampTool.transToWeek(System.currentTimeMillis())
    private val currentYearMonth = currentWeek.split(":")[0]
    private fun getDisplayDate(millSecond: Long): String {
        val sname = TimeStampTool.transToWeek(millSecond)
        var displayDate = sname.split(":")[0]
        if (currentWeek == sname){
            displayDate = "本周"
        }else if(currentYearMonth == displayDate){
            displayDate = "这个月"
        }
        return displayDate
    }

    /**
     * Item goes in first and the header second, so the header ends at index 0 and the item at
     * index 1.
     */
    private fun insertNewSection(displayDate: String, currentItems: MutableList<SectionItem<ImageItem>>, item: ImageItem){
        val section = Section(displayDate)
        currentItems.add(0,SectionItem(section, item,false))
        currentItems.add(0,SectionItem(section, null,true))
    }

    @JvmStatic
    fun processItems(
        currentItems: MutableList<SectionItem<ImageItem>>,
        addToFrontImageItems: List<ImageItem>?
    ){
        // Walking in reverse while inserting at the front leaves the new items in their input
        // order.
        addToFrontImageItems?.reversed()?.forEach { item: ImageItem ->
            val displayDate = getDisplayDate(item.dateAdded)
            //列表为空则新增section
            when(currentItems.size){
                0->{
                    insertNewSection(displayDate, currentItems, item)
                }
                else->{
                val lastSection = currentItems.first().section
                //本组图片
                if (lastSection.name == displayDate) {
                    // Index 1 is just below the leading header.
                    currentItems.add(1, SectionItem(lastSection, item, false))
                    //新组图片
                } else {
                    insertNewSection(displayDate, currentItems, item)
                }}
            }
        }

    }
}
