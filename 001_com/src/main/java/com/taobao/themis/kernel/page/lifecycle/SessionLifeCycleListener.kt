/*
 * Clears the session id held in TMSSessionContext whenever a page this listener is registered on
 * stops.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.TMSSessionContext

class SessionLifeCycleListener : ITMSPage.LifeCycleListener {

    override fun onStop(tmsPage: ITMSPage) {
        super.onStop(tmsPage)
        TMSSessionContext.clearSessionId()
    }
}
