/*
 * Turns the result of a create-group-chat call into one handler message. Success sends code 301
 * with the group model, which may be null. Error sends code 302 with the raw MtopResponse.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class JoinNotmalGroupChatBusinessListener extends MTopBusinessListener {
    public JoinNotmalGroupChatBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * Returns null unless data is a CreateNormalGroupChatResponse whose data and model are both
     * present, so a malformed answer reaches the handler as a null obj.
     */
    private NewGroupInfoDataModel getModel(BaseOutDo data){
        if(data==null||!(data instanceof CreateNormalGroupChatResponse)){
            return null;
        }
        CreateNormalGroupChatResponse response = (CreateNormalGroupChatResponse)data;
        if(response==null||response.getData()==null||response.getData().getModel()==null){
            return null;
        }
        return response.getData().getModel();
    }

    @Override
    public void onError(MtopResponse response, Object object) {
        Message msg = mHandler.obtainMessage(302, response);
        mHandler.sendMessage(msg);
        // The handler is cleared after sending, so each listener instance delivers one message and
        // must not be reused for a second call.
        mHandler = null;
    }
    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object object) {
        // 301 is sent even when getModel returns null, so the receiver must check obj for null.
        Message msg = mHandler.obtainMessage(301, getModel(data));
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
