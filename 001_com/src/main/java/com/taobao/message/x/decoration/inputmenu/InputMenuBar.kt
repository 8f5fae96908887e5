package com.taobao.message.x.decoration.inputmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem
import com.taobao.quatavio.R

/**
 * The row of quick menu items above the chat input: one view per item (taken from the render
 * pool while it has pre-rendered ones), scrolling sideways. A click and each item's first showing
 * go to the listener with the item's index.
 */
class InputMenuBar(
    context: Context,
    private val renderPool: MessageViewRenderPool,
    private val listener: OnInputMenuItemListener
) : HorizontalScrollView(context) {

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val exposed = HashSet<ResourceFetcherItem>()

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** The view of the item at [index] (an index of the bound items). */
    fun getMenuItemView(index: Int): View = row.getChildAt(index)

    /** Replaces the shown items with [items]; items not shown before are reported as exposed. */
    fun bindData(items: List<ResourceFetcherItem>?) {
        row.removeAllViews()
        items?.forEachIndexed { index, item ->
            val view = renderPool.acquire(PRE_RENDER_NAME, MessageViewRenderType.NONE)
                ?: LayoutInflater.from(context).inflate(R.layout.input_menu_item, row, false)
            view.findViewById<TextView>(R.id.input_menu_item_text)?.text = item.content
            view.setOnClickListener { listener.onClick(index, item) }
            row.addView(view)
            if (exposed.add(item)) {
                listener.onExposure(index, item)
            }
        }
    }

    companion object {
        const val PRE_RENDER_NAME = "InputMenuItemView_PreRender"
    }
}
