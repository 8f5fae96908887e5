/*
 * A debug popup that shows diagnostic logs for a message container, split across eight tabs in a
 * ViewFlipper and switched by eight buttons. Callers push data through the update methods, and
 * each one formats a line and appends it to the LogAdapter for its tab. Tab 3 holds a tree view
 * rebuilt by buildTree instead of a log list. Every view is looked up in a single inflated root
 * layout, which the init block wires with click handlers, adapters and the window size.
 */
package com.taobao.message.container.tool.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.taobao.android.nav.Nav
import com.taobao.message.container.tool.EventsDictionary
import com.taobao.message.container.tool.atv.model.TreeNode
import com.taobao.message.container.tool.atv.view.AndroidTreeView
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TextUtils
import com.taobao.quatavio.R

class FloatContainerWindow(private val ctx: Context) : PopupWindow(ctx) {
    /**
     * Inflated lazily with no parent and returned as the popup's content. All later findViewById
     * lookups go through this root.
     */
    private val mRoot by lazy {
        LayoutInflater.from(ctx).inflate(R.layout.base_window, null)
    }
    /**
     * Filled in the init block in tab order, so the position of a button in this list matches its
     * flipper index.
     */
    private val mBtns = mutableListOf<View>()

    private val mFlipper by lazy { mRoot.findViewById<ViewFlipper>(R.id.content) }
    private val mTreeContent by lazy { mRoot.findViewById<LinearLayout>(R.id.forthTab) }

    /**
     * Each lazy adapter attaches itself to its RecyclerView on first access. The tab at index 3
     * has no adapter because it holds the tree.
     */
    private val mAdapter0 by lazy { LogAdapter().apply { mRoot.findViewById<RecyclerView>(R.id.firstTab).adapter = this } }
    private val mAdapter1 by lazy { LogAdapter().apply { mRoot.findViewById<RecyclerView>(R.id.secondTab).adapter = this } }
    private val mAdapter2 by lazy { LogAdapter().apply { mRoot.findViewById<RecyclerView>(R.id.thirdTab).adapter = this } }
    //page4, tree
    private val mAdapter4 by lazy { LogAdapter().apply { mRoot.findViewById<RecyclerView>(R.id.fifthTab).adapter = this } }
    private val mAdapter5 by lazy { LogAdapter().apply { mRoot.findViewById<RecyclerView>(R.id.sixthTab).adapter = this } }
    private val mAdapter6 by lazy { LogAdapter().apply { mRoot.findViewById<RecyclerView>(R.id.seventhTab).adapter = this } }

    /**
     * Remembers the previous event name so updateEventMsg can drop repeats.
     */
    private var mLastEventName = ""

    //事件是否合并
    private var mMergeEvent = true

    override fun getContentView(): View {
        return mRoot
    }

    /**
     * Resets every tab button to black, marks the clicked one blue and shows the child at the same
     * index. This relies on the button order matching the flipper's child order.
     */
    private fun select(v: View, index: Int) {
        mBtns.forEach {
            it.setBackgroundColor(Color.BLACK)
        }
        v.setBackgroundColor(Color.BLUE)
        mFlipper.displayedChild = index
    }

    /**
     * Keeps the first two children of the tree tab and treats index 2 as the tree slot. An
     * existing tree there is removed before the new one is appended, so repeated calls replace it
     * instead of stacking trees.
     */
    fun buildTree(rootNode: TreeNode) {
        if (mTreeContent.childCount > 2) {
            mTreeContent.removeViewAt(2)
        }
        mTreeContent.addView(AndroidTreeView(ctx, rootNode).view)
    }

    /**
     * A null map gives an empty map. The linked map keeps the key order of the input, so the JSON
     * output lists keys in the same order.
     */
    private fun convertString(data: Map<String, Any>?): Map<String, String> {
        val newData = linkedMapOf<String, String>()
        data?.forEach { (key, value) ->
            newData[key] = value.toString()
        }
        return newData
    }

    init {
        contentView = mRoot
        mRoot.findViewById<View>(R.id.firstBtn).also {
            it.setOnClickListener {
                select(it, 0)
            }
            mBtns.add(it)
        }

        mRoot.findViewById<View>(R.id.secondBtn).also {
            it.setOnClickListener {
                select(it, 1)
            }
            mBtns.add(it)
        }
        mRoot.findViewById<View>(R.id.thirdBtn).also {
            it.setOnClickListener {
                select(it, 2)
            }
            mBtns.add(it)
        }
        mRoot.findViewById<View>(R.id.forthBtn).also {
            it.setOnClickListener {
                select(it, 3)
            }
            mBtns.add(it)
        }
        mRoot.findViewById<View>(R.id.fifthBtn).also {
            it.setOnClickListener {
                select(it, 4)
            }
            mBtns.add(it)
        }
        mRoot.findViewById<View>(R.id.sixthBtn).also {
            it.setOnClickListener {
                select(it, 5)
            }
            mBtns.add(it)
        }
        mRoot.findViewById<View>(R.id.seventhBtn).also {
            it.setOnClickListener {
                select(it, 6)
            }
            mBtns.add(it)
        }

        mRoot.findViewById<View>(R.id.eighthBtn).also {
            it.setOnClickListener {
                select(it, 7)
            }
            mBtns.add(it)
        }
        mRoot.findViewById<TextView>(R.id.url1).also {
            // Setting flags this way replaces all of the paint's existing flags with the underline
            // flag alone.
            it.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            it.setOnClickListener {
                // Any exception from navigation is swallowed, so the click then has no effect.
                try {
                    Nav.from(ctx).toUri("http://devtools.example/message/privatetest")
                }catch (e: Exception){
                }
            }
        }

        mRoot.findViewById<RecyclerView>(R.id.firstTab).also {
            it.adapter = mAdapter0
            it.layoutManager = LinearLayoutManager(ctx)
        }

        mRoot.findViewById<RecyclerView>(R.id.secondTab).also {
            it.adapter = mAdapter1
            it.layoutManager = LinearLayoutManager(ctx)
        }

        mRoot.findViewById<RecyclerView>(R.id.thirdTab).also {
            it.adapter = mAdapter2
            it.layoutManager = LinearLayoutManager(ctx)
        }

        mRoot.findViewById<View>(R.id.close).also {
            it.setOnClickListener {
                dismiss()
            }
        }
        // The popup spans the full width, and its height follows its content.
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun updateLoadMsg(time: Long, name: String) {
        // The overall container time goes through insertLog along with its value. Every other name
        // is appended with appendLog.
        if (name == "container") {
            mAdapter0.insertLog("容器渲染总体耗时：" + time + " ms", time)
        } else {
            mAdapter0.appendLog("'$name'初始化耗时：" + time + " ms", time)
        }
    }

    fun updateAsyncLoadMsg(time: Long, name: String) {
        mAdapter0.appendLog("'$name'异步流耗时：" + time + " ms")
    }

    fun updateErrorMsg(msg: String) {
        mAdapter2.appendLog(msg)
    }

    fun updateCoreMsg(success: Boolean, msg: String, duration: Long, id: Int) {
        // A duration of 0 is shown as "start". For example, id 3, msg "x", duration 0 and success
        // true give "[3] | [x] last节点间隔(start) | SUCCESS".
        mAdapter4.appendLog("[" + id + "] | " +  "[" + msg + "] last节点间隔(" + (if (duration == 0L) "start" else duration) + ") | " +  if (success) "SUCCESS" else  "FAIL")
    }

    fun updateNetWorkMsg(api: String, params: String) {
        mAdapter5.appendLog("[" + api + "](" + params + ")")
    }

    fun updateWeexMsg(index: Int, msg: String) {
        mAdapter6.appendLog("[" + index + "]" + msg)
    }

    /**
     * The last name is updated even when an event is skipped, so only consecutive duplicates
     * merge. For the sequence A, A, B, A, the log shows A, B, A.
     */
    fun updateEventMsg(name: String, data: Map<String, Any>?) {
        val last = mLastEventName
        mLastEventName = name
        if (mMergeEvent && TextUtils.equals(last, name)) {
            return
        }
        val des = EventsDictionary.get(name)
        var param = ""
        // The data is attached only when the dictionary has a description for the name and the
        // data is non-empty. Unknown events log just their bracketed name.
        if (!TextUtils.isEmpty(des)) {
            param = "(" + des + ")" + (if (CollectionUtil.isEmpty(data)) "" else "\n" + JSON.toJSONString(convertString(data)))
        }
        mAdapter1.appendLog("[" + name + "]" + param)
    }

}
