package com.taobao.message.x.decoration.dinamicx

import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener

/**
 * The engine's listener once the card is unmounted: template downloads that finish later are
 * ignored, so no unmounted card renders again.
 */
internal object UnmountNotificationListener : IDXNotificationListener {
    override fun onNotificationListener(notificationResult: DXNotificationResult?) {
    }
}
