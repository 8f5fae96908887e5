/*
 * Turns the address-authorization result into one Handler message: 90111 when the response data's
 * model flag is true, 90112 otherwise. onError also passes the server's message text. Both
 * callbacks drop the handler reference after sending.
 */
package com.taobao.quatavio.astore.buy.buness.mtop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopTaobaoTaojieTbaddrauthBusinessListener extends MTopBusinessListener {

    public MtopTaobaoTaojieTbaddrauthBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object object) {
        // An empty string replaces a null server message, so the error message always carries a
        // non-null String.
        String retMsg = new String();
        if(mtopResponse.getRetMsg() != null){
            retMsg = mtopResponse.getRetMsg();
        }
        Message handlerMsg = mHandler.obtainMessage(90112, retMsg);
        mHandler.sendMessage(handlerMsg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
        // 90111：地址已授权；90112：未授权或请求失败
        int messege = 90112;
        // A null body, or a body of another type, keeps 90112, which is the same message as "not
        // authorized".
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieTbaddrauthResponse) {
            MtopTaobaoTaojieTbaddrauthResponse mtopResponseData = (MtopTaobaoTaojieTbaddrauthResponse) baseOutDo;
            if (mtopResponseData.getData() != null && mtopResponseData.getData().model) {
                messege = 90111;
            } else {
                messege = 90112;
            }
        }
        Message handlerMsg = mHandler.obtainMessage(messege, null);
        mHandler.sendMessage(handlerMsg);
        mHandler = null;
    }
}
