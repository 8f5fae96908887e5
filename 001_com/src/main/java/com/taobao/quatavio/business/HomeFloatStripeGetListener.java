/*
 * Turns the float stripe answer into one Handler message. Only the first string in the answer's
 * list is parsed as JSON into a Model, which keeps that raw string in originalData. Codes: 90658
 * on error, 90657 when the list is missing or empty, and 90656 when it has entries.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HomeFloatStripeGetListener extends MTopBusinessListener {

    public HomeFloatStripeGetListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {

        //提交失败
        Message msg = mHandler.obtainMessage(90658);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
    	HomeFloatStripeGetResponseData.Model model = null;
        // Default result for a missing payload, a null or empty list, or an answer of another
        // type.
        int resultCode = 90657;
        if (baseOutDo != null && baseOutDo instanceof HomeFloatStripeGetResponse) {
        	HomeFloatStripeGetResponse actInfoNearByResponse = (HomeFloatStripeGetResponse) baseOutDo;
            if(actInfoNearByResponse.getData()!=null){
                List<String> dataList = actInfoNearByResponse.getData().data;
                if (dataList != null && dataList.size()>0){
                    // Later entries are ignored: for a list of two JSON strings, only the first
                    // becomes the model.
                    String s = dataList.get(0);
                    model = dataConvert(s);
                    if (model != null)
                        model.originalData = s;
                    // a non-empty list counts as success even if parsing yields no model
                    resultCode = 90656;
                }
            }
        }
        Message msg = mHandler.obtainMessage(resultCode, model);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    /**
     * Returns null for a null string; otherwise fastjson maps the JSON fields onto Model by name.
     */
    private HomeFloatStripeGetResponseData.Model dataConvert(String data){
        if(data == null){
            return null;
        }
        return JSON.parseObject(data, HomeFloatStripeGetResponseData.Model.class);
    }
}
