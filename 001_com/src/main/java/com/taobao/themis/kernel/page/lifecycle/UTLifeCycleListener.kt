/*
 * Reports page appear and disappear to the user-tracker adapter on resume, pause, view appear and
 * view disappear, and refreshes default UT page params on appear; embedded containers never
 * report.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter
import com.taobao.themis.kernel.extension.instance.IAFCCodeLaunchExtension
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.TMSUserTrackerUtils

class UTLifeCycleListener : ITMSPage.LifeCycleListener {

    /**
     * Stays true until the first pause; while it is true, instances with the AFC code-launch
     * extension skip reporting.
     */
    private var mTBOpenFirstEnter = true

    override fun onResume(tmsPage: ITMSPage) {
        // Example for an AFC-launched instance: the first resume is skipped, the first pause is
        // skipped and clears the flag, and the next resume reports. Instances without the
        // extension report every time.
        if (tmsPage.instance.getExtension(IAFCCodeLaunchExtension::class.java) == null || !mTBOpenFirstEnter) {
            if (tmsPage.instance.containerType != TMSContainerType.EMBEDDED) {
                val utAdapter = TMSAdapterManager.get(IUserTrackerAdapter::class.java)
                utAdapter?.pageAppear(tmsPage.instance.activity)
                TMSUserTrackerUtils.updateDefaultPageUTParam(tmsPage.instance)
            }
        }
    }

    override fun onPause(tmsPage: ITMSPage) {
        if (tmsPage.instance.getExtension(IAFCCodeLaunchExtension::class.java) == null || !mTBOpenFirstEnter) {
            if (tmsPage.instance.containerType != TMSContainerType.EMBEDDED) {
                val utAdapter = TMSAdapterManager.get(IUserTrackerAdapter::class.java)
                utAdapter?.pageDisappear(tmsPage.instance.activity)
            }
        }
        // Cleared after every pause, even when reporting was skipped or the container is embedded.
        mTBOpenFirstEnter = false
    }

    override fun onViewAppear(tmsPage: ITMSPage) {
        super.onViewAppear(tmsPage)
        onResume(tmsPage)
    }

    override fun onViewDisappear(tmsPage: ITMSPage) {
        super.onViewDisappear(tmsPage)
        onPause(tmsPage)
    }
}
