/*
 * Converts the payment reply into a handler message. It sends 11078 with the data object only when
 * the reply has the expected type, canPay is true and signStr is non-empty. Every other reply
 * sends 11079 with the data object, or with null. A transport error sends 11079 with no payload.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DoPayBusinessListener extends MTopBusinessListener {

    public DoPayBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);

    }

    @Override
    public void onError(MtopResponse response, Object arg1) {
        Message msg = null;
        msg = mHandler.obtainMessage(11079); // 调用失败状态
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object arg2) {
        Message msg = null;

        MtopOrderDoPayResponse realResponse = null;
        MtopOrderDoPayResponseData realResponseData = null;

        if (data != null && data instanceof MtopOrderDoPayResponse) {
            realResponse = (MtopOrderDoPayResponse) data;
            if (realResponse.getData() != null) {
                realResponseData = realResponse.getData();
                // The status chosen below reads only canPay and signStr, not this success flag.
                realResponseData.success = true;

            }
            else {
                realResponseData = null;
            }
        }

        int status = 11079;
        if (realResponseData != null) {
            // Example: canPay true with an empty signStr still gives 11079, as does a non-empty
            // signStr with canPay false.
            if (realResponseData.canPay && !TextUtils.isEmpty(realResponseData.signStr)) {
                status = 11078;
            }
            else {
                status = 11079;
            }
        }
        else {
            status = 11079;
        }

        msg = mHandler.obtainMessage(status, realResponseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
