/*
 * Implements SkypictAdapter by forwarding each call to the static SkypictUTManager, or, for init,
 * to the SkypictUTParametersManager singleton, and keeps no state of its own. The class is open,
 * so a subclass can override single events and inherit the rest.
 */
package com.alibaba.android.halo.base.plugin

import com.alibaba.skypict.SkypictUTManager
import com.alibaba.skypict.SkypictUTParametersManager

open class DefaultSkypictAdapter : SkypictAdapter {

    override fun init(userId: String) {
        // Only the parameters manager receives the user id; the post methods never call init
        // themselves.
        SkypictUTParametersManager.getInstance().init(userId)
    }

    override fun postUTClick(componentId: String?, pageName: String) {
        // The arguments are reordered here so that pageName comes first, ahead of componentId.
        SkypictUTManager.postUTClick(pageName, componentId)
    }

    override fun postUTLongPress(componentId: String?, pageName: String) {
        SkypictUTManager.postUTLongPress(pageName, componentId)
    }

    override fun postUTSendKey(componentId: String?, text: String?, pageName: String) {
        SkypictUTManager.postUTSendKey(pageName, componentId, text)
    }

    override fun postUTSwipeHorizontal(componentId: String?, distance: Int, pageName: String) {
        SkypictUTManager.postUTSwipeHorizontal(pageName, componentId, distance)
    }

    override fun postUTSwipeVertical(componentId: String?, distance: Int, pageName: String) {
        SkypictUTManager.postUTSwipeVertical(pageName, componentId, distance)
    }

    override fun postUTTraceId(traceUrl: String?, traceId: String?, pageName: String) {
        // Unlike the other events, this one passes pageName last, in the same order as the adapter
        // signature.
        SkypictUTManager.postUTTraceId(traceUrl, traceId, pageName)
    }
}
