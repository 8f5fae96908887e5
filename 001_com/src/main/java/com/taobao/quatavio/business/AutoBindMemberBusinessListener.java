/*
 * Turns bind-member responses into exactly one callback call. Success is read from
 * data.model.success in the response body, and model.errMsg becomes the failure message. Error
 * responses and cancelled-free system errors end in failure; a session-invalid response first
 * broadcasts session invalidation. With a null callback, every outcome is silent.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.manager.SessionManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class AutoBindMemberBusinessListener extends MTopBusinessListener {

    private BindMemberCallback cb;

    public AutoBindMemberBusinessListener(Handler handler, Context context, BindMemberCallback cb) {
        super(handler, context);
        this.cb = cb;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        JSONObject jsonObject = null;
        JSONObject realJsonObject = null;

        jsonObject = response.getDataJsonObject();
        boolean success = false;
        String msg = "";
        if (null != jsonObject) {
            try {
                // With org.json, a missing "model" or "success" key throws and is caught, so the
                // result falls to failure with an empty message.
                realJsonObject = response.getDataJsonObject().getJSONObject("model");
                if (null != realJsonObject) {
                    success = realJsonObject.getBoolean("success");
                    msg = realJsonObject.getString("errMsg");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A transport-level success whose body says success=false is still reported as a failure.
        if (success) {
            onSafeSuccess();
        } else {
            onSafeFailed(msg);
        }
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        Logger.response(response);
        onSafeFailed("");
    }

    @Override
    public void onSystemError(int i, MtopResponse response, Object o) {
        Logger.response(response);
        // System errors that arrive after cancellation are ignored.
        if (!isCancel()) {
            if (response.isSessionInvalid()) {
                SessionManager.sendSessionInvalid();
                onError(response, o);
            } else if (response.isNetworkError() || response.isMtopSdkError()) {
                onSafeFailed("");
            } else {
                onError(response, o);
            }
        }
    }

    private void onSafeFailed(String failMsg) {
        if (null != cb) {
            cb.onAutoBindFail(failMsg);
        }
    }

    private void onSafeSuccess() {
        if (null != cb) {
            cb.onAutoBindSuccess();
        }
    }

    public interface BindMemberCallback {
        void onAutoBindSuccess();

        void onAutoBindFail(String msg);
    }
}
