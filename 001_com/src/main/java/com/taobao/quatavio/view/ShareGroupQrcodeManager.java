/*
 * Shares a group QR code and reports the outcome as a toast. shareQrcode clears and replaces the
 * main-looper handler, destroys any earlier GroupQrcodeBusiness and starts a new one bound to that
 * handler. handleMessage then shows a success toast for 601 and, for 602, the response's ret
 * message.
 */
package com.taobao.quatavio.view;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.GroupQrcodeBusiness;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import mtopsdk.mtop.domain.MtopResponse;

public class ShareGroupQrcodeManager implements SafeHandlerCallBack{


    private SafeHandler handler;
    private GroupQrcodeBusiness groupQrcodeBusiness;


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 601:
                ViewUtil.showToast("分享成功");
                break;
            case 602:
                // A 602 whose obj is not an MtopResponse shows no toast; an empty ret message
                // falls back to a generic failure text.
                if(null != message.obj && message.obj instanceof MtopResponse) {
                    MtopResponse response = (MtopResponse) message.obj;
                    ViewUtil.showToast(!TextUtils.isEmpty(response.getRetMsg()) ? response.getRetMsg() : "分享失败，请重试！");
                }
                break;
        }
    }

    /**
     * Only queued messages are dropped; the business object is left as it is.
     */
    public void onRecycler() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void shareQrcode(String groupId, String pic, String title) {
        if (null != this.handler) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.handler = new SafeHandler(Looper.getMainLooper(), this);
        if(null != groupQrcodeBusiness) {
            groupQrcodeBusiness.destroy();
            groupQrcodeBusiness = null;
        }
        this.groupQrcodeBusiness = new GroupQrcodeBusiness(handler, CommonApplication.application);
        groupQrcodeBusiness.shareGroupQrcode(groupId, pic, title);
    }
}
