/*
 * Converts between millisecond timestamps and strings with SimpleDateFormat in the default locale
 * and time zone, building a new formatter on each call.
 */
package com.taobao.message.chat.component.gallery.tool

import java.text.ParsePosition
import java.text.SimpleDateFormat
import kotlin.jvm.JvmStatic

object TimeStampTool{
    /**
     * 根据yy-MM-dd-HH-mm-ss的时间格式将字符串转换为时间戳
     */
    @JvmStatic
    fun transToTimeStamp(date:String):Long{
        val format = SimpleDateFormat("yy-MM-dd-HH-mm-ss")
        val pos = ParsePosition(0)
        val strtodate = format.parse(date,pos)
        val timeStamp = strtodate.time
        return timeStamp
    }

    @JvmStatic
    fun transToWeek(time:Long):String{
        // Year/month comes before the colon and week-of-month after it, which DataProcessor splits
        // apart.
        val format = SimpleDateFormat("yy/MM:WW")
        return format.format(time)
    }

    @JvmStatic
    fun transToYearMonth(time:Long):String{
        val format = SimpleDateFormat("yy/MM")
        return format.format(time)
    }
}
