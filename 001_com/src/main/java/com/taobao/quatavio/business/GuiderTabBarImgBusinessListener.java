/*
 * Reports the tab bar image call to a Handler with one message per answer. An error posts 90558; a
 * parsed Model posts 90556 with that model; anything else posts 90557 with null.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GuiderTabBarImgBusinessListener extends MTopBusinessListener {

    public GuiderTabBarImgBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {

        //提交失败
        Message msg = mHandler.obtainMessage(90558);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        MtopGuiderTabBarImgGetResponseData.Model model = null;
        // A null answer, an answer of another type or a null payload all leave model null.
        if (baseOutDo != null && baseOutDo instanceof MtopGuiderTabBarImgGetResponse) {
        	MtopGuiderTabBarImgGetResponse actInfoNearByResponse = (MtopGuiderTabBarImgGetResponse) baseOutDo;
            if(actInfoNearByResponse.getData()!=null){
                model = actInfoNearByResponse.getData().model;
            }
        }

        // Example: an answer whose data is present but whose model field is null posts 90557 with
        // a null obj.
        int resultCode = 90557;
        if (model!=null ) {
            resultCode = 90556;
        }

        Message msg = mHandler.obtainMessage(resultCode, model);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
