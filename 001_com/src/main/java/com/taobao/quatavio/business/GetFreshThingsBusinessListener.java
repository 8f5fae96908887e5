/*
 * Turns the fresh-things reply into one handler message and then drops the handler reference, on
 * success and error alike.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.FreshThingsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFreshThingsBusinessListener extends MTopBusinessListener{

    public GetFreshThingsBusinessListener(Handler inHandler,Context context) {
        super(inHandler, context);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object paras) {
        FreshThingsResult result = new FreshThingsResult();
        // If data is null or of another type, neither branch runs, so result keeps the default
        // success of a new FreshThingsResult.
        if(data != null && data instanceof MtopTaobaoTaojieGetFreshThingsResponse){
            MtopTaobaoTaojieGetFreshThingsResponse responseData = (MtopTaobaoTaojieGetFreshThingsResponse)data;
            if(responseData.getData() == null) {
                result.success = false;
            }else{
                // Unlike the comments listener, this keeps the payload's own success flag rather
                // than forcing it true.
                result = responseData.getData() ;
            }
        }
        // 90065: failure, 90064: fresh things found, 90066: no more
        int resultCode = 90065;
        if(result.success) {
            // Any non-null list, even an empty one, gives 90064; only a null freshThings gives
            // 90066.
            if(result.freshThings != null)
                resultCode = 90064;
            else
                resultCode = 90066;
        }
        Message msg = mHandler.obtainMessage(resultCode, result);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        Message msg = mHandler.obtainMessage(90065);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
