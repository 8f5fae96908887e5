/*
 * Maps the filter response to one of three handler codes and passes the returned id list as the
 * payload. The payload is null when there was no data.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FilterGdIdBusinessListener extends MTopBusinessListener {


    public FilterGdIdBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object objectExtra) {
        // A transport error uses 65024, not the 67024 that onSuccess sends for a failed result, so
        // a handler must watch for both codes.
        int eventId = 65024;
        Message mesage = mHandler.obtainMessage(eventId);
        mHandler.sendMessage(mesage);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response,
                          BaseOutDo baseOutDo, Object objectExtra) {
        List<String> mDatas = null;
        // Stays false for a wrong-typed response or missing data, which leads to 67024.
        boolean result = false;
        if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse) {
            MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse mapi = (MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse) baseOutDo;
            if(mapi.getData() != null){
                result = mapi.getData().success;
                mDatas = mapi.getData().data;
            }
        }
        int eventId;
        if(result){
            // A success with a null or empty list gives 67025, so the handler can tell the case
            // where no ids remain from 67023.
            if(mDatas != null && mDatas.size() > 0){
                eventId = 67023;
            }else {
                eventId = 67025;
            }
        }else{
            eventId = 67024;
        }
        Message mesage = mHandler.obtainMessage(eventId, mDatas);
        mHandler.sendMessage(mesage);
        // The handler is cleared after one message, so the listener serves a single request.
        mHandler = null;
    }
}
