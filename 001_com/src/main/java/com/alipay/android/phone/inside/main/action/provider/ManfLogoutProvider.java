/*
 * Runs an external logout service and turns its asynchronous callback into a blocking result:
 * startAction starts the service, waits on a lock that either callback releases, then returns the
 * shared result whose code the callback set.
 */
package com.alipay.android.phone.inside.main.action.provider;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class ManfLogoutProvider {

    private static final String TAG = "inside";

    /**
     * Per-instance monitor shared by the waiting caller and both callbacks; notifyAll wakes every
     * caller waiting on this instance.
     */
    private final Object LOGOUT_LOCK = new Object();

    public OperationResult<LogoutCode> startAction(String udidType, JSONObject extra) {

        LoggerFactory.getTraceLogger().print(TAG, "ManfLogoutProvider::startAction");

        // Final so the anonymous callback can update it; the caller gets back whatever code it
        // holds.
        final OperationResult<LogoutCode> result = new OperationResult<LogoutCode>(LogoutCode.SUCCESS, udidType);

        ServiceExecutor.startService("LOGOUT_EXTERNAL_SERVICE", extra, new IInsideServiceCallback() {
            @Override
            public void onComplted(Object t) {
                LoggerFactory.getTraceLogger().print(TAG, "ManfLogoutProvider::onComplted");
                result.setCode(LogoutCode.SUCCESS);

                // The OTP seed is deleted only after a successful logout.
                new OtpSeedOpProvider().deleteSeed();

                notifyLogoutComplete();
            }

            @Override
            public void onException(Throwable e) {
                LoggerFactory.getTraceLogger().print(TAG, "ManfLogoutProvider::onException");
                result.setCode(LogoutCode.FAILED);
                notifyLogoutComplete();
            }
        });

        // Wait up to 5 seconds for the logout service to report back
        synchronized (LOGOUT_LOCK) {
            try {
                LOGOUT_LOCK.wait(5000L);
            } catch (Throwable e) {
                // An interrupted wait is only logged; the result is returned as it stands.
                LoggerFactory.getExceptionLogger().addException("auth", "LogoutWaitEx", e);
            }
        }
        return result;
    }

    private void notifyLogoutComplete() {
        synchronized (LOGOUT_LOCK) {
            LOGOUT_LOCK.notifyAll();
        }
    }
}
