/*
 * Posts one Handler message per home header answer: 90666 with the HomeHeaderGetResponseDataInfo
 * payload, or 90668 otherwise. getModel narrows the generic BaseOutDo to that payload. It returns
 * null for a null answer, an answer of another type or a missing payload.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HomeHeaderGetBusinessListener extends MTopBusinessListener {

    public HomeHeaderGetBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * Returns the answer's data (welcome and search words, categories, default category), or null
     * when the answer holds none.
     */
    private HomeHeaderGetResponseDataInfo getModel(BaseOutDo baseOutDo){
        if(baseOutDo == null || !(baseOutDo instanceof HomeHeaderGetResponse)){
            return null;
        }
        HomeHeaderGetResponse response = (HomeHeaderGetResponse) baseOutDo;
        return response.getData();
    }

    @Override
    public void onError(MtopResponse response, Object obj) {

        // Uses the same code as an empty success, and obj is null in both cases, so the handler
        // cannot tell a failed call from one with no payload.
        Message msg = mHandler.obtainMessage(90668);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        HomeHeaderGetResponseDataInfo model = getModel(baseOutDo);
        // 90666 is posted only with a non-null model.
        int resultCode = 90668;
        if (model != null) {
            resultCode = 90666;
        }
        Message msg = mHandler.obtainMessage(resultCode, model);
        mHandler.sendMessage(msg);
        // mHandler is cleared after the one post, so this listener handles a single answer.
        mHandler = null;
    }
}
