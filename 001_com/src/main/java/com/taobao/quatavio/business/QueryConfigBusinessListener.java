/*
 * Turns a config lookup reply into a GetConfigResult and posts it to the Handler. Code 61078 is
 * sent when the reply succeeded with a non-empty value; 61079 is sent in every other case, on
 * error without an object. Each callback clears mHandler after sending, so the listener serves one
 * reply.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.shoppingstreets.business.datatype.GetConfigResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryConfigBusinessListener extends MTopBusinessListener {

    public QueryConfigBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object handler) {

        Message msg = mHandler.obtainMessage(61079);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo businessObject, Object handler) {
        GetConfigResult result = new GetConfigResult();

        MtopTaobaoTaojieGetConfigResponseData responseData = null;

        // When the object is null or of another type, the result keeps its default success state
        // and a null configValue, which then decide the code below.
        if (businessObject != null && businessObject instanceof MtopTaobaoTaojieGetConfigResponse) {
            MtopTaobaoTaojieGetConfigResponse responseObj = (MtopTaobaoTaojieGetConfigResponse) businessObject;
            if (responseObj.getData() != null) {
                responseData = responseObj.getData();
                result.configValue = responseData.data;
                result.setSuccess(responseData.success);

            } else {
                result.setSuccess(false);
            }
        }


        int type;
        // Success alone is not enough: a successful reply with an empty configValue also yields
        // 61079.
        if (result.isSuccess() && !TextUtils.isEmpty(result.configValue)) {
            type = 61078;
        } else {
            type = 61079;
        }

        Message msg = mHandler.obtainMessage(type, result);
        mHandler.sendMessage(msg);
        mHandler = null;


    }

}
