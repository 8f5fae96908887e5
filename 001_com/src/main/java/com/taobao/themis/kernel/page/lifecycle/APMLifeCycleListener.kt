/*
 * Commits page APM data through the page's APM extension when a page pauses or its view
 * disappears; resume does nothing.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.extension.page.IAPMPageExtension
import com.taobao.themis.kernel.page.ITMSPage

class APMLifeCycleListener : ITMSPage.LifeCycleListener {
    override fun onPause(tmsPage: ITMSPage) {
        // Instances started as fragment containers never commit, and a page without the extension
        // is skipped silently.
        if (!tmsPage.instance.startParams.isFragmentContainer) {
            val pageExt = tmsPage.getExtension(IAPMPageExtension::class.java)
            pageExt?.commitPageAPM()
        }
    }

    override fun onViewDisappear(tmsPage: ITMSPage) {
        super.onViewDisappear(tmsPage)
        onPause(tmsPage)
    }

    override fun onResume(tmsPage: ITMSPage) {
    }
}
