/*
 * Declares a factory that, given an Android context and a page, builds that page's title bar, page
 * container and tab bar.
 */
package com.taobao.themis.container.app.page

import android.content.Context
import com.taobao.themis.kernel.basic.TMSAdapter
import com.taobao.themis.kernel.container.ui.IPageContainer
import com.taobao.themis.kernel.container.ui.titlebar.ITabBar
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar
import com.taobao.themis.kernel.page.ITMSPage

/**
 * Extends TMSAdapter, so it can be passed wherever a TMSAdapter is expected.
 */
interface IContainerViewFactory : TMSAdapter {
    fun createTitleBar(context: Context, tmsPage: ITMSPage): ITitleBar
    fun createPageContainer(context: Context, tmsPage: ITMSPage): IPageContainer
    fun createTabBar(context: Context, tmsPage: ITMSPage): ITabBar
}
