/*
 * Takes the thumbnail bytes from a finished image load and sends WeChat a web page link, with
 * title and thumbnail, into a chat session.
 */
package app.ui

import com.dradator.shopcore.model.WeChatMiniShareModel
import com.dradator.shopcore.utils.CommonCallBack
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

class WebpageShareCallback constructor(val shareModel: WeChatMiniShareModel,val wechatHelper: WeChatHelper ) : CommonCallBack<ByteArray> {

    /**
     * If the image load is cancelled, nothing is sent.
     */
    override fun cancel() {
    }

    override fun callback(thumbData: ByteArray) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareModel.webpageUrl
        val msg = WXMediaMessage(webpage)
        msg.title = shareModel.title
        msg.thumbData = thumbData
        val req = SendMessageToWX.Req()
        // The id is "webpage" followed by the current milliseconds, so shares made in different
        // milliseconds get different ids.
        req.transaction = wechatHelper.createTransaction("webpage")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        // api is always set here, because shareWebpage only creates this callback when an app id
        // exists.
        wechatHelper.api.sendReq(req)
    }
}
