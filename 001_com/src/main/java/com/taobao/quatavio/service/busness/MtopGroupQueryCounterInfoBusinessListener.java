/*
 * Passes the counter-info reply on to a Handler. On success, code 501 carries the data model. Code
 * 502 carries the error MtopResponse, or null when the reply has no model. mHandler is cleared
 * after each send, so one instance handles one reply.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopGroupQueryCounterInfoBusinessListener extends
        MTopBusinessListener {
    public MtopGroupQueryCounterInfoBusinessListener(Handler handler, Context context) {
        super(handler,context);
    }

    /**
     * Returns null unless baseOutDo is an MtopGroupQueryCounterInfoResponse whose data and model
     * are both present.
     */
    private MtopGroupQueryCounterInfoResponseDataModel getModel(BaseOutDo baseOutDo) {
        if (baseOutDo != null && baseOutDo instanceof MtopGroupQueryCounterInfoResponse) {
            MtopGroupQueryCounterInfoResponse responseModel = (MtopGroupQueryCounterInfoResponse) baseOutDo;
            if (responseModel != null && responseModel.getData()!= null && responseModel.getData().model != null) {
                return responseModel.getData().model;
            }

        }
        return null;
    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = mHandler.obtainMessage(502, response);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {

        MtopGroupQueryCounterInfoResponseDataModel model = getModel(baseOutDo);
        // For example, a reply that has data but a null model gives 502 with a null obj, so a 502
        // handler must check obj before treating it as an MtopResponse.
        int successOrFail = model == null ? 502
                : 501;
        Message msg = mHandler.obtainMessage(successOrFail, model);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
