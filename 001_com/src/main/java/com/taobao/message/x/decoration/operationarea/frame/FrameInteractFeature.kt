/*
 * Loads an operation-area resource into a FrameComponent and keeps the frame's expand, shrink and
 * full states in step with the chat header and the other layers. On mount, it fetches resource "1"
 * asynchronously and turns the model's container lists into a JSON array for the frame. In
 * horizontal layouts it also appends a bottom arrow row, whose clicks bubble back into
 * handleEvent. Status changes arrive in onReceive and update the header subtitle, the frame and
 * the arrow, while arrow and subtitle clicks only request the next status through
 * "setExtendStatus" notifications. Render-finished bubbles record the measured heights and publish
 * them once both are known; mStatus, starting at "full", is the state all these paths share.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.chat.track.ChatTBSUtil
import com.taobao.message.chat.track.ExposeTraceUtils
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.NotifyEvent
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.message.x.decoration.operationarea.model.MiniBarVO
import com.taobao.message.x.decoration.operationarea.model.ResourceModel
import com.taobao.message.x.decoration.shot.manager.ResourceManager
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy
import com.taobao.quatavio.R
import com.taobao.uikit.extend.feature.view.TIconFontTextView
import io.reactivex.functions.Consumer
import java.util.Collections
import java.util.LinkedHashMap

/**
 * Frame支持点击和收起的逻辑处理
 *
 */
@ExportExtension
class FrameInteractFeature : ChatBizFeature() {

    /**
     * Height of the expanded render, -1 until a render-finished event tagged "expand" arrives; a
     * zero or negative measurement falls back to defaultExpandHeight.
     */
    var expandHeight = -1
    /**
     * Height of the shrunk render, -1 until a render-finished event tagged "shrink" arrives; a
     * zero or negative measurement falls back to defaultShrinkHeight.
     */
    var shrinkHeight = -1
    private val defaultExpandHeight = DisplayUtil.dip2px(93f)
    private val defaultShrinkHeight = DisplayUtil.dip2px(39f)
    /**
     * Becomes true on the first change into "expand" or "shrink", so the OperationArea exposure is
     * traced at most once per instance.
     */
    var isExpand: Boolean = false
    /**
     * Set by containerDataConvert before the mount callback reads it, because the conversion runs
     * earlier in that same callback.
     */
    var isHorizontal: Boolean = false
    /**
     * Arrow icon inside the appended bottom row; it stays null unless the horizontal layout was
     * built.
     */
    private var mArrow: TIconFontTextView? = null
    var mFrame: FrameComponent? = null
    /**
     * Last applied status; onReceive ignores repeats of it, and both click paths choose the
     * requested status from it.
     */
    var mStatus: String? = "full"

    override fun getName(): String {
        return NAME
    }

    override fun componentWillMount(component: AbsComponentGroup<*>) {
        super.componentWillMount(component)
        // Cache-key parameters for the resource lookup; the two domain values are fixed.
        val cacheid = LinkedHashMap<String, String>()
        cacheid["cid"] = mTarget.targetId
        cacheid["bizType"] = mBizType.toString()
        cacheid["selfBizDomain"] = "taobao"
        cacheid["targetBizDomain"] = "taobao"
        // Precondition: the host component must be a FrameComponent, otherwise this cast throws
        // before anything is fetched.
        val frameComponent = mComponent as FrameComponent
        mFrame = frameComponent
        // Requests resource id "1" with the REMOTE_WHILE_INVALID_LOCAL strategy and observes on
        // the main thread, because every callback below touches views.
        ResourceManager.getInstance().getAsync(Collections.singletonList("1"), ResourceManager.convertByBizType(mBizType), cacheid, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, null).observeOn(MainThreadScheduler.create())
                .subscribe(Consumer { mapResult: Map<String, ResourceModel> ->
                    if (!CollectionUtil.isEmpty(mapResult.values)) {
                        // Only the first value of the result map is used; any further entries are
                        // ignored.
                        val resourceModel = mapResult.values.iterator().next()
                        // Besides returning JSON, this call sets isHorizontal, which the branch
                        // below reads.
                        val containerData = containerDataConvert(resourceModel)
                        // An empty container list still serializes to "[]", so this branch only
                        // falls through to hiding when the model was null.
                        if (!TextUtils.isEmpty(containerData)) {
                            frameComponent.update(containerData!!, "reload")
                            if (isHorizontal) {
                                // 横向布局时在底部追加展开/收起箭头
                                val uiView = mFrame?.uiView
                                if (uiView is LinearLayout) {
                                    // The frame is made INVISIBLE, so it keeps its layout space
                                    // while the arrow row is attached as its last child.
                                    uiView.visibility = View.INVISIBLE
                                    val bottomView = LayoutInflater.from(uiView.context).inflate(R.layout.frame_bottom_with_arrow, null)
                                    // The arrow row spans the full width and is 26dp tall.
                                    uiView.addView(bottomView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(26f)))
                                    mArrow = bottomView.findViewById(R.id.bottom_arrow)
                                    // The click is re-dispatched as a bubble event so that
                                    // handleEvent, not this listener, decides the next state from
                                    // mStatus.
                                    mArrow?.setOnClickListener {
                                        val event = BubbleEvent.obtain("event.resourceContainer.arrow.clicked")
                                        mComponent.dispatch(event)
                                    }
                                }
                            }
                        } else {
                            // A null conversion result hides the whole frame.
                            mComponent.uiView?.visibility = View.GONE
                        }
                    } else {
                        // An empty resource result also hides the frame.
                        mComponent.uiView?.visibility = View.GONE
                    }
                }) { throwable: Throwable ->
                    mComponent.uiView?.visibility = View.GONE
                    // A failed fetch hides the frame and logs the stack trace.
                    MessageLog.e("FrameInteractFeature", Log.getStackTraceString(throwable))
                }
    }

    /**
     * Returns null for a null model. Otherwise it collects every non-null entry of
     * subContainerList in order and gives the first entry the resource list of the first
     * summaryContainerList entry. If either list is empty, the result is "[]". Example: sub [A,
     * null, B] with summary [S] gives [A with summaryList = S.resourceList, B].
     */
    private fun containerDataConvert(resourceModel: ResourceModel?): String? {
        if (resourceModel != null) {
            val referList = resourceModel.subContainerList
            val curList = resourceModel.summaryContainerList
            val containerList = JSONArray()
            if (!CollectionUtil.isEmpty(referList) && !CollectionUtil.isEmpty(curList)) {
                val curContainer = curList[0]
                if (curContainer.layoutType == "horizontal") {
                    isHorizontal = true
                }
                var i = 0
                val size = referList.size
                while (i < size) {
                    val containerVO = referList[i]
                    if (containerVO != null) {
                        if (i == 0) {
                            // Mutates the model's own container object rather than a copy.
                            containerVO.summaryList = curContainer.resourceList
                        }
                        if (curContainer.layoutType == "horizontal") {
                            isHorizontal = true
                        }
                        containerList.add(containerVO)
                    }
                    i++
                }
            }
            return JSON.toJSONString(containerList)
        }
        return null
    }

    /**
     * 通知收起/展开状态：类型 + 业务数据 + 高度
     */
    private fun setExpandStatus(type: String, bizData: String, changedInitShrinkHeight: Int, changedInitExpandHeight: Int) {
        // Every caller here passes an empty bizData; the click paths pass -1 for both heights,
        // while the expand render path passes its raw measured height as the shrink argument.
        val notify = NotifyEvent<Any>("setExtendStatus")
        notify.strArg0 = type
        notify.strArg1 = bizData
        notify.intArg0 = changedInitShrinkHeight
        notify.intArg1 = changedInitExpandHeight
        mRuntimeContext.layerManager.notifyLayers(notify)
    }

    /**
     * 设置初始化高度
     */
    private fun setInitHeight(shrinkHeight: Int, expandHeight: Int) {
        // Publishes both heights with object set to 0; it is only called once both fields are
        // positive.
        val notify = NotifyEvent<Any>("setInitSpaceHeight")
        notify.intArg0 = shrinkHeight
        notify.intArg1 = expandHeight
        notify.`object` = 0
        mRuntimeContext.layerManager.notifyLayers(notify)
    }

    /**
     * header 子标题数据更新
     * @param vo
     */
    private fun setSubTitle(vo: DynamicViewVO?) {
        // The VO travels as the event's data to whichever layer renders the header subtitle.
        val notifyEvent = NotifyEvent<Any>("event.header.subTitle.set", vo)
        mRuntimeContext.layerManager.notifyLayers(notifyEvent)
    }

    override fun onReceive(event: NotifyEvent<*>?) {
        super.onReceive(event)
        if (event != null) {
            val type = event.name
            if (type != null) {
                when (type) {
                    "chat.extend.status.change" -> if (event.data["status"] != null) {
                        val status = event.data["status"].toString()
                        // A repeated status is dropped, so subtitle, frame, arrow and exposure run
                        // once per real change.
                        if (status != mStatus) {
                            mStatus = status
                            // "expand" clears the subtitle, "shrink" shows the default mini view,
                            // and "full" shows the frame's own subtitle.
                            when (status) {
                                "expand" -> {
                                    val emptyView: DynamicViewVO = MiniBarVO.toEmptyView()
                                    setSubTitle(emptyView)
                                }
                                "shrink" -> {
                                    val minView: DynamicViewVO = MiniBarVO.toDefaultMinView()
                                    setSubTitle(minView)
                                }
                                "full" -> {
                                    // If the frame has no subtitle while in "full", the previously
                                    // set subtitle is left as it was.
                                    if (mFrame?.getSubTitleVO() != null) {
                                        val subTitleVO: DynamicViewVO = MiniBarVO.toDynamicView(mFrame?.getSubTitleVO())
                                        setSubTitle(subTitleVO)
                                    }
                                }
                            }
                            mFrame?.updateExpandStatus(status)
                            // The arrow row is hidden in "full" and shown with the unfold icon in
                            // "shrink" and the fold icon in "expand"; any other status keeps the
                            // row's visibility and shows the fold icon.
                            mArrow?.let {
                                when (status) {
                                    "full" -> {
                                        (it.parent as View).visibility = View.GONE
                                    }
                                    "shrink" -> {
                                        (it.parent as View).visibility = View.VISIBLE
                                        it.setText(R.string.uik_icon_unfold)
                                    }
                                    "expand" -> {
                                        (it.parent as View).visibility = View.VISIBLE
                                        it.setText(R.string.uik_icon_fold)
                                    }
                                    else -> it.setText(R.string.uik_icon_fold)
                                }
                            }
                            // The first entry into "expand" or "shrink" sends one OperationArea
                            // exposure; a later return to "full" does not reset isExpand.
                            if (!isExpand && (status == "expand" || status == "shrink")) {
                                isExpand = true
                                val strs = LinkedHashMap<String, String>()
                                strs["targetId"] = mTarget.targetId
                                strs["targetType"] = mTarget.targetType
                                // The page spm comes from the mpm_page_spm parameter, or an empty
                                // string if it is absent.
                                strs["spm-cnt"] = mParam["mpm_page_spm"]?.toString() ?: ""
                                ExposeTraceUtils.traceExpose(ChatTBSUtil.getPageName(), "OperationArea", null, strs)
                            }
                        }
                    }
                    "event.header.subTitle.click" -> {
                        // A subtitle click moves "shrink" to "full" and "full" to "expand", and
                        // does nothing in "expand". mStatus itself changes only when the resulting
                        // status-change notification comes back.
                        when (mStatus) {
                            "shrink" -> setExpandStatus("full", "", -1, -1)
                            "full" -> setExpandStatus("expand", "", -1, -1)
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        if (event != null) {
            val name = event.name
            if (name != null) {
                when (name) {
                    "event.resourceContainer.arrow.clicked" -> {
                        // The arrow toggles between "expand" and "shrink"; in "full" the row is
                        // hidden, and a click there does nothing.
                        when (mStatus) {
                            "expand" -> setExpandStatus("shrink", "", -1, -1)
                            "shrink" -> setExpandStatus("expand", "", -1, -1)
                        }
                    }
                    "event.resourceContainer.component.renderFinished" -> {
                        // A missing height becomes 0, and a value that is not an integer string
                        // makes toInt throw.
                        val height = event.data["height"]?.toString()?.toInt() ?: 0
                        val tag = event.data["tag"]?.toString()
                        MessageLog.ftl(MessageLog.FormatLog.Builder().type(0).module(7).point(5)
                                .ext("height", height.toString(),
                                "tag", tag,
                                "defaultExpandHeight", defaultExpandHeight.toString())
                                .build())
                        // Example: an expand render reporting 0 stores defaultExpandHeight in the
                        // field, but setExpandStatus still receives the raw 0.
                        if (tag == "expand") {
                            if (height > 0) {
                                expandHeight = height
                            } else {
                                expandHeight = defaultExpandHeight
                            }
                            setExpandStatus("expand", "", height, -1)
                        } else if (tag == "shrink") {
                            if (height > 0) {
                                shrinkHeight = height
                            } else {
                                shrinkHeight = defaultShrinkHeight
                            }
                        }
                        // The fields are never reset, so once both are positive, every later
                        // render-finished event sends the initial heights again.
                        if (expandHeight > 0 && shrinkHeight > 0) {
                            setInitHeight(shrinkHeight, expandHeight)
                        }

                        // Every render-finished event traces its own exposure, with missing
                        // resource fields sent as empty strings.
                        val map = LinkedHashMap<String, String>()
                        map["resourceId"] = event.data["resourceId"]?.toString() ?: ""
                        map["resourceType"] = event.data["resourceType"]?.toString() ?: ""
                        map["targetId"] = mTarget.targetId
                        ExposeTraceUtils.traceExpose(ChatTBSUtil.getPageName(), "OperationArea_bizComp", null, map)
                    }
                }

            }
        }
        // The result always comes from the parent class, whichever branch ran above.
        return super.handleEvent(event)
    }

    /**
     * Returns a fixed 600 to the base feature's delayed-initialisation hook.
     */
    override fun delayInitTime(): Long {
        return 600
    }

    companion object {
        const val NAME = "extension.message.chat.frameTopLogic"
        const val TAG = "FrameInteractFeature"

        /**
         * Name of the ResourceModel list that holds the shrink (summary) container data.
         */
        const val KEY_SHRINK_DATA = "summaryContainerList"
        /**
         * Name of the ResourceModel list that holds the expand (sub) container data.
         */
        const val KEY_EXPAND_DATA = "subContainerList"
    }
}
