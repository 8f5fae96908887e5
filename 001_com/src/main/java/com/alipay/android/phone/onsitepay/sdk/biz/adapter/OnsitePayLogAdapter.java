package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import com.alipay.android.phone.onsitepay.sdk.biz.provider.AntEventProvider;

/** Uploads the SDK's custom log for a token; the callback hears the upload's result. */
public class OnsitePayLogAdapter {

    /** Hears the upload's result. */
    public interface UploadLogCallback {
        void onResult(String result);
    }

    public void uploadCustomLog(String token, UploadLogCallback callback) {
        AntEventProvider.uploadCustomLog(token, callback);
    }
}
