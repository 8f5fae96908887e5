/*
 * Turns the phone lookup's outcome into one Android Message on the handler held by
 * MTopBusinessListener, then clears that handler reference. Errors send 11057 with no payload, and
 * successes send the typed response data as the message object.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserPhoneBusinessListener extends MTopBusinessListener {

    public GetUserPhoneBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse baseOutDo, Object mtopContext) {

        Message msg = mHandler.obtainMessage(11057);
        mHandler.sendMessage(msg);
        mHandler = null;

    }

    @Override
    public void onSuccess(MtopResponse baseOutDo, BaseOutDo mtopBaseOutDo, Object mtopContext) {

        // Stays null unless the response is the expected type with a non-null payload, which is
        // then marked successful.
        MtopTaobaoTaojieGetUserPhoneResponseData data=null;

        if(mtopBaseOutDo!=null && mtopBaseOutDo instanceof MtopTaobaoTaojieGetUserPhoneResponse){
            MtopTaobaoTaojieGetUserPhoneResponse response= (MtopTaobaoTaojieGetUserPhoneResponse) mtopBaseOutDo;
            if(response.getData()!=null){
                data=response.getData();
                data.success=true;
            }else{
                data=null;
            }
        }

        int what;

        // Any payload kept above already has success set, so it yields 11056. A wrong response
        // type or a missing payload yields 39312 with a null object.
        if(data!=null){
            if(data.success){
                what=11056;
            }else{
                what=11057;
            }
        }else{
            what=39312;
        }

        Message msg = mHandler.obtainMessage(what,data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
