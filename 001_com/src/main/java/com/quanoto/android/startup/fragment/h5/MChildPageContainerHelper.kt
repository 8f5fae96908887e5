/*
 * Container helper that keeps the inherited launch flow and only replaces page-manager creation,
 * handing each TMSInstance a TMSChildPageManager built on the same activity, so the instance's
 * pages are held by that single-page manager.
 */
package com.quanoto.android.startup.fragment.h5

import androidx.fragment.app.FragmentActivity

import com.taobao.themis.container.app.TMSAppContainerHelper
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPageManager
import com.taobao.themis.kernel.solution.TMSSolutionType

class MChildPageContainerHelper(val activity: FragmentActivity) : TMSAppContainerHelper(activity) {
    override fun launch(
        solutionType: TMSSolutionType,
        renderListener: TMSInstance.IRenderListener
    ) {
        super.launch(solutionType, renderListener)
    }
    override fun createPageManager(instance: TMSInstance): ITMSPageManager {
        return TMSChildPageManager(activity, instance)
    }

}
