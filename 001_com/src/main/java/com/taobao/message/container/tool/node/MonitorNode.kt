/*
 * A debug monitor that watches events bubbling through the container and shows timings, logs and
 * the component tree in a floating window. Frame events store start times keyed by component id,
 * or by "##container" for the whole render, and mount or render-end events report the time elapsed
 * since then. All other events go to the window's event log. After renderEnd, and on later
 * assemble events once a first tree exists and no build is pending, it asks OnListRoots for the
 * root components and, delayTime ms later on the main looper, turns them into a TreeNode tree.
 * Every event is then handed on to EventProcessor.handleEvent.
 */
package com.taobao.message.container.tool.node

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.taobao.message.container.common.component.AbsComponent
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.ComponentInfo
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.EventConstants
import com.taobao.message.container.common.event.EventProcessor
import com.taobao.message.container.tool.atv.model.TreeNode
import com.taobao.message.container.tool.ui.ComponentInfoWindow
import com.taobao.message.container.tool.ui.FloatButton
import com.taobao.message.container.tool.ui.FloatContainerWindow
import com.taobao.message.container.tool.ui.TreeNodeViewHolder
import com.taobao.message.container.tool.util.SizeUtil
import com.taobao.message.container.tool.util.WeexLogger
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp
import java.util.LinkedHashMap

/**
 * attachView hosts the float button and anchors the window, delayTime is the delay in ms before a
 * tree build, and onListRoots supplies the top-level components.
 */
class MonitorNode constructor(private val ctx: Context, private val attachView: FrameLayout, private val delayTime: Long, private val onListRoots: OnListRoots) : EventProcessor() {
    private val mWindow: FloatContainerWindow = FloatContainerWindow(ctx)
    // start记录  componentName,Timestamp
    private var starts = LinkedHashMap<String, Pair<String, Long>>()
    // core timestamp记录
    private var coreTimeStamp = 0L
    // core execute index
    private var coreIndex = 0
    // 首次构建完成标记，之后才响应assemble
    private var firstBuildFlag = false
    // 正在构建中
    private var buildingFlag = false
    /**
     * Float Button
     */
    init {
        // Clicking the button shows the window at the left edge, pushed down by the status bar
        // height so it sits below the status bar.
        val floatButton = FloatButton(attachView) {
            getWindow().showAtLocation(attachView, Gravity.NO_GRAVITY, 0,
                    SizeUtil.getStatusBarHeight(attachView.context))
        }
        floatButton.show()
    }

    fun getWindow(): FloatContainerWindow {
        return mWindow
    }

    private fun buildTree(layers: Collection<AbsComponent<*>>) {
        val root = TreeNode.root()
        for (node in layers) {
            root.addChild(convert(node))
        }
        mWindow.buildTree(root)
        // buildingFlag is cleared only here, so assemble events that arrive while a delayed build
        // is pending do not schedule another one.
        buildingFlag = false
        // Until this is set, assemble events are ignored, so the first tree always comes from
        // renderEnd.
        if (!firstBuildFlag) {
            firstBuildFlag = true
        }
    }

    /**
     * 延迟构建tree
     */
    private fun buildTreeDelayed() {
        buildingFlag = true
        // The roots are fetched when the build is scheduled, while their conversion to nodes
        // happens delayTime ms later.
        val rs = onListRoots.listRoots()
        // Posting to the main looper keeps buildTree and the window updates on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({ buildTree(rs) }, delayTime)
    }

    override fun handleEvent(event: BubbleEvent<*>): Boolean {
        if (EventConstants.isFrameEvent(event)) {
            when (event.name) {
                "event.base.frame.renderStart" -> starts["##container"] = Pair("container", System.currentTimeMillis())
                "event.base.frame.renderEnd" -> {
                    val p = starts["##container"]
                    // The time is reported only if a start was stored; a renderStart at 1000 ms
                    // and a renderEnd at 1350 ms give 350 under the name "container".
                    if (p != null && p.second > 0) {
                        mWindow.updateLoadMsg(System.currentTimeMillis() - p.second, p.first)
                    }
                    // renderEnd schedules a build without checking buildingFlag.
                    buildTreeDelayed()
                }
                "event.base.frame.willMount" -> {
                    val component = event.`object`
                    if(component is AbsComponent<*>){
                        // A second willMount for the same id replaces the earlier start time.
                        starts[component.id] = Pair(component.name, System.currentTimeMillis())
                    }
                }
                "event.base.frame.asyncMount" -> {
                    val c = event.`object`
                    if (c != null && c is AbsComponent<*>) {
                        val p = starts[c.id]
                        if (p != null && p.second > 0) {
                            // asyncMount and didMount both measure from the same willMount entry
                            // and do not remove it, so each reports the time since that start.
                            mWindow.updateAsyncLoadMsg(System.currentTimeMillis() - p.second, p.first)
                        }
                    }
                }
                "event.base.frame.didMount" -> {
                    val c1 = event.`object`
                    if (c1 != null && c1 is AbsComponent<*>) {
                        val p = starts[c1.id]
                        if (p != null && p.second > 0) {
                            mWindow.updateLoadMsg(System.currentTimeMillis() - p.second, p.first)
                        }
                    }
                }
                "event.base.frame.assemble" -> if (firstBuildFlag && !buildingFlag) {
                    buildTreeDelayed()
                }
                "event.base.frame.onCore" -> {
                    // The gap is the time since the previous onCore, or 0 for the first one, and
                    // the index counts up from 0. For example, onCore at 500 and then at 800 gives
                    // gap 0 with index 0, then gap 300 with index 1.
                    mWindow.updateCoreMsg(event.boolArg0,
                            if (!TextUtils.isEmpty(event.strArg0)) event.strArg0 else "",
                            if (coreTimeStamp != 0L) TimeStamp.getCurrentTimeStamp() - coreTimeStamp else 0,
                            coreIndex++)
                    // Updated after reporting, so the next gap is measured from this event.
                    coreTimeStamp = TimeStamp.getCurrentTimeStamp()
                }
                "event.base.frame.onError" -> mWindow.updateErrorMsg(if (!TextUtils.isEmpty(event.strArg0)) event.strArg0 else "")
                "event.base.frame.onNetwork" -> {
                    mWindow.updateNetWorkMsg(if (TextUtils.isEmpty(event.strArg0)) "" else event.strArg0,
                            if (TextUtils.isEmpty(event.strArg1)) "" else event.strArg1)
                }
            }
        } else {
            // Non-frame events are logged with their name and data.
            mWindow.updateEventMsg(event.name, event.data)
        }


        // The superclass result is returned, so the event keeps being processed as it would be
        // without the monitor.
        return super.handleEvent(event)
    }

    /**
     * Builds the tree recursively and depth first, with children in index order; children that are
     * not AbsComponent are skipped.
     */
    private fun convert(component: AbsComponent<*>): TreeNode {
        val info = ComponentInfo()
        info.name = component.name
        info.bizId = component.id
        // Props are stored as their toString form, and extension names as a fastjson JSON string.
        info.props = component.props.toString()
        info.extensions = JSON.toJSONString(component.extensionNames)
        val node = TreeNode(info).setViewHolder(TreeNodeViewHolder(ctx))
        if (component is AbsComponentGroup<*>) {
            for (i in 0 until component.childCount) {
                val childAt = component.getChildAt(i)
                if (childAt is AbsComponent<*>) {
                    node.addChild(convert(childAt))
                }
            }
        }
        // A long press opens a ComponentInfoWindow for the node's ComponentInfo under the node's
        // view, and returning true consumes the press.
        node.setLongClickListener(object : TreeNode.TreeNodeLongClickListener {
            override fun onLongClick(node: TreeNode, value: Any?): Boolean {
                val componentInfoWindow = ComponentInfoWindow(ctx, value as ComponentInfo)
                componentInfoWindow.showAsDropDown(node.viewHolder.view)
                componentInfoWindow.isFocusable = true
                return true
            }
        })
        return node
    }

    fun onError(errorMsg: String) {
        mWindow.updateErrorMsg(errorMsg)
    }

    /**
     * Passes its arguments straight to the window, without touching coreIndex or coreTimeStamp.
     */
    fun onCore(isCore: Boolean, msg: String, gap: Long, index: Int) {
        mWindow.updateCoreMsg(isCore, msg, gap, index)
    }

    fun onResume() {
        // The watcher forwards Weex log lines to the window from onResume until onPause detaches
        // it.
        WeexLogger.attachWatcher { level, message ->
            mWindow.updateWeexMsg(level, message)
        }
    }

    fun onPause() {
        WeexLogger.detachWatcher()
    }

    interface OnListRoots {
        fun listRoots(): List<AbsComponent<*>>
    }

}
