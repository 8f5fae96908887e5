/*
 * Turns the fingerprint-version reply into a GetFingerprintVersionResult and posts it to the
 * handler passed to the constructor. A successful result is posted with what 0 and the result as
 * obj. A transport error is posted as what 1 with no obj. A reply with null data is marked
 * unsuccessful and posted as what 1 with the result. mHandler is cleared after posting, so each
 * listener serves a single reply.
 */
package com.gallavik.sinan.locating.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFingerprintVersionBusinessListener extends MTopBusinessListener {
    public static final int GET_FINGERPRINT_VERSION_SUCCESS = 0;
    public static final int GET_FINGERPRINT_VERSION_ERROR = 1;

    public GetFingerprintVersionBusinessListener(Handler h, Context c) {
        super(h, c);
    }

    @Override
    public void onError(MtopResponse response, Object data) {

        Message msg = mHandler.obtainMessage(GET_FINGERPRINT_VERSION_ERROR);
        mHandler.sendMessage(msg);
        mHandler = null;

    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo bod, Object data) {
        GetFingerprintVersionResult result = new GetFingerprintVersionResult();
        if (bod != null &&
                bod instanceof MtopDeployServiceGetFingerprintVersionResponse) {

            MtopDeployServiceGetFingerprintVersionResponse tResult =
                    (MtopDeployServiceGetFingerprintVersionResponse) bod;
            if (tResult.getData() != null) {
                MtopDeployServiceGetFingerprintVersionResponseData tData =
                        tResult.getData();
                // Success comes from the server's own flag, and the reply's path becomes url.
                result.setSuccess(tData.success);
                result.mallId = tData.mallId;
                result.version = tData.version;
                result.url = tData.path;


            } else {
                result.setSuccess(false);
            }
        }

        // what is the success code only when result.isSuccess() holds, and obj carries the result
        // either way.
        int messageArg = GET_FINGERPRINT_VERSION_SUCCESS;
        if (!(result.isSuccess())) {
            messageArg = GET_FINGERPRINT_VERSION_ERROR;
        }
        Message msg = mHandler.obtainMessage(messageArg, result);
        mHandler.sendMessage(msg);
        mHandler = null;


    }
}
