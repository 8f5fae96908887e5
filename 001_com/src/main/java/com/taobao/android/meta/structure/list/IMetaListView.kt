package com.taobao.android.meta.structure.list

import android.view.View
import android.widget.FrameLayout
import com.taobao.android.searchbaseframe.business.common.list.IBaseListView

/**
 * 列表的view接口描述
 */
interface IMetaListView : IBaseListView<FrameLayout, IMetaListPresenter> {

    /**
     * 添加列表头部区域
     */
    fun addListHeader(view: View)

    /**
     * 清空头部区域
     */
    fun clearHeaders()

    /**
     * 添加列表底部区域
     */
    fun addFooter(view: View)

    /**
     * 清空底部区域
     */
    fun clearFooters()

    /**
     * 滚动到cellIndex位置
     * anim控制是否平滑滚动
     */
    fun scrollToPosition(
        cellIndex: Int,
        offset: Int,
        anim: Boolean,
        extraOffset: Int
    )

    /**
     * 设置是否显示列表footer
     * @param visible 是否显示
     */
    fun setListFooterVisible(visible: Boolean)

    /**
     * 添加列表背景
     */
    fun addListBackgroundView(view: View)

    /**
     * 重新设置分隔栏
     */
    fun invalidateDecoration()
}
