/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.service;

import android.content.Context;
import android.os.Looper;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.request.AuthRequestModel;
import com.alipay.android.phone.inside.api.model.request.CreateCodeRequestModel;
import com.alipay.android.phone.inside.api.model.request.LoginOutModel;
import com.alipay.android.phone.inside.api.model.request.PreCheckModel;
import com.alipay.android.phone.inside.api.model.request.PushRequestModel;
import com.alipay.android.phone.inside.api.model.request.QueryPayModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.AuthCode;
import com.alipay.android.phone.inside.api.result.code.GenerateCodeCode;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;
import com.alipay.android.phone.inside.api.result.code.PreCheckCode;
import com.alipay.android.phone.inside.api.result.code.PushCode;
import com.alipay.android.phone.inside.api.result.code.QueryPayCode;
import com.alipay.android.phone.inside.api.result.code.SwitchChannelCode;

/**
 * Runs Inside actions. Alipay is not on this device: each action answers the failed code of its
 * kind (nothing is authorized, no code is made, nothing is paid). Like the SDK, it refuses to run
 * on the main thread.
 */
public class InsideOperationService {

    /** An action was started on the main thread. */
    public static class RunInMainThreadException extends Exception {
        public RunInMainThreadException() {
            super("Inside actions must not run on the main thread");
        }
    }

    private static final InsideOperationService INSTANCE = new InsideOperationService();

    public static InsideOperationService getInstance() {
        return INSTANCE;
    }

    public OperationResult startAction(Context context, BaseModel model) throws RunInMainThreadException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RunInMainThreadException();
        }
        return new OperationResult<>(failedCode(model), null);
    }

    private static ResultCode failedCode(BaseModel model) {
        if (model instanceof AuthRequestModel) {
            return AuthCode.FAILED;
        }
        if (model instanceof CreateCodeRequestModel) {
            return GenerateCodeCode.FAILED;
        }
        if (model instanceof PreCheckModel) {
            return PreCheckCode.FAILED;
        }
        if (model instanceof QueryPayModel) {
            return QueryPayCode.FAILED;
        }
        if (model instanceof LoginOutModel) {
            return LogoutCode.FAILED;
        }
        if (model instanceof PushRequestModel) {
            return PushCode.FAILED;
        }
        return SwitchChannelCode.FAILED;
    }
}
