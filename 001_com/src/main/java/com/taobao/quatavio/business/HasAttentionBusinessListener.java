/*
 * Reports whether the user follows a shop. onSuccess posts 80003 with Boolean true only when the
 * response data's flag is true, and 80004 with Boolean false otherwise. onError also posts 80004,
 * but with no payload, so receivers of 80004 may find obj false or null.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HasAttentionBusinessListener extends MTopBusinessListener {
    public HasAttentionBusinessListener(Handler msgHandler, Context context) {
        super(msgHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object handler) {

        Message msg = mHandler.obtainMessage(80004);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo dataObject, Object handler) {
        boolean isAttention = false;
        int msgCode = 80004;
        if(dataObject != null && dataObject instanceof MtopHasAttentionResponse){
            MtopHasAttentionResponse hasAttentionResponse = (MtopHasAttentionResponse)dataObject;
            // A missing data object leaves isAttention false instead of failing.
            if(hasAttentionResponse.getData() != null && hasAttentionResponse.getData().data){
                isAttention = hasAttentionResponse.getData().data;
            }
            if(isAttention){
                msgCode = 80003;
            }
        }

        Message msg = mHandler.obtainMessage(msgCode, isAttention);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
