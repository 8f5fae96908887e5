/*
 * Turns the comments reply into one handler message, with a three-way code and a
 * FreshThingCommentsResult as obj.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.FreshThingCommentsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFreshThingCommentsBusinessListener extends MTopBusinessListener{

    public GetFreshThingCommentsBusinessListener(Handler inHandler,Context context) {
        super(inHandler, context);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object paras) {
        FreshThingCommentsResult result = new FreshThingCommentsResult();
        if(data == null || !(data instanceof MtopTaobaoTaojieGetcommentsResponse)){
            result.success = false;
        }else{
            MtopTaobaoTaojieGetcommentsResponse responseData = (MtopTaobaoTaojieGetcommentsResponse)data;
            if(responseData.getData() == null) {
                result.success = false;
            }else{
                // The payload object itself becomes the result, and its success flag is forced
                // true whatever the server put there.
                result = responseData.getData() ;
                result.success = true;
            }
        }
        // 68223: failure, 68123: comments found, 68423: no more comments
        int resultCode = 68223;
        // Worked cases: success with 3 comments gives 68123; success with an empty or null
        // comments list gives 68423; a missing payload stays at 68223.
        if(result.success) {
        	if(result.comments != null && result.comments.size()>0){
        		resultCode = 68123;
        	}else{
        		resultCode = 68423;
        	}
        }
        Message msg = mHandler.obtainMessage(resultCode, result);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        // The error message has no obj, unlike the failure path in onSuccess, which still passes
        // the result.
        Message msg = mHandler.obtainMessage(68223);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
