/*
 * Shows a component's name, bizId, props and extensions as white text in a black popup window. A
 * tap anywhere on the content closes the popup.
 */
package com.taobao.message.container.tool.ui

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.taobao.message.container.common.component.ComponentInfo

class ComponentInfoWindow(ctx: Context, info: ComponentInfo) : PopupWindow(ctx) {
    init {
        val layout = LinearLayout(ctx)
        layout.setBackgroundColor(Color.BLACK)
        // The listener is on the whole layout. The TextView has no click listener of its own, so a
        // tap on the text also dismisses the popup.
        layout.setOnClickListener {
            dismiss()
        }
        val view = TextView(ctx)
        view.setTextColor(Color.WHITE)
        view.text = "name: ${info.name}\nid: ${info.bizId}\n props: ${info.props}\n extension: ${info.extensions}"
        layout.addView(view)
        contentView = layout
    }

}
