/*
 * Takes the thumbnail bytes from a finished image load and sends WeChat a mini program card, with
 * title and thumbnail, into a chat session.
 */
package app.ui

import com.dradator.shopcore.model.WeChatMiniShareModel
import com.dradator.shopcore.utils.CommonCallBack
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

class MiniProgramShareCallback constructor(val shareModel: WeChatMiniShareModel,val wechatHelper: WeChatHelper ) : CommonCallBack<ByteArray> {
    /**
     * If the image load is cancelled, nothing is sent.
     */
    override fun cancel() {
    }

    override fun callback(thumbData: ByteArray) {
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = shareModel.webpageUrl
        miniProgram.miniprogramType = shareModel.miniProgramType
        miniProgram.userName = shareModel.userName
        miniProgram.path = shareModel.path
        val msg = WXMediaMessage(miniProgram)
        msg.title = shareModel.title
        msg.thumbData = thumbData
        val req = SendMessageToWX.Req()
        // The id is "miniProgram" followed by the current time in milliseconds.
        req.transaction = wechatHelper.createTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        // api is always set here, because shareMiniProgram only creates this callback when an app
        // id exists.
        wechatHelper.api.sendReq(req)
    }
}
