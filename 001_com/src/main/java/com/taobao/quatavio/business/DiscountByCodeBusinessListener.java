/*
 * Turns the parking-code discount reply into a handler message. An error sends 90017 with the
 * server's return message, or with an empty string when there is none. On success it sends 90016
 * with the data object when the reply has the expected type, a data object and a non-null model.
 * Otherwise it sends 90018 with the data object, or with null.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DiscountByCodeBusinessListener extends MTopBusinessListener {

    public DiscountByCodeBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {
        Message msg = null;
        // Starting from an empty string keeps the payload non-null when getRetMsg returns null.
        String cause = new String();
        if (response.getRetMsg() != null) {
            cause = response.getRetMsg();
        }

        msg = mHandler.obtainMessage(90017, cause);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object obj) {
        Message msg = null;

        MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse realResponse = null;
        MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData realResponseData = null;

        if (data != null && data instanceof MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse) {
            realResponse = (MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse) data;

            if (realResponse.getData() != null) {
                realResponseData = realResponse.getData();
                // success is forced to true for any data object, so below only a null model can
                // turn a reply into 90018.
                realResponseData.success = true;

            }
            else {
                realResponseData = null;
            }
        }

        int status = 90018;
        if (realResponseData != null) {
            if (realResponseData.success == true && realResponseData.model != null) {
                status = 90016;
            }
            else {
                status = 90018;
            }
        }
        else {
            status = 90018;
        }

        // The 90018 payload may be null, so receivers must check it before use.
        msg = mHandler.obtainMessage(status, realResponseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
