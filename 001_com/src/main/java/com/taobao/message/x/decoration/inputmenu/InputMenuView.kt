/*
 * Shows the input menu bar inside a RelativeLayout container and hides the container when the
 * state has no items. The InputMenuBar is built lazily on the first non-empty render, using a
 * render pool that init fills with six pre-rendered item layouts. Clicks and exposures reported by
 * the bar become BubbleEvents, with the index in intArg0, for InputMenuPresenter. After binding, a
 * TipsWindow is anchored on the first item that has a tip among the first four, and its callback
 * dispatches TIP_SHOW_EVENT_NAME. createView must run before render because container and context
 * are lateinit.
 */
package com.taobao.message.x.decoration.inputmenu

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactView
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem
import com.taobao.message.x.decoration.kit.TipsWindow
import com.taobao.quatavio.R

class InputMenuView : BaseReactView<InputMenuState>(), OnInputMenuItemListener {
    //我们点击事件
    companion object {
        /**
         * InputMenuPresenter switches on these constants, so both classes follow any change here.
         */
        const val INPUT_MENU_ITEM_CLICK_EVENT_NAME = "input_menu_item_click"
        const val INPUT_MENU_ITEM_SHOW_EVENT_NAME = "input_menu_item_show"
        const val TIP_SHOW_EVENT_NAME = "input_menu_tip_show"
    }

    /**
     * Handed to InputMenuBar so its item views can come from the pre-rendered layouts.
     */
    private val renderPool = MessageViewRenderPool()
    private lateinit var container: RelativeLayout
    private lateinit var inputMenuBar: InputMenuBar
    private lateinit var context: Activity
    /**
     * Set before the bar is built, so later renders never add a second bar.
     */
    @Volatile
    private var inflated = false

    init {
        // Registers the item layout under this key and pre-renders six copies at construction,
        // before any view exists.
        renderPool.register("InputMenuItemView_PreRender", MessageViewRenderType.NONE, R.layout.input_menu_item)
        renderPool.preRender("InputMenuItemView_PreRender", MessageViewRenderType.NONE, 6)
    }

    /**
     * Creates only an empty container; the bar is added in inflate during the first non-empty
     * render.
     */
    override fun createView(runtimeContext: RuntimeContext, parent: ViewGroup?): View {
        context = runtimeContext.context
        container = RelativeLayout(runtimeContext.context)
        return container
    }

    private fun inflate() {
        //初始化一次
        if (!inflated) {
            inflated = true
            // If the parent already set params, only width and height are overwritten; otherwise
            // params of the parent's own type are made, e.g. LinearLayout.LayoutParams under a
            // LinearLayout, and plain ViewGroup params under any other parent.
            if (container.layoutParams != null) {
                container.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                var layoutParams : ViewGroup.LayoutParams
                when(container.parent) {
                    is LinearLayout -> {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    is RelativeLayout -> {
                        layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    is FrameLayout -> {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    else -> {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                }
                container.layoutParams=layoutParams
            }
            container.setBackgroundColor(context.resources.getColor(R.color.chat_input_menu_bar))
            inputMenuBar = InputMenuBar(context, renderPool, this)
            container.addView(inputMenuBar)
        }
    }

    private fun showTips(resourceFetcherItems: List<ResourceFetcherItem>) {
        // 展示第一个带Tip的菜单项的提示
        var index = -1
        var tipText : String? = null
        // Kept when an item has no tipShowTime.
        var tipShowTime = 5000L
        // Example: with tips on items 1 and 2, index becomes 1; with a tip only on item 4, the
        // loop stops at i = 4 and nothing is shown.
        for ((i, item) in resourceFetcherItems.withIndex()) {
            // 只查找前四个
            if (i > 3) {
                break
            }
            if(!TextUtils.isEmpty(item.tip)) {
                index = i
                tipText = item.tip
                tipShowTime = item.tipShowTime?:5000L
                break
            }
        }
        if (index != -1 && !TextUtils.isEmpty(tipText)) {
            // Uses the same index on the bar, which works because render calls bindData before
            // showTips.
            val anchor = inputMenuBar.getMenuItemView(index)
            TipsWindow(context,
                anchor,
                tipText!!,
                null,
                tipShowTime
            ).showTips {
                // Dispatched from the callback given to showTips, and the presenter adds to the
                // fatigue counters when it receives this event.
                dispatch(BubbleEvent.obtain(TIP_SHOW_EVENT_NAME, resourceFetcherItems[index]))

            }
        }
    }

    override fun onClick(index: Int, item: ResourceFetcherItem) {
        var bubbleEvent = BubbleEvent.obtain(INPUT_MENU_ITEM_CLICK_EVENT_NAME, item)
        // The event object carries only the item, so the position goes in intArg0 for getUTExt.
        bubbleEvent.intArg0 = index
        dispatch(bubbleEvent)
    }

    override fun onExposure(index: Int, item: ResourceFetcherItem) {
        var bubbleEvent = BubbleEvent.obtain(INPUT_MENU_ITEM_SHOW_EVENT_NAME, item)
        bubbleEvent.intArg0 = index
        dispatch(bubbleEvent)
    }

    /**
     * For an empty state, render returns before inflate, so the bar is never built until items
     * arrive.
     */
    override fun render(
            parent: View?,
            state: InputMenuState) {
        //无数据时
        if (CollectionUtil.isEmpty(state.resourceFetcherItems)) {
            //全部隐藏
            getView().visibility = View.GONE
            return
        }

        //初始化
        inflate()

        // Needed because an earlier empty state may have set the view to GONE.
        getView().visibility = View.VISIBLE
        //绑定数据
        inputMenuBar.bindData(state.resourceFetcherItems)
        // Tip展示
        showTips(state.resourceFetcherItems)
    }
}
