/*
 * Reacts to an image-load failure by posting work to the main thread that swaps the failed view to
 * a fallback drawable: an expired-image picture for HTTP 404, 403, code 7010 or an empty failure
 * message, otherwise a chat bubble placeholder. The view is held weakly, and the swap is skipped
 * once it has been collected.
 */
package com.taobao.message.chat.component.expression.utils

import android.text.TextUtils

import com.taobao.message.kit.util.UIHandler
import com.taobao.phenix.intf.event.FailPhenixEvent
import com.taobao.phenix.intf.event.IPhenixListener
import com.taobao.quatavio.R
import com.taobao.uikit.extend.feature.view.TUrlImageView

import java.lang.ref.WeakReference

class ImageNotFoundProcessor(view: TUrlImageView) : IPhenixListener<FailPhenixEvent> {
    private val weakReference: WeakReference<TUrlImageView>
    /**
     * A null event posts nothing.
     */
    override fun onHappen(event: FailPhenixEvent?): Boolean {
        if (event != null) {
            UIHandler.postMain(object : Runnable{
                override fun run() {

                    val view: TUrlImageView? = weakReference?.get()
                    if (view == null) {
                        return
                    }
                    if (event.getHttpCode() == 404 || event.getHttpCode() == 403 || event.getHttpCode() == 7010 ||
                        TextUtils.isEmpty(event.getHttpMessage())) {
                        view.setImageResource(R.drawable.mp_expired_image)
                    }else{
                        view.setImageResource(R.drawable.alimp_chatfrom_pic_bubble)
                    }
                }
            })
        }
        return false
    }

    init {
        weakReference = WeakReference<TUrlImageView>(view)
    }
}
