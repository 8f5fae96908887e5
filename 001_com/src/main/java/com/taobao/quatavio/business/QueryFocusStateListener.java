/*
 * Reads the isFollowed flag from the raw reply JSON and posts it to the Handler as 10211. onError
 * posts 10221 with the raw response. mHandler is cleared after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFocusStateListener extends MTopBusinessListener {


    public QueryFocusStateListener(Handler handler, Context cxt) {
        super(handler, cxt);
    }

    /**
     * Returns false when not followed, and also when the response is null or the model object or
     * flag is missing, since any exception is caught.
     */
    private boolean getModel(MtopResponse response) {
        if (response != null) {
            try {

                JSONObject jsonObject = response.getDataJsonObject().getJSONObject("model");
                boolean isFollowed = jsonObject.getBoolean("isFollowed");
                return isFollowed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onError(MtopResponse response, Object handler) {

        Message msg = mHandler.obtainMessage(10221, response);
        mHandler.sendMessage(msg);
        mHandler = null;

    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo businessObj, Object handler) {
        boolean isFollowed = getModel(response);

        Message msg = mHandler.obtainMessage(10211, isFollowed);
        mHandler.sendMessage(msg);
        mHandler = null;


    }
}
