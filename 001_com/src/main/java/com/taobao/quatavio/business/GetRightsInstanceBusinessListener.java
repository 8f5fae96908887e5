/*
 * Turns the reply to a rights-instance lookup into one Handler message. onError posts 90077 with
 * no payload. onSuccess posts 90076 carrying the RightsDetailInfo model, or 39312 with a null
 * payload when the reply lacks the expected response type, its data or its model. Both callbacks
 * clear mHandler after posting, so an instance serves a single request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetInstanceResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetInstanceResponseData;

import java.util.Collections;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetRightsInstanceBusinessListener extends MTopBusinessListener {

    public GetRightsInstanceBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        Message msg = this.mHandler.obtainMessage(90077);
        this.mHandler.sendMessage(msg);
        this.mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object handler) {
        int msgId = 39312;
        RightsDetailInfo rightsDetailInfo = null;
        if (data != null && data instanceof MtopTaobaoXlifeGetInstanceResponse) {
            MtopTaobaoXlifeGetInstanceResponse getInstanceResponse = (MtopTaobaoXlifeGetInstanceResponse) data;
            if (null != getInstanceResponse.getData() && null != getInstanceResponse.getData().model) {
                MtopTaobaoXlifeGetInstanceResponseData responseData = getInstanceResponse.getData();
                rightsDetailInfo = responseData.model;
                // Stores are put in their natural order before the model is posted, so the handler
                // receives them sorted; a null or empty list is passed on unchanged.
                if (rightsDetailInfo.stores != null && rightsDetailInfo.stores.size() > 0) {
                    Collections.sort(rightsDetailInfo.stores);
                }
                msgId = 90076;
            }
        }

        Message msg = this.mHandler.obtainMessage(msgId, rightsDetailInfo);
        this.mHandler.sendMessage(msg);
        this.mHandler = null;
    }
}
