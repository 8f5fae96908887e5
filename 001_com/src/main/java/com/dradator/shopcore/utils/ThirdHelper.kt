/*
 * Relays WeChat SDK responses to subscribers by posting them on the default EventBus, wrapped in
 * MessageEvent. Each method uses its own event code: 4 for login, 3 for pay, and 10 for
 * mini-program pay with a string payload.
 */
package com.dradator.shopcore.utils

import com.dradator.shopcore.model.MessageEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.greenrobot.eventbus.EventBus

class ThirdHelper private constructor() {
    companion object {
        @JvmStatic
        fun wechatLogin(resp: BaseResp) {
            EventBus.getDefault().post(MessageEvent(4, resp))
        }

        @JvmStatic
        fun wechatPay(resp: BaseResp) {
            EventBus.getDefault().post(MessageEvent(3, resp))
        }

        @JvmStatic
        fun wechatMiniPay(resp: String) {
            EventBus.getDefault().post(MessageEvent(10, resp))
        }
    }
}
