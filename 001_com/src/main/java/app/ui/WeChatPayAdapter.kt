/*
 * Fits WeChatHelper to the shared pay adapter, forwarding pay and release calls.
 */
package app.ui

import android.app.Activity
import com.dradator.shopcore.adapter.third.IPayListener
import com.dradator.shopcore.adapter.third.PayAdapter

class WeChatPayAdapter(activity: Activity) : PayAdapter(activity) {

    var wechatHelper: WeChatHelper? = WeChatHelper(activity)

    override fun setPayListener(payListener: IPayListener) {
        super.setPayListener(payListener)
        // The listener is copied to the helper because the helper's event handler reports the
        // results.
        wechatHelper?.payListener = payListener
    }

    override fun pay(data1: Any?) {
        wechatHelper?.pay(data1)
    }

    override fun release() {
        wechatHelper?.release()
    }

}
