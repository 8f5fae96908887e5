/*
 * Copies the topics reply into a fresh TopicsResult and sends it to the handler with one of three
 * codes, clearing the handler reference after either callback.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.TopicsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetTopicsBusinessListener extends MTopBusinessListener{

    public GetTopicsBusinessListener(Handler inHandler,Context context) {
        super(inHandler, context);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object paras) {
        TopicsResult result = new TopicsResult();
        // When data is null or of another type, no branch sets success, so it keeps its
        // TopicsResult default.
        if(data != null && data instanceof MtopTaobaoTaojieGetTopicsResponse){
            MtopTaobaoTaojieGetTopicsResponseData responseData = ((MtopTaobaoTaojieGetTopicsResponse)data).getData();
            if(responseData == null) {
                result.success = false;
            }else{
                // Only these four fields are copied; nothing else on the payload is carried into
                // the result.
                result.data = responseData.data;
                result.bindStore = responseData.bindStore;
                result.showPromotions = responseData.showPromotions;
                result.success = responseData.success;
            }
        }
        // 90068: failure, 90067: topics found, 90069: none
        int resultCode = 90068;
        if(result.success) {
            // Any non-null data counts as found, even if it holds nothing, because the check does
            // not look inside it.
            if(result.data !=null){
                resultCode = 90067;
            }else{
                resultCode = 90069;
            }
        }
        Message msg = mHandler.obtainMessage(resultCode, result);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        Message msg = mHandler.obtainMessage(90068);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
