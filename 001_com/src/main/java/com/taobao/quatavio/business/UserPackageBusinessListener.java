/*
 * Reduces the package response to one Handler message: what 61044 with Boolean true when the
 * response data reports success, and 61045 otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UserPackageBusinessListener extends MTopBusinessListener {

    public UserPackageBusinessListener(Handler mHandler, Context context) {
        super(mHandler,context);
    }

    public void onError(MtopResponse mtopResponse, Object mtopObj) {
        Message msgObj = mHandler.obtainMessage(61045);
        mHandler.sendMessage(msgObj);
        mHandler = null;
    }

    public void onSuccess(MtopResponse mtopResponse, BaseOutDo mtopOutDoObj, Object mtopObj) {
        MtopTaobaoTaojieShowPackageResponseData outData = null;
        // The flag stays false when the out object is null, is of another type or has null data,
        // so those cases also send 61045 with obj false, while onError sends 61045 with no obj.
        boolean success = false;
        if (mtopOutDoObj != null && mtopOutDoObj instanceof MtopTaobaoTaojieShowPackageResponse) {
            MtopTaobaoTaojieShowPackageResponse responseOutDoObj = (MtopTaobaoTaojieShowPackageResponse) mtopOutDoObj;
            if (responseOutDoObj.getData() != null) {
                outData = (MtopTaobaoTaojieShowPackageResponseData) responseOutDoObj.getData();
                success = outData.success;
            }
        }
        Message msgObj = mHandler.obtainMessage(success ?
                61044 : 61045, success);
        mHandler.sendMessage(msgObj);
        // The handler is cleared after one message, so each listener instance handles only one
        // request.
        mHandler = null;
    }

}
