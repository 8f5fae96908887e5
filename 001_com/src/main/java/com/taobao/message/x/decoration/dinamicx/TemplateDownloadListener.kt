/*
 * Listens for notifications from a DinamicX engine and, once template downloads finish, posts a
 * TemplateFinishedTask through UIHandler for this listener's component and props.
 */
package com.taobao.message.x.decoration.dinamicx

import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler

internal class TemplateDownloadListener(val component: DinamicXComponent, val props: DinamicXProps) : IDXNotificationListener {

    /**
     * Null results and null or empty finished lists are ignored; one task is posted per
     * notification, not per finished item.
     */
    override fun onNotificationListener(notificationResult: DXNotificationResult?) {
        notificationResult?.let {
            val items = it.finishedTemplateItems
            if (items != null && items.size > 0) {
                MessageLog.e(DinamicXComponent.TAG, "dinamicx DXNotificationResult finishedTemplateItems come back ")
                UIHandler.post(TemplateFinishedTask(this))
            }
        }
    }
}
