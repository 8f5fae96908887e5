/*
 * Maps the after-paid rights query onto Handler messages. Business and system errors both send
 * 80217 with a string. A success carrying a model sends 80219 with the
 * QueryRightsOrderAfterPaidInfo, and any other success sends 80218 with null. Each callback clears
 * the handler after sending.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.taobao.shoppingstreets.business.mtop.MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;

public class QueryRightsOrderAfterPaidBusinessListener extends MTopBusinessListener  {

    public QueryRightsOrderAfterPaidBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object mtopContext) {
        String message = new String();
        // Falls back to an empty string, so the message object is never null.
        message = ((response.getRetMsg() != null) ? response.getRetMsg() : message);
        Message msg = mHandler.obtainMessage(80217, message);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object mtopContext) {
        // Starts as the no-data code, and only a non-null model changes it to 80219.
        int retCode = 80218;
        QueryRightsOrderAfterPaidInfo queryRightsOrderAfterPaidInfo = null;

        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse) {
            MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse responseData = (MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse) baseOutDo;
            if (responseData.getData() != null) {
                queryRightsOrderAfterPaidInfo = responseData.getData().model;
            }
            if(queryRightsOrderAfterPaidInfo != null){
                retCode = 80219;
            }
        } else {
            retCode = 80218;
        }

        Message msg = mHandler.obtainMessage(retCode,queryRightsOrderAfterPaidInfo);
        mHandler.sendMessage(msg);

        mHandler = null;
    }

    @Override
    public void onSystemError(int paramInt, MtopResponse response, Object mtopContext) {
        String message = new String();
        // When the response has a message, a fixed text meaning "network timeout, loading failed"
        // is sent in place of that message; otherwise an empty string is sent.
        message = ((response.getRetMsg() != null) ? "网络超时，加载失败" : message);

        // This shares code 80217 with onError, so a receiver can tell the two apart only by the
        // text.
        Message msg = mHandler.obtainMessage(80217,message);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
