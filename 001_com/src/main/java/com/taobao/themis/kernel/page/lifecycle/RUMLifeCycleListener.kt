/*
 * Forwards page lifecycle events to the page's RUM extension. Start and view-appear mark the view
 * as appeared; pause and view-disappear permit finishing spans during pause and then commit page
 * RUM data; stop commits the pop finish.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.extension.page.rum.IRUMPageExtension
import com.taobao.themis.kernel.page.ITMSPage

class RUMLifeCycleListener : ITMSPage.LifeCycleListener {

    override fun onPause(tmsPage: ITMSPage) {
        super.onPause(tmsPage)
        // The permission is set before the commit, in that order; each call looks the extension up
        // again and is skipped when it is absent.
        tmsPage.getExtension(IRUMPageExtension::class.java)?.allowFinishSpanInPause(true)
        tmsPage.getExtension(IRUMPageExtension::class.java)?.commitPageRUM()
    }

    override fun onViewAppear(tmsPage: ITMSPage) {
        super.onViewAppear(tmsPage)
        tmsPage.getExtension(IRUMPageExtension::class.java)?.onViewAppear()
    }

    override fun onViewDisappear(tmsPage: ITMSPage) {
        super.onViewDisappear(tmsPage)
        tmsPage.getExtension(IRUMPageExtension::class.java)?.allowFinishSpanInPause(true)
        tmsPage.getExtension(IRUMPageExtension::class.java)?.commitPageRUM()
    }

    override fun onStart(tmsPage: ITMSPage) {
        super.onStart(tmsPage)
        tmsPage.getExtension(IRUMPageExtension::class.java)?.onViewAppear()

        tmsPage.getExtension(IRUMPageExtension::class.java)?.getPageSpan()
    }

    override fun onStop(tmsPage: ITMSPage) {
        super.onStop(tmsPage)
        tmsPage.getExtension(IRUMPageExtension::class.java)?.commitPopFinish()
    }
}
