/*
 * Parses a group-admin reply with fastjson from the raw data JSON, not from the typed business
 * object. The admin list is posted to the Handler as 1061; a missing list gives 1062, and so does
 * onError, which posts the raw response. mHandler is cleared after each send.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryGroupAdminBusinessListener extends MTopBusinessListener {

    public QueryGroupAdminBusinessListener(Handler handler, Context cxt) {
        super(handler, cxt);
    }

    /**
     * Returns null when the response or its data JSON is null, when parsing throws, or when model
     * is absent; an empty list is returned as is and counts as success.
     */
    private List<QueryGroupAdminDataModel> getModel(MtopResponse response) {
        try {
            if (response != null && response.getDataJsonObject() != null) {
                QueryGroupAdminResponseData responseData = JSON.parseObject(response.getDataJsonObject().toString(), QueryGroupAdminResponseData.class);

                if (responseData != null && responseData.model != null) {
                    return responseData.model;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        Message msg = mHandler.obtainMessage(1062, response);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo businessObj, Object handler) {
        List<QueryGroupAdminDataModel> data = getModel(response);
        int maType = data == null ? 1062 : 1061;

        Message msg = mHandler.obtainMessage(maType, data);
        mHandler.sendMessage(msg);
        mHandler = null;


    }
}
