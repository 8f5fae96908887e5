/*
 * Base for the Samsung fingerprint operations. Subclasses call sendOstpMessage, which wraps the
 * data in an OstpIn request built by OstpMessage, hands it to the Fido agent, and returns null
 * whenever no response is obtained. Calls share static state. On a device that CommonUtils reports
 * as a Samsung S6, a busy flag and a start time decide whether a call is refused or cancels a
 * stale process; on other devices the class lock serialises calls. checkServerReply judges a JSON
 * server reply by its status field.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import android.util.Log;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorOperation;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.OstpMessage;
import com.alipay.security.mobile.util.CommonUtils;
import com.fido.android.framework.agent.Fido;
import com.fido.android.framework.agent.api.OstpIn;
import com.fido.android.framework.agent.api.ResultType;
import com.taobao.verify.Verifier;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungFingerPrintsOperation extends AuthenticatorOperation {
    /**
     * Start time in milliseconds of the latest Fido process on the S6 path; read together with
     * isInFidoProcess to decide whether a busy process is stale.
     */
    private static long mLastFidoProcessTime = 0;
    private static boolean isInFidoProcess = false;
    private static String origin = "https://assets.example/";
    /**
     * Nothing in this class sets it to true; while it is false, fidoProcess returns null without
     * calling Fido.
     */
    public static boolean isInited = false;
    public final String aTAG;

    public SamsungFingerPrintsOperation(AuthenticatorMessage message, AuthenticatorCallback callback) {
        super(message, callback);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.aTAG = SamsungFingerPrintsOperation.class.getSimpleName();
        return;
    }

    protected final Fido.Response sendOstpMessage(String data, boolean checkPolicyOnly)
    {
        return this.sendOstpMessage(data, checkPolicyOnly, null);
    }

    protected final Fido.Response sendOstpMessage(String data, boolean checkPolicyOnly, String extra)
    {
        Fido.Response response;
        if (CommonUtils.isSamSungS6()) {
            Log.d("msp", "is samsung s6");
            // A process started less than 10 seconds ago is left running; an older one is cancelled.
            if (SamsungFingerPrintsOperation.isInFidoProcess && (System.currentTimeMillis() - SamsungFingerPrintsOperation.mLastFidoProcessTime) <= 10000) {
                response = null;
            } else {
                // Example: a process started at 1000 ms refuses a call made at 8000 ms but is
                // cancelled by a call made at 12000 ms, after 11000 ms. Cancellation errors are
                // ignored and the new process starts regardless.
                if (SamsungFingerPrintsOperation.isInFidoProcess) {
                    try {
                        Fido.Instance().cancelProcess();
                    } catch (Exception e) {
                    }
                }
                SamsungFingerPrintsOperation.mLastFidoProcessTime = System.currentTimeMillis();
                SamsungFingerPrintsOperation.isInFidoProcess = true;
                response = this.fidoProcess(data, checkPolicyOnly, extra);
                SamsungFingerPrintsOperation.isInFidoProcess = false;
            }
        } else {
            // Other devices wait for the running call instead of getting null, while the S6 path
            // takes no lock and relies only on the static flags.
            synchronized (SamsungFingerPrintsOperation.class) {
                response = this.fidoProcess(data, checkPolicyOnly, extra);
            }
        }
        return response;
    }

    private Fido.Response fidoProcess(String data, boolean checkPolicyOnly, String extra)
    {
        Fido.Response response = null;
        Log.d("msp", new StringBuilder("======enterPrint======").append(SamsungFingerPrintsOperation.isInited).toString());
        OstpIn request = new OstpMessage().createMessage(data, checkPolicyOnly, extra);
        if (SamsungFingerPrintsOperation.isInited) {
            try {
                long startTime = System.currentTimeMillis();
                Log.d("msp", new StringBuilder("======enterprocess======").append(startTime)
                        .append("message == null:").append(request == null).toString());
                // Request and service exceptions are swallowed, so the caller only sees a null
                // response, which the operations report as FAILURE.
                Fido.Response fidoResponse = Fido.Instance().process(request, SamsungFingerPrintsOperation.origin, null);
                Log.d("msp", new StringBuilder("======enterprocess end======").append(startTime).toString());
                response = fidoResponse;
            } catch (Fido.RequestException e) {
            } catch (Fido.ServiceException e) {
            }
        }
        return response;
    }

    public static ResultUtils.TaskResult checkServerReply(String reply)
    {
        // A null reply stays FAILURE with no server error text, an invalid reply keeps FAILURE and
        // records the extracted error, and a reply whose status is "success" becomes SUCCESS.
        ResultUtils.TaskResult result = new ResultUtils.TaskResult(ResultType.FAILURE);
        if (reply != null) {
            if (!SamsungFingerPrintsOperation.isServerMessageValid(reply)) {
                result.setServerErrorMessage(reply);
            } else {
                result.setResultStatus(ResultType.SUCCESS);
            }
        }
        return result;
    }

    public static boolean isServerMessageValid(String reply)
    {
        String status;
        try {
            status = new JSONObject(reply).get("status").toString();
        } catch (JSONException e) {
            status = null;
        }
        // Unparseable JSON and a missing status key both count as invalid; the comparison is
        // case-sensitive, so "Success" fails.
        return status != null && status.compareTo("success") == 0;
    }
}
