/*
 * Turns the batch user-info reply into a Handler message. Code 1 carries the model list. Code 2
 * carries either the error MtopResponse or null when the reply had no list. Each callback sets
 * mHandler to null after sending, so one instance delivers a single result.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBatchQueryUserInfoBusinessListener extends MTopBusinessListener {

    public MtopBatchQueryUserInfoBusinessListener(Handler handler, Context context) {
        super(handler,context);
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        Message msg = mHandler.obtainMessage(2, response);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo outputDeclareObject, Object handler) {
        List<MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel> dataList = getModelList(outputDeclareObject);
        int resultCode = 1;
        // A missing list, caused by a null or mismatched output or absent data or model, gets the
        // same code 2 as a network error, but obj is null rather than an MtopResponse.
        if(dataList == null){
            resultCode = 2;
        }
        Message msg = mHandler.obtainMessage(resultCode, dataList);
        mHandler.sendMessage(msg);
        mHandler = null;
    }


    /**
     * Returns the list only when the output is this query's response type and both data and model
     * are non-null; an empty list is returned as is and is sent with code 1.
     */
    public static List<MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel> getModelList(BaseOutDo outputDeclareObject){
        if (outputDeclareObject != null
                   && outputDeclareObject instanceof MtopTaobaoTaojieBatchQueryUserInfoResponse){
           MtopTaobaoTaojieBatchQueryUserInfoResponse modelResponse = (MtopTaobaoTaojieBatchQueryUserInfoResponse)outputDeclareObject;
           if(modelResponse!=null && modelResponse.getData()!=null && modelResponse.getData().model!=null){
               if(modelResponse.getData().model.size() >= 0){
                   return modelResponse.getData().model;
               }
           }
        }
        return null;
    }
}
