/*
 * Posts fans-list replies to the Handler: 11040 with a FansListResult when the server's success
 * flag is true, 11041 otherwise. onError sends 11041 with no object. mHandler is cleared after
 * each send, so only one reply is delivered.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.FansListResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFansListBusinessListener extends MTopBusinessListener {

    public QueryFansListBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {
        Message msg = mHandler.obtainMessage(11041);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo businessObject, Object obj) {

        FansListResult result = new FansListResult();

        // A null or foreign response object leaves the result at its default success state with
        // null data.
        if (businessObject != null && businessObject instanceof MtopTaobaoTaojieFansListResponse) {
            MtopTaobaoTaojieFansListResponse responseObj = (MtopTaobaoTaojieFansListResponse) businessObject;
            if (responseObj.getData() != null) {
                MtopTaobaoTaojieFansListResponseData responseData = responseObj.getData();
                result.data = responseData.data;
                result.setSuccess(responseData.success);
            } else {
                result.setSuccess(false);
            }


        }


        int type;
        // Only the success flag decides; a successful reply whose data is null still yields 11040.
        if (result.isSuccess()) {
            type = 11040;
        } else {
            type = 11041;
        }

        Message msg = mHandler.obtainMessage(type, result);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
