/*
 * Defines the contract for posting Skypict user-tracking events: an init with the user id, then
 * one method per gesture or trace, each tagged with a page name.
 */
package com.alibaba.android.halo.base.plugin

interface SkypictAdapter {
    fun init(userId: String)

    fun postUTClick(componentId: String?, pageName: String)

    fun postUTLongPress(componentId: String?, pageName: String)

    fun postUTSendKey(componentId: String?, text: String?, pageName: String)

    fun postUTSwipeHorizontal(componentId: String?, distance: Int, pageName: String)

    fun postUTSwipeVertical(componentId: String?, distance: Int, pageName: String)

    /**
     * Unlike the other events, this takes no component id, and both the trace URL and the trace id
     * may be null.
     */
    fun postUTTraceId(traceUrl: String?, traceId: String?, pageName: String)
}
