package com.taobao.android.meta.structure.list

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taobao.android.searchbaseframe.business.CellExposeable
import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView
import com.taobao.android.searchbaseframe.datasource.CellExposeListener
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean
import com.taobao.android.searchbaseframe.meta.uikit.IMetaListContainer
import com.taobao.android.searchbaseframe.util.ListStyle
import com.taobao.android.searchbaseframe.widget.IViewWidget

/**
 * 列表的widget接口描述
 */
interface IMetaListWidget : IMetaListContainer, IViewWidget<Void, FrameLayout>,
    PartnerRecyclerView.ListEventListener, CellExposeable, PreciseCellExposeableList, CellExposeListener {

    /**
     * 重置scrollOffset
     */
    fun invalidateScrollOffset()

    /**
     * 获取头部容器
     */
    fun getListHeaderContainer(): ViewGroup

    /**
     * 添加头部Widget
     */
    fun addHeader(widget: IViewWidget<BaseTypedBean, *>)

    /**
     * 清空头部Widget
     */
    fun clearHeaders()

    /**
     * 添加底部Widget
     */
    fun addFooter(widget: IViewWidget<BaseTypedBean, *>)

    /**
     * 清空底部Widget
     */
    fun clearFooters()

    /**
     * 更新Footer的显示状态
     */
    fun updateFootState()

    /**
     * 滚动到目标位置，可指定offset和extraOffset
     */
    fun scrollToPosition(position: Int, anim: Boolean, offset: Int, extraOffset: Int)

    /**
     * 修改列表样式
     */
    fun setListStyle(style: ListStyle)

    /**
     * Appear事件透传
     *
     */
    fun appear()

    /**
     * Disappear事件透传
     */
    fun disappear()

    /**
     * 触发渲染
     */
    fun render(forceUpdate: Boolean)

    /**
     * 添加列表背景
     */
    fun addListBackground(view: View)
}
