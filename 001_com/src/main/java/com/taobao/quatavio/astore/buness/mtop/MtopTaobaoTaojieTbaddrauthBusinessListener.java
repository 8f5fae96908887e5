/*
 * Turns the outcome of the authorization call into one Handler message. The message code is 90111
 * on success with a true model flag and 90112 otherwise, and on error the message object carries
 * the server's text. After sending, mHandler is set to null, so each listener reports only once.
 */
package com.taobao.quatavio.astore.buness.mtop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopTaobaoTaojieTbaddrauthBusinessListener extends MTopBusinessListener{
    public MtopTaobaoTaojieTbaddrauthBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object baseOutDo) {
        // errorMsg starts as an empty String, so the failure message carries a non-null object
        // even when the response has no text.
        String errorMsg = new String();
        if(response.getRetMsg() != null){
            errorMsg = response.getRetMsg();
        }
        // 90112: 授权请求失败
        Message msg = this.mHandler.obtainMessage(90112,errorMsg);
        this.mHandler.sendMessage(msg);
        this.mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        // 90112: 授权请求失败，90111: 授权请求成功
        int requestState = 90112;
        // The code stays 90112 unless the body has the expected response type, its data is
        // non-null and model is true.
        if(baseOutDo != null){
            if(baseOutDo instanceof MtopTaobaoTaojieTbaddrauthResponse){
                MtopTaobaoTaojieTbaddrauthResponse tbaddrauthResponse = (MtopTaobaoTaojieTbaddrauthResponse) baseOutDo;
                if(tbaddrauthResponse.getData() != null && tbaddrauthResponse.getData().model){
                    requestState = 90111;
                }
            }
        }
        // On the success path the message object is null; only the code carries the result.
        Message msg = this.mHandler.obtainMessage(requestState,null);
        this.mHandler.sendMessage(msg);
        this.mHandler = null;
    }
}
