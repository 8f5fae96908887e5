/*
 * Maps the SMS-code request outcome to Handler messages and clears mHandler after sending one, so
 * each instance reports a single result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RequestSMSVerifiedCodeBusinessListener extends MTopBusinessListener {
    public RequestSMSVerifiedCodeBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
    @Override
    public void onError(MtopResponse response, Object reserved) {
        // The error path sends 11035 with no payload. A reply whose data has success false sends
        // the same code, but with a data object attached.
        int what = 11035;
        Message msg = mHandler.obtainMessage(what);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
                          Object reserved) {
        int what;
        MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data = null;
        // A body of any other type leaves data null, which selects 39312 below.
        if(baseOutDo!=null && baseOutDo instanceof MtopTaobaoTaojieRequestSMSVerifiedCodeResponse){
            MtopTaobaoTaojieRequestSMSVerifiedCodeResponse stubResponse = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponse)baseOutDo;
            if(stubResponse!=null&&stubResponse.getData()!=null){
                data = stubResponse.getData();
            }else{
                // A typed response without data becomes a new data object with success false, so
                // the handler gets 11035 with a non-null payload.
                data = new MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData();
                data.success = false;
            }
        }
        if(data!=null){
            // Here success comes from the server's data as it is, while the other listeners here
            // force it to true. Example: data with success false gives 11035.
            if(data.success){
                what = 11034;
            }else{
                what = 11035;
            }
        }else{
            what = 39312;
        }
        Message msg = mHandler.obtainMessage(what, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
