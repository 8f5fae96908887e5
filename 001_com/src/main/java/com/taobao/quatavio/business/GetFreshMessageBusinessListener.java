/*
 * Turns the message-list reply into one handler message whose what is a success or failure code
 * and whose obj is a FreshMessageResult.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.FreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFreshMessageBusinessListener extends MTopBusinessListener{

    public GetFreshMessageBusinessListener(Handler inHandler,Context context) {
        super(inHandler, context);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object paras) {
        // This placeholder is used only on the failure paths; on success it is replaced by the
        // payload object itself, whose success flag is then forced true.
        FreshMessageResult result=new FreshMessageResult();
        if(data==null || !(data instanceof MtopTaobaoTaojieFreshGetFreshMessageResponse)){
            result.success=(false);
        }else{
            MtopTaobaoTaojieFreshGetFreshMessageResponse responseData=(MtopTaobaoTaojieFreshGetFreshMessageResponse)data;
            if(responseData.getData()==null){
                result.success=(false);
            }else{
                result=responseData.getData();
                result.success=(true);
            }
        }
        // 67023: success, 67024: failure
        int resultCode = result.success ? 67023 : 67024;
        Message msg = mHandler.obtainMessage(resultCode, result);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        // Unlike onSuccess, this path sends no obj, so handler code for 67024 must allow msg.obj
        // to be null.
        Message msg = mHandler.obtainMessage(67024);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
