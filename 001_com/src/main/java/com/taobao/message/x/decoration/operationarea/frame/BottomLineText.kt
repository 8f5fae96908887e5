/*
 * A vertical, centered text label with an underline, used as a selectable tab. select and unSelect
 * switch the text between the two given colors and show or hide a 1 dp line drawn in the select
 * color.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.taobao.message.uikit.util.DisplayUtil

class BottomLineText(context: Context, val text: String, val selectColor: Int, val unSelectColor: Int) : LinearLayout(context){
    val tv: TextView = TextView(context)
    val line: View = View(context)

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // The line starts INVISIBLE, so it keeps its space once attached but is only seen after
        // select.
        line.visibility = View.INVISIBLE
        line.setBackgroundColor(selectColor)
        tv.textSize = 15f
        tv.text = text
        tv.gravity = Gravity.CENTER
        // the underline width follows the text, so it is added once the text view has been laid out
        tv.post {
            // The posted block runs after init has finished, so the line is added below the text
            // view, 1 dp tall and 2 dp beneath it.
            val lp = LayoutParams(tv.width, DisplayUtil.dip2px(1f))
            lp.topMargin = DisplayUtil.dip2px(2f)
            addView(line, lp)
        }
        addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun select() {
        tv.setTextColor(selectColor)
        line.visibility = View.VISIBLE
    }

    fun unSelect() {
        tv.setTextColor(unSelectColor)
        // INVISIBLE rather than GONE, so the tab's height stays the same when selection changes.
        line.visibility = View.INVISIBLE
    }
}
