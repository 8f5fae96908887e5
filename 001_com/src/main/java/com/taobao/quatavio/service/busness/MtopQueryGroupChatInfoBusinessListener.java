/*
 * Passes the group chat reply on to a Handler. On success, code 701 carries the data model. Code
 * 702 carries the error MtopResponse, or null when the reply has no model. mHandler is cleared
 * after each send, so one instance serves one request.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopQueryGroupChatInfoBusinessListener extends
        MTopBusinessListener {
    public MtopQueryGroupChatInfoBusinessListener(Handler handler, Context context) {
        super(handler,context);
    }

    /**
     * Returns null unless baseOutDo is an MtopQueryGroupChatInfoResponse with both data and model
     * present.
     */
    private MtopQueryGroupChatInfoResponseDataModel getModel(BaseOutDo baseOutDo) {
        if (baseOutDo != null && baseOutDo instanceof MtopQueryGroupChatInfoResponse) {
            MtopQueryGroupChatInfoResponse responseModel = (MtopQueryGroupChatInfoResponse) baseOutDo;
            if (responseModel != null && responseModel.getData()!= null && responseModel.getData().model != null) {
                return responseModel.getData().model;
            }

        }
        return null;
    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = mHandler.obtainMessage(702, response);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {

        MtopQueryGroupChatInfoResponseDataModel model = getModel(baseOutDo);
        // For example, a reply of the right type whose model is null gives 702 with a null obj,
        // the same code as a network error.
        int successOrFail = model == null ? 702
                : 701;
        Message msg = mHandler.obtainMessage(successOrFail, model);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
