/*
 * Reports the end-of-session call. An error builds message 1072 carrying the MtopResponse, gives
 * it to MTopTipUtil.showErrorMsg with a failure text, and then sends it. Success shows a toast and
 * sends 1071 with no payload. The handler is cleared after one reply.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datamanager.remoteobject.util.MTopTipUtil;
import com.taobao.quatavio.utils.ViewUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class EndConversationBusinessListener extends MTopBusinessListener {

    public EndConversationBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);

    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = null;
        msg = mHandler.obtainMessage(1072,response);
        // The tip is shown before the message goes out, so the user sees it whatever the receiver
        // does.
        MTopTipUtil.showErrorMsg(msg, "结束会话失败!");
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object requestContext) {
        Message msg = null;
        msg = mHandler.obtainMessage(1071); // 调用成功状态
        ViewUtil.showToast("会话已结束!");
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
