package com.taobao.android.meta.structure.list

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter
import com.taobao.android.searchbaseframe.business.video.IVideoManager
import com.taobao.android.searchbaseframe.util.ListStyle
import com.taobao.android.searchbaseframe.xsl.section.SectionDrawHelper
import com.taobao.android.searchbaseframe.xsl.section.SectionLayout

/**
 * [IMetaListView]的Presenter，[MetaListWidget]作为其访问的WidgetModel
 * 提供列表背景，并监听吸顶状态变化
 */
interface IMetaListPresenter : IBaseListPresenter<IMetaListView, MetaListWidget>,
    SectionDrawHelper.IListBackgroundProvider,
    SectionLayout.ISectionStickyChangeListener {
    //修改列表样式
    fun setListStyle(style: ListStyle)
    /**
     * list开始Appear
     */
    fun appear()

    /**
     * list开始Disappear
     */
    fun disappear()

    /**
     * 触发loadMore
     */
    fun doLoadMore(force: Boolean)

    /**
     * 列表偏移变化后更新
     */
    fun updateOnOffsetChanged()

    /**
     * 触发渲染更新
     */
    fun renderItems(forceUpdate: Boolean)

    /**
     * 获取视频管理，可能为空
     */
    fun getVideoManager(): IVideoManager?
}
