/*
 * Sends a payment request through the Alipay helper and reports the outcome to the pay listener as
 * 0 for success or -1 for failure or cancel.
 */
package alipay

import android.app.Activity
import com.dradator.shopcore.adapter.third.PayAdapter
import com.dradator.shopcore.adapter.third.ali.AliPayHelper

class AliPayAdapter(activity: Activity) : PayAdapter(activity) {
    override fun pay(data1: Any?) {
        // data1 must be a non-null String, or the cast throws.
        AliPayHelper.startPay(context, data1 as String, object : AliPayHelper.AliPayCallBack {
            override fun paySuccess() {
                payListener?.callback(0, "")
            }

            override fun payFailed(i: Int) {
                payListener?.callback(-1, "")
            }

            override fun payCancel() {
                payListener?.callback(-1, "")
            }
        })
    }
}
