/*
 * Sends the private chat pre-check request from the current user to a given user through
 * MTopBusiness. The Handler constructor wires in a listener that posts 1011 or 1012, and the
 * no-argument one passes no listener.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.model.PersonalModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class PrivateChatInterceptBusiness extends MTopBusiness{
    public PrivateChatInterceptBusiness(Handler handler, Context context){
        super(false, true, new PrivateChatInterceptBusinessListener(handler , context));
    }

    public PrivateChatInterceptBusiness(){
           super(true, false, null);
    }

    public void interceptMessage(String toUserId){
        PrivateChatInterceptRequest request = new PrivateChatInterceptRequest();
        request.setFromUserId(String.valueOf(PersonalModel.getInstance().getTbUserId()));
        request.setToUserId(toUserId);
        // Parsed only as BaseOutDo, so no typed body is read; the listener forwards the raw
        // MtopResponse instead.
        startRequest(request,BaseOutDo.class);
    }


}
