/*
 * Posts retail-item results to the Handler: 80238 with the response data unless its failed flag is
 * set, in which case 80239 is sent. onError sends 80239 with no object.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 *    根据条件获取单品列表的请求回调
 *
 */
public class QueryGoodsByConditionsBusinessListener extends MTopBusinessListener {


    public QueryGoodsByConditionsBusinessListener(Handler handler, Context cxt) {
        super(handler, cxt);

    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        Message msg = mHandler.obtainMessage(80239);
        mHandler.sendMessage(msg);

        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo businessObj, Object handler) {
        // Starts from a new data object so that a null or foreign reply still gives a non-null
        // object; its failed flag then decides the code.
        MtopTaobaoXlifeGetRetailItemsResponseData responseData = new MtopTaobaoXlifeGetRetailItemsResponseData();

        if ((businessObj != null) && (businessObj instanceof MtopTaobaoXlifeGetRetailItemsResponse)) {

            MtopTaobaoXlifeGetRetailItemsResponse realObj = (MtopTaobaoXlifeGetRetailItemsResponse) businessObj;

            if (realObj.getData() != null) {
                responseData = realObj.getData();

            }
        }

        int type = 80238;

        if (responseData.failed) {
            type = 80239;
        }

        Message msg = mHandler.obtainMessage(type, responseData);
        mHandler.sendMessage(msg);

    }
}
