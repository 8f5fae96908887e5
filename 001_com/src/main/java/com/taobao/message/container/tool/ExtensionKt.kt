/*
 * Android helpers: an emptiness check for strings done through TextUtils, and a builder that
 * returns a new TextView with the given text and color, white by default.
 */
@file:JvmName("ExtensionKt")

package com.taobao.message.container.tool

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView

fun String.isEmpty(): Boolean {
    return TextUtils.isEmpty(this)
}

fun TextView.text(ctx: Context, text: String, textColor: Int = Color.WHITE): TextView {
    val view = TextView(ctx)
    view.text = text
    view.setTextColor(textColor)
    return view
}
