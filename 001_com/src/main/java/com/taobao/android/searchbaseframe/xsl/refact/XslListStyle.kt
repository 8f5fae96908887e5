/*
 * Reads list styling from a JSON object once, at construction, into fixed pixel and color values;
 * any missing or unparseable entry becomes 0.
 */
package com.taobao.android.searchbaseframe.xsl.refact

import android.graphics.Color
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.taobao.android.weex_framework.util.MUSSizeUtil

class XslListStyle(styleObj: JSONObject) {

    val topRadius: Int
    val bottomRadius: Int
    val backgroundColor: Int
    val paddingTop: Int

    init {
        topRadius = getSize("topRadius", styleObj)
        bottomRadius = getSize("bottomRadius", styleObj)
        var colorTmp = 0
        // Any parse failure, including a missing key, leaves 0, which is fully transparent in
        // Android's ARGB color encoding.
        try { colorTmp = Color.parseColor(styleObj.getString("backgroundColor")) } catch (e: Exception) {}
        backgroundColor = colorTmp
        paddingTop = getSize("paddingTop", styleObj)
    }

    private fun getSize(key: String, style: JSONObject): Int {
        val size = style.getString(key)
        // Null or empty strings return 0 without calling the pixel converter.
        return if (TextUtils.isEmpty(size)) 0 else try {
            MUSSizeUtil.attrStringToPixel(size).toInt()
        } catch (e: Exception) { 0 }
    }
}
