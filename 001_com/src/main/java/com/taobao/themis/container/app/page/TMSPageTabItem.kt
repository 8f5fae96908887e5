/*
 * Holds one tab's page id, page object and tab bar model, all nullable.
 */
package com.taobao.themis.container.app.page

import com.taobao.themis.kernel.metaInfo.manifest.TabBarItem
import com.taobao.themis.kernel.page.ITMSPage

class TMSPageTabItem {
    var pageId: String? = null
    var page: ITMSPage? = null
    var model: TabBarItem? = null
}
