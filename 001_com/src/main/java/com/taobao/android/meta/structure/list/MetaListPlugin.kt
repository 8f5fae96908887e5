/*
 * Gives list plugins do-nothing lifecycle hooks bound to one MetaListWidget, so a subclass
 * overrides only the callbacks it needs.
 */
package com.taobao.android.meta.structure.list

/**
 * 列表插件基类，接收列表的生命周期回调
 *
 * @param widget 列表widget实例
 *
 */
open class MetaListPlugin(val widget: MetaListWidget) {

    /**
     * 渲染时回调
     */
    open fun onRender() = Unit

    /**
     * Scroll hooks take no arguments, so any scroll state must be read from widget.
     */
    open fun onScrollStart() = Unit

    open fun onScrolled() = Unit

    open fun onScrollStop() = Unit

    open fun onDestroy() = Unit

    open fun onAppear() = Unit

    open fun onDisappear() = Unit

    open fun onRenderFinished() = Unit

}
