/*
 * Tells the page's title bar it is shown on resume and hidden on pause; any missing link in the
 * chain skips the call.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.page.ITMSPage

class TitleBarLifeCycleListener : ITMSPage.LifeCycleListener {

    override fun onResume(tmsPage: ITMSPage) {
        tmsPage.pageContext?.pageContainer?.titleBar?.onShow()
    }

    override fun onPause(tmsPage: ITMSPage) {
        tmsPage.pageContext?.pageContainer?.titleBar?.onHide()
    }
}
